package osrs;

/**
 * A param's definition: whether it holds a string or an int, and the value a holder without
 * that param gives.
 */
public final class ParamDefinition extends AnimBase {
   /** Definitions by param id. */
   static LruCache cache = new LruCache(64);
   boolean stringParam;
   public int intDefault;
   public String stringDefault;

   public boolean isStringParam() {
      return this.stringParam;
   }
}
