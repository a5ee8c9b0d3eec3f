package osrs;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;

/**
 * A definition of key/value parameters that scripts look up (NodeRef's 3400 ops): the first count
 * keys map to the values, and the defaults apply to a key that is not listed.
 */
@ObfuscatedName("jr")
public class ObjectDefinition extends AnimBase {

	// The type code and value kind a lookup must match (kind 115 holds strings).
	char typeCode;
	char kind;
	// How many keys are listed, the keys, and their string or int values.
	int count;
	int[] keys;
	String[] stringValues;
	int[] intValues;
	// The values for a key that is not listed.
	String defaultString;
	@ObfuscatedGetter(intValue = -592889597)
	int defaultInt;

	// Decoded definitions by id (TileBounds.loadObjectDefinition).
	static LruCache cache = new LruCache(64);
}
