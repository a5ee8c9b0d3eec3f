/*
 * Part of the game server stand-in (GameServer): the animation sequences of its placeholder
 * cache, in the layout osrs.AnimSequence.decodeSequence reads them in, and the frames and maya
 * animation they play.
 */
package gameserver;

import java.util.Map;
import java.util.TreeMap;

final class Sequences
{
	/** The config archive's sequences group, and the sequences it holds. */
	static final int SEQUENCES = 12, SEQUENCE = 3, MAYA = 6, TWEEN = 7, TWEEN_STEP = 8, NO_WRAP = 472;

	/** The frame set (archive Configs.FRAMES) the TWEEN sequences play. */
	static final int TWEEN_SET = 6;

	/** The maya animations' archive, the one animation (its group; file 0) and its skeleton (a base of Configs.BASES). */
	static final int ANIMATIONS = 18, ANIMATION = 1, SKELETON = 8;

	/**
	 * Sequence SEQUENCE: opcode 1 with two frames of 4 and 5 cycles, frames 0 and 1 of the frame
	 * set Configs.FRAME_SET (the low halves of the ids, then the high halves); 2 with the frame
	 * step 1; 8 with the priority 5; then 0. Sequence MAYA: opcode 13 with the maya animation's id
	 * (group << 16 + file). TWEEN, TWEEN_STEP and NO_WRAP: frames 0 to 2 of TWEEN_SET.
	 */
	static void addRecords(Map<Integer, TreeMap<Integer, byte[]>> groups)
	{
		GameServer.put(groups, GameServer.CONFIGS, SEQUENCES, SEQUENCE, Configs.record(1, 0, 2, 0, 4, 0, 5,
			0, 0, 0, 1, 0, Configs.FRAME_SET, 0, Configs.FRAME_SET, 2, 0, 1, 8, 5, 0));
		GameServer.put(groups, GameServer.CONFIGS, SEQUENCES, MAYA, Configs.record(13, Configs.ints(ANIMATION << 16), 0));
		GameServer.put(groups, GameServer.CONFIGS, SEQUENCES, TWEEN, tween());
		GameServer.put(groups, GameServer.CONFIGS, SEQUENCES, TWEEN_STEP, tween(2, 0, 2));
		GameServer.put(groups, GameServer.CONFIGS, SEQUENCES, NO_WRAP, tween());
		// Frames 0, 1 and 2 of TWEEN_SET move base slot 1 by x 0, 4 and 8.
		for (int frame = 0; frame < 3; ++frame)
		{
			GameServer.put(groups, Configs.FRAMES, TWEEN_SET, frame, Configs.record(0, Configs.BASE, 1, 1, 0, 4 * frame, 0, 0, 0, 0));
		}
		// The skeleton (osrs.FrameBase): no slots, then its rig: one bone, one pose, a root (parent
		// -1) posed by the identity matrix, no other targets.
		GameServer.put(groups, Configs.BASES, SKELETON, 0, Configs.record(0, 1, 1, 0xff, 0xff,
			floats(1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1), 0));
		// The animation (osrs.MayaAnimation): version, skeleton, two unread ints, the pose 0, three
		// tracks on bone 0: translation x (channel 4) held at both ends, y (5) linear before and
		// cycled with offset after, z (6) oscillating before and cycled after.
		GameServer.put(groups, ANIMATIONS, ANIMATION, 0, Configs.record(0, Configs.ints(SKELETON, 0, 0), 0,
			Configs.ints(3), track(4, 0, 0, 0, 30000), track(5, 1, 3, 10, 18), track(6, 4, 2, 10, 18)));
	}

	/** TWEEN's record, with the opcodes given before its end. */
	static byte[] tween(Object... opcodes)
	{
		return Configs.record(1, 0, 3, 0, 4, 0, 4, 0, 4, 0, 0, 0, 1, 0, 2, 0, TWEEN_SET, 0, TWEEN_SET, 0, TWEEN_SET,
			Configs.record(opcodes), 0);
	}

	/**
	 * A bone 0 track: its channel, pre and post extrapolation modes and no curve, then two keys at
	 * the times given, valued so the track is the line 2 * time - 19 (both tangents (3, 6)).
	 */
	static byte[] track(int channel, int pre, int post, int start, int end)
	{
		return Configs.record(1, 0, 0, channel, Configs.ints(2), 0, pre, post, 0,
			start >> 8, start, floats(2 * start - 19, 3, 6, 3, 6), end >> 8, end, floats(2 * end - 19, 3, 6, 3, 6));
	}

	/** The bytes of floats, as ints. */
	static byte[] floats(float... values)
	{
		int[] bits = new int[values.length];
		for (int i = 0; i < values.length; ++i)
		{
			bits[i] = Float.floatToIntBits(values[i]);
		}
		return Configs.ints(bits);
	}
}
