package osrs;

/**
 * The cache archive of map files ("m" terrain and "l" loc groups by region); set at start.
 */
public class Archives {

   /**
    * Null until set at start, so any map read before then throws.
    */
   static CacheIndex maps;
}
