package osrs;

import java.io.IOException;

import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

/**
 * A connection to the server whose reads and writes go through buffers: a read never takes more
 * than available() says has arrived, and a write is queued for sending.
 */
@ObfuscatedName("sq")
public abstract class BufferedConnection {

   /** Copies up to length arrived bytes into bytes at offset and returns how many it copied. */
   @ObfuscatedName("ad")
   @ObfuscatedSignature(signature = "([BIIB)I", garbageValue = "72")
   public abstract int read(byte[] bytes, int offset, int length) throws IOException;

   @ObfuscatedName("ae")
   @ObfuscatedSignature(signature = "(I)V", garbageValue = "-1821776179")
   public abstract void close();

   /** Whether count bytes have arrived. */
   @ObfuscatedName("ah")
   @ObfuscatedSignature(signature = "(II)Z", garbageValue = "1264971006")
   public abstract boolean hasAvailable(int count) throws IOException;

   /**
    * Only queues bytes[offset..offset + length), so returning does not mean the bytes were sent.
    */
   @ObfuscatedName("an")
   @ObfuscatedSignature(signature = "([BIIB)V", garbageValue = "-113")
   public abstract void write(byte[] bytes, int offset, int length) throws IOException;

   /** The next arrived byte, or -1 when none has arrived. */
   @ObfuscatedName("ao")
   @ObfuscatedSignature(signature = "(I)I", garbageValue = "1363854656")
   public abstract int readByte() throws IOException;

   /** How many bytes have arrived and not been read; a lost connection throws IOException. */
   @ObfuscatedName("az")
   @ObfuscatedSignature(signature = "(I)I", garbageValue = "-2125512046")
   public abstract int available() throws IOException;


   /** All sprites of file (group, file) of archive, or null when it has no data (as ChatLineList.loadSprite, every sprite; ObjectType's head icons). */
   static Sprite[] getSprites(CacheIndex archive, int group, int file) {
      // loadSprites takes no arguments, so it decodes what loadArchive just read; the two must run
      // in this order. A failed load gives null, not an empty array.
      return ArchiveBuffer.loadArchive(archive, group, file) ? SpriteDecoder.loadSprites() : null;
   }
}
