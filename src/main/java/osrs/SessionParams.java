package osrs;

/**
 * A session parameter the client was started with (ClientSettings.buildUrl).
 */
public class SessionParams {

   // The path parameter put into built urls as "/p=...", null for none.
   static String pathParameter;
}
