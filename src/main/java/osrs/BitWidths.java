package osrs;

/**
 * Static methods that several areas call under this name; each area adds the ones its files use.
 */
public final class BitWidths {

   // As a definition (BitOps.forId): the colours and textures it replaces, and its variant, read
   // as variant * -1083363491.
   short[] colors;
   short[] textures;
   int variant;

   // True when the definition has colours to replace.
   static boolean hasColorOverrides(BitWidths definition, int guard) {
      return definition.colors != null;
   }

   // Wraps a cache entry for storing: arrays of more than 136 bytes go into a CompressedBuffer,
   // smaller ones are kept as they are; class45.method1078 unwraps it.
   static Object wrap(byte[] data) {
      if(data == null) {
         return null;
      } else if(data.length > 136) {
         CompressedBuffer buffer = new CompressedBuffer();
         buffer.set(data);
         return buffer;
      } else {
         return data;
      }
   }
}
