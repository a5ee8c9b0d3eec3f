package osrs;

/**
 * Normalizes a player name so that names which differ only in case, or in an underscore for a
 * space, compare equal. A null or empty name has no normal form and gives null.
 */
final class NameNormalizer {

   static String normalize(String name, DataSource rules) {
      if (name == null || name.isEmpty()) {
         return null;
      }

      // For example, "Foo_Bar" becomes "foo bar". rules is not read.
      return name.toLowerCase().replace('_', ' ');
   }
}
