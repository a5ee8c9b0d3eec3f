package osrs;

/**
 * An entry that RankComparator orders by rank, lowest first.
 */
final class SortEntry {
   /**
    * Compared as an int; the lowest rank comes first in RankComparator's order.
    */
   int rank;

   // The detail DetailOrderComparator orders entries by.
   EntryDetail detail;
}
