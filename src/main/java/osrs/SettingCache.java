package osrs;

/**
 * What the client keeps of the last settings (varp) change: ClientSettings.applySettings refreshes
 * it with the setting first. Nothing reads it yet.
 */
final class SettingCache {

   /**
    * -1 means no setting change has been seen since start.
    */
   static int lastSetting = -1;

   static void refresh(int setting) {
      lastSetting = setting;
   }
}
