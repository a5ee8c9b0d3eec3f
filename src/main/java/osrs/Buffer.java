package osrs;

import java.nio.charset.Charset;

import net.runelite.mapping.ObfuscatedName;

/**
 * A byte array with a read and write position. Multi-byte values are big-endian; strings are
 * CP1252 bytes ended by a zero byte.
 */
@ObfuscatedName("vy")
public class Buffer {
   /**
    * One byte per character; bytes that windows-1252 leaves undefined decode to U+FFFD, which
    * readString turns into '?'.
    */
   private static final Charset CP1252 = Charset.forName("windows-1252");

   @ObfuscatedName("ay")
   public byte[] array;
   @ObfuscatedName("ah")
   public int offset;

   public Buffer(int size) {
      this.array = new byte[size];
      this.offset = 0;
   }

   public Buffer(byte[] array) {
      this.array = array;
      this.offset = 0;
   }

   public void writeByte(int value) {
      // The offset moves before the store, so a write past the end throws with the offset already
      // advanced.
      this.array[++this.offset - 1] = (byte)value;
   }

   public void writeShort(int value) {
      this.array[++this.offset - 1] = (byte)(value >> 8);
      this.array[++this.offset - 1] = (byte)value;
   }

   public void writeMedium(int value) {
      this.array[++this.offset - 1] = (byte)(value >> 16);
      this.array[++this.offset - 1] = (byte)(value >> 8);
      this.array[++this.offset - 1] = (byte)value;
   }

   public void writeInt(int value) {
      this.array[++this.offset - 1] = (byte)(value >> 24);
      this.array[++this.offset - 1] = (byte)(value >> 16);
      this.array[++this.offset - 1] = (byte)(value >> 8);
      this.array[++this.offset - 1] = (byte)value;
   }

   public void writeLong(long value) {
      // High word first, so longs are big-endian like every other write.
      this.writeInt((int)(value >> 32));
      this.writeInt((int)value);
   }

   /** One byte below 128, else two bytes with the top bit set; values from 0 to 32767. */
   public void writeSmart(int value) {
      if (value >= 0 && value < 128) {
         this.writeByte(value);
      } else if (value >= 0 && value < 32768) {
         // Adding 32768 sets the top bit: 200 is written as 0x80 0xC8.
         this.writeShort(value + 32768);
      } else {
         throw new IllegalArgumentException();
      }
   }

   /** The string's CP1252 bytes (unmapped characters as '?') and a zero byte. */
   public void writeString(String value) {
      // A string holding a zero character ends early when it is read back.
      byte[] bytes = value.getBytes(CP1252);
      this.writeBytes(bytes, 0, bytes.length);
      this.writeByte(0);
   }

   public void writeBytes(byte[] source, int start, int length) {
      // An out-of-range copy throws before the offset moves.
      System.arraycopy(source, start, this.array, this.offset, length);
      this.offset += length;
   }

   public int readUByte() {
      return this.array[++this.offset - 1] & 255;
   }

   public byte readByte() {
      return this.array[++this.offset - 1];
   }

   public int readUShort() {
      this.offset += 2;
      return ((this.array[this.offset - 2] & 255) << 8) + (this.array[this.offset - 1] & 255);
   }

   public int readShort() {
      int value = this.readUShort();
      // Example: 0xFFFE reads as 65534 and is returned as -2.
      return value > 32767 ? value - 65536 : value;
   }

   public int readMedium() {
      this.offset += 3;
      return ((this.array[this.offset - 3] & 255) << 16) + ((this.array[this.offset - 2] & 255) << 8)
            + (this.array[this.offset - 1] & 255);
   }

   public int readInt() {
      this.offset += 4;
      return ((this.array[this.offset - 4] & 255) << 24) + ((this.array[this.offset - 3] & 255) << 16)
            + ((this.array[this.offset - 2] & 255) << 8) + (this.array[this.offset - 1] & 255);
   }

   public long readLong() {
      // Masked so the sign of the low int does not spill into the high half.
      long high = (long)this.readInt() & 4294967295L;
      long low = (long)this.readInt() & 4294967295L;
      return (high << 32) + low;
   }

   /** Reads what writeSmart writes. */
   public int readSmart() {
      // Peeks without moving the offset, then reads one or two bytes.
      int peek = this.array[this.offset] & 255;
      return peek < 128 ? this.readUByte() : this.readUShort() - 32768;
   }

   /** Two bytes from 0 to 32767, or four bytes with the top bit set for larger values. */
   public int readLargeSmart() {
      // The sign of the first byte is checked without moving the offset; the four-byte form drops
      // the top bit.
      return this.array[this.offset] < 0 ? this.readInt() & Integer.MAX_VALUE : this.readUShort();
   }

   /** Reads up to the zero byte that ends the string. */
   public String readString() {
      int start = this.offset;
      // With no zero byte before the end of the array, this throws.
      while (this.array[++this.offset - 1] != 0) {
      }

      // The length leaves out the terminator, and the offset ends just past it.
      return new String(this.array, start, this.offset - start - 1, CP1252).replace('\ufffd', '?');
   }

   /** A zero byte stands for no string; else a string as readString reads it. */
   public String readNullableString() {
      // An empty string is written as a lone zero byte, so it reads back here as null.
      if (this.array[this.offset] == 0) {
         ++this.offset;
         return null;
      } else {
         return this.readString();
      }
   }

   public void readBytes(byte[] destination, int start, int length) {
      System.arraycopy(this.array, this.offset, destination, start, length);
      this.offset += length;
   }

   /**
    * Deciphers the bytes from start to end in place, 8 bytes at a time, with the XTEA cipher and
    * the 128-bit key; a tail of fewer than 8 bytes is left as it is.
    */
   public void xteaDecrypt(int[] key, int start, int end) {
      int saved = this.offset;
      this.offset = start;
      // Integer division drops a partial block, and its bytes stay untouched.
      int blocks = (end - start) / 8;

      for (int block = 0; block < blocks; ++block) {
         int v0 = this.readInt();
         int v1 = this.readInt();
         // The sum starts at 32 times delta and falls by delta each round, reaching 0 after the
         // last one, the reverse of encryption.
         int sum = -957401312;
         int delta = -1640531527;

         // Order matters: v1 is updated with the current sum, then sum drops, then v0 is updated
         // with the new sum.
         for (int round = 32; round-- > 0; v0 -= (v1 << 4 ^ v1 >>> 5) + v1 ^ sum + key[sum & 3]) {
            v1 -= (v0 << 4 ^ v0 >>> 5) + v0 ^ key[sum >>> 11 & 3] + sum;
            sum -= delta;
         }

         // Steps back over the 8 bytes just read, so the deciphered block overwrites them.
         this.offset -= 8;
         this.writeInt(v0);
         this.writeInt(v1);
      }

      // The read position is restored, so the caller's offset is not changed.
      this.offset = saved;
   }

   /** One value of Mat4's packed form: one byte for -64 to 63, else two bytes for -16384 to 16383. */
   public int readPackedValue() {
      int peek = this.array[this.offset] & 255;
      // Example: byte 0x40 gives 0, and bytes 0x80 0x00 give -16384.
      return peek < 128 ? this.readUByte() - 64 : this.readUShort() - 49152;
   }

   /** An unsigned short with its low byte first. */
   public int readUShortLE() {
      this.offset += 2;
      return ((this.array[this.offset - 1] & 255) << 8) + (this.array[this.offset - 2] & 255);
   }

   // The packet write forms below carry a value in a transformed byte order or encoding; a reader
   // of these packets (the game server stand-in) undoes the same form.

   /** The value plus 128, in one byte. */
   public void writeByteA(int value) {
      this.writeByte(value + 128);
   }

   /**
    * A short: the high byte, then the low byte negated (readUShortNeg). Two bytes, as the
    * fixed-length packets that write it (PacketType) have room for: one byte cut their ids short.
    */
   public void writeByteB(int value) {
      this.writeByte(value >> 8);
      // The byte cast keeps the low 8 bits of -value: 0x0102 is written as 0x01, 0xFE.
      this.writeByte(-value);
   }

   /** 128 minus the value, in one byte. */
   public void writeByteC(int value) {
      this.writeByte(128 - value);
   }

   /** The value's bits inverted, in one byte. */
   public void writeByteD(int value) {
      this.writeByte(~value);
   }

   /** The value with its two 4-bit halves swapped, in one byte. */
   public void writeByteE(int value) {
      // Example: 0x3A is written as 0xA3.
      this.writeByte((value & 15) << 4 | (value & 255) >> 4);
   }

   /** The value minus 128, in one byte. */
   public void writeByteF(int value) {
      this.writeByte(value - 128);
   }

   /** High byte, then the low byte as writeByteA writes it. */
   public void writeShortA(int value) {
      this.writeByte(value >> 8);
      this.writeByteA(value);
   }

   /** A short with its low byte first. */
   public void writeShortAlt(int value) {
      this.writeByte(value);
      this.writeByte(value >> 8);
   }

   /** The low 16 bits, then the high 16 bits, each high byte first. */
   public void writeIntB(int value) {
      this.writeShort(value);
      this.writeShort(value >> 16);
   }

   /** Fills in the size byte written before a payload of the given length, now complete. */
   public void writeSize(int length) {
      // Call this after exactly length bytes follow the size byte; lengths over 255 wrap.
      this.array[this.offset - length - 1] = (byte)length;
   }

   /** One byte, 1 for true and 0 for false. */
   public static void writeBoolean(Buffer buffer, boolean value, int unused) {
      buffer.writeByte(value ? 1 : 0);
   }

   /** A length as writeSmart writes it. */
   public static void writeLength(Buffer buffer, int length, byte unused) {
      buffer.writeSmart(length);
   }

   /** 7 bits a byte, highest group first; a set top bit means another byte follows. */
   public static int readVarInt(Buffer buffer) {
      int value = 0;
      int next;
      do {
         next = buffer.readUByte();
         // Example: 0x81 0x00 reads as 128. More than five bytes shifts high bits out of the int.
         value = value << 7 | next & 127;
      } while (next > 127);

      return value;
   }

   /** The int as writeInt writes it, low byte first. */
   public static void writeIntLE(Buffer buffer, int value) {
      buffer.writeByte(value);
      buffer.writeByte(value >> 8);
      buffer.writeByte(value >> 16);
      buffer.writeByte(value >> 24);
   }

   // The read forms below undo the write forms of the same letter.

   /** Reads what writeByteA writes, 0 to 255. */
   public int readUnsignedByteAlt() {
      // Subtracting 128 and masking undoes the add: 0x80 reads as 0.
      return this.readByte() - 128 & 255;
   }

   /** A byte negated (writeByteB's low byte), 0 to 255. */
   public int readUnsignedByteMixed() {
      return -this.readByte() & 255;
   }

   /** Reads what writeByteA writes, -128 to 127. */
   public byte readByteAlt() {
      return (byte)(this.readByte() - 128);
   }

   /** A byte negated, -128 to 127. */
   public byte readByteMixed() {
      return (byte)(-this.readByte());
   }

   /** Reads what writeByteC writes, -128 to 127. */
   public byte readByteShifted() {
      return (byte)(128 - this.readByte());
   }

   /** Reads what writeByteD writes, -128 to 127. */
   public byte readSByteAlt() {
      return (byte)~this.readByte();
   }

   /** Reads what writeShortA writes, 0 to 65535. */
   public int readUShortAlt() {
      return (this.readUByte() << 8) + this.readUnsignedByteAlt();
   }

   /** Reads what writeShortA writes, -32768 to 32767. */
   public int readShortAlt() {
      // The short cast sign-extends bit 15.
      return (short)this.readUShortAlt();
   }

   /** High byte, then the low byte as writeByteB writes it; 0 to 65535. */
   public int readUShortNeg() {
      return (this.readUByte() << 8) + this.readUnsignedByteMixed();
   }

   /** As readUShortNeg, -32768 to 32767. */
   public int readShortNeg() {
      return (short)this.readUShortNeg();
   }

   /** Reads what writeIntB writes. */
   public int readIntPacked() {
      // Java evaluates left to right, so the first short read is the low half.
      return this.readUShort() + (this.readUShort() << 16);
   }

   /** Bytes written last to first: the first byte read goes to the end of the range. */
   public void readBytesAlt(byte[] destination, int start, int length) {
      // Fills from the end of the range back to start.
      for (int i = start + length - 1; i >= start; --i) {
         destination[i] = this.readByte();
      }
   }

   // The static form reads one unsigned byte: the on-demand reply header is 8 bytes (type,
   // group, compression, length) with this read for the type and the compression.
   public static int readSmart(Buffer buffer) {
      return buffer.readUByte();
   }

   // readPackedValue in the static form (SoundEffect): one byte for -64 to 63, else two bytes.
   public static int readSmartInt(Buffer buffer) {
      return buffer.readPackedValue();
   }

   // The forms below are the names and static forms the game's files call these reads and
   // writes by.

   public static int readUnsignedByte(Buffer buffer) {
      return buffer.readUByte();
   }

   public int readUnsignedByte() {
      return this.readUByte();
   }

   public static int readUnsignedShort(Buffer buffer) {
      return buffer.readUShort();
   }

   public int readUnsignedShort() {
      return this.readUShort();
   }

   public static int readMedium(Buffer buffer) {
      return buffer.readMedium();
   }

   public static int readInt(Buffer buffer) {
      return buffer.readInt();
   }

   public static int readUnsignedSmart(Buffer buffer) {
      return buffer.readSmart();
   }

   public int readShortSmart() {
      return this.readSmart();
   }

   public static int readLargeSmart(Buffer buffer) {
      return buffer.readLargeSmart();
   }

   public static int readBigSmart(Buffer buffer) {
      return buffer.readLargeSmart();
   }

   public static int readValue(Buffer buffer) {
      return buffer.readInt();
   }

   public static String readNullableString(Buffer buffer, int unused) {
      return buffer.readNullableString();
   }

   public int readSignedShort() {
      return this.readShort();
   }

   public int readShortValue() {
      return this.readShort();
   }

   public byte readSignedByte() {
      return this.readByte();
   }

   public byte readMask() {
      return this.readByte();
   }

   /** A flag byte, compared with 1 by its readers. */
   public int readFlag() {
      return this.readUByte();
   }

   public static int readFlag(Buffer buffer) {
      return buffer.readUByte();
   }

   /** Up to 16 flag bits. */
   public int readFlags() {
      return this.readUShort();
   }

   public int readIndex() {
      return this.readUShort();
   }

   public int readCount() {
      return this.readUShort();
   }

   public void skipByte() {
      ++this.offset;
   }

   public int getPosition() {
      return this.offset;
   }

   public void setPosition(int position) {
      this.offset = position;
   }

   public int readUnsignedShortAlt() {
      return this.readUShortAlt();
   }

   public int readUnsignedShortAdd() {
      return this.readUShortAlt();
   }

   public int readUnsignedShortMixed() {
      return this.readUShortLE();
   }

   public byte readUByteSigned() {
      return this.readByteAlt();
   }

   // A short, high byte first, whatever the name says: the fixed-length packets that write it
   // (PacketType) have room for two bytes, and an int overran them.
   public static void writeIntBE(Buffer buffer, int value) {
      buffer.writeShort(value);
   }

   public void writeOverlayHash(int value) {
      this.writeInt(value);
   }

   public void writeText(String value) {
      this.writeString(value);
   }


   /** The next four bytes as an int, by the first-commit name MayaAnimation reads with (readInt). */
   public int readUnsignedInt() {
      return this.readInt();
   }

   /** The int as readValue reads it back (RemoteConfig.sendPacket's second value). */
   public static void writeValue(Buffer buffer, int value) {
      buffer.writeInt(value);
   }

   /** The value as an int (WebMessages.registerHandlers). */
   public static void writeRegistered(Buffer buffer, int value) {
      buffer.writeInt(value);
   }

   /** The value's low byte (WebMessages.registerHandlers). */
   public void writeByteValue(int value) {
      this.writeByte(value);
   }

   /** The value's low two bytes (WebMessages.registerHandlers). */
   public void writeShortValue(int value) {
      this.writeShort(value);
   }

   /** The value as an int (WebMessages.registerHandlers). */
   public void writeIntValue(int value) {
      this.writeInt(value);
   }
}
