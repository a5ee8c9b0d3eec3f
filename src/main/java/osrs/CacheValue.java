package osrs;

/**
 * Cache node that holds its value strongly.
 */
public final class CacheValue extends CacheNode {
   private Object value;

   CacheValue(Object value, int priority) {
      super(priority);
      this.value = value;
   }

   @Override
   final boolean isSoft() {
      // Strongly held: getValue returns the stored object for as long as the node lives.
      return false;
   }

   @Override
   final Object getValue() {
      return this.value;
   }
}
