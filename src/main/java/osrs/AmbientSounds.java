package osrs;

/**
 * The area sound volume setting (ClientSettings.applySettings, varp type 10).
 */
public class AmbientSounds {

   // Sets the area sound volume, 0 to 127: game option 4 of the preferences.
   static void setVolume(int volume) {
      // Passed through as it is; nothing here clamps it to 0 to 127.
      ChatTypes.setAreaVolume(volume);
   }
}
