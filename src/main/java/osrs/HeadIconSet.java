package osrs;

/**
 * A player's head icons: eight slots of id and index, -1 where a slot is empty. It is made once
 * from the player's definition; later updates replace only its arrays.
 */
public class HeadIconSet {
   /** The definition the set was made from. */
   Animation2 definition;
   int[] ids;
   short[] indices;

   HeadIconSet(Animation2 definition) {
      // ids and indices stay null until the first update sets them.
      this.definition = definition;
   }
}
