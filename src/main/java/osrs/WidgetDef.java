package osrs;

import net.runelite.mapping.ObfuscatedName;

/**
 * An interface component's definition.
 */
@ObfuscatedName("na")
public class WidgetDef {
}
