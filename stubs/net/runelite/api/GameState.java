/*
 * Stand-in for the host program's game states, each with the game client's own state number.
 */
package net.runelite.api;

public enum GameState
{
	UNKNOWN(-1),
	STARTING(0),
	LOGIN_SCREEN(10),
	LOGGING_IN(20),
	LOADING(25),
	LOGGED_IN(30),
	CONNECTION_LOST(40);

	private final int state;

	GameState(int state)
	{
		this.state = state;
	}

	public int getState()
	{
		return state;
	}

	public static GameState of(int state)
	{
		for (GameState gameState : values())
		{
			if (gameState.state == state)
			{
				return gameState;
			}
		}
		// Ids 11 and 45 land here, unlike RuneLite, which names them.
		return UNKNOWN;
	}
}
