package osrs;

/**
 * A comparator EntryList makes at start and does not keep; nothing sorts with it.
 */
public class ComparatorByFieldD {
}
