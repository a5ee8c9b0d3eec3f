package osrs;

import java.io.File;

/** Names the candidate cache folders under the user's home, one for each attempt. */
public final class CacheDirResolver {
   /**
    * The folder for the attempt: attempts 0 and 1 use the first cache folder name, 2 and 3 the
    * second; odd attempts add the attempt number, so a folder with files that can't be written
    * is passed over for a fresh one. The store name, when given, is added to the game's name.
    */
   static File resolve(String gameName, String storeName, int attempt) {
      // Two attempts per name, wrapping round. With two names, attempt 5 uses 5 / 2 % 2 = 0, the
      // first name. An empty names array makes the modulo throw.
      String folder = CacheFolders.names[attempt / 2 % CacheFolders.names.length];
      String name = gameName;
      if(storeName != null && !storeName.isEmpty()) {
         name = name + "_" + storeName;
      }

      if(attempt % 2 == 1) {
         // Example: attempt 3 with a store name gives game_store_3.
         name = name + "_" + attempt;
      }

      return new File(Body.userHome + folder + File.separatorChar + name + File.separatorChar);
   }
}
