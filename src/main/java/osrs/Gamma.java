package osrs;

/**
 * The screen brightness setting (ClientSettings.applySettings, varp type 1).
 */
public class Gamma {

   // Sets the brightness, 0.6 (brightest) to 0.9, into the preferences (ClientPreferences.level).
   static void set(double brightness) {
      // The value is stored without a range check, so callers have to keep it between 0.6 and 0.9.
      ValueType.cache.level = brightness;
   }
}
