package osrs;

/**
 * Static methods that several areas call under this name; each area adds the ones its files use.
 */
public final class ModeState {

   /** Sorts items start..end by keys and values (SortItem.sort, by the name ProjectedTile calls). */
   static void sort(SortItem[] items, int start, int end, int[] keys, int[] values) {
      // A plain forward, so the ordering and bounds rules are SortItem.sort's.
      SortItem.sort(items, start, end, keys, values);
   }


   // A value GameUtil.resetClientState compares with client.friendManager.state (a holder; 0 until set).
   static int idle;
}
