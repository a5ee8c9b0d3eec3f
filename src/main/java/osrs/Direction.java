package osrs;

/**
 * The device options the client script ops 3182 and 3204-3219 read and set (NodeRef), looked up
 * by id in PathFinder.getDirections. index picks the option: 1 to 3 are flags, 4 a stored
 * amount, 5 the brightness RegionLoader.getVolume reports (PRIMARY); DEFAULT (index 0) is no
 * option.
 */
public final class Direction implements Codec {
   // DEFAULT has id -1, as GameUtil's default game option does; the others have their index as id.
   static final Direction DEFAULT = new Direction(0, -1);
   /**
    * Every constant except DEFAULT uses its index as its id.
    */
   static final Direction OPTION1 = new Direction(1, 1);
   static final Direction OPTION2 = new Direction(2, 2);
   static final Direction OPTION3 = new Direction(3, 3);
   static final Direction OPTION4 = new Direction(4, 4);
   static final Direction PRIMARY = new Direction(5, 5);
   /**
    * index picks the option inside the client; id is what lookups by id match against.
    */
   final int index;
   private final int id;

   /**
    * The constructor is private, so these six constants are the only instances and == compares
    * options.
    */
   private Direction(int index, int id) {
      this.index = index;
      this.id = id;
   }

   /**
    * This is the Codec id; DEFAULT reports -1.
    */
   public final int getId() {
      return this.id;
   }


   // The route strategy for walking to tile (x, y) (ByteVarpSync.drawPathMarkers passes it to PathFinder.findPath).
   static ClientSettings toDirection(int x, int y) {
      // A new strategy is built on every call; nothing is kept.
      return new TileStrategy(x, y);
   }

   /** Direction keeps no state of its own; SkeletonStore.logout resets it with the rest. */
   static void reset() {
   }
}
