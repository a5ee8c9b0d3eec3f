package osrs;

import net.runelite.mapping.ObfuscatedName;

/**
 * The client's stored preferences, held in ValueType.cache.
 */
@ObfuscatedName("dq")
public class ClientPreferences {

   // Device options 1 to 3 (script ops 3181/3182/3209/3210, NodeRef); each set only by exactly 1.
   boolean enabledA;
   /**
    * All three default to false, so each device option starts off.
    */
   boolean enabledB;
   boolean enabledC;

   // Device option 4 (NodeRef), stored scaled: written as value * -1763353337, read as * 360808631.
   int volume;

   // Game option 4 (0 to 127; NodeRef op 3213 / 3215). ZoneSize plays area sounds only while it is not 0.
   // The volumes start at their loudest until the preferences file (SettingsStore) gives theirs.
   int index = 127;

   // Game option 1 (ChatTypes.getFlag / setFlag), game option 2 (0 to 255; ChatTypes.getBrightness)
   // and game option 3 (0 to 127; ChatTypes.getGamma) as scripts set and read them.
   boolean flag;
   /**
    * 255 and 127 are each option's top, so a fresh preferences object starts at full.
    */
   int brightness = 255;
   int gamma = 127;

   void setFlagA(boolean enabled) {
      this.enabledA = enabled;
   }

   void setFlagB(boolean enabled) {
      this.enabledB = enabled;
   }

   void setFlagC(boolean enabled) {
      this.enabledC = enabled;
   }

   // The options scripts read and set (RegionLoader.executeClientCommand): a toggle (ops 3111/3112), an option flag (3141/3142), the saved typed text (3143), a disabled flag (3146/3147), an amount (3185/3186) and the brightness level (0.5 to 1.0; RegionLoader.getVolume).
   boolean toggled;
   boolean optionFlag;
   /**
    * Null until a script saves text.
    */
   String savedText;
   boolean disabled;
   int amount;
   /**
    * Starts at 0.0, outside the 0.5 to 1.0 range, until it is first set.
    */
   double level;

   static boolean isToggled(ClientPreferences prefs, int garbage) {
      return prefs.toggled;
   }

   static void setToggled(ClientPreferences prefs, boolean toggled) {
      prefs.toggled = toggled;
   }

   void setOptionFlag(boolean optionFlag) {
      this.optionFlag = optionFlag;
   }

   static void setSavedText(ClientPreferences prefs, String text) {
      prefs.savedText = text;
   }

   void setDisabled(boolean disabled) {
      this.disabled = disabled;
   }

   void setAmount(int amount) {
      this.amount = amount;
   }

   // The window mode the client starts in, 1 fixed or 2 resizable (script ops 5308/5309, CanvasWrapper.executeStackOp).
   int windowMode = 1;


   // Whether the frame rate is shown (ChatCommands ::displayfps, ::fpson, ::fpsoff).
   boolean fpsVisible;

   void setFpsVisible(boolean visible) {
      this.fpsVisible = visible;
   }

   static void toggleFps(ClientPreferences prefs) {
      // Flips the current value, so two calls restore it; ::fpson and ::fpsoff set it outright.
      prefs.fpsVisible = !prefs.fpsVisible;
   }


   // The draw distance the player set (ChatCommands ::setdrawdistance, ::getdrawdistance).
   int drawDistance;

   void setDrawDistance(int distance) {
      // Kept as given; nothing here clamps the distance.
      this.drawDistance = distance;
   }
}
