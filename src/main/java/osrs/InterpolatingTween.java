package osrs;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("sf")
public final class InterpolatingTween extends Tween {
	@ObfuscatedName("ad")
	@ObfuscatedGetter(intValue = -1218565273)
	private int startTime = 0;
	@ObfuscatedName("ah")
	@ObfuscatedSignature(
		signature = "Lks;"
	)
	private TweenState startColor = new TweenState();
	@ObfuscatedName("ao")
	@ObfuscatedGetter(intValue = 434863069)
	private int endTime = 0;
	@ObfuscatedName("az")
	@ObfuscatedSignature(
		signature = "Lks;"
	)
	private TweenState endColor = new TweenState();
	@ObfuscatedName("cf")
	@ObfuscatedGetter(intValue = -1809519995)
	static int frameCounter;
	@ObfuscatedName("ay")
	@ObfuscatedGetter(intValue = 511137801)
	private static int baseTime = client.field749 + 3;

	InterpolatingTween() {
	}

	@Override
	@ObfuscatedName("ah")
	@ObfuscatedSignature(
		signature = "(Lks;IIB)Z",
		garbageValue = "-65"
	)
	final boolean advance(TweenState state, int time) {
		if (this.startTime >= this.endTime) {
			state.copyFrom(this.endColor);
			return true;
		} else {
			float progress = (float)(time - this.startTime) / (float)(this.endTime - this.startTime);
			TweenState start = this.startColor;
			TweenState end = this.endColor;
			float eased = Skeleton.clamp(0.0F, 1.0F, progress);
			int deltaX = TweenState.getX(end, (byte)80) - TweenState.getX(start, (byte)80);
			int deltaY = TweenState.getY(end, 468159204) - TweenState.getY(start, 1244216125);
			TweenState target = state;
			state.x = TweenState.getX(start, (byte)80) + (int)(eased * (float)deltaX);
			target.y = TweenState.getY(start, 1232867070) + (int)(eased * (float)deltaY);
			int turn = (int)(eased * Angles.difference(start.orientation, end.orientation));
			state.setOrientation(start.orientation + turn);
			if (progress >= 1.0F) {
				return true;
			} else {
				return false;
			}
		}
	}

	@Override
	@ObfuscatedName("ay")
	@ObfuscatedSignature(
		signature = "(Lks;Lsm;II)V",
		garbageValue = "-1318895003"
	)
	final void setup(TweenState state, TweenStep step, int time) {
		this.startColor.copyFrom(state);
		this.endColor.copyFrom(step.target);
		this.startTime = time - 1;
		this.endTime = baseTime + step.duration * -449024203;
	}

	@Override
	@ObfuscatedName("az")
	@ObfuscatedSignature(
		signature = "(III)V",
		garbageValue = "1212488341"
	)
	final void offset(int dx, int dy) {
		TweenState.offset(this.startColor, dx, dy);
		TweenState.offset(this.endColor, dx, dy);
	}
}
