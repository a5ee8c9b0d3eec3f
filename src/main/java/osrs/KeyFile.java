package osrs;

import java.io.File;

/** The open files of the on-disk cache. */
public final class KeyFile {
   /** The folder being tried while the cache folder is searched for; the chosen one in the end. */
   static File cacheDir;
   /** random.dat: the 24 key bytes sent at login. */
   static SeekableBuffer file;
   /** main_file_cache.dat2: the sectors of every index's groups. */
   static SeekableBuffer dataFile;
   /** main_file_cache.idx255: where the master index's groups lie in dataFile. */
   static SeekableBuffer index255;
}
