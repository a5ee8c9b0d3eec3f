/*
 * Represents one facing direction as a byte code returned by getId, with nine shared constants,
 * and holds the per-tick routine that turns an actor. updateFacing first sets a target angle, from
 * the player or NPC being interacted with or, while the actor is not walking, from a target tile
 * or fixed angle. It then rotates the current angle toward that target by the turn rate and picks
 * a turn or walk sequence. Angles use 2048 steps per full turn.
 */
package osrs;

import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("kq")
public final class FacingMode implements Codec {

	@ObfuscatedName("ad")
	@ObfuscatedSignature(signature = "Lkq;")
	public static final FacingMode WEST_3 = new FacingMode((byte) 3);
	@ObfuscatedName("ae")
	@ObfuscatedSignature(signature = "Lkq;")
	public static final FacingMode EAST_5 = new FacingMode((byte) 5);
	@ObfuscatedName("ah")
	@ObfuscatedSignature(signature = "Lkq;")
	public static final FacingMode NORTH_0 = new FacingMode((byte) 0);
	@ObfuscatedName("an")
	@ObfuscatedSignature(signature = "Lkq;")
	public static final FacingMode SOUTH_4 = new FacingMode((byte) 4);
	@ObfuscatedName("ao")
	@ObfuscatedSignature(signature = "Lkq;")
	public static final FacingMode NE_2 = new FacingMode((byte) 2);
	@ObfuscatedName("at")
	@ObfuscatedSignature(signature = "Lkq;")
	public static final FacingMode NW_7 = new FacingMode((byte) 7);
	@ObfuscatedName("au")
	@ObfuscatedSignature(signature = "[Lkq;")
	static FacingMode[] values;
	@ObfuscatedName("ax")
	@ObfuscatedSignature(signature = "Lkq;")
	public static final FacingMode SE_6 = new FacingMode((byte) 6);
	@ObfuscatedName("az")
	@ObfuscatedSignature(signature = "Lkq;")
	public static final FacingMode SW_1 = new FacingMode((byte) 1);
	@ObfuscatedName("ay")
	@ObfuscatedSignature(signature = "Lkq;")
	public static final FacingMode NONE_NEG1 = new FacingMode((byte) -1);
	/**
	 * Direction code from -1 to 7; getId widens it to int, so NONE_NEG1 reports -1.
	 */
	@ObfuscatedName("ac")
	final byte value;

	static {
		// Lists the constants in an order unrelated to their codes; the enum-name join runs only
		// after the array is filled.
		values = new FacingMode[] { SOUTH_4, WEST_3, NONE_NEG1, NORTH_0, SW_1, NW_7, EAST_5, SE_6, NE_2 };
		EnumNameList.joinEnumNames();
	}

	@ObfuscatedSignature(
		signature = "(BF)V",
		garbageValue = "0.0"
	)
	private FacingMode(byte value) {
		this.value = value;
	}

	@Override
	@ObfuscatedName("ah")
	@ObfuscatedSignature(
		signature = "(B)I",
		garbageValue = "118"
	)
	public final int getId() {
		return this.value;
	}

	@ObfuscatedName("iz")
	@ObfuscatedSignature(
		signature = "(Ldz;Lda;II)V",
		garbageValue = "214683550"
	)
	static final void updateFacing(ClientSlot renderer, Actor actor, int pathStep) {
		Actor.prepare(actor);
		ClientSlot targetRenderer;
		Actor targetInstance;
		// Indexes below 65536 address the players array and higher ones address npcs after
		// subtracting 65536, so 65539 selects NPC slot 3; both come from the local world view.
		if (actor.interactIndex != -1) {
			if (actor.interactIndex < 65536) {
				targetRenderer = WorldViewStore.worldViewAt(ViewState.localViewId);
				targetInstance = targetRenderer.players[actor.interactIndex];
			} else {
				targetRenderer = WorldViewStore.worldViewAt(ViewState.localViewId);
				targetInstance = targetRenderer.npcs[actor.interactIndex - 65536];
			}

			if (targetInstance != null) {
				PooledVector currentPos = BitMasks.obtainVector(actor.sceneX, 0.0F, actor.sceneY);
				PooledVector targetPos = BitMasks.obtainVector(targetInstance.sceneX, 0.0F, targetInstance.sceneY);
				// A view id of -1 keeps raw scene coordinates; any other id maps the point through
				// that view's transform, so both actors are compared in one space.
				if (renderer.id != -1) {
					Transform timeSource = class45.localPlayerView.transforms[renderer.id];
					currentPos = Transform.transformPoint(timeSource, actor.sceneX, actor.sceneY);
				}

				if (targetRenderer.id != -1) {
					Transform timeSource = class45.localPlayerView.transforms[targetRenderer.id];
					targetPos = Transform.transformPoint(timeSource, targetInstance.sceneX, targetInstance.sceneY);
				}

				int deltaX = (int)(currentPos.x - targetPos.x);
				int deltaY = (int)(currentPos.z - targetPos.z);
				if (deltaX != 0 || deltaY != 0) {
					// radians to the 2048-step angle scale
					int targetAngle = (int)(Math.atan2((double)deltaX, (double)deltaY) * 325.94932345220167D) & 2047;
					actor.targetAngle = targetAngle;
				}
			} else {
				boolean flagged = actor.interactFlagged;
			}
		}

		int facingAngle;
		// A target tile or fixed angle takes over only while the actor has no path steps or is
		// paused, and a tile target wins over fixedAngle; tile centres sit at tile*128+64 relative
		// to the view base.
		if (actor.pathSteps == 0 || actor.pauseTicks > 0) {
			facingAngle = -1;
			if (actor.targetTileX != -1 && actor.targetTileZ != -1) {
				int gridX = actor.targetTileX - class45.localPlayerView.baseX;
				int gridY = actor.targetTileZ - class45.localPlayerView.baseY;
				int worldX = gridX * 128 + 64;
				int worldY = gridY * 128 + 64;
				int deltaX = actor.sceneX - worldX;
				int deltaY = actor.sceneY - worldY;
				if (deltaX != 0 || deltaY != 0) {
					facingAngle = (int)(Math.atan2((double)deltaX, (double)deltaY) * 325.94932345220167D) & 2047;
				}
			} else if (actor.fixedAngle != -1) {
				facingAngle = actor.fixedAngle;
			}

			if (facingAngle != -1) {
				actor.targetAngle = facingAngle;
				if (actor.snapFacing) {
					actor.angle = actor.targetAngle;
				}
			}

			actor.resetIdle();
		}

		// Masking keeps the difference in 0..2047, and above 1024 the shorter way is negative:
		// angle 100 with target 2000 gives 1900, so the actor turns by -turnRate.
		facingAngle = actor.targetAngle - actor.angle & 2047;
		if (facingAngle != 0) {
			++actor.turnCounter;
			int direction = facingAngle > 1024 ? -1 : 1;
			actor.angle += direction * actor.turnRate;
			int tileSize = 1;
			// close enough to snap straight onto the target angle
			if (facingAngle < actor.turnRate || facingAngle > 2048 - actor.turnRate) {
				actor.angle = actor.targetAngle;
				tileSize = 0;
			}

			// A new sequence is chosen only when the current one already matches the target and
			// either the angle did not snap this tick or the turn has lasted more than 25 ticks.
			if (actor.turnRate > 0 && actor.currentSeq == actor.targetSeq && (actor.turnCounter > 25 || tileSize != 0)) {
				if (direction == -1 && actor.turnLeftSequence != -1) {
					actor.targetSeq = actor.turnLeftSequence;
				} else if (direction == 1 && actor.turnRightSequence != -1) {
					actor.targetSeq = actor.turnRightSequence;
				} else {
					actor.targetSeq = actor.walkSequence;
				}
			}

			// Wraps after the step: 20 minus a turn rate of 32 gives -12, stored as 2036.
			actor.angle &= 2047;
		} else {
			boolean flagged = actor.interactFlagged;
			// Facing the target restarts the 25-tick threshold for the next turn.
			actor.turnCounter = 0;
		}

		ActorProcessing.process(actor);
		Actor.flush();
	}
}
