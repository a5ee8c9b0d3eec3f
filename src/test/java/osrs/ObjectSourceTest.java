/*
 * Checks ObjectSource.checkBounds on a 4 by 3 flag grid.
 */
package osrs;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ObjectSourceTest {

   @Test
   public void checkBoundsTellsWhetherTheAreaLiesInTheMap() {
      CollisionMap map = new CollisionMap(1, 4, 3, 0);
      map.flags = new int[4][3];
      // An area at 1, 1 of 3 by 2 ends exactly at the edge; the next two overrun by one column or
      // row, and the last starts at x -1.
      assertTrue(ObjectSource.checkBounds(map, 1, 1, 3, 2));
      assertFalse(ObjectSource.checkBounds(map, 2, 0, 3, 1));
      assertFalse(ObjectSource.checkBounds(map, 0, 2, 1, 2));
      assertFalse(ObjectSource.checkBounds(map, -1, 0, 1, 1));
   }
}
