package osrs;

import java.util.HashMap;

/**
 * Hands out the Animation2 definitions by id that entity updates switch to (SortableComparator):
 * one per id, made on first use with its id and no defaults, as client.method2400 does for params.
 */
final class ActorDefinitionLoader {
   /**
    * Grows by one entry per distinct id; nothing in this class removes entries.
    */
   static final HashMap definitions = new HashMap();

   static Animation2 load(int id) {
      Animation2 definition = (Animation2)definitions.get(id);
      if(definition == null) {
         definition = new Animation2();
         // Only the id is set; every other field keeps its default value.
         definition.id = id;
         definitions.put(id, definition);
      }

      return definition;
   }


   /** The definition with id (load, by the name ViewportBounds calls). */
   static Animation2 loadDefinition(int id) {
      return load(id);
   }
}
