package osrs;

import net.runelite.mapping.ObfuscatedName;

/**
 * The rule set that player names are normalized with.
 */
@ObfuscatedName("uo")
public final class DataSource {
   /** The rules that names read without a given rule set use. */
   static final DataSource standard = new DataSource();
}
