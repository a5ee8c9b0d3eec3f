package osrs;

import java.io.IOException;

/**
 * Loads and saves the client's preferences (ValueType.cache) in the preferences file: a version
 * byte (2), then every preference in ClientPreferences' order, a boolean as one byte (1 for
 * true), an int as four bytes, the saved text as a string and the level as its double's bits.
 */
final class SettingsStore {
   static void save() {
      // Any IOException is swallowed, so a failed save goes unreported.
      try {
         ClientPreferences prefs = ValueType.cache;
         // A null text is saved as "", so load gives back "" rather than null.
         String text = prefs.savedText != null ? prefs.savedText : "";
         CacheFile file = PreferenceStore.openPreferences("", "oldschool", false);
         // The fixed fields take 42 bytes (1 version, 8 booleans, 6 ints, 1 long, 1 window mode),
         // so 50 plus the text's length leaves room for the string's framing.
         Buffer buffer = new Buffer(50 + text.length());
         // Load accepts only version 2, so a change to this layout needs a new version on both
         // sides.
         buffer.writeByte(2);
         Buffer.writeBoolean(buffer, prefs.enabledA, 0);
         Buffer.writeBoolean(buffer, prefs.enabledB, 0);
         Buffer.writeBoolean(buffer, prefs.enabledC, 0);
         buffer.writeInt(prefs.volume);
         buffer.writeInt(prefs.index);
         Buffer.writeBoolean(buffer, prefs.flag, 0);
         buffer.writeInt(prefs.brightness);
         buffer.writeInt(prefs.gamma);
         Buffer.writeBoolean(buffer, prefs.toggled, 0);
         Buffer.writeBoolean(buffer, prefs.optionFlag, 0);
         buffer.writeString(text);
         Buffer.writeBoolean(buffer, prefs.disabled, 0);
         buffer.writeInt(prefs.amount);
         // The double is stored as its raw 64 bits, so load gets back the exact value.
         buffer.writeLong(Double.doubleToLongBits(prefs.level));
         buffer.writeByte(prefs.windowMode);
         Buffer.writeBoolean(buffer, prefs.fpsVisible, 0);
         buffer.writeInt(prefs.drawDistance);
         // Writes only the buffer.offset bytes that were filled, not the whole array.
         file.write(buffer.array, 0, buffer.offset);
         CacheFile.close(file, true);
      } catch(IOException e) {
      }
   }

   // Reads the preferences file into ValueType.cache at start (client.start), once the cache
   // folder is chosen: a file of version 2 gives every preference; an empty or unknown one, or
   // none, leaves the defaults.
   static void load() {
      // Defaults are in place before any read, so a missing, empty or unknown file keeps them.
      ValueType.cache = new ClientPreferences();
      try {
         CacheFile file = PreferenceStore.openPreferences("", "oldschool", false);
         Buffer buffer = new Buffer(10000);
         int read = file.read(buffer.array, 0, buffer.array.length);
         CacheFile.close(file, false);
         // The && checks read > 0 first, so the version byte of an empty file is never read.
         if(read > 0 && buffer.readUByte() == 2) {
            ClientPreferences prefs = ValueType.cache;
            // Reads must follow save's order exactly; one field out of place shifts every later
            // one.
            prefs.enabledA = buffer.readUByte() == 1;
            prefs.enabledB = buffer.readUByte() == 1;
            prefs.enabledC = buffer.readUByte() == 1;
            prefs.volume = buffer.readInt();
            prefs.index = buffer.readInt();
            prefs.flag = buffer.readUByte() == 1;
            prefs.brightness = buffer.readInt();
            prefs.gamma = buffer.readInt();
            prefs.toggled = buffer.readUByte() == 1;
            prefs.optionFlag = buffer.readUByte() == 1;
            prefs.savedText = buffer.readString();
            prefs.disabled = buffer.readUByte() == 1;
            prefs.amount = buffer.readInt();
            prefs.level = Double.longBitsToDouble(buffer.readLong());
            // Read unsigned, so the window mode comes back as 0 to 255.
            prefs.windowMode = buffer.readUByte();
            prefs.fpsVisible = buffer.readUByte() == 1;
            prefs.drawDistance = buffer.readInt();
         }
      } catch(IOException e) {
      }
   }
}
