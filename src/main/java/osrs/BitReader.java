/*
 * Reads a byte array as a stream of bits, least significant bit of each byte first. setBuffer must
 * be called before any read. It picks the array and start byte and rewinds to bit 0. After that,
 * readBit and readBits share the byte and bit cursors, and each read picks up where the last one
 * stopped.
 */
package osrs;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("cy")
public final class BitReader {
	/**
	 * Byte the next bit comes from. bitIndex, 0 to 7, is the bit within that byte.
	 */
	@ObfuscatedName("ah")
	@ObfuscatedGetter(
		intValue = 1104605573
	)
	private int byteIndex;
	@ObfuscatedName("ay")
	private byte[] buffer;
	@ObfuscatedName("az")
	@ObfuscatedGetter(
		intValue = 957315661
	)
	private int bitIndex;

	BitReader() {
		this.byteIndex = 0;
		this.buffer = null;
		this.bitIndex = 0;
	}

	@ObfuscatedName("az")
	@ObfuscatedSignature(
		signature = "([BIB)V",
		garbageValue = "124"
	)
	final void setBuffer(byte[] data, int offset) {
		this.buffer = data;
		this.byteIndex = offset;
		this.bitIndex = 0;
	}

	@ObfuscatedName("ah")
	@ObfuscatedSignature(
		signature = "(I)I",
		garbageValue = "897372458"
	)
	final int readBit() {
		int bit = this.buffer[this.byteIndex] >> this.bitIndex & 1;
		++this.bitIndex;
		// When bitIndex reaches 8 this carries into the next byte, and the mask below wraps
		// bitIndex back to 0.
		this.byteIndex += this.bitIndex >> 3;
		this.bitIndex &= 7;
		return bit;
	}

	// Bits are read starting at the least significant bit of each byte.
	@ObfuscatedName("ay")
	@ObfuscatedSignature(
		signature = "(IB)I",
		garbageValue = "0"
	)
	final int readBits(int count) {
		int value = 0;
		int shift = 0;

		int chunk;
		// Example with bitIndex 5 and count 6: this loop takes bits 5 to 7 of the current byte as
		// the low 3 bits and moves to the next byte. The tail then adds that byte's low 3 bits
		// above them and leaves bitIndex at 3.
		for(; count >= 8 - this.bitIndex; count -= chunk) {
			chunk = 8 - this.bitIndex;
			value += (this.buffer[this.byteIndex] >> this.bitIndex & (1 << chunk) - 1) << shift;
			this.bitIndex = 0;
			++this.byteIndex;
			shift += chunk;
		}

		if(count > 0) {
			value += (this.buffer[this.byteIndex] >> this.bitIndex & (1 << count) - 1) << shift;
			this.bitIndex += count;
		}

		return value;
	}
}
