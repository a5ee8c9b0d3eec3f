package osrs;

/**
 * Where the world list is fetched from (WorldListLoader.loadWorldList).
 */
public class WorldListSource {

   // The world list's URL; the client sets it at start from the server's address.
   static String url;
}
