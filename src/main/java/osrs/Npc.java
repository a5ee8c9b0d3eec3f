package osrs;

import net.runelite.mapping.ObfuscatedName;

/**
 * An actor in the scene that menu options are added for (NodeRef.addEntityMenuOptions).
 */
@ObfuscatedName("dx")
public class Npc extends Actor {

	// The entity's id; no options are added for the local entity's own id.
	int entityId;
	// The name shown in its menu entries, between decorations[0] and [1]; [2] follows the level.
	String playerName;
	String[] decorations;
	// Its combat level, and its skill level (0 when the combat level is shown instead).
	int combatLevel;
	int skillLevel;
	// Its team; 0 for none.
	int team;

	// Its name as compared (ignore list) and shown; hidden players show no overhead chat or icons.
	PlayerName name;
	boolean hidden;
	/** Its appearance (null until a block arrives). */
	PlayerAppearance composition;
	/** Its overhead chat was filtered out by the chat filter text. */
	boolean filtered;
	// Its skull and prayer head icons, -1 for none.
	int skullIcon = -1;
	int prayerIcon = -1;
	/**
	 * Reads its appearance block: gender, pronoun, skull and prayer icons (signed bytes, -1 none),
	 * hidden flag, name, combat level, skill level (0 to show the combat level) and team.
	 */
	final void applyAppearance(Buffer appearance) {
		// Rewound first, so the block is read from its start however often it is applied.
		appearance.offset = 0;
		// A new appearance every time, not an update of the old one.
		this.composition = new PlayerAppearance();
		this.composition.gender = appearance.readUByte();
		this.composition.pronoun = appearance.readUByte();
		this.skullIcon = appearance.readByte();
		this.prayerIcon = appearance.readByte();
		this.hidden = appearance.readUByte() == 1;
		this.playerName = appearance.readString();
		this.name = new PlayerName(this.playerName);
		this.combatLevel = appearance.readUByte();
		this.skillLevel = appearance.readUShort();
		this.team = appearance.readUByte();
		// Reset so that isFriend looks the new name up again.
		this.status = ActorStatus.defaultStatus;
	}
	/**
	 * Queues a step to view tile x, y with its move type (ActorProcessing walks it). A step of
	 * more than two tiles, or move type NONE_NEG1, places it there at once and clears the path.
	 */
	static void queueMove(Actor npc, int x, int y, FacingMode type, byte unused) {
		// More than two tiles from the newest queued step (pathX[0]) counts as a jump.
		if(type == FacingMode.NONE_NEG1 || Math.abs(x - npc.pathX[0]) > 2 || Math.abs(y - npc.pathY[0]) > 2) {
			npc.pathSteps = 0;
			// x * 128 + 64 is the tile's centre in scene units: tile 10 gives 1344.
			npc.sceneX = x * 128 + 64;
			npc.sceneY = y * 128 + 64;
		} else if(npc.pathSteps < 9) {
			++npc.pathSteps;
		}

		// Moves older steps back one; the newest step is always at index 0.
		for(int step = npc.pathSteps; step > 0; --step) {
			npc.pathX[step] = npc.pathX[step - 1];
			npc.pathY[step] = npc.pathY[step - 1];
			npc.pathTypes[step] = npc.pathTypes[step - 1];
		}

		npc.pathX[0] = x;
		npc.pathY[0] = y;
		npc.pathTypes[0] = type;
	}
	/** Players shown with a combat level (skill level 0) are in a fighting area and can be attacked. */
	final boolean isAttackable() {
		return this.skillLevel == 0;
	}
	/** Whether its name is on the local player's friends list, as update last found. */
	ActorStatus status = ActorStatus.defaultStatus;

	final boolean isFriend() {
		// Looked up only on the first ask after a reset; later calls reuse status until update
		// runs again.
		if(this.status == ActorStatus.defaultStatus) {
			update(this, (byte)0);
		}

		return this.status == ActorStatus.FRIEND;
	}

	/** Looks its name up in the friends list again (FriendManager, after the list changes). */
	static void update(Npc npc, byte unused) {
		npc.status = client.friendManager.isFriend(npc.name, false) ? ActorStatus.FRIEND : ActorStatus.OTHER;
	}
	/** Its size in tiles: a player takes one (ByteVarpSync's path search). */
	final int size() {
		return 1;
	}
}
