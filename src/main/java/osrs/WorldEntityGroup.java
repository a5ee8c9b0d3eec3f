/*
 * Extends Bounds with two sets of map records and a list of pending spawns, all decoded from
 * buffers. decodeSets reads the bounds through Bounds.read, then the two sets, then the pending
 * spawns. init then widens the chunk bounds so they hold every record of both sets. The file also
 * builds a clan-channel member packet that is sent only for members of rank -1.
 */
package osrs;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("lv")
public final class WorldEntityGroup extends Bounds {
   /**
    * Holds ChunkDefinition records after decodeSets; init casts its entries to that type.
    */
   @ObfuscatedName("aa")
   HashSet primarySet;
   /**
    * SpawnLoader entries built by readPending; each decode replaces the list.
    */
   @ObfuscatedName("ak")
   List pendingList;
   @ObfuscatedName("tb")
   @ObfuscatedGetter(
      intValue = -1291871039
   )
   static int sharedCount;
   /**
    * Holds MapSquareDecoder records after decodeSets; init casts its entries to that type.
    */
   @ObfuscatedName("af")
   HashSet secondarySet;

   WorldEntityGroup() {
   }

   @ObfuscatedName("cs")
   @ObfuscatedSignature(
      signature = "(Lvy;ZI)V",
      garbageValue = "1912354326"
   )
   private void readPending(Buffer buffer, boolean includeAll) {
      // Reads a byte count, then for each entry a big smart id, an int packed tile and a smart
      // flag. Entries whose flag equals 1 are dropped unless includeAll is set.
      this.pendingList = new LinkedList();
      int count = buffer.readUByte();

      for(int i = 0; i < count; ++i) {
         int id = Buffer.readBigSmart(buffer);
         WorldTile tile = new WorldTile(buffer.readInt());
         boolean flagged = Buffer.readUnsignedSmart(buffer) == 1;
         // Each entry is read in full before this test, so dropping one still leaves the buffer at
         // the start of the next entry.
         if(includeAll || !flagged) {
            this.pendingList.add(new SpawnLoader(null, tile, id, null));
         }
      }

   }

   @ObfuscatedName("xg")
   @ObfuscatedSignature(
      signature = "(Llv;Lvy;Lvy;IZI)V",
      garbageValue = "-1315466009"
   )
   public static void decodeSets(WorldEntityGroup group, Buffer first, Buffer second, int mode, boolean includeAll) {
      int count;
      if(group != null) {
         // Bounds data comes from the first buffer; both sets and the pending list come from the
         // second, in that order.
         group.decode(first, mode);
         count = second.readUByte();
         group.secondarySet = new HashSet(count);

         for(int i = 0; i < count; ++i) {
            MapSquareDecoder decoder = new MapSquareDecoder();

            // A record whose header throws IllegalStateException is left out but still counts
            // toward count, and the loop moves on to the next record.
            try {
               decoder.readHeader2(second);
            } catch (IllegalStateException e) {
               continue;
            }

            group.secondarySet.add(decoder);
         }

         count = second.readUByte();
         group.primarySet = new HashSet(count);

         for(int i = 0; i < count; ++i) {
            ChunkDefinition record = new ChunkDefinition();

            try {
               record.readHeader2(second);
            } catch (IllegalStateException e) {
               continue;
            }

            group.primarySet.add(record);
         }

         group.readPending(second, includeAll);
      } else {
         Buffer buffer = first;
         int baseMode = mode;
         boolean include = includeAll;
         WorldEntityGroup target = group;
         target.decode(buffer, baseMode);
         count = buffer.readUShort();
         target.primarySet = new HashSet(count);

         for(int i = 0; i < count; ++i) {
            MapSquareDecoder decoder = new MapSquareDecoder();

            try {
               decoder.readHeader2(buffer);
            } catch (IllegalStateException e) {
               continue;
            }

            target.primarySet.add(decoder);
         }

         int secondCount = buffer.readUByte();
         target.secondarySet = new HashSet(secondCount);

         for(int i = 0; i < secondCount; ++i) {
            ChunkDefinition record = new ChunkDefinition();

            try {
               record.readHeader2(buffer);
            } catch (IllegalStateException e) {
               continue;
            }

            target.secondarySet.add(record);
         }

         target.readPending(buffer, include);
      }

   }

   @ObfuscatedName("na")
   @ObfuscatedSignature(
      signature = "(III)V",
      garbageValue = "736875172"
   )
   static final void sendComponentOp(int channelIndex, int memberIndex) {
      // A negative channelIndex selects client.clanChannel, and any other index selects that entry
      // of clanChannels. The member index must be within that channel's member list.
      ClanChannel loader = channelIndex >= 0?client.clanChannels[channelIndex]:client.clanChannel;
      if(loader != null && memberIndex >= 0 && memberIndex < loader.members.size()) {
         ClanMemberEntry entry = loader.members.get(memberIndex);
         // Only members with rank -1 lead to a packet; any other rank sends nothing.
         if(entry.rank == -1) {
            String name = PlayerName.formatName(entry.displayName, 1124633892);
            Checks packet = PacketBuilder.create(PacketType.kind21, client.packetWriter.isaacCipher);
            // 3 covers the channel byte and the member short, so a name slot of 7 gives a size
            // byte of 10.
            packet.buffer.writeByte(3 + SampleRecorder.stringSlotLength(name));
            packet.buffer.writeByte(channelIndex);
            packet.buffer.writeShort(memberIndex);
            packet.buffer.writeString(name);
            client.packetWriter.send(packet);
         }
      }

   }


   // Widens the chunk bounds to hold every square of both sets, as the layers' setListener does for theirs; WorldMapManager.load sizes its region grid by these bounds and puts each square in it.
   final void init() {
      // Every element must be a MapSquareDecoder, as decodeSets stores in secondarySet; any other
      // type throws ClassCastException here.
      for(Object entry : this.secondarySet) {
         MapSquareDecoder square = (MapSquareDecoder)entry;
         this.include(square.plane, square.regionId);
      }

      for(Object entry : this.primarySet) {
         ChunkDefinition chunk = (ChunkDefinition)entry;
         this.include(chunk.plane, chunk.regionId);
      }
   }

   /**
    * Same widening as RegionArea.setListener. Example: maxChunkX 10 and x 12 raise maxChunkX to
    * 12, while an x inside the range changes nothing.
    */
   private void include(int x, int y) {
      if(this.minChunkX * -706980989 > x) {
         this.minChunkX = x * 2061751083;
      }

      if(this.maxChunkX < x) {
         this.maxChunkX = x;
      }

      if(this.minChunkY > y) {
         this.minChunkY = y;
      }

      if(this.maxChunkY < y) {
         this.maxChunkY = y;
      }
   }


   // decodeSets' name for Bounds.read.
   final void decode(Buffer buffer, int mapId) {
      this.read(buffer, mapId);
   }
}
