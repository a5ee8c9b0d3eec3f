package osrs;

/** The two addresses the login can be sent to. */
public class ServerAddresses {

   public static String primary;
   public static String secondary;
}
