package osrs;

/**
 * An entry that RankComparator orders by rank, lowest first.
 */
final class SortEntry {
   int rank;
}
