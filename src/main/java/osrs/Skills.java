package osrs;

/**
 * Skill tables the value scripts read (AnimSequence.runValueScript): the experience of each level
 * (index level - 1) and which skills count in the total level. Nothing fills them yet: every
 * entry is 0 / false.
 */
public final class Skills {
   /**
    * 128 entries at index level - 1, so levels 1 to 128 fit.
    */
   static int[] experienceTable = new int[128];
   static boolean[] enabled = new boolean[25];
}
