package osrs;

/** The open idx files of the on-disk cache, one per index. */
public final class IndexStores {
   /** main_file_cache.idx0 onwards: where each index's groups lie in KeyFile.dataFile. */
   static SeekableBuffer[] indexFiles;
}
