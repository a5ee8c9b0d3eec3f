package osrs;

import java.util.HashMap;

/**
 * Static methods that several areas call under this name; each area adds the ones its files use.
 */
public final class BitOps {
   // Definitions by id. The definition decoder is not written yet, so an id asked for first gets
   // a blank definition (no colours, no textures), and later calls return that same one.
   static final HashMap<Integer, BitWidths> definitions = new HashMap<>();

   static BitWidths forId(int id) {
      return definitions.computeIfAbsent(id, key -> new BitWidths());
   }
}
