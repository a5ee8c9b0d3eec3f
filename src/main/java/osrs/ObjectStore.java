package osrs;

import java.util.HashMap;

/**
 * The client's cache of objects by key (client.objectCache); logout empties it.
 */
final class ObjectStore {
   final HashMap objects = new HashMap();

   void reset() {
      // Empties the map; the same map object stays in use.
      this.objects.clear();
   }
}
