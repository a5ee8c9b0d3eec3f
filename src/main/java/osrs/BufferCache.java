/*
 * Keeps pools of reusable byte arrays under one lock, so allocate can hand back a recycled buffer
 * of a requested size instead of creating one. Four fixed pools serve sizes 100, 5000, 10000 and
 * 30000, each used as a stack whose top is tracked by its own counter. Extra pools described by
 * poolSizes and held in ComponentRegistry.buffers serve other sizes. When no pool has a matching
 * buffer left, allocate falls back to a new array. A small helper also forwards a menu action with
 * the client slot.
 */
package osrs;

import java.util.ArrayList;
import java.util.HashMap;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("ry")
public final class BufferCache {

	/**
	 * Stack of spare 5000-byte buffers; allocated is its count and top index.
	 */
	@ObfuscatedName("aa")
	static byte[][] pool250;
	@ObfuscatedName("ac")
	@ObfuscatedGetter(
			intValue = 2009584221
	)
	static int maxCapacity;
	/**
	 * Guards every pool and counter; allocate holds it while popping, so two allocate calls cannot
	 * take the same slot.
	 */
	@ObfuscatedName("ad")
	static final Object lock;
	@ObfuscatedName("ae")
	@ObfuscatedGetter(
			intValue = 49520447
	)
	static int allocated;
	/**
	 * Stack of spare 100-byte buffers; cursor is its count and top index.
	 */
	@ObfuscatedName("af")
	static byte[][] pool1000;
	@ObfuscatedName("ai")
	static ArrayList bufferSizes;
	/**
	 * Stack of spare 10000-byte buffers; released is its count and top index.
	 */
	@ObfuscatedName("ak")
	static byte[][] pool100;
	/**
	 * Stack of spare 30000-byte buffers; reserved is its count and top index.
	 */
	@ObfuscatedName("al")
	static byte[][] pool50;
	@ObfuscatedName("an")
	@ObfuscatedGetter(
			intValue = 1072448991
	)
	static int cursor;
	@ObfuscatedName("aq")
	@ObfuscatedGetter(
			intValue = 49303355
	)
	static int capacity50;
	@ObfuscatedName("as")
	@ObfuscatedGetter(
			intValue = 1006502431
	)
	static int capacity100;
	@ObfuscatedName("at")
	@ObfuscatedGetter(
			intValue = -119502557
	)
	static int reserved;
	@ObfuscatedName("au")
	@ObfuscatedGetter(
			intValue = 86893819
	)
	static int capacity250;
	@ObfuscatedName("ax")
	@ObfuscatedGetter(
			intValue = 246252667
	)
	static int released;

	static {
		pool250 = new byte[250][];
		maxCapacity = 1000;
		lock = new Object();
		allocated = 0;
		pool1000 = new byte[1000][];
		bufferSizes = new ArrayList();
		pool100 = new byte[100][];
		pool50 = new byte[50][];
		cursor = 0;
		capacity50 = 50;
		capacity100 = 100;
		reserved = 0;
		capacity250 = 250;
		released = 0;
		bufferSizes.clear();
		// Registers the four fixed sizes that allocate matches: 100, 5000, 10000 and 30000.
		bufferSizes.add(Integer.valueOf(100));
		bufferSizes.add(Integer.valueOf('\u1388'));
		bufferSizes.add(Integer.valueOf('\u2710'));
		bufferSizes.add(Integer.valueOf('\u7530'));
		new HashMap();
	}

	@ObfuscatedName("kc")
	@ObfuscatedSignature(
			signature = "(IIII)V",
			garbageValue = "-1433067969"
	)
	static final void sendMenuAction(int x, int y, int z) {
		// Passes the coordinates on together with CacheUtils.clientSlot.
		AudioMixer.updateItemPile(CacheUtils.clientSlot, x, y, z);
	}

	// Sizes of the extra buffer pools and how many buffers each holds (FileIndexEntry sets them up, Bounds.recycleBuffer fills them).
	static int[] poolSizes;
	static int[] poolCounts;


	// A buffer of the size from its pool, or a new one when that pool is empty (HttpTask; Bounds.recycleBuffer gives buffers back).
	static byte[] allocate(int size) {
		synchronized (lock) {
			byte[] buffer;
			// Pops from the top: the counter is decremented first, so with cursor 3 the buffer at
			// index 2 is returned and its slot cleared so the pool no longer refers to it.
			if (size == 100 && cursor > 0) {
				buffer = pool1000[--cursor];
				pool1000[cursor] = null;
				return buffer;
			} else if (size == 5000 && allocated > 0) {
				buffer = pool250[--allocated];
				pool250[allocated] = null;
				return buffer;
			} else if (size == 10000 && released > 0) {
				buffer = pool100[--released];
				pool100[released] = null;
				return buffer;
			} else if (size == 30000 && reserved > 0) {
				buffer = pool50[--reserved];
				pool50[reserved] = null;
				return buffer;
			} else if (ComponentRegistry.buffers != null) {
				for (int index = 0; index < poolSizes.length; ++index) {
					if (size == poolSizes[index] && poolCounts[index] > 0) {
						buffer = ComponentRegistry.buffers[index][--poolCounts[index]];
						ComponentRegistry.buffers[index][poolCounts[index]] = null;
						return buffer;
					}
				}
			}
		}

		// Runs outside the lock when nothing was popped; the new array is not recorded in any
		// pool.
		return new byte[size];
	}
}
