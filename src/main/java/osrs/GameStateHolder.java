/*
 * Static shared state whose starting values are set when the class loads: a frame counter, load
 * state, draw mode, paused and ready flags, a 1000-slot timestamps array and a PooledVector. Other
 * code reads and writes these fields directly.
 */
package osrs;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("hc")
public final class GameStateHolder {

	@ObfuscatedName("aa")
	@ObfuscatedGetter(intValue=-1009263401)
	static int frameCounter;
	@ObfuscatedName("ad")
	@ObfuscatedGetter(intValue=-1882311153)
	static int pendingCount;
	@ObfuscatedName("af")
	@ObfuscatedSignature(signature="Lqh;")
	public static PooledVector sharedConfig;
	@ObfuscatedName("ah")
	@ObfuscatedGetter(intValue=817069503)
	static int loadState;
	@ObfuscatedName("ak")
	public static long[] timestamps;
	@ObfuscatedName("ao")
	static boolean paused;
	@ObfuscatedName("ax")
	@ObfuscatedGetter(intValue=1552819489)
	static int lastIndex;
	@ObfuscatedName("ay")
	static boolean ready;
	@ObfuscatedName("az")
	@ObfuscatedGetter(intValue=1688319745)
	static int drawMode;

	static {
		frameCounter = 0;
		sharedConfig = new PooledVector();
		loadState = 0;
		// Fixed at 1000 slots, so indexes must stay within 0 to 999.
		timestamps = new long[1000];
		paused = false;
		ready = false;
		drawMode = 0;
	}
}
