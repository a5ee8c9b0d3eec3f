package osrs;

/**
 * The detail of a SortEntry that DetailOrderComparator orders entries by: its order, lowest first.
 */
final class EntryDetail {
   /**
    * Lowest first, so a negative order goes ahead of zero.
    */
   int order;
}
