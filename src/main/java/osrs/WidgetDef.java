package osrs;

import net.runelite.mapping.ObfuscatedName;

/**
 * An interface component's definition.
 */
@ObfuscatedName("na")
public class WidgetDef {
   // Per-index entry ids and data, set in pairs by DataWriter.setTileEntry.
   int[] entryIds;
   int[] entryData;
}
