/*
 * Represents one animation sequence. It decodes the sequence definition from the config archive as
 * an opcode stream, caches it by id, and returns posed copies of models for a given frame. Frames
 * come either from classic frame sets addressed by packed frame ids or from Maya animations, and
 * two sequences can be blended onto one model. A negative frame argument marks a packed value: the
 * low 16 bits are the frame index, bits 16–29 a transition value and bit 30 a flag. The static
 * `archive` must be set before `get` is called, because `get` decodes through `decodeSequence` and
 * `readOpcode`. The same class also holds a small interpreter for widget value scripts.
 */
package osrs;

import com.google.common.collect.ImmutableSet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import net.runelite.api.Animation;
import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

/**
 * Holds one sequence definition. Each field starts at the value the constructor or initializer
 * gives it and changes only when its opcode appears in the decoded data.
 */
@ObfuscatedName("kb")
public class AnimSequence extends AnimBase implements Animation
{

	/**
	 * Created in the static initializer with room for 100 entries, like `skeletonCacheB`;
	 * `frameCache` gets 64.
	 */
	@ObfuscatedName("ac")
	@ObfuscatedSignature(signature = "Lmi;")
	public static LruCache skeletonCache;

	@ObfuscatedName("ad")
	@ObfuscatedSignature(signature = "Lpq;")
	static CacheIndex cachedFrameSet;

	@ObfuscatedName("an")
	@ObfuscatedSignature(signature = "Lpq;")
	static CacheIndex cachedSkeletonFrames;

	@ObfuscatedName("at")
	@ObfuscatedSignature(signature = "Lmi;")
	public static LruCache skeletonCacheB;

	@ObfuscatedName("ax")
	@ObfuscatedSignature(signature = "Lmi;")
	public static LruCache frameCache;

	@ObfuscatedName("ay")
	private static boolean initialized;

	/**
	 * Sequence ids 472 and 1729. For these, the interpolated path of `applyFrame` never wraps past
	 * the last frame, so the final frame is drawn without a next frame.
	 */
	@ObfuscatedName("bi")
	public static final Set specialSeqIds;

	/**
	 * Each entry packs a frame-set id in the high 16 bits and a frame index within that set in the
	 * low 16. For example, 196613 is set 3, frame 5. The array is filled by opcode 1 and has the
	 * same length as `frameLengths`.
	 */
	@ObfuscatedName("aa")
	public int[] frameIds;

	// Some form of interleaving of frames between animations...
	@ObfuscatedName("ak")
	int[] interleaveLeaves;

	/**
	 * Per-frame length from opcode 1, indexed like `frameIds`. The interpolated path passes it as
	 * the span for the transition value.
	 */
	@ObfuscatedName("al")
	public int[] frameLengths;

	/**
	 * Defaults to -1 and is set by opcode 9. `leftHandItem` works the same way through opcode 10.
	 */
	@ObfuscatedName("ap")
	@ObfuscatedGetter(intValue = 1885296837)
	public int rightHandItem;

	/**
	 * `mayaStart` and `mayaEnd` are both 0 until opcode 15 sets them. Their difference is the Maya
	 * duration.
	 */
	@ObfuscatedName("aq")
	@ObfuscatedGetter(intValue = -678949869)
	private int mayaStart;

	@ObfuscatedName("af")
	@ObfuscatedGetter(intValue = -1744682479)
	private int mayaEnd;

	/**
	 * Defaults to 99. Opcode 8 sets it and also sets `hasResetFlag`.
	 */
	@ObfuscatedName("au")
	@ObfuscatedGetter(intValue = 1573723465)
	public int priority;

	/**
	 * `loopStart` and `loopEnd` default to -1 and are set by opcodes 6 and 7.
	 */
	@ObfuscatedName("av")
	@ObfuscatedGetter(intValue = 200620891)
	public int loopStart;

	/**
	 * Packed the same way as `frameIds` by opcode 12, but with a byte count instead of a ushort
	 * count.
	 */
	@ObfuscatedName("aw")
	int[] frameOffsets;

	@ObfuscatedName("bb")
	@ObfuscatedGetter(intValue = 1447383493)
	public int loopEnd;

	/**
	 * Set by `get` before decoding, and -1 otherwise. It is checked against `specialSeqIds` when
	 * the last frame is interpolated.
	 */
	@ObfuscatedName("bw")
	public int sequenceId;

	/**
	 * Maps a frame number to an `ArrayList` of the sound entries that fire on it. It stays null
	 * unless opcode 14 appears.
	 */
	@ObfuscatedName("as")
	public Map soundEffectsByFrame;

	/**
	 * Defaults to 5 and is set by opcode 5.
	 */
	@ObfuscatedName("pa")
	@ObfuscatedGetter(intValue = 1521215721)
	public int blendPriority;

	/**
	 * Returns null for a classic sequence. For a Maya sequence it returns the cached Maya
	 * animation only while `BitOps.pendingCount` reports 0 for its id, and null otherwise. The
	 * stored id is multiplied by a constant before use, as everywhere else it is read.
	 */
	@ObfuscatedName("ak")
	@ObfuscatedSignature(signature = "(I)Lfl;", garbageValue = "-165631079")
	private MayaAnimation getSkeleton()
	{
		if (this.isMaya())
		{
			MayaAnimation skeleton = null;
			int mayaSkeletonId = this.mayaSkeletonId * 60028421;
			if (BitOps.pendingCount(mayaSkeletonId) == 0)
			{
				skeleton = FrameSetCache.get(mayaSkeletonId);
			}

			return skeleton;
		}
		else
		{
			return null;
		}
	}

	/**
	 * Returns a copy of `model` posed at `frame`. A negative frame on a classic sequence is
	 * interpolated toward the next frame. Any other frame is applied directly, either from the
	 * classic frame set or from the Maya animation.
	 */
	@ObfuscatedName("an")
	@ObfuscatedSignature(signature = "(Lhv;II)Lhv;", garbageValue = "638240262")
	public final Model applyFrame(Model model, int frame)
	{
		if (frame < 0 && !this.isMayaAnim())
		{
			// Clearing the sign bit unpacks the fields. For example, 0x80020004 becomes
			// 0x00020004, giving trans 2, bit 30 clear, and frame 4.
			frame ^= Integer.MIN_VALUE;
			int trans = frame >> 16 & 16383;
			boolean frameStepSet = (frame & 1073741824) != 0;
			frame &= 65535;
			int nextFrameIndex = frame + 1;
			// Picks the next frame when the current one is the last. Special ids get -1, so there
			// is no next frame. A positive `frameStep` steps back by it: with 10 frames, frame 9
			// and `frameStep` 4, the next frame is 6. Otherwise bit 30 wraps to 0, and failing
			// that the index stays out of range and is skipped by the check below.
			if (nextFrameIndex >= this.frameIds.length)
			{
				if (specialSeqIds.contains(this.sequenceId))
				{
					nextFrameIndex = -1;
				}
				else if (this.frameStep > 0)
				{
					nextFrameIndex -= this.frameStep;
				}
				else if (frameStepSet)
				{
					nextFrameIndex = 0;
				}
			}

			int skeletonId = this.frameIds[frame];
			// Interpolated frames look up their frame sets through
			// `client.runningClient.method1779`, while direct frames use `SkeletonStore`.
			Skeleton skeleton = client.runningClient.method1779(skeletonId >> 16);
			int start = skeletonId & 65535;
			Skeleton nextSkeleton = null;
			int stop = -1;
			if (nextFrameIndex >= 0 && nextFrameIndex < this.frameIds.length)
			{
				int nextSkeletonId = this.frameIds[nextFrameIndex];
				nextSkeleton = client.runningClient.method1779(nextSkeletonId >> 16);
				stop = nextSkeletonId & 65535;
			}

			// With no frame set loaded, the model is returned as a copy with no pose applied.
			if (skeleton == null)
			{
				return Model.copyForAnimation(model, true);
			}
			else
			{
				Model transformed = Model.copyForAnimation(model, !skeleton.sprites[start].modifiesAlpha);
				transformed.applyInterpolatedFrame(skeleton, start, nextSkeleton, stop, trans, this.frameLengths[frame]);
				return transformed;
			}
		}
		else
		{
			// A negative value reaching here keeps only its low 16 bits as the frame index; trans
			// and bit 30 are dropped.
			if (frame < 0)
			{
				frame ^= Integer.MIN_VALUE;
				frame &= 65535;
			}

			if (!this.isMaya())
			{
				int skeletonId = this.frameIds[frame];
				Skeleton skeleton = SkeletonStore.get(skeletonId >> 16);
				int start = skeletonId & 65535;
				if (skeleton == null)
				{
					return Model.copyForAnimation(model, true);
				}
				else
				{
					Model transformed = Model.copyForAnimation(model, !skeleton.frameModifiesAlpha(start));
					transformed.applyFrame(skeleton, start);
					return transformed;
				}
			}
			else
			{
				// The Maya frame is the unpacked index itself, not a packed `frameIds` entry.
				MayaAnimation skeleton = null;
				int mayaSkeletonId = this.mayaSkeletonId * 60028421;
				if (BitOps.pendingCount(mayaSkeletonId) == 0)
				{
					skeleton = FrameSetCache.get(mayaSkeletonId);
				}

				if (skeleton == null)
				{
					return Model.copyForAnimation(model, true);
				}
				else
				{
					Model transformed = Model.copyForAnimation(model, !MayaAnimation.isEventTrack(skeleton, -1967924794));
					transformed.applyMayaFrame(skeleton, frame);
					return transformed;
				}
			}
		}
	}

	@ObfuscatedName("bh")
	public int mayaSkeletonId;

	@ObfuscatedName("ab")
	@ObfuscatedGetter(intValue = 1098686809)
	public int frameGroupCount;

	@ObfuscatedName("ag")
	@ObfuscatedGetter(intValue = -1458237697)
	public int leftHandItem;

	/**
	 * Applies one opcode's payload to this sequence. Opcodes not handled here read no bytes and
	 * change nothing.
	 */
	@ObfuscatedName("ao")
	@ObfuscatedSignature(signature = "(Lvy;II)V", garbageValue = "-807712818")
	private void readOpcode(Buffer buffer, int opcode)
	{
		if (opcode == 1)
		{
			// Opcode 1 lists all the lengths first, then all the low halves of the frame ids, then
			// all the high halves. For example, a low half of 5 and a high half of 3 give id
			// 196613.
			int frameCount = buffer.readUShort();
			this.frameLengths = new int[frameCount];

			for (int i = 0; i < frameCount; ++i)
			{
				this.frameLengths[i] = buffer.readUShort();
			}

			this.frameIds = new int[frameCount];

			for (int i = 0; i < frameCount; ++i)
			{
				this.frameIds[i] = buffer.readUShort();
			}

			for (int i = 0; i < frameCount; ++i)
			{
				this.frameIds[i] += buffer.readUShort() << 16;
			}
		}
		else if (opcode == 2)
		{
			this.frameStep = buffer.readUShort();
		}
		else if (opcode == 3)
		{
			// The array holds one slot more than the count for the 9999999 sentinel, so a count of
			// 0 leaves just the sentinel.
			int count = Buffer.readUnsignedByte(buffer);
			this.interleaveLeaves = new int[count + 1];

			for (int frameIndex = 0; frameIndex < count; ++frameIndex)
			{
				this.interleaveLeaves[frameIndex] = Buffer.readUnsignedByte(buffer);
			}

			this.interleaveLeaves[count] = 9999999;
		}
		else if (opcode == 4)
		{
			this.skipInterpolation = true;
		}
		else if (opcode == 5)
		{
			this.blendPriority = Buffer.readUnsignedByte(buffer);
		}
		else if (opcode == 6)
		{
			this.loopStart = buffer.readUShort();
		}
		else if (opcode == 7)
		{
			this.loopEnd = buffer.readUShort();
		}
		else if (opcode == 8)
		{
			this.priority = Buffer.readUnsignedByte(buffer);
			this.hasResetFlag = true;
		}
		else if (opcode == 9)
		{
			this.rightHandItem = Buffer.readUnsignedByte(buffer);
		}
		else if (opcode == 10)
		{
			this.leftHandItem = Buffer.readUnsignedByte(buffer);
		}
		else if (opcode == 11)
		{
			this.restartMode = Buffer.readUnsignedByte(buffer);
		}
		else if (opcode == 12)
		{
			// Uses the same split low/high layout as opcode 1.
			int count = Buffer.readUnsignedByte(buffer);
			this.frameOffsets = new int[count];

			for (int frameIndex = 0; frameIndex < count; ++frameIndex)
			{
				this.frameOffsets[frameIndex] = buffer.readUShort();
			}

			for (int frameIndex = 0; frameIndex < count; ++frameIndex)
			{
				this.frameOffsets[frameIndex] += buffer.readUShort() << 16;
			}
		}
		else if (opcode == 13)
		{
			// The value read is multiplied by a constant here and multiplied by 60028421 wherever
			// it is read. The field should therefore only be set through this path or the
			// constructor.
			this.mayaSkeletonId = buffer.readInt() * 1860593357;
		}
		else if (opcode == 14)
		{
			// Each entry is a ushort frame, a ushort sound id and four unsigned bytes. An entry is
			// kept only when the sound id and range are above 0. A repeated opcode 14 adds to the
			// existing map, and several sounds on one frame are kept in read order.
			int soundCount = buffer.readUShort();

			if (this.soundEffectsByFrame == null)
			{
				this.soundEffectsByFrame = new HashMap();
			}

			for (int s = 0; s < soundCount; ++s)
			{
				int frame = buffer.readUShort();
				HuffmanStringDecoder sound = null;
				if (buffer != null)
				{
					int soundId = buffer.readUShort();
					int r = Buffer.readUnsignedByte(buffer);
					int range = Buffer.readUnsignedByte(buffer);
					int speed = Buffer.readUnsignedByte(buffer);
					int loops = Buffer.readUnsignedByte(buffer);
					if (soundId > 0 && range > 0 && speed >= 0 && loops >= 0)
					{
						sound = new HuffmanStringDecoder(soundId, r, range, speed, loops);
					}
				}

				if (sound != null)
				{
					if (!this.soundEffectsByFrame.containsKey(frame))
					{
						this.soundEffectsByFrame.put(frame, new ArrayList());
					}

					((ArrayList)this.soundEffectsByFrame.get(frame)).add(sound);
				}
			}
		}
		else if (opcode == 15)
		{
			this.mayaStart = buffer.readUShort();
			this.mayaEnd = buffer.readUShort();
		}
		else if (opcode == 17)
		{
			// Builds 256 flags, one per possible byte value, and sets each listed index. A
			// duplicate index simply sets the same flag again. The array is passed to
			// `applyMayaBlend` when blending.
			this.frameFlags = new boolean[256];

			for (int i = 0; i < this.frameFlags.length; ++i)
			{
				this.frameFlags[i] = false;
			}

			int flagCount = Buffer.readUnsignedByte(buffer);

			for (int i = 0; i < flagCount; ++i)
			{
				this.frameFlags[Buffer.readUnsignedByte(buffer)] = true;
			}
		}

	}

	/**
	 * Null unless opcode 17 was read. While it is null, a Maya-on-Maya blend applies only this
	 * sequence's frame.
	 */
	@ObfuscatedName("ai")
	boolean[] frameFlags;

	/**
	 * Defaults to -1 and is set by opcode 2. Only a positive value makes the interpolated path
	 * step back from the end.
	 */
	@ObfuscatedName("aj")
	@ObfuscatedGetter(intValue = -1359646447)
	public int frameStep;

	/**
	 * Defaults to 2. It is set by opcode 11 or by `setRestartMode`.
	 */
	@ObfuscatedName("am")
	@ObfuscatedGetter(intValue = 94594965)
	public int restartMode = 2;

	/**
	 * Returns `mayaEnd` minus `mayaStart`. For example, 10 and 40 give 30, and the result is 0
	 * when opcode 15 never appeared.
	 */
	@ObfuscatedName("aq")
	@ObfuscatedSignature(signature = "(I)I", garbageValue = "-2097289927")
	public final int getMayaDuration()
	{
		return this.mayaEnd - this.mayaStart;
	}

	@ObfuscatedName("ar")
	public boolean hasResetFlag = false;

	/**
	 * True when the stored Maya id, once multiplied by the constant, is not negative. Opcode 13 is
	 * the only decoded source of that id.
	 */
	@ObfuscatedName("as")
	@ObfuscatedSignature(signature = "(I)Z", garbageValue = "1695266658")
	public final boolean isMaya()
	{
		if (this.mayaSkeletonId * 60028421 >= 0)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * Poses one copy of `model` with this sequence's `frame` and `other`'s `otherFrame` together.
	 * Negative frames are unpacked to their low 16 bits first, and any transition value is
	 * ignored.
	 */
	@ObfuscatedName("at")
	@ObfuscatedSignature(signature = "(Lhv;ILkb;IB)Lhv;", garbageValue = "0")
	public final Model blendFrames(Model model, int frame, AnimSequence other, int otherFrame)
	{
		if (frame < 0)
		{
			frame ^= Integer.MIN_VALUE;
			frame &= 65535;
		}

		if (otherFrame < 0)
		{
			otherFrame ^= Integer.MIN_VALUE;
			otherFrame &= 65535;
		}

		Model transformed = Model.copyForAnimation(model, false);
		Skeleton skeleton = null;
		int start = frame;
		FrameBase base = null;
		boolean mayaOther = false;
		if (!this.isMaya())
		{
			int skeletonId = this.frameIds[frame];
			skeleton = SkeletonStore.get(skeletonId >> 16);
			start = skeletonId & 65535;
			if (skeleton == null)
			{
				// If this sequence's frame set is missing, the result is `other`'s frame on its
				// own.
				return other.applyFrame(model, otherFrame);
			}
			else
			{
				if (!other.isMaya() && (this.interleaveLeaves == null || otherFrame == -1))
				{
					transformed.applyFrame(skeleton, start);
					return transformed;
				}

				if (this.interleaveLeaves == null || otherFrame == -1)
				{
					transformed.applyFrame(skeleton, start);
					return transformed;
				}

				// When `other` is a Maya sequence, applying this masked classic frame is deferred
				// until after the Maya blend below.
				mayaOther = other.isMaya();
				if (!mayaOther)
				{
					transformed.applyMaskedFrame(skeleton, start, this.interleaveLeaves, false);
				}
			}
		}
		else
		{
			// With no Maya animation for this sequence, the unposed copy is returned.
			MayaAnimation skeletonB1 = this.getSkeleton();
			if (skeletonB1 == null)
			{
				return transformed;
			}

			if (other.isMaya() && this.frameFlags == null)
			{
				transformed.applyMayaFrame(skeletonB1, frame);
				return transformed;
			}

			base = skeletonB1.skeleton;
			// The last argument is true when `other` is classic.
			transformed.applyMayaBlend(base, skeletonB1, frame, this.frameFlags, false, !other.isMaya());
		}

		if (other.isMaya())
		{
			MayaAnimation skeletonB2 = other.getSkeleton();
			if (skeletonB2 == null)
			{
				return transformed;
			}

			// Uses this sequence's Maya base when there is one, and otherwise `other`'s.
			if (base == null)
			{
				base = skeletonB2.skeleton;
			}

			transformed.applyMayaBlend(base, skeletonB2, otherFrame, this.frameFlags, true, true);
		}
		else
		{
			int otherSkeletonId = other.frameIds[otherFrame];
			Skeleton otherSkeleton = SkeletonStore.get(otherSkeletonId >> 16);
			int otherStart = otherSkeletonId & 65535;
			if (otherSkeleton == null)
			{
				// If `other`'s frame set is missing, the result is this sequence's frame alone
				// through `applyFrame`.
				return this.applyFrame(model, frame);
			}

			// The final argument is false for this sequence's masked frame and true for `other`'s,
			// and both use this sequence's mask.
			transformed.applyMaskedFrame(otherSkeleton, otherStart, this.interleaveLeaves, true);
		}

		if (mayaOther && skeleton != null)
		{
			transformed.applyMaskedFrame(skeleton, start, this.interleaveLeaves, false);
		}

		// Called only on paths that reach the end of a full blend. Early returns hand back copies
		// without this call.
		transformed.invalidate();
		return transformed;
	}

	@ObfuscatedName("bu")
	public boolean skipInterpolation;

	/** The config archive sequences are read from (group 12), set at start, and the sequences read. */
	static CacheIndex archive;
	/**
	 * Holds up to 64 decoded sequences, keyed by id as a long.
	 */
	static LruCache sequences = new LruCache(64);

	/** Sequence id: the one kept in sequences, else decoded from the archive (defaults when it has no file) and kept. */
	public static AnimSequence get(int id)
	{
		AnimSequence sequence = (AnimSequence)sequences.get((long)id);
		if (sequence == null)
		{
			sequence = new AnimSequence();
			sequence.sequenceId = id;
			// A missing file still produces a sequence with constructor defaults, and it is cached
			// so later lookups skip the archive until it is evicted.
			byte[] data = archive.loadFileWithOverlay(12, id);
			if (data != null)
			{
				decodeSequence(sequence, new Buffer(data), 0);
			}
			sequences.put(sequence, (long)id);
		}
		return sequence;
	}

	/**
	 * Sets the defaults that any opcode absent from the data leaves in place.
	 */
	AnimSequence()
	{
		this.mayaStart = 0;
		this.mayaEnd = 0;
		this.loopStart = -1;
		this.loopEnd = -1;
		this.rightHandItem = -1;
		this.leftHandItem = -1;
		this.priority = 99;
		this.frameStep = -1;
		this.sequenceId = -1;
		this.skipInterpolation = false;
		this.mayaSkeletonId = -1860593357;
		this.blendPriority = 5;
	}

	@Override
	public boolean isMayaAnim()
	{
		return this.isMaya();
	}

	/**
	 * For classic sequences this returns the number of frame lengths, not their sum, and 1 when
	 * opcode 1 never appeared.
	 */
	@Override
	public int getDuration()
	{
		if (this.isMayaAnim())
		{
			return this.getMayaDuration();
		}
		else
		{
			return this.frameLengths != null ? this.frameLengths.length : 1;
		}
	}

	/**
	 * Maya sequences report the same value as `getDuration`. Classic sequences count `frameIds`,
	 * with 1 when it is absent.
	 */
	@Override
	public int getNumFrames()
	{
		if (this.isMayaAnim())
		{
			return this.getMayaDuration();
		}
		else
		{
			return this.frameIds != null ? this.frameIds.length : 1;
		}
	}

	@Override
	public int[] getFrameLengths()
	{
		return this.frameLengths;
	}

	@Override
	public int getId()
	{
		return sequenceId;
	}

	@Override
	public int getFrameStep()
	{
		return frameStep;
	}

	@Override
	public void setRestartMode(int restartMode)
	{
		this.restartMode = restartMode;
	}

	@Override
	public int getRestartMode()
	{
		return restartMode;
	}

	/**
	 * Also sets `specialSeqIds` to the two ids used by `applyFrame`.
	 */
	static
	{
		skeletonCache = new LruCache(100);
		skeletonCacheB = new LruCache(100);
		frameCache = new LruCache(64);
		initialized = false;
		specialSeqIds = ImmutableSet.of(472, 1729);
	}

	/**
	 * Reads opcode bytes until a 0 byte and hands each one to `readOpcode`, which advances the
	 * buffer past that opcode's payload.
	 */
	@ObfuscatedName("mg")
	@ObfuscatedSignature(signature = "(Lkb;Lvy;I)V")
	public static void decodeSequence(AnimSequence sequence, Buffer buffer, int i)
	{
		int opcode;
		while ((opcode = Buffer.readUnsignedByte(buffer)) != 0)
		{
			sequence.readOpcode(buffer, opcode);
		}

	}

	// Evaluates one of the widget's value scripts; -2 if there is no such script, -1 if it fails
	@ObfuscatedName("mw")
	@ObfuscatedSignature(signature = "(Lna;II)I", garbageValue = "-1403304937")
	static final int runValueScript(WidgetDef widget, int scriptIndex)
	{
		if (widget.valueScripts != null && scriptIndex < widget.valueScripts.length)
		{
			try
			{
				int[] script = widget.valueScripts[scriptIndex];
				int result = 0;
				int pc = 0;
				int operator = 0;

				// Each opcode either yields a value or sets the operator for the next value. A
				// value is combined into `result` with the pending operator, which then resets to
				// add. For example, the script [20, 5, 16, 20, 2, 0] gives 5, then 5 / 2 = 2, and
				// returns 2.
				while (true)
				{
					int opcode = script[pc++];
					int value = 0;
					int nextOperator = 0;
					if (opcode == 0)
					{
						return result;
					}

					if (opcode == 1)
					{
						value = client.field676[script[pc++]];
					}

					if (opcode == 2)
					{
						value = client.field679[script[pc++]];
					}

					if (opcode == 3)
					{
						value = client.field680[script[pc++]];
					}

					if (opcode == 4)
					{
						// The widget id is two script words: the first shifted left 16 plus the
						// second. Item slots store the item id plus 1, so 0 can stand for an empty
						// slot.
						int widgetId = (script[pc++] << 16) + script[pc++];
						WidgetDef target = WidgetLoader.instance.getDefinition(widgetId);
						int itemId = script[pc++];
						// Members-only items are counted only while `client.field884` is set.
						if (itemId != -1 && (!ItemDefinitions.get(itemId).membersOnly || client.field884))
						{
							for (int slot = 0; slot < target.itemIds.length; ++slot)
							{
								if (itemId + 1 == target.itemIds[slot])
								{
									value += target.itemQuantities[slot];
								}
							}
						}
					}

					if (opcode == 5)
					{
						value = Varps.values[script[pc++]];
					}

					if (opcode == 6)
					{
						// The table is indexed by the value in `client.field679` minus 1, so a
						// value of 0 reads index -1, throws and ends the script with -1.
						value = Skills.experienceTable[client.field679[script[pc++]] - 1];
					}

					if (opcode == 7)
					{
						// Integer arithmetic, so for example 93750 gives 200.
						value = Varps.values[script[pc++]] * 100 / 46875;
					}

					if (opcode == 8)
					{
						value = GameState.localPlayer.combatLevel;
					}

					if (opcode == 9)
					{
						// Adds `client.field679` across the first 25 skill slots for which
						// `Skills.enabled` is true.
						for (int skill = 0; skill < 25; ++skill)
						{
							if (Skills.enabled[skill])
							{
								value += client.field679[skill];
							}
						}
					}

					if (opcode == 10)
					{
						int widgetId = (script[pc++] << 16) + script[pc++];
						WidgetDef target = WidgetLoader.instance.getDefinition(widgetId);
						int itemId = script[pc++];
						if (itemId != -1 && (!ItemDefinitions.get(itemId).membersOnly || client.field884))
						{
							for (int slot = 0; slot < target.itemIds.length; ++slot)
							{
								if (itemId + 1 == target.itemIds[slot])
								{
									// Yields 999999999 as soon as any slot holds the item, and 0
									// otherwise.
									value = 999999999;
									break;
								}
							}
						}
					}

					if (opcode == 11)
					{
						value = client.field857;
					}

					if (opcode == 12)
					{
						value = client.field719;
					}

					if (opcode == 13)
					{
						// Tests one bit of a varp. For example, a varp value of 6 with bit 2 gives
						// 1.
						value = (Varps.values[script[pc++]] & 1 << script[pc++]) != 0 ? 1 : 0;
					}

					if (opcode == 14)
					{
						value = Varbits.get(script[pc++]);
					}

					if (opcode == 15)
					{
						// Opcodes 15, 16 and 17 select subtract, divide and multiply for the next
						// value. An opcode not handled here yields 0, which is added.
						nextOperator = 1;
					}

					if (opcode == 16)
					{
						nextOperator = 2;
					}

					if (opcode == 17)
					{
						nextOperator = 3;
					}

					if (opcode == 18)
					{
						// Shifting right by 7 turns the scene position into a tile, and the base
						// is then added. For example, `sceneX` 1600 gives tile 12 plus `baseX`.
						value = (GameState.localPlayer.sceneX >> 7) + class45.localPlayerView.baseX;
					}

					if (opcode == 19)
					{
						value = (GameState.localPlayer.sceneY >> 7) + class45.localPlayerView.baseY;
					}

					if (opcode == 20)
					{
						value = script[pc++];
					}

					if (nextOperator == 0)
					{
						if (operator == 0)
						{
							result += value;
						}

						if (operator == 1)
						{
							result -= value;
						}

						// Division by zero is skipped, leaving `result` unchanged.
						if (operator == 2 && value != 0)
						{
							result /= value;
						}

						if (operator == 3)
						{
							result *= value;
						}

						operator = 0;
					}
					else
					{
						operator = nextOperator;
					}
				}
			}
			catch (Exception e)
			{
				// Any exception, such as reading past the end of the script, makes the result -1.
				return -1;
			}
		}
		else
		{
			return -2;
		}
	}

	/**
	 * Static counterpart of `applyFrame` that copies through `Model.prepareAnimationCopy`. A null
	 * sequence yields a copy with no pose applied.
	 */
	@ObfuscatedName("uo")
	@ObfuscatedSignature(signature = "(Lkb;Lhv;II)Lhv;", garbageValue = "1769373549")
	public static Model animateFrame(AnimSequence sequence, Model model, int frame)
	{
		if (sequence == null)
		{
			return Model.prepareAnimationCopy(model, true);
		}

		if (sequence == null)
		{
			if (frame < 0 && sequence.mayaSkeletonId * -140488827 < 0)
			{
				int packed = frame ^ Integer.MIN_VALUE;
				int trans = packed >> 16 & 16383;
				int frameIndex = packed & 65535;
				int nextFrameIndex = frameIndex + 1;
				if (nextFrameIndex >= sequence.frameIds.length)
				{
					nextFrameIndex = -1;
				}

				int skeletonId = sequence.frameIds[frameIndex];
				Skeleton skeleton = client.runningClient.method1779(skeletonId >> 16);
				int start = skeletonId & 65535;
				int stop = -1;
				Skeleton nextSkeleton = null;
				if (nextFrameIndex != -1)
				{
					int nextSkeletonId = sequence.frameLengths[nextFrameIndex];
					nextSkeleton = client.runningClient.method1779(nextSkeletonId >> 16);
					stop = nextSkeletonId & 65535;
				}

				if (skeleton == null)
				{
					return model.toAnimatedCopy(true);
				}

				boolean shared = !skeleton.sprites[start].modifiesAlpha;
				if (!shared && Model.alphaBuffer.length < model.faceCount)
				{
					Model.alphaBuffer = new byte[model.faceCount + 100];
				}

				Model transformed = model.buildAnimatedCopy(shared, Model.copyTarget, Model.alphaBuffer);
				transformed.applyInterpolatedFrame(skeleton, start, nextSkeleton, stop, trans, sequence.frameLengths[frameIndex]);
				return transformed;
			}

			if (frame < 0)
			{
				frame ^= Integer.MIN_VALUE;
				frame &= 65535;
			}

			Model transformed;
			if (!sequence.isMaya())
			{
				int skeletonId = sequence.frameLengths[frame];
				Skeleton skeleton = SkeletonStore.get(skeletonId >> 16);
				int start = skeletonId & 65535;
				if (skeleton == null)
				{
					transformed = Model.prepareAnimationCopy(model, true);
				}
				else
				{
					transformed = Model.prepareAnimationCopy(model, !skeleton.frameModifiesAlpha(start));
					if (transformed.vertexGroups != null && start != -1)
					{
						FrameGroup animFrame = skeleton.sprites[start];
						FrameBase base = animFrame.base;
						Model.transformOriginX = 0;
						Model.transformOriginY = 0;
						Model.transformOriginZ = 0;

						for (int t = 0; t < animFrame.transformCount; ++t)
						{
							int index = animFrame.transformIndices[t];
							transformed.transform(base.transformTypes[index], base.transformGroups[index], animFrame.translateX[t], animFrame.translateY[t], animFrame.translateZ[t]);
						}

						transformed.invalidate();
					}
				}
			}
			else
			{
				MayaAnimation skeleton = null;
				int mayaSkeletonId = sequence.mayaSkeletonId * 60028421;
				if (BitOps.missingCount(mayaSkeletonId) == 0)
				{
					skeleton = FrameSetCache.get(mayaSkeletonId);
				}

				if (skeleton == null)
				{
					transformed = Model.prepareAnimationCopy(model, true);
				}
				else
				{
					transformed = Model.prepareAnimationCopy(model, !MayaAnimation.isEventTrack(skeleton, -1967924794));
					FrameBase base = skeleton.skeleton;
					if (base.rig != null)
					{
						base.rig.apply(skeleton, frame);
						Model.applyRig(transformed, base.rig, skeleton.id);
					}

					if (MayaAnimation.isEventTrack(skeleton, -1967924794))
					{
						transformed.applyMayaTransforms(skeleton, frame);
					}

					transformed.invalidate();
				}
			}

			return transformed;
		}

		// Interpolated path without the wrap rules of `applyFrame`: past the last frame there is
		// never a next frame, whatever `frameStep`, bit 30 or the sequence id.
		if (frame < 0 && !sequence.isMayaAnim())
		{
			frame ^= Integer.MIN_VALUE;
			int trans = frame >> 16 & 16383;
			frame &= 65535;
			int nextFrameIndex = frame + 1;
			if (nextFrameIndex >= sequence.frameIds.length)
			{
				nextFrameIndex = -1;
			}

			int skeletonId = sequence.frameIds[frame];
			Skeleton skeleton = client.runningClient.method1779(skeletonId >> 16);
			int start = skeletonId & 65535;
			int stop = -1;
			Skeleton nextSkeleton = null;
			if (nextFrameIndex != -1)
			{
				int nextSkeletonId = sequence.frameIds[nextFrameIndex];
				nextSkeleton = client.runningClient.method1779(nextSkeletonId >> 16);
				stop = nextSkeletonId & 65535;
			}

			if (skeleton == null)
			{
				return Model.prepareAnimationCopy(model, true);
			}
			else
			{
				Model transformed = Model.prepareAnimationCopy(model, !skeleton.sprites[start].modifiesAlpha);
				transformed.applyInterpolatedFrame(skeleton, start, nextSkeleton, stop, trans, sequence.frameLengths[frame]);
				return transformed;
			}
		}

		// Direct path: the low 16 bits become the frame index, and the frame comes from
		// `SkeletonStore` or from the Maya animation, as in `applyFrame`.
		if (frame < 0)
		{
			frame ^= Integer.MIN_VALUE;
			frame &= 65535;
		}

		Model transformed;
		if (!sequence.isMaya())
		{
			int skeletonId = sequence.frameIds[frame];
			Skeleton skeleton = SkeletonStore.get(skeletonId >> 16);
			int start = skeletonId & 65535;
			if (skeleton == null)
			{
				return Model.prepareAnimationCopy(model, true);
			}
			else
			{
				transformed = Model.prepareAnimationCopy(model, !skeleton.frameModifiesAlpha(start));
				transformed.applyFrame(skeleton, start);
				return transformed;
			}
		}
		else
		{
			MayaAnimation skeleton = null;
			int mayaSkeletonId = sequence.mayaSkeletonId * 60028421;
			// The Maya animation is used only while `BitOps.pendingCount` reports 0 for the id;
			// otherwise the model is returned with no pose applied.
			if (BitOps.pendingCount(mayaSkeletonId) == 0)
			{
				skeleton = FrameSetCache.get(mayaSkeletonId);
			}

			if (skeleton == null)
			{
				return Model.prepareAnimationCopy(model, true);
			}
			else
			{
				transformed = Model.prepareAnimationCopy(model, !MayaAnimation.isEventTrack(skeleton, -1967924794));
				transformed.applyMayaFrame(skeleton, frame);
				return transformed;
			}
		}
	}

}
