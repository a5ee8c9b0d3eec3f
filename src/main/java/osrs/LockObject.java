package osrs;

/**
 * The object EntryList keeps as its lock (EntryList.lock); it holds nothing.
 */
public class LockObject {
}
