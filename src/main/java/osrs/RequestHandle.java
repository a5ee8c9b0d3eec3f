package osrs;

import java.io.IOException;

import net.runelite.mapping.ObfuscatedName;

/**
 * One index of the on-disk cache: the groups of that index, kept in main_file_cache.dat2 as
 * chains of 520-byte sectors and found through the 6-byte entries of that index's idx file.
 * An idx entry holds the group's length (3 bytes) and its first sector (3 bytes). A sector holds
 * the group id (2 bytes, or 4 for ids above 65535), the part number (2), the next sector (3) and
 * the index (1), then 512 bytes of the group (510 after a 4-byte id).
 */
@ObfuscatedName("sh")
public final class RequestHandle {
   /** One sector read or written at a time, shared by every index: used under the data file's lock. */
   static byte[] sector = new byte[520];
   int index;
   SeekableBuffer dataFile;
   SeekableBuffer indexFile;
   /** Groups longer than this are taken for a broken entry. */
   int maxEntrySize;

   public RequestHandle(int index, SeekableBuffer dataFile, SeekableBuffer indexFile, int maxEntrySize) {
      this.index = index;
      this.dataFile = dataFile;
      this.indexFile = indexFile;
      this.maxEntrySize = maxEntrySize;
   }

   /** The group's bytes, or null when the group is not stored or its sector chain is broken. */
   public byte[] read(int group) {
      // Every index on this data file locks the same object.
      synchronized(this.dataFile) {
         try {
            // A group past the idx file's end has no entry. Example: group 10 needs at least 66
            // bytes.
            if(this.indexFile.getLength() < (long)(group * 6 + 6)) {
               return null;
            }

            SeekableBuffer.seek(this.indexFile, (long)(group * 6));
            this.indexFile.read(sector, 0, 6);
            Buffer entry = new Buffer(sector);
            int length = entry.readMedium();
            int sectorId = entry.readMedium();
            if(length < 0 || length > this.maxEntrySize) {
               return null;
            }

            // Sector 0 ends a chain, so an entry that starts there is broken. So is a first sector
            // past the file's last whole sector.
            if(sectorId <= 0 || (long)sectorId > this.dataFile.getLength() / 520L) {
               return null;
            }

            byte[] data = new byte[length];
            int read = 0;

            for(int part = 0; read < length; ++part) {
               // A chain that ends (next 0) before length bytes have been read is broken.
               if(sectorId == 0) {
                  return null;
               }

               SeekableBuffer.seek(this.dataFile, (long)sectorId * 520L);
               boolean large = group > 65535;
               // The header takes 8 bytes, or 10 with a 4-byte group id, leaving 512 or 510 bytes
               // of data.
               int header = large ? 10 : 8;
               int chunk = length - read;
               if(chunk > 520 - header) {
                  chunk = 520 - header;
               }

               // Reads only the header and the bytes still needed, so the last sector may be read
               // partly.
               this.dataFile.read(sector, 0, header + chunk);
               Buffer sectorHeader = new Buffer(sector);
               int sectorGroup = large ? sectorHeader.readInt() : sectorHeader.readUShort();
               int sectorPart = sectorHeader.readUShort();
               int next = sectorHeader.readMedium();
               int sectorIndex = sectorHeader.readUByte();
               // A sector that names another group, part or index belongs to another chain.
               if(sectorGroup != group || sectorPart != part || sectorIndex != this.index) {
                  return null;
               }

               // A link past the file's last whole sector is broken. Checking it here stops the
               // next seek from landing there.
               if(next < 0 || (long)next > this.dataFile.getLength() / 520L) {
                  return null;
               }

               System.arraycopy(sector, header, data, read, chunk);
               read += chunk;
               sectorId = next;
            }

            return data;
         } catch (IOException e) {
            return null;
         }
      }
   }

   /**
    * Stores the group: over its old sectors where the chain is sound, else in new sectors at the
    * end of the data file. False when it could not be written.
    */
   public boolean write(int group, byte[] data, int length) {
      synchronized(this.dataFile) {
         // A group longer than read accepts is not stored.
         if(length < 0 || length > this.maxEntrySize) {
            return false;
         }

         // The old chain is tried first. If its entry or any of its sectors fails the checks, the
         // whole group is written again at the file's end.
         boolean written = this.write(group, data, length, true);
         if(!written) {
            written = this.write(group, data, length, false);
         }

         return written;
      }
   }

   private boolean write(int group, byte[] data, int length, boolean overwrite) {
      synchronized(this.dataFile) {
         try {
            int sectorId;
            if(overwrite) {
               if(this.indexFile.getLength() < (long)(group * 6 + 6)) {
                  return false;
               }

               SeekableBuffer.seek(this.indexFile, (long)(group * 6));
               this.indexFile.read(sector, 0, 6);
               // The first sector is the entry's last 3 bytes, most significant first.
               sectorId = ((sector[3] & 255) << 16) + ((sector[4] & 255) << 8) + (sector[5] & 255);
               if(sectorId <= 0 || (long)sectorId > this.dataFile.getLength() / 520L) {
                  return false;
               }
            } else {
               // Sector 0 is never used, so that 0 can end a chain.
               sectorId = (int)((this.dataFile.getLength() + 519L) / 520L);
               if(sectorId == 0) {
                  sectorId = 1;
               }
            }

            Buffer entry = new Buffer(sector);
            entry.writeMedium(length);
            entry.writeMedium(sectorId);
            SeekableBuffer.seek(this.indexFile, (long)(group * 6));
            this.indexFile.write(sector, 0, 6);
            int written = 0;

            for(int part = 0; written < length; ++part) {
               boolean large = group > 65535;
               int header = large ? 10 : 8;
               int next = 0;
               if(overwrite) {
                  // The old sector must still belong to this chain; its link is reused.
                  SeekableBuffer.seek(this.dataFile, (long)sectorId * 520L);
                  this.dataFile.read(sector, 0, header);

                  Buffer sectorHeader = new Buffer(sector);
                  int sectorGroup = large ? sectorHeader.readInt() : sectorHeader.readUShort();
                  int sectorPart = sectorHeader.readUShort();
                  next = sectorHeader.readMedium();
                  int sectorIndex = sectorHeader.readUByte();
                  if(sectorGroup != group || sectorPart != part || sectorIndex != this.index) {
                     return false;
                  }

                  if(next < 0 || (long)next > this.dataFile.getLength() / 520L) {
                     return false;
                  }
               }

               // Past the old chain's end the rest goes to new sectors at the end of the file.
               if(next == 0) {
                  overwrite = false;
                  next = (int)((this.dataFile.getLength() + 519L) / 520L);
                  if(next == 0) {
                     ++next;
                  }

                  // When the current sector is itself at the file's end, it is not written yet, so
                  // the next one is the sector after it; otherwise the chain would link to itself.
                  if(next == sectorId) {
                     ++next;
                  }
               }

               int chunk = length - written;
               // The last part links to 0, which ends the chain; longer data fills this sector and
               // goes on.
               if(chunk <= 520 - header) {
                  next = 0;
               } else {
                  chunk = 520 - header;
               }

               Buffer sectorHeader = new Buffer(sector);
               if(large) {
                  sectorHeader.writeInt(group);
               } else {
                  sectorHeader.writeShort(group);
               }

               sectorHeader.writeShort(part);
               sectorHeader.writeMedium(next);
               sectorHeader.writeByte(this.index);
               SeekableBuffer.seek(this.dataFile, (long)sectorId * 520L);
               // Header and data are written separately, so the last sector may be shorter than
               // 520 bytes.
               this.dataFile.write(sector, 0, header);
               this.dataFile.write(data, written, chunk);
               written += chunk;
               sectorId = next;
            }

            return true;
         } catch (IOException e) {
            return false;
         }
      }
   }
}
