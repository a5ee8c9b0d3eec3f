package osrs;

import net.runelite.mapping.ObfuscatedName;

/**
 * The definition that CacheBase.getDefinition returns and DefinitionCache2 decodes its params
 * into; IntParamNode is one.
 */
@ObfuscatedName("ts")
public class ParamNode {
}
