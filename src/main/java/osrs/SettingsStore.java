package osrs;

import java.io.IOException;

/**
 * Saves the client's preferences (ValueType.cache) to the preferences file: a version byte (1),
 * then the window mode the client starts in (CanvasWrapper op 5309).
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
}
