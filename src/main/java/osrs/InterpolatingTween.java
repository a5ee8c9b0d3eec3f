/*
 * Moves a Movement state in a straight line from a start snapshot to an end snapshot across a time
 * window. setup must run first: it copies the current state and the step's target, and it fixes
 * the window. Each later advance call writes the interpolated position and angle into the state
 * and reports whether the window has ended. offset shifts both snapshots by the same amount, so
 * the whole path moves with the state.
 */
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
	private Movement startColor = new Movement();
	@ObfuscatedName("ao")
	@ObfuscatedGetter(intValue = 434863069)
	private int endTime = 0;
	@ObfuscatedName("az")
	@ObfuscatedSignature(
		signature = "Lks;"
	)
	private Movement endColor = new Movement();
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
	final boolean advance(Movement state, int time) {
		// A window of zero or negative length jumps straight to the end state and reports done.
		// This also keeps the division below from using a zero or negative span.
		if (this.startTime >= this.endTime) {
			state.copyFrom(this.endColor);
			return true;
		} else {
			// Example: startTime 10, endTime 30 and time 20 give progress 0.5. A time before the
			// start or after the end falls outside 0..1, so only the clamped value is used for
			// positions.
			float progress = (float)(time - this.startTime) / (float)(this.endTime - this.startTime);
			Movement start = this.startColor;
			Movement end = this.endColor;
			float eased = Skeleton.clamp(0.0F, 1.0F, progress);
			int deltaX = Movement.getOffsetYUnits(end, (byte)80) - Movement.getOffsetYUnits(start, (byte)80);
			int deltaY = Movement.getOffsetY(end, 468159204) - Movement.getOffsetY(start, 1244216125);
			Movement target = state;
			state.offsetX = Movement.getOffsetYUnits(start, (byte)80) + (int)(eased * (float)deltaX);
			target.offsetY = Movement.getOffsetY(start, 1232867070) + (int)(eased * (float)deltaY);
			// The turn is scaled from Angles.difference of the two angles rather than from their
			// raw subtraction.
			int turn = (int)(eased * Angles.difference(start.angle, end.angle));
			state.setAngle(start.angle + turn);
			// Completion is judged on the unclamped progress, so any time at or past endTime
			// finishes the tween.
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
	final void setup(Movement state, TweenStep step, int time) {
		this.startColor.copyFrom(state);
		this.endColor.copyFrom(step.target);
		// Starting one tick before time means an advance call at that same time already yields a
		// small positive progress instead of zero.
		this.startTime = time - 1;
		this.endTime = time + step.duration * -449024203;
	}

	@Override
	@ObfuscatedName("az")
	@ObfuscatedSignature(
		signature = "(III)V",
		garbageValue = "1212488341"
	)
	final void offset(int dx, int dy) {
		// Both endpoints move by the same delta, so the path is translated without changing its
		// length or direction.
		Movement.shift(this.startColor, dx, dy);
		Movement.shift(this.endColor, dx, dy);
	}
}
