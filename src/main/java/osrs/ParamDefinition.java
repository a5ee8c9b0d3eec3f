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

   /** The config archive the definitions are read from (group 11; OverlayMode.loadModel). */
   static CacheIndex archive;

   /**
    * Reads a definition record (OverlayMode.loadModel): opcodes until 0; 1 stringParam (a byte, not
    * 0 for true), 2 intDefault (an int), 3 stringDefault (a string), as the placeholder cache writes them.
    */
   static void decode(ParamDefinition def, Buffer buffer, byte unused) {
      int opcode;
      // Opcode 0 ends the record. Fields that are not given keep their earlier values: false, 0
      // and null on a new definition.
      while((opcode = buffer.readUByte()) != 0) {
         if(opcode == 1) {
            // Any non-zero byte means a string param.
            def.stringParam = buffer.readUByte() != 0;
         } else if(opcode == 2) {
            def.intDefault = buffer.readInt();
         } else if(opcode == 3) {
            def.stringDefault = buffer.readString();
         }
      }
   }

   /** isStringParam, by the name ViewportBounds calls. */
   public boolean isString() {
      // Gives the same field as isStringParam.
      return this.stringParam;
   }
}
