package osrs;

/**
 * The cache's archives by id; master (255) is the table of every archive's index CRC and version.
 */
public final class ArchiveType {
   static final ArchiveType master = new ArchiveType(255);

   final int id;

   ArchiveType(int id) {
      this.id = id;
   }
}
