package osrs;

/** The two addresses the login can be sent to. */
public class ServerAddresses {

   public static String primary;
   public static String secondary;


   /** Drops the game connection, as if it were lost (the ::clientdrop chat command). */
   public static void drop() {
      // Goes through client.runningClient, which must be non-null when this runs.
      client.runningClient.disconnect();
   }
}
