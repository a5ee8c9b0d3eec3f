package osrs;

/**
 * CollisionMap2.bytesToString's name for decoding text bytes (DetailOrderComparator.bytesToString).
 */
public final class TextCodec {
   static String decode(byte[] bytes, int start, int length) {
      // Every argument is passed through unchanged.
      return DetailOrderComparator.bytesToString(bytes, start, length);
   }
}
