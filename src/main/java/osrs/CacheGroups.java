package osrs;

/**
 * Cache groups the client reads by one id (CacheIndex.getFileDataOf): the id is the file's id in
 * an archive of one group, else the id of a group of one file.
 */
public final class CacheGroups {
   /** The graphics settings that Settings.decode reads. */
   public static final CacheGroups settings = new CacheGroups(0);
   public final int id;

   /**
    * Package-private, so groups are made only inside osrs as fixed constants like settings.
    */
   CacheGroups(int id) {
      this.id = id;
   }
}
