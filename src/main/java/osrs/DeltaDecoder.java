package osrs;

/**
 * Reads one delta of a movement update (Renderer2.updateParticle): two bits of the mask byte, at
 * the given shift, say its size.
 */
final class DeltaDecoder {

   /** Size code 0: no delta (0); 1: a signed byte; 2: a signed short; 3: an int. */
   static int readDelta(Buffer buffer, byte mask, int shift) {
      // For example, mask 0b00001100 with shift 2 gives size 3, so an int is read.
      int size = mask >> shift & 3;
      return size == 0 ? 0 : size == 1 ? buffer.readByte() : size == 2 ? buffer.readShort() : buffer.readInt();
   }
}
