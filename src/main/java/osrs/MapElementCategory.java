package osrs;

/**
 * The three values a map element definition's opcode 29 picks by id (CanvasWrapper.getCategories
 * lists them); new definitions start with defaultCategory.
 */
public final class MapElementCategory implements Codec {
   /**
    * Ids 0 to 2 follow declaration order; getId returns them.
    */
   static final MapElementCategory FIRST = new MapElementCategory(0);
   static final MapElementCategory SECOND = new MapElementCategory(1);
   static final MapElementCategory THIRD = new MapElementCategory(2);
   // The middle value, as a definition's display mode starts at OverlayMode.primary, the middle one.
   static final MapElementCategory defaultCategory = SECOND;
   final int id;

   /**
    * The constructor is private, so these three are the only instances and compare by identity.
    */
   private MapElementCategory(int id) {
      this.id = id;
   }

   public final int getId() {
      return this.id;
   }
}
