package osrs;

import net.runelite.mapping.ObfuscatedName;

/**
 * The definition that CacheBase.getDefinition returns and DefinitionCache2 decodes its params
 * into; IntParamNode is one.
 */
@ObfuscatedName("ts")
public class ParamNode {

   // The definition's parameters by key (IntNode or ObjectWrapper values), null when it has none.
   NodeHashTable params;

   // Reads the definition's parameter map (Params.read) into node (DefinitionCache2.loadDefinition).
   static void decodeParams(ParamNode node, Buffer buffer, int unused) {
      // When params already exist, Params.read adds to that table instead of replacing it, so
      // repeated reads add up.
      node.params = Params.read(buffer, node.params);
   }
}
