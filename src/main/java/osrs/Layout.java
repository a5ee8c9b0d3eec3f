package osrs;

import java.util.ArrayList;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("lg")
public abstract class Layout implements IntPoint {

	@ObfuscatedName("at")
	static int[] sharedIndices;

	@ObfuscatedName("ay")
	@ObfuscatedGetter(intValue = 1974898491)
	protected int flags;

	@ObfuscatedSignature(signature = "(Lol;Lph;I)V")
	protected Layout(int flags) {
		this.flags = flags;
	}

	@ObfuscatedName("ae")
	@ObfuscatedSignature(signature = "(IIIIB)V", garbageValue = "0")
	public static void setupViewport(int viewX, int viewY, int viewWidth, int viewHeight) {
		// Proceeds only when at least two effects exist and the first two are non-null with valid
		// ids. Otherwise nothing changes.
		if (EffectRegistry.effects.size() > 1 && EffectRegistry.effects.get(0) != null && SoundSourceTable.isValid(((Effect)EffectRegistry.effects.get(0)).id) && EffectRegistry.effects.get(1) != null && SoundSourceTable.isValid(((Effect)EffectRegistry.effects.get(1)).id)) {
			EffectRegistry.viewX = viewX;
			EffectRegistry.viewY = viewY;
			EffectRegistry.viewWidth = viewWidth;
			EffectRegistry.viewHeight = viewHeight;
			EffectRegistry.commands.add(new ResetEffect(null));
			ArrayList group;
			(group = new ArrayList()).add(new WeightedEffect(new FadeEffect(null, 1, false, EffectRegistry.viewHeight), EffectRegistry.viewWidth));
			group.add(new WeightedEffect(new SlideEffect(null, 0, false, EffectRegistry.viewY), EffectRegistry.viewX));
			EffectRegistry.commands.add(new GroupEffect(null, group));
			// Pending slot 0 receives effects[1], not pending[1], and the old pending[0] moves to
			// slot 1.
			if (EffectRegistry.pending.get(0) != null && EffectRegistry.pending.get(1) != null) {
				Effect first = (Effect)EffectRegistry.pending.get(0);
				EffectRegistry.pending.set(0, EffectRegistry.effects.get(1));
				EffectRegistry.pending.set(1, first);
			}

		}
	}

	@ObfuscatedName("ay")
	@ObfuscatedSignature(signature = "(B)[Lvb;", garbageValue = "16")
	public static LayoutMode[] getModes() {
		return new LayoutMode[]{LayoutMode.FIRST, LayoutMode.SECOND, LayoutMode.THIRD};
	}
}
