package osrs;

/**
 * When the "Attack" menu option is offered and whether it gets the 2000 priority step: for players
 * client.field838 (NodeRef.addEntityMenuOptions), for NPCs client.field797; the server sets them by
 * id (ClientSettings.applySettings, varp types 18 and 22). The ids are 0 to 3 in the order below and
 * the default is ALWAYS (no caller gives them).
 */
public final class AttackOption implements Codec {

	// Never offered.
	static final AttackOption NONE = new AttackOption(0);
	// Always stepped up.
	static final AttackOption ENEMY_ONLY = new AttackOption(1);
	// Stepped up against players of a higher combat level than the local one.
	static final AttackOption ALWAYS = new AttackOption(2);
	// Stepped up against players that are attackable.
	static final AttackOption ATTACKABLE_ONLY = new AttackOption(3);
	// The option an unknown id and a session reset give.
	static final AttackOption defaultOption = ALWAYS;

	private final int id;

	private AttackOption(int id) {
		this.id = id;
	}

	// Every option, for lookups by id (ParamComposition.findByIndex).
	static AttackOption[] all() {
		// all() lists the options in id order, 0 to 3; a new array is made on every call.
		return new AttackOption[]{NONE, ENEMY_ONLY, ALWAYS, ATTACKABLE_ONLY};
	}

	@Override
	public int getId() {
		return this.id;
	}
}
