package osrs;

import java.io.File;
import java.util.Hashtable;

/** The cache folder the client chose, and the files already opened in it by name. */
public final class CacheRoot {
   /** Set once the cache folder is chosen; no cache file is opened before that. */
   static boolean enabled = false;
   static File baseDir;
   /**
    * Hashtable rejects null names and values; 16 is only its starting capacity.
    */
   static Hashtable fileCache = new Hashtable(16);
}
