/*
 * Values looked up by int index: callers can check isAllowed and isReady and read a single value
 * or an int array. getIndexedValue is a default method that simply forwards to getValue.
 */
package osrs;

import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("hf")
public interface ValueProvider {

	@ObfuscatedName("ad")
	@ObfuscatedSignature(signature="(II)Z", garbageValue="2035255062")
	boolean isAllowed(int index);

	@ObfuscatedName("an")
	@ObfuscatedSignature(signature="(II)Z", garbageValue="-126931967")
	boolean isReady();

	@ObfuscatedName("ao")
	@ObfuscatedSignature(signature="(II)I", garbageValue="667540605")
	int getValue(int index);

	@ObfuscatedName("az")
	@ObfuscatedSignature(signature="(II)[I", garbageValue="-294472347")
	int[] getValues(int index);

	@ObfuscatedName("az")
	default int getIndexedValue(int i) {
		return getValue(i);
	}
}
