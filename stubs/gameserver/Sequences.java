/*
 * Part of the game server stand-in (GameServer): the animation sequences of its placeholder
 * cache, in the layout osrs.AnimSequence.decodeSequence reads them in.
 */
package gameserver;

import java.util.Map;
import java.util.TreeMap;

final class Sequences
{
	/** The config archive's sequences group, and the one sequence it holds. */
	static final int SEQUENCES = 12, SEQUENCE = 3;

	/**
	 * Sequence SEQUENCE: opcode 1 with two frames of 4 and 5 cycles, frames 0 and 1 of the frame
	 * set Configs.FRAME_SET (the low halves of the ids, then the high halves); 2 with the frame
	 * step 1; 8 with the priority 5; then 0.
	 */
	static void addRecords(Map<Integer, TreeMap<Integer, byte[]>> groups)
	{
		GameServer.put(groups, GameServer.CONFIGS, SEQUENCES, SEQUENCE, Configs.record(1, 0, 2, 0, 4, 0, 5,
			0, 0, 0, 1, 0, Configs.FRAME_SET, 0, Configs.FRAME_SET, 2, 0, 1, 8, 5, 0));
	}
}
