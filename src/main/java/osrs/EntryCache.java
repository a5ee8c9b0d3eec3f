package osrs;

/**
 * ClanMemberLeaveEntry.loadItemDef (a script by key) under the name ValueType.lookupCached calls.
 */
public final class EntryCache {

	static ChatCommands get(int key) {
		// Forwards the key unchanged and keeps nothing here.
		return ClanMemberLeaveEntry.loadItemDef(key);
	}
}
