package osrs;

/**
 * A player's definition (the npc kind): the movement animations it walks with, the default model
 * values an update falls back to for each part it does not send, and the colour and texture index
 * lists whose lengths say how many replacements an update reads.
 */
public class Animation2 extends MovementTemplate {
   int baseA;
   int baseB;
   int baseC;
   int baseD;
   int baseE;
   int baseF;
   int baseG;
   int baseH;
   int baseI;
   int baseJ;
   int baseK;
   int baseL;
   int baseM;
   int baseN;
   int baseO;
   /** One entry per colour an update may replace; null when there are none. */
   short[] colorIndices;
   /** One entry per texture an update may replace; null when there are none. */
   short[] textureIndices;

   // The definition's size in tiles (MenuBuilder lists stacked size-1 actors).
   int size = 1;

   // As an npc definition (StopWatch.addVisibleEntities): the definitions it turns into by the
   // value of transformVarbit or else transformVarp (-1 for none; null when it has none), whether
   // it is drawn in the first (priority) pass, and whether it can be clicked.
   int[] transforms;
   // Stored times the inverse of the read's multiplier (read as transformVarbit * -1243761615).
   int transformVarbit = -637084881;
   int transformVarp = -1;
   boolean priority;
   boolean interactable = true;

   // The name and five options its menu entries show (PlayerMenus).
   String name;

   String[] actions;

   /** The definition's id. */
   int id;

   /** The definition's params (script ops 6513 read them through getStringParam and getIntParam). */
   NodeHashTable params;

   /** The definition's string param key, or defaultValue when it has none. */
   static String getStringParam(Animation2 definition, int key, String defaultValue) {
      return ParamLookup.getTextOr(definition.params, key, defaultValue);
   }

   /** The definition's int param key, or defaultValue when it has none. */
   static int getIntParam(Animation2 definition, int key, int defaultValue) {
      return CanvasWrapper.getValueOrDefault(definition.params, key, defaultValue);
   }
   // The variant the varbit (or varp) picks now, or null when that variant is -1.
   final Animation2 transform() {
      int index = -1;
      // A decoded value of -1 means there is no varbit, and the varp is used instead.
      if(this.transformVarbit * -1243761615 != -1) {
         index = Varbit.getVarbit(this.transformVarbit * -1243761615);
      } else if(this.transformVarp != -1) {
         // The varp's value is read straight from BitMasks.bufferA.
         index = BitMasks.bufferA[this.transformVarp];
      }
      // The last entry is the fallback for any out-of-range index, negative ones included, so
      // transforms must be non-null and non-empty. Example: {5, 7, -1} gives 7 for index 1 and
      // null for index 2 or 9.
      int variant = index >= 0 && index < this.transforms.length - 1 ? this.transforms[index] : this.transforms[this.transforms.length - 1];
      // Goes through the shared loader, so each variant id always resolves to the same object.
      return variant != -1 ? ActorDefinitionLoader.load(variant) : null;
   }
}
