package osrs;

/**
 * The sound effect volume setting (ClientSettings.applySettings, varp type 4).
 */
public class SoundEffects {

   // Sets the sound effect volume, 0 to 127: game option 3 of the preferences.
   static void setVolume(int volume) {
      // Passes the volume on as it is; nothing here limits it to 0 to 127.
      WidgetLoader.setVolume(volume);
   }
}
