package osrs;

import java.io.IOException;

/**
 * Loads and saves the client's preferences (ValueType.cache) in the preferences file: a version
 * byte (1), then the window mode the client starts in (CanvasWrapper op 5309).
 */
final class SettingsStore {
   static void save() {
      try {
         CacheFile file = PreferenceStore.openPreferences("", "oldschool", false);
         Buffer buffer = new Buffer(2);
         buffer.writeByte(1);
         buffer.writeByte(ValueType.cache.windowMode);
         file.write(buffer.array, 0, buffer.offset);
         CacheFile.close(file, true);
      } catch(IOException e) {
      }
   }

   // Reads the preferences file into ValueType.cache at start (client.start), once the cache
   // folder is chosen: a file of version 1 gives its window mode; an empty or unknown one, or none,
   // leaves the defaults.
   static void load() {
      ValueType.cache = new ClientPreferences();
      try {
         CacheFile file = PreferenceStore.openPreferences("", "oldschool", false);
         byte[] data = new byte[2];
         int read = file.read(data, 0, 2);
         CacheFile.close(file, false);
         if(read == 2 && data[0] == 1) {
            ValueType.cache.windowMode = data[1];
         }
      } catch(IOException e) {
      }
   }
}
