package osrs;

public class ConfigFlags {

   /** Whether the login goes to the primary server address rather than the secondary. */
   public static boolean preferPrimary = true;

   public static int tickCount;

   public static int cycleCount;
}
