/*
 * Stand-in for the host program's view of the game client: the members the plug-ins and the host
 * call. The game client (osrs.client) implements it.
 */
package net.runelite.api;

import net.runelite.api.hooks.Callbacks;

public interface Client
{
	GameState getGameState();

	int getVarpValue(int varpId);

	Callbacks getCallbacks();

	/** Whether the host draws the game through its GPU renderer (this host never does). */
	default boolean isGpu()
	{
		return false;
	}

	/** The world x and y of the scene's tile 0 (WorldPoint.fromLocal adds them). */
	int getBaseX();

	int getBaseY();
}
