package osrs;

/**
 * Each texture's average colour as a packed HSL (ArchiveIndex.packHsl), by texture id; 0 for a
 * texture it has none for (PreferenceStore.lookupColor).
 */
final class TextureLoader {
   int[] averageHsl = new int[0];

   int getAverageHsl(int texture) {
      // An id at or past the table's end reads 0, so an empty table gives 0 for every texture.
      return texture < this.averageHsl.length ? this.averageHsl[texture] : 0;
   }
}
