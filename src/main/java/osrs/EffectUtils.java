/*
 * Rewinds every effect in EffectRegistry.effects by clearing its loaded, started, finished and
 * failed flags and setting progress to 0, then points it at the given archive and group. It then
 * passes them all, in iteration order, to EffectRenderer.load with the registry's counters; an
 * empty registry makes no call.
 */
package osrs;

import java.util.ArrayList;
import java.util.Iterator;

import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("dy")
public final class EffectUtils {
	@ObfuscatedName("ac")
	@ObfuscatedSignature(
		signature = "(Lpq;IB)V",
		garbageValue = "82"
	)
	public static void resetEffects(CacheIndex diskIndex, int groupId) {
		if (!EffectRegistry.effects.isEmpty()) {
			ArrayList list = new ArrayList();
			Iterator iterator = EffectRegistry.effects.iterator();

			Effect effect;
			while (iterator.hasNext()) {
				effect = (Effect)iterator.next();
				effect.loaded = false;
				effect.started = false;
				effect.finished = false;
				effect.failed = false;
				effect.archive = diskIndex;
				effect.groupId = groupId;
				effect.progress = 0.0F;
				list.add(effect);
			}

			EffectRenderer.load(list, EffectRegistry.bufferCount, EffectRegistry.readPos, EffectRegistry.writePos, EffectRegistry.activeCount, false);
		}
	}
}
