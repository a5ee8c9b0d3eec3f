package osrs;

/**
 * The movement check of ByteVarpSync.canMove on the scene of the current world view.
 */
public class PathChecker {

   // Whether the width by height tiles from (x, y) lie within the scene's flags; the last two
   // arguments are passed on by the caller but not used.
   static boolean check(CollisionMap map, int x, int y, int width, int height, int unusedA, int unusedB) {
      // The map is checked against its own flags array.
      return map.check(map.flags, x, y, width, height);
   }
}
