package osrs;

/**
 * The registry EntryList makes at start (EntryList.registry); nothing is registered in it yet.
 */
public class Registry {
}
