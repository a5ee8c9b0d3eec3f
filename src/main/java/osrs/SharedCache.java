package osrs;

import java.util.HashMap;

/**
 * A cache of loaded entries shared by the client; ChatEntry.flushCache empties it so later
 * lookups load again.
 */
public class SharedCache {

   /**
    * The reference is final, so emptying the cache means clearing this same map.
    */
   static final HashMap<Object, Object> entries = new HashMap<Object, Object>();
}
