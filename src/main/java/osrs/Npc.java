package osrs;

import net.runelite.mapping.ObfuscatedName;

/**
 * An actor in the scene that menu options are added for (NodeRef.addEntityMenuOptions).
 */
@ObfuscatedName("dx")
public class Npc {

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
}
