package osrs;

/**
 * Makes the client's outgoing game packets: a fresh packet whose payload starts with the type's
 * id, enciphered with the connection's cipher, for the caller to fill and hand to the packet writer.
 */
public class PacketBuilder {

   // A packet of the given type (kept in payload); its first byte is type.id plus the cipher's next value.
   static Checks create(PacketType type, StreamCipher cipher) {
      Checks packet = RegionArea.createPacket();
      packet.payload = type;
      // Each build takes the cipher's next value, so packets must be sent in the order they were
      // built. writeByte keeps only the low 8 bits of the sum.
      packet.buffer.writeByte(type.id + StreamCipher.next(cipher));
      return packet;
   }
}
