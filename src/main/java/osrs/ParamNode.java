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
}
