package osrs;

/** The names of the cache folder, tried in turn. */
public final class CacheFolders {
   /**
    * Must be set and non-empty before resolve runs.
    */
   static String[] names;
}
