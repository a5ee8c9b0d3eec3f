package osrs;

import java.nio.charset.Charset;

import net.runelite.mapping.ObfuscatedName;

/**
 * A byte array with a read and write position. Multi-byte values are big-endian; strings are
 * CP1252 bytes ended by a zero byte.
 */
@ObfuscatedName("vy")
public class Buffer {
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
      this.writeInt((int)(value >> 32));
      this.writeInt((int)value);
   }

   /** One byte below 128, else two bytes with the top bit set; values from 0 to 32767. */
   public void writeSmart(int value) {
      if (value >= 0 && value < 128) {
         this.writeByte(value);
      } else if (value >= 0 && value < 32768) {
         this.writeShort(value + 32768);
      } else {
         throw new IllegalArgumentException();
      }
   }

   /** The string's CP1252 bytes (unmapped characters as '?') and a zero byte. */
   public void writeString(String value) {
      byte[] bytes = value.getBytes(CP1252);
      this.writeBytes(bytes, 0, bytes.length);
      this.writeByte(0);
   }

   public void writeBytes(byte[] source, int start, int length) {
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
      long high = (long)this.readInt() & 4294967295L;
      long low = (long)this.readInt() & 4294967295L;
      return (high << 32) + low;
   }

   /** Reads what writeSmart writes. */
   public int readSmart() {
      int peek = this.array[this.offset] & 255;
      return peek < 128 ? this.readUByte() : this.readUShort() - 32768;
   }

   /** Two bytes from 0 to 32767, or four bytes with the top bit set for larger values. */
   public int readLargeSmart() {
      return this.array[this.offset] < 0 ? this.readInt() & Integer.MAX_VALUE : this.readUShort();
   }

   /** Reads up to the zero byte that ends the string. */
   public String readString() {
      int start = this.offset;
      while (this.array[++this.offset - 1] != 0) {
      }

      return new String(this.array, start, this.offset - start - 1, CP1252).replace('\ufffd', '?');
   }

   /** A zero byte stands for no string; else a string as readString reads it. */
   public String readNullableString() {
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
      int blocks = (end - start) / 8;

      for (int block = 0; block < blocks; ++block) {
         int v0 = this.readInt();
         int v1 = this.readInt();
         int sum = -957401312;
         int delta = -1640531527;

         for (int round = 32; round-- > 0; v0 -= (v1 << 4 ^ v1 >>> 5) + v1 ^ sum + key[sum & 3]) {
            v1 -= (v0 << 4 ^ v0 >>> 5) + v0 ^ key[sum >>> 11 & 3] + sum;
            sum -= delta;
         }

         this.offset -= 8;
         this.writeInt(v0);
         this.writeInt(v1);
      }

      this.offset = saved;
   }

   /** One value of Mat4's packed form: one byte for -64 to 63, else two bytes for -16384 to 16383. */
   public int readPackedValue() {
      int peek = this.array[this.offset] & 255;
      return peek < 128 ? this.readUByte() - 64 : this.readUShort() - 49152;
   }

   /** An unsigned short with its low byte first. */
   public int readUShortLE() {
      this.offset += 2;
      return ((this.array[this.offset - 1] & 255) << 8) + (this.array[this.offset - 2] & 255);
   }
}
