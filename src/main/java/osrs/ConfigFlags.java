package osrs;

public class ConfigFlags {

   /** Whether the login goes to the primary server address rather than the secondary. */
   public static boolean preferPrimary = true;

   public static int tickCount;

   public static int cycleCount;


   // Every game option (GameUtil, dw); NodeRef's script ops look one up by id with ParamComposition.findByIndex.
   static GameUtil[] getGameOptions() {
      // Builds a new array on each call, so a caller can change it without affecting others.
      return new GameUtil[]{GameUtil.ENTRY_0_NEG1, GameUtil.ENTRY_1_1, GameUtil.ENTRY_2_7, GameUtil.ENTRY_3_8, GameUtil.ENTRY_4_9};
   }

   /** Set, with the two counters cleared, once the world list has loaded (RemoteConfig.resetOverlayFlags). */
   public static boolean triggered;
}
