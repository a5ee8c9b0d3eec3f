package osrs;

/**
 * EntryList's default sorter (EntryList.defaultSorter); nothing sorts with it yet.
 */
public class ComparatorByFieldE {
}
