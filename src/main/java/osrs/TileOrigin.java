package osrs;

/**
 * The origin a world view is placed at (MapLoadTask.origin; EntryList copies it to the
 * ClientSlot's originX/Y/Z).
 */
public class TileOrigin {

   /**
    * The values are copied into the ClientSlot, so a later change here reaches a view only when it
    * is copied again.
    */
   int x;
   int y;
   int z;
}
