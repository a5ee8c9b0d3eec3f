package osrs;

/**
 * The attack option a session reset restores, under the name ClientState.resetGameState uses.
 */
public final class Defaults {

	/**
	 * This is the same instance as AttackOption.defaultOption, not a copy of it.
	 */
	static final AttackOption initial = AttackOption.defaultOption;
}
