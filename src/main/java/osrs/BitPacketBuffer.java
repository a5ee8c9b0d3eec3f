/*
 * Extends the byte buffer with two read modes over the same array: bit reads tracked by bitPos,
 * and byte reads that subtract the next value of an attached StreamCipher and keep 8 bits. Bit
 * access is bracketed by resetBitPosition, which sets bitPos from the byte offset, and
 * alignToByte, which moves offset to the next whole byte afterwards. readBits never moves offset
 * itself, so skipping the alignment leaves the byte reads behind the bits already consumed. A
 * cipher must be attached with setCipher or setCipherKeys before any cipher read or nextIsLarge.
 */
package osrs;

import net.runelite.api.PacketBuffer;
import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("vv")
public class BitPacketBuffer extends Buffer implements PacketBuffer {

	/**
	 * Entry n has the low n bits set, for n from 0 to 32; for example bitMasks[3] is 7, binary
	 * 111, and entry 32 is -1, all bits.
	 */
	@ObfuscatedName("ah")
	private static int[] bitMasks = new int[]{0, 1, 3, 7, 15, 31, 63, 127, 255, 511, 1023, 2047, 4095, 8191, 16383, 32767, 65535, 131071, 262143, 524287, 1048575, 2097151, 4194303, 8388607, 16777215, 33554431, 67108863, 134217727, 268435455, 536870911, 1073741823, Integer.MAX_VALUE, -1};
	@ObfuscatedName("ay")
	@ObfuscatedSignature(
		signature="Lwr;"
	)
	StreamCipher cipher;
	/**
	 * Absolute bit index into array; readBits treats bit 0 as the most significant bit of
	 * array[0].
	 */
	@ObfuscatedName("az")
	@ObfuscatedGetter(intValue=-458675841)
	int bitPos;

	public BitPacketBuffer(int size) {
		super(size);
	}

	@ObfuscatedName("ac")
	@ObfuscatedSignature(
		signature="(I)V",
		garbageValue="508136829"
	)
	public final void alignToByte() {
		// Rounds up to a whole byte: bitPos 13 gives offset (13 + 7) / 8 = 2, and bitPos 16 also
		// gives 2.
		this.offset = (this.bitPos + 7) / 8;
	}

	@ObfuscatedName("ad")
	@ObfuscatedSignature(
		signature="(I)Z",
		garbageValue="699577370"
	)
	public final boolean nextIsLarge() {
		// Peeks only: the byte at offset is read without advancing offset, and the cipher value at
		// remaining - 1 is used without lowering remaining.
		byte next = this.array[this.offset];
		StreamCipher cipher;
		if((cipher = this.cipher).remaining == 0) {
			cipher.generate();
			cipher.remaining = 256;
		}

		int value;
		// True when the unmasked byte is 128 or more, the same test readUnsignedSmart uses to
		// decide that a second byte follows.
		if((value = next - cipher.results[cipher.remaining - 1] & 255) >= 128) {
			return true;
		} else {
			return false;
		}
	}

	@ObfuscatedName("ae")
	@ObfuscatedSignature(
		signature="([BIII)V",
		garbageValue="367906627"
	)
	public final void readBytesIsaac(byte[] dest, int index, int length) {
		// Bytes are written starting at dest[index].
		for(int i = 0; i < length; ++i) {
			// Each byte has its own cipher value subtracted, and the pre-increment means the byte
			// read is the one at the old offset.
			dest[index + i] = (byte)(this.array[++this.offset - 1] - StreamCipher.next(this.cipher));
		}

	}

	@ObfuscatedName("ao")
	@ObfuscatedSignature(
		signature="(B)I",
		garbageValue="4"
	)
	public final int readUByteIsaac() {
		// The subtraction can go negative and & 255 folds it back into 0 to 255; stored byte 5
		// with cipher value 10 gives -5 & 255 = 251.
		return this.array[++this.offset - 1] - StreamCipher.next(this.cipher) & 255;
	}

	@ObfuscatedName("at")
	@ObfuscatedSignature(
		signature="(IB)I",
		garbageValue="7"
	)
	public final int readBits(int count) {
		// bitPos is advanced by count up front and the value is assembled from the saved byte
		// position, most significant bits first; count may be at most 32 because of the mask
		// table.
		int bytePos = this.bitPos >> 3;
		int bitsLeft = 8 - (this.bitPos & 7);
		int value = 0;
		this.bitPos += count;

		int remaining = count;
		// Takes whole rest-of-byte chunks while more bits are needed than the current byte holds;
		// with bitPos 5 and count 6, the low 3 bits of array[0] are shifted left by 3 and
		// remaining drops to 3.
		for(; remaining > bitsLeft; bitsLeft = 8) {
			value += (this.array[bytePos++] & bitMasks[bitsLeft]) << remaining - bitsLeft;
			remaining -= bitsLeft;
		}

		int result;
		// The last chunk either ends exactly at a byte boundary or takes the top bits of the byte;
		// in the example above, array[1] >> 5 & 7 supplies the last 3 bits.
		if(bitsLeft == remaining) {
			result = value + (this.array[bytePos] & bitMasks[bitsLeft]);
		} else {
			result = value + (this.array[bytePos] >> bitsLeft - remaining & bitMasks[remaining]);
		}

		return result;
	}

	@ObfuscatedName("bg")
	@ObfuscatedSignature(
		signature="(Lvv;Lwr;I)V"
	)
	public static void setCipher(BitPacketBuffer buffer, StreamCipher cipher, int garbage) {
		if(buffer == null) {
			buffer.cipher = cipher;
		}

		// Stores the reference itself, so the cipher object is shared with anything else holding
		// it.
		buffer.cipher = cipher;
	}

	@ObfuscatedName("is")
	@ObfuscatedSignature(
		signature="(Lvv;B)V"
	)
	public static void resetBitPosition(BitPacketBuffer buffer, byte garbage) {
		if(buffer == null) {
			buffer.bitPos = buffer.offset << 3;
		}

		// Converts the byte offset to a bit index, so offset 4 gives bitPos 32; call this before
		// the first readBits.
		buffer.bitPos = buffer.offset << 3;
	}

	@ObfuscatedName("is")
	@ObfuscatedSignature(
		signature="(IB)V",
		garbageValue="28"
	)
	static void sendSettings(int mode) {
		// Sets field790 when mode is 2 or more and sizes runningClient to 765 by 503 when
		// WindowMode is 1, otherwise to 7680 by 2160.
		client.field543 = 0L;
		if(mode >= 2) {
			client.field790 = true;
			client.method1630(-1);
		} else {
			client.field790 = false;
			client.method1630(-1);
		}

		if(WindowMode.get() == 1) {
			client.runningClient.method919(765, 503, 307314874);
		} else {
			client.runningClient.method919(7680, 2160, 540257920);
		}

		// The packet is queued only when field496 is at least 25 and the writer and its cipher
		// exist, since PacketBuilder.create takes that cipher; it carries the window mode byte and
		// then the canvas width and height as shorts.
		if(client.field496 >= 25 && client.packetWriter != null && client.packetWriter.isaacCipher != null) {
			Checks packet;
			(packet = PacketBuilder.create(PacketType.kind50, client.packetWriter.isaacCipher)).buffer.writeByte(WindowMode.get());
			packet.buffer.writeShort(client.canvasWidth);
			packet.buffer.writeShort(client.canvasHeight);
			client.packetWriter.queuePacket(packet);
		}

	}

	@ObfuscatedName("lk")
	@ObfuscatedSignature(
		signature="(Lvv;B)I"
	)
	public static int readUnsignedSmart(BitPacketBuffer buffer, byte garbage) {
		if(buffer == null) {
			BitPacketBuffer same = buffer;
			int value;
			return (value = buffer.array[++buffer.offset - 1] - StreamCipher.next(buffer.cipher) & 255) < 128?value:(value - 128 << 8) + (same.array[++same.offset - 1] - StreamCipher.next(same.cipher) & 255);
		} else {
			int value;
			// Below 128 the first unmasked byte is the whole value, 0 to 127; otherwise it joins a
			// second byte into 0 to 32767, so bytes 129 and 2 give (129 - 128) << 8 + 2 = 258.
			return (value = buffer.array[++buffer.offset - 1] - StreamCipher.next(buffer.cipher) & 255) < 128?value:(value - 128 << 8) + (buffer.array[++buffer.offset - 1] - StreamCipher.next(buffer.cipher) & 255);
		}
	}

	@ObfuscatedName("ny")
	@ObfuscatedSignature(
		signature="(Lvv;[II)V"
	)
	public static void setCipherKeys(BitPacketBuffer buffer, int[] keys, int garbage) {
		if(buffer == null) {
			buffer.cipher = new StreamCipher(keys);
		}

		// Builds a new cipher from the keys, replacing any cipher attached before.
		buffer.cipher = new StreamCipher(keys);
	}

	@ObfuscatedName("sq")
	@ObfuscatedSignature(
		signature="(Lvv;II)I",
		garbageValue="569639568"
	)
	public static int bytesRemaining(BitPacketBuffer buffer, int end) {
		// end - offset; the result is negative once offset has passed end.
		return buffer == null?end - buffer.offset:end - buffer.offset;
	}

	// FriendManager.loadMapRegions' first-commit names for resetBitPosition / alignToByte.
	static void beginBitAccess(BitPacketBuffer buffer, byte unused) {
		// Same as resetBitPosition, to be called before the bit reads.
		resetBitPosition(buffer, unused);
	}

	final void endBitAccess() {
		// Same as alignToByte, to be called after the bit reads.
		this.alignToByte();
	}
}
