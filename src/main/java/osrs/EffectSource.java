/*
 * Manages one archive of a cache. It fetches the archive's index from a local disk handle or from
 * the network loader, checks a disk copy by CRC and version, and then tracks which groups are
 * verified on disk, held in memory or still pending. The index arrives through isFileReady and
 * onResponse, or through storeData. parseIndex fills the inherited tables, and startLoading queues
 * one disk read per non-empty group. Each reply returns to onResponse, which sets ready flags,
 * re-requests bad groups and moves state to 1 when the last queued group answers. The class also
 * holds separate static helpers: a world map script opcode handler, a minimap redraw and a byte
 * hash wrapper.
 */
package osrs;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.zip.CRC32;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("ok")
public class EffectSource extends CacheIndex {
   /**
    * Set once from the class's desired assertion status. When it is true, the slot check in
    * onResponse's urgent branch is skipped and its AssertionError cannot be thrown.
    */
   @ObfuscatedName("we")
   private static boolean assertionsDisabled;
   /**
    * A single CRC32 shared by every instance. Both uses in onResponse reset, update and read it
    * inside synchronized(crc), so two replies checked at the same time cannot mix their checksums.
    */
   @ObfuscatedName("as")
   private static CRC32 crc;
   /**
    * Group number of the last disk read queued by startLoading, or -1 when none was queued.
    * onResponse treats the non-urgent reply for this group as the end of the index scan and sets
    * state to 1.
    */
   @ObfuscatedName("aa")
   @ObfuscatedGetter(
      intValue = 1727520787
   )
   private int lastIndex;
   /**
    * When set, a group that fails its disk check is requested again from the loader even on a
    * non-urgent reply; urgent replies are retried either way.
    */
   @ObfuscatedName("ac")
   private boolean retryOnFail;
   /**
    * Disk handle for the index. isFileReady reads through it, storeData queues a type-0 write
    * through it, and onResponse recognises the index reply by comparing the handle with this one.
    * When it is null, the index comes only from the loader.
    */
   @ObfuscatedName("ae")
   @ObfuscatedSignature(
      signature = "Lsh;"
   )
   private RequestHandle sourceRef;
   /**
    * Version the index must carry, set by isFileReady. onResponse rejects an index whose version
    * differs from it, and a format-5 index counts as version 0.
    */
   @ObfuscatedName("af")
   @ObfuscatedGetter(
      intValue = 2065943831
   )
   private int expectedVersion;
   /**
    * Chooses which side of the loader's id bounds the constructor checks and updates. It also lets
    * getLoadPercent report 100 after reset has put state at 2.
    */
   @ObfuscatedName("ak")
   boolean reversed;
   /**
    * In this class it is read only in the constructor, where it cancels the reversed bound
    * handling.
    */
   @ObfuscatedName("al")
   boolean strict;
   /**
    * Disk handle for the groups themselves. storeData writes groups through it, startLoading
    * queues one type-1 read per non-empty group, and prefetchGroup reads from it when the group is
    * flagged ready. When it is null, startLoading marks the archive done at once.
    */
   @ObfuscatedName("an")
   @ObfuscatedSignature(
      signature = "Lsh;"
   )
   private RequestHandle indexRef;
   /**
    * Checksum of the index bytes, set by isFileReady. onResponse compares the CRC32 of a disk-read
    * index against it, and every index re-request passes it along.
    */
   @ObfuscatedName("aq")
   @ObfuscatedGetter(
      intValue = -1014943143
   )
   private int expectedCrc;
   /**
    * Holds 0 after construction, 1 once the index scan has finished and 2 after reset. storeData
    * and onResponse throw if an index arrives while it is 1. It is volatile, so a read from
    * another thread sees the latest write.
    */
   @ObfuscatedName("at")
   @ObfuscatedGetter(
      intValue = 1662195143
   )
   volatile int state;
   /**
    * One flag per group. A flag is true when the group's disk copy passed its checksum and trailer
    * checks, or when storeData has just written the group. startLoading rebuilds the array at the
    * length of loadedGroups each time it runs.
    */
   @ObfuscatedName("au")
   volatile boolean[] ready;
   /**
    * Loader that every network request, callback registration and progress query goes through.
    */
   @ObfuscatedName("av")
   @ObfuscatedSignature(
      signature = "Lpa;"
   )
   OnDemandLoader store;
   /**
    * This archive's id. It is the key of the index request, the first key of every group request
    * and, when between 0 and 20, the slot in client.cacheArchives.
    */
   @ObfuscatedName("ax")
   @ObfuscatedGetter(
      intValue = 2139342699
   )
   int groupId;

   static {
      assertionsDisabled = !EffectSource.class.desiredAssertionStatus();
      crc = new CRC32();
   }

   /**
    * Copies the settings and registers the archive with the loader. The defaults assigned first to
    * retryOnFail, reversed and strict are overwritten from the arguments right after, so only
    * lastIndex and state keep their starting values of -1 and 0. discardGroups and discardFiles go
    * only to the superclass.
    */
   @ObfuscatedSignature(
      signature = "(Lsh;Lsh;Lpa;IZZZZZ)V"
   )
   public EffectSource(RequestHandle indexRef, RequestHandle sourceRef, OnDemandLoader store, int groupId, boolean discardGroups, boolean discardFiles, boolean retryOnFail, boolean reversed, boolean strict) {
      super(discardGroups, discardFiles);
      this.lastIndex = -1;
      this.retryOnFail = false;
      this.reversed = false;
      this.strict = false;
      this.state = 0;
      this.indexRef = indexRef;
      this.sourceRef = sourceRef;
      this.groupId = groupId;
      this.retryOnFail = retryOnFail;
      this.reversed = reversed;
      this.strict = strict;
      this.store = store;
      OnDemandLoader loader = this.store;
      // register with the loader, keeping its id bounds consistent
      if(this.reversed && !this.strict) {
         // In the reversed, non-strict case the id must be above the loader's timeout bound, or a
         // RuntimeException with an empty message is thrown. The timer bound is then lowered to
         // this id when the id is smaller. Both fields are read and written through the
         // multipliers shown.
         if(groupId <= loader.timeout * 1230184665) {
            throw new RuntimeException("");
         }

         if(groupId < loader.timer * -1123849549) {
            loader.timer = groupId * 247682171;
         }
      } else {
         // This case mirrors the one above: the id must be below the timer bound, and the timeout
         // bound is raised to the id when the id is larger.
         if(groupId >= loader.timer * -1123849549) {
            throw new RuntimeException("");
         }

         if(groupId > loader.timeout * 1230184665) {
            loader.timeout = groupId * -15769751;
         }
      }

      // If the loader already holds its data buffer, the archive is handed to it at once.
      // Otherwise a request for entry 255 of the master archive is queued, and the archive is
      // stored in callbacks[groupId] for the loader to find later.
      if(loader.dataBuffer != null) {
         loader.dispatchCallback(this, groupId);
      } else {
         OnDemandLoader.queueRequest(loader, null, ArchiveType.master.id, 255, 0, (byte)0, true);
         loader.callbacks[groupId] = this;
      }

      // Only ids 0 to 20 have a slot in client.cacheArchives.
      if(groupId >= 0 && groupId < 21) {
         client.cacheArchives[groupId] = this;
      }

   }

   /**
    * A group counts as 100 percent when it is held in loadedGroups or flagged ready; only
    * otherwise is the loader asked for its progress. The ready array must already exist, so
    * startLoading has to have run before this is called for a group that is not in memory.
    */
   @Override
   @ObfuscatedName("ac")
   @ObfuscatedSignature(
      signature = "(IB)I",
      garbageValue = "-78"
   )
   final int groupLoadPercent(int group) {
      return this.loadedGroups[group] != null?100:(this.ready[group]?100:OnDemandLoader.getProgress(this.store, this.groupId, group));
   }

   /**
    * Puts the archive into state 2 with every inherited table empty. getPercent then finds no
    * groups and returns 100, and getLoadPercent returns 100 if reversed is set.
    */
   @ObfuscatedName("ad")
   @ObfuscatedSignature(
      signature = "(S)V",
      garbageValue = "9665"
   )
   final void reset() {
      this.state = 2;
      this.fileIds = new int[0];
      this.groupVersions = new int[0];
      this.groupCrcs = new int[0];
      this.fileCounts = new int[0];
      this.fileIdTable = new int[0][];
      this.loadedGroups = new Object[0];
      this.entries = new Object[0][];
   }

   /**
    * Takes bytes fetched by the loader. With isIndex set, the bytes are the archive index and are
    * parsed. Otherwise they are one group's data, which is stamped, written to disk and optionally
    * kept in memory.
    */
   @ObfuscatedName("ae")
   @ObfuscatedSignature(
      signature = "(I[BZZI)V",
      garbageValue = "-954013354"
   )
   final void storeData(int group, byte[] data, boolean isIndex, boolean keep) {
      if(isIndex) {
         if(this.state == 1) {
            throw new RuntimeException();
         }

         // When sourceRef exists, a type-0 disk request carrying the raw index and keyed by this
         // archive's id is queued for the disk worker before the index is parsed.
         if(this.sourceRef != null) {
            int key = this.groupId;
            RequestHandle handle = this.sourceRef;
            DiskRequest request = new DiskRequest();
            request.type = 0;
            request.key = key;
            request.data = data;
            request.handle = handle;
            synchronized(DiskWorker.queue) {
               DiskWorker.queue.add(request);
            }

            // start the disk thread if it has gone idle
            synchronized(DiskWorker.lock) {
               // The worker thread is created only when idleTicks has reached 0; each queued
               // request sets idleTicks back to 600.
               if(DiskWorker.idleTicks == 0) {
                  DiskWorker.thread = new Thread(new DiskWorker());
                  client.method1694(-1);
                  DiskWorker.thread.setDaemon(true);
                  DiskWorker.thread.start();
                  DiskWorker.thread.setPriority(5);
               }

               DiskWorker.idleTicks = 600;
            }
         }

         // parseIndex fills the group tables from the raw bytes, then startLoading rebuilds ready
         // and queues the disk checks. The guard passed here is below the startLoading threshold,
         // so its loop runs in full.
         this.parseIndex(data);
         startLoading(this, -2000674557);
      } else {
         // The last two bytes are replaced by the low 16 bits of groupCrcs[group], high byte
         // first. For a value of 0x0102 they become 0x01 and 0x02, which onResponse later reads
         // back as trailer 258 and compares with the same entry.
         data[data.length - 2] = (byte)(this.groupCrcs[group] >> 8);
         data[data.length - 1] = (byte)this.groupCrcs[group];
         // Without indexRef nothing is written to disk and the ready flag stays as it was.
         if(this.indexRef != null) {
            Actor.writeGroup(group, data, this.indexRef);
            this.ready[group] = true;
         }

         // Kept groups go into loadedGroups: arrays longer than 136 bytes are wrapped in a
         // CompressedBuffer, and shorter ones are stored as the array itself.
         if(keep) {
            Object[] groups = this.loadedGroups;
            Object entry;
            if(data == null) {
               entry = null;
            } else if(data.length > 136) {
               CompressedBuffer buffer = new CompressedBuffer();
               buffer.set(data);
               entry = buffer;
            } else {
               entry = data;
            }

            groups[group] = entry;
         }
      }

   }

   /**
    * Reports progress of the index itself. It returns 100 only in state 1, or in state 2 when
    * reversed is set. Once an index has been parsed it holds at 99. Before that it reports the
    * loader's progress on this archive's master entry, also capped at 99, so from this method 100
    * only ever comes from those states.
    */
   @ObfuscatedName("ah")
   @ObfuscatedSignature(
      signature = "(B)I",
      garbageValue = "0"
   )
   public final int getLoadPercent() {
      if(this.state != 1 && (!this.reversed || this.state != 2)) {
         if(this.loadedGroups != null) {
            return 99;
         } else {
            int percent = OnDemandLoader.getProgress(this.store, ArchiveType.master.id, this.groupId);
            if(percent >= 100) {
               percent = 99;
            }

            return percent;
         }
      } else {
         return 100;
      }
   }

   /**
    * Records the CRC and version the index must match, then starts fetching it. The fetch is a
    * disk read through sourceRef when that handle exists, else a loader request under the master
    * archive that carries expectedCrc. In both cases this archive is passed along as the receiver.
    */
   @ObfuscatedName("an")
   @ObfuscatedSignature(
      signature = "(III)V",
      garbageValue = "-2080316251"
   )
   final void isFileReady(int crcValue, int version) {
      this.expectedCrc = crcValue;
      this.expectedVersion = version;
      if(this.sourceRef != null) {
         SpritePixelMap.requestRead(this.groupId, this.sourceRef, this);
      } else {
         OnDemandLoader.queueRequest(this.store, this, ArchiveType.master.id, this.groupId, this.expectedCrc, (byte)0, true);
      }

   }

   /**
    * Fetches one group: from disk when indexRef exists and the group was flagged ready by an
    * earlier check, otherwise from the loader with the group's groupVersions entry and request
    * kind 2. A null ready array also sends the request to the loader.
    */
   @Override
   @ObfuscatedName("ao")
   @ObfuscatedSignature(
      signature = "(IS)V",
      garbageValue = "20201"
   )
   final void prefetchGroup(int group) {
      if(this.indexRef != null && this.ready != null && this.ready[group]) {
         SpritePixelMap.requestRead(group, this.indexRef, this);
      } else {
         OnDemandLoader.queueRequest(this.store, this, this.groupId, group, this.groupVersions[group], (byte)2, true);
      }

   }

   /**
    * Averages groupLoadPercent over the groups whose fileCounts entry is positive. For three such
    * groups at 100, 50 and 0, total is 300 and loaded is 150, so it returns 150 * 100 / 300 = 50.
    * With no such groups it returns 100.
    */
   @ObfuscatedName("aq")
   @ObfuscatedSignature(
      signature = "(I)I",
      garbageValue = "187981839"
   )
   public final int getPercent() {
      int total = 0;
      int loaded = 0;

      for(int group = 0; group < this.loadedGroups.length; ++group) {
         if(this.fileCounts[group] > 0) {
            total += 100;
            loaded += this.groupLoadPercent(group);
         }
      }

      if(total == 0) {
         return 100;
      } else {
         int percent = loaded * 100 / total;
         return percent;
      }
   }

   /**
    * Handles a read reply. A reply on sourceRef is the index and is checked against expectedCrc
    * and expectedVersion. A reply on any other handle carries one group and is checked against
    * that group's stored values. Failed checks are sent back to the loader.
    */
   @ObfuscatedName("ax")
   @ObfuscatedSignature(
      signature = "(Lsh;I[BZB)V",
      garbageValue = "-61"
   )
   final void onResponse(RequestHandle handle, int group, byte[] data, boolean urgent) {
      if(handle == this.sourceRef) {
         if(this.state == 1) {
            throw new RuntimeException();
         }

         // A missing index, or one whose CRC does not match, is requested again from the loader as
         // entry 255 under this archive's id with the expected CRC, and nothing is parsed.
         if(data == null) {
            this.store.request(this, 255, this.groupId, this.expectedCrc, (byte)0, true);
            return;
         }

         int checksum;
         synchronized(crc) {
            crc.reset();
            crc.update(data, 0, data.length);
            checksum = (int)crc.getValue();
         }

         if(checksum != this.expectedCrc) {
            this.store.request(this, 255, this.groupId, this.expectedCrc, (byte)0, true);
            return;
         }

         // The first byte of the decompressed index is its format, and only 5, 6 and 7 are
         // accepted. Anything else throws with format, archive id and group in the message.
         // Formats 6 and 7 carry a four-byte version next; format 5 counts as version 0, so it
         // passes only when expectedVersion is 0.
         Buffer buffer = new Buffer(Compression.decompress(data));
         int format = Buffer.readUnsignedByte(buffer);
         if(format < 5 || format > 7) {
            throw new RuntimeException(format + "," + this.groupId + "," + group);
         }

         int version = 0;
         if(format >= 6) {
            version = buffer.readInt();
         }

         if(version != this.expectedVersion) {
            this.store.request(this, 255, this.groupId, this.expectedCrc, (byte)0, true);
            return;
         }

         // parseIndex receives data as it arrived, not the decompressed buffer used for the checks
         // above.
         this.parseIndex(data);
         startLoading(this, -914427665);
      } else {
         // The non-urgent reply for lastIndex ends the scan started by startLoading. state becomes
         // 1 before this group's own check runs, so it is set even if that group then fails.
         if(!urgent && group == this.lastIndex) {
            this.state = 1;
         }

         // The CRC covers all but the last two bytes and must equal groupVersions[group]. The two
         // trailing bytes, read high byte first, must equal groupCrcs[group] as storeData wrote
         // them. Null data, or data of two bytes or fewer, is treated as a failure below.
         if(data != null && data.length > 2) {
            int checksum;
            synchronized(crc) {
               crc.reset();
               crc.update(data, 0, data.length - 2);
               checksum = (int)crc.getValue();
            }

            // the last two bytes were appended by storeData
            int trailer = ((data[data.length - 2] & 255) << 8) + (data[data.length - 1] & 255);
            if(checksum == this.groupVersions[group] && trailer == this.groupCrcs[group]) {
               this.ready[group] = true;
               // Only an urgent reply is kept in memory, using the same 136-byte rule as
               // storeData. When assertions are on, the slot must still be empty, or an
               // AssertionError is thrown. A valid non-urgent reply only sets the ready flag.
               if(urgent) {
                  if(assertionsDisabled || this.loadedGroups[group] == null) {
                     Object[] groups = this.loadedGroups;
                     Object entry;
                     if(data == null) {
                        entry = null;
                     } else if(data.length > 136) {
                        CompressedBuffer compressed = new CompressedBuffer();
                        compressed.set(data);
                        entry = compressed;
                     } else {
                        entry = data;
                     }

                     groups[group] = entry;
                  } else {
                     throw new AssertionError();
                  }

                  return;
               }
            } else {
               // A failed check clears the ready flag. The group is requested again with request
               // kind 2 when retryOnFail is set or the reply was urgent, and the urgent flag is
               // passed through.
               this.ready[group] = false;
               if(this.retryOnFail || urgent) {
                  this.store.request(this, this.groupId, group, this.groupVersions[group], (byte)2, urgent);
               }
            }

            return;
         }

         this.ready[group] = false;
         if(this.retryOnFail || urgent) {
            this.store.request(this, this.groupId, group, this.groupVersions[group], (byte)2, urgent);
         }

      }
   }

   /**
    * Looks up the loader's pending entry for this group, keyed as group + (groupId << 16), and
    * moves it to the front of requestQueue. For archive 7, group 3 the key is 458752 + 3 = 458755.
    * Nothing happens when no entry is pending, and the loader stays locked across the lookup and
    * the move.
    */
   @Override
   @ObfuscatedName("az")
   @ObfuscatedSignature(
      signature = "(II)V",
      garbageValue = "1455866633"
   )
   final void unloadGroup(int group) {
      OnDemandLoader loader = this.store;
      synchronized(loader) {
         CacheNode2 request = (CacheNode2)loader.cacheTable.get((long)(group + (this.groupId << 16)));
         if(request != null) {
            loader.requestQueue.linkFirst(request);
         }
      }
   }

   /**
    * Lower-cases the name before hashing, so a lookup ignores case, and passes the matching group
    * to unloadGroup. A name whose hash is not in groupNameIndex is ignored.
    */
   @ObfuscatedName("bx")
   public final void lookupGroupId(String name) {
      name = name.toLowerCase();
      int group = this.groupNameIndex.indexOf(MenuUtils.hashString(name));
      if(group >= 0) {
         this.unloadGroup(group);
      }

   }

   // handles the world map script opcodes; returns 2 for opcodes it does not know
   @ObfuscatedName("bk")
   @ObfuscatedSignature(
      signature = "(ILdm;ZB)I",
      garbageValue = "1"
   )
   static int getFileNameHashes(int opcode) {
      // Integer arguments are popped with intStack[--ClientState.resetCounter] and results pushed
      // at ++ClientState.resetCounter - 1; strings use stringStack with QueueNode.counter the same
      // way. Opcodes with two arguments lower the counter by 2 and read the first-pushed value at
      // the lower index. A return of 1 means the opcode was handled.
      Bounds area;
      String text;
      int value;
      MenuCache worldMap;
      WorldTile closest;
      if(opcode == 6600) {
         int plane = class45.localPlayerView.plane;
         // The player's scene position is shifted right by 7 and offset by the view's base to get
         // the tile the map focuses on.
         value = (GameState.localPlayer.sceneX >> 7) + class45.localPlayerView.baseX;
         int tileY = (GameState.localPlayer.sceneY >> 7) + class45.localPlayerView.baseY;
         CanvasWrapper.getSharedInstance().focusOn(plane, value, tileY, true);
         return 1;
      } else if(opcode == 6601) {
         int id = ScriptStack.intStack[--ClientState.resetCounter];
         text = "";
         area = CanvasWrapper.getSharedInstance().findArea(id);
         if(area != null) {
            text = area.name;
         }

         // An unknown area id pushes an empty string, not null.
         ScriptStack.stringStack[++QueueNode.counter - 1] = text;
         return 1;
      } else {
         Bounds match;
         if(opcode == 6602) {
            value = ScriptStack.intStack[--ClientState.resetCounter];
            worldMap = CanvasWrapper.getSharedInstance();
            match = worldMap.findArea(value);
            if(match != null) {
               worldMap.selectArea(match);
            }

            return 1;
         } else if(opcode == 6603) {
            worldMap = CanvasWrapper.getSharedInstance();
            // Maps zoom factors to percentages: 1.0 gives 25, 1.5 gives 37, 2.0 gives 50, 3.0
            // gives 75 and 4.0 gives 100. Any other factor gives 200.
            ScriptStack.intStack[++ClientState.resetCounter - 1] = 1.0D == worldMap.zoom?25:(worldMap.zoom == 1.5D?37:(2.0D == worldMap.zoom?50:(worldMap.zoom == 3.0D?75:(worldMap.zoom == 4.0D?100:200))));
            return 1;
         } else if(opcode == 6604) {
            value = ScriptStack.intStack[--ClientState.resetCounter];
            worldMap = CanvasWrapper.getSharedInstance();
            worldMap.zoom = MenuCache.percentToZoom(value);
            return 1;
         } else if(opcode == 6605) {
            worldMap = CanvasWrapper.getSharedInstance();
            ScriptStack.intStack[++ClientState.resetCounter - 1] = worldMap.loadFlag.finished?1:0;
            return 1;
         } else {
            WorldTile tile;
            if(opcode == 6606) {
               // The WorldTile constructor unpacks the single popped integer into plane, x and y.
               // 6606 and 6607 use only x and y, while 6608 and 6609 also pass the plane.
               tile = new WorldTile(ScriptStack.intStack[--ClientState.resetCounter]);
               MenuCache.jumpTo(CanvasWrapper.getSharedInstance(), tile.x * -556958301, tile.y, (byte)0);
               return 1;
            } else if(opcode == 6607) {
               tile = new WorldTile(ScriptStack.intStack[--ClientState.resetCounter]);
               MenuCache.panTo(CanvasWrapper.getSharedInstance(), tile.x * -556958301, tile.y, (byte)-18);
               return 1;
            } else if(opcode == 6608) {
               tile = new WorldTile(ScriptStack.intStack[--ClientState.resetCounter]);
               MenuCache.jumpToTile(CanvasWrapper.getSharedInstance(), tile.plane, tile.x * -556958301, tile.y, (byte)-86);
               return 1;
            } else if(opcode == 6609) {
               tile = new WorldTile(ScriptStack.intStack[--ClientState.resetCounter]);
               MenuCache.panToTile(CanvasWrapper.getSharedInstance(), tile.plane, tile.x * -556958301, tile.y);
               return 1;
            } else if(opcode == 6610) {
               ScriptStack.intStack[++ClientState.resetCounter - 1] = CanvasWrapper.getSharedInstance().getCenterX();
               ScriptStack.intStack[++ClientState.resetCounter - 1] = CanvasWrapper.getSharedInstance().getCenterY();
               return 1;
            } else {
               int areaId;
               if(opcode == 6611) {
                  areaId = ScriptStack.intStack[--ClientState.resetCounter];
                  worldMap = CanvasWrapper.getSharedInstance();
                  match = worldMap.findArea(areaId);
                  if(match == null) {
                     // An unknown area pushes 0 here, not -1.
                     ScriptStack.intStack[++ClientState.resetCounter - 1] = 0;
                  } else {
                     WorldTile origin = Bounds.copyOrigin(match, (short)326);
                     ScriptStack.intStack[++ClientState.resetCounter - 1] = origin.pack();
                  }

                  return 1;
               } else if(opcode == 6612) {
                  areaId = ScriptStack.intStack[--ClientState.resetCounter];
                  worldMap = CanvasWrapper.getSharedInstance();
                  match = worldMap.findArea(areaId);
                  if(match == null) {
                     ScriptStack.intStack[++ClientState.resetCounter - 1] = 0;
                     ScriptStack.intStack[++ClientState.resetCounter - 1] = 0;
                  } else {
                     // The chunk span plus one is shifted left by 6, multiplying it by 64. For
                     // minChunkY 10 and maxChunkY 12 the result is (12 - 10 + 1) << 6 = 192. The
                     // subtraction and +1 happen before the shift, because << binds more loosely
                     // than + and -.
                     ScriptStack.intStack[++ClientState.resetCounter - 1] = match.maxChunkX - match.minChunkX * -706980989 + 1 << 6;
                     ScriptStack.intStack[++ClientState.resetCounter - 1] = match.maxChunkY - match.minChunkY + 1 << 6;
                  }

                  return 1;
               } else if(opcode == 6613) {
                  areaId = ScriptStack.intStack[--ClientState.resetCounter];
                  worldMap = CanvasWrapper.getSharedInstance();
                  match = worldMap.findArea(areaId);
                  if(match == null) {
                     ScriptStack.intStack[++ClientState.resetCounter - 1] = 0;
                     ScriptStack.intStack[++ClientState.resetCounter - 1] = 0;
                     ScriptStack.intStack[++ClientState.resetCounter - 1] = 0;
                     ScriptStack.intStack[++ClientState.resetCounter - 1] = 0;
                  } else {
                     // Pushes the inclusive bounds: minimums shifted left by 6, and maximums
                     // shifted and raised by 63. A maxChunkY of 12 gives 768 + 63 = 831. An
                     // unknown area pushes four zeros, so the stack grows by four values either
                     // way.
                     ScriptStack.intStack[++ClientState.resetCounter - 1] = match.minChunkX * -706980989 << 6;
                     ScriptStack.intStack[++ClientState.resetCounter - 1] = match.minChunkY << 6;
                     ScriptStack.intStack[++ClientState.resetCounter - 1] = (match.maxChunkX << 6) + 64 - 1;
                     ScriptStack.intStack[++ClientState.resetCounter - 1] = (match.maxChunkY << 6) + 64 - 1;
                  }

                  return 1;
               } else if(opcode == 6614) {
                  areaId = ScriptStack.intStack[--ClientState.resetCounter];
                  worldMap = CanvasWrapper.getSharedInstance();
                  match = worldMap.findArea(areaId);
                  if(match == null) {
                     ScriptStack.intStack[++ClientState.resetCounter - 1] = -1;
                  } else {
                     ScriptStack.intStack[++ClientState.resetCounter - 1] = match.defaultZoom;
                  }

                  return 1;
               } else if(opcode == 6615) {
                  worldMap = CanvasWrapper.getSharedInstance();
                  // With no focus tile, two -1 values are pushed, keeping the stack depth the same
                  // as the found case.
                  if((tile = MenuCache.getFocusTile(worldMap, 455688264)) == null) {
                     ScriptStack.intStack[++ClientState.resetCounter - 1] = -1;
                     ScriptStack.intStack[++ClientState.resetCounter - 1] = -1;
                  } else {
                     ScriptStack.intStack[++ClientState.resetCounter - 1] = tile.x * -556958301;
                     ScriptStack.intStack[++ClientState.resetCounter - 1] = tile.y;
                  }

                  return 1;
               } else if(opcode == 6616) {
                  worldMap = CanvasWrapper.getSharedInstance();
                  ScriptStack.intStack[++ClientState.resetCounter - 1] = MenuCache.getCurrentAreaId(worldMap, 604187685);
                  return 1;
               } else if(opcode == 6617) {
                  tile = new WorldTile(ScriptStack.intStack[--ClientState.resetCounter]);
                  worldMap = CanvasWrapper.getSharedInstance();
                  area = MenuCache.getCurrentArea(worldMap, (byte)1);
                  if(area == null) {
                     ScriptStack.intStack[++ClientState.resetCounter - 1] = -1;
                     ScriptStack.intStack[++ClientState.resetCounter - 1] = -1;
                  } else {
                     // getTileData's first two values are pushed in order. A missing current area,
                     // or no data at that tile, pushes -1 twice instead.
                     int[] position = area.getTileData(tile.plane, tile.x * -556958301, tile.y);
                     if(position == null) {
                        ScriptStack.intStack[++ClientState.resetCounter - 1] = -1;
                        ScriptStack.intStack[++ClientState.resetCounter - 1] = -1;
                     } else {
                        ScriptStack.intStack[++ClientState.resetCounter - 1] = position[0];
                        ScriptStack.intStack[++ClientState.resetCounter - 1] = position[1];
                     }
                  }

                  return 1;
               } else if(opcode == 6618) {
                  tile = new WorldTile(ScriptStack.intStack[--ClientState.resetCounter]);
                  worldMap = CanvasWrapper.getSharedInstance();
                  area = MenuCache.getCurrentArea(worldMap, (byte)1);
                  if(area == null) {
                     ScriptStack.intStack[++ClientState.resetCounter - 1] = -1;
                     ScriptStack.intStack[++ClientState.resetCounter - 1] = -1;
                  } else {
                     // The tile variable is reused to hold the lookup result, which is pushed
                     // packed, or -1 when no tile is found.
                     tile = area.getAreaAt(tile.x * -556958301, tile.y);
                     if(tile == null) {
                        ScriptStack.intStack[++ClientState.resetCounter - 1] = -1;
                     } else {
                        ScriptStack.intStack[++ClientState.resetCounter - 1] = tile.pack();
                     }
                  }

                  return 1;
               } else if(opcode == 6619) {
                  ClientState.resetCounter -= 2;
                  // The first popped value is passed as the id, and the second is unpacked into a
                  // WorldTile. 6619 and 6620 differ only in the final flag.
                  TileMover.move(ScriptStack.intStack[ClientState.resetCounter], new WorldTile(ScriptStack.intStack[ClientState.resetCounter + 1]), false);
                  return 1;
               } else if(opcode == 6620) {
                  ClientState.resetCounter -= 2;
                  TileMover.move(ScriptStack.intStack[ClientState.resetCounter], new WorldTile(ScriptStack.intStack[ClientState.resetCounter + 1]), true);
                  return 1;
               } else if(opcode == 6621) {
                  ClientState.resetCounter -= 2;
                  areaId = ScriptStack.intStack[ClientState.resetCounter];
                  tile = new WorldTile(ScriptStack.intStack[ClientState.resetCounter + 1]);
                  worldMap = CanvasWrapper.getSharedInstance();
                  match = worldMap.findArea(areaId);
                  if(match == null) {
                     ScriptStack.intStack[++ClientState.resetCounter - 1] = 0;
                  } else {
                     // containsTile's result is pushed as 1 or 0, and an unknown area also pushes
                     // 0.
                     ScriptStack.intStack[++ClientState.resetCounter - 1] = match.containsTile(tile.plane, tile.x * -556958301, tile.y)?1:0;
                  }

                  return 1;
               } else if(opcode == 6622) {
                  worldMap = CanvasWrapper.getSharedInstance();
                  ScriptStack.intStack[++ClientState.resetCounter - 1] = MenuCache.getViewportWidth(worldMap, 499937463);
                  worldMap = CanvasWrapper.getSharedInstance();
                  ScriptStack.intStack[++ClientState.resetCounter - 1] = worldMap.viewportHeight;
                  return 1;
               } else if(opcode == 6623) {
                  tile = new WorldTile(ScriptStack.intStack[--ClientState.resetCounter]);
                  worldMap = CanvasWrapper.getSharedInstance();
                  area = worldMap.findAreaAt(tile.plane, tile.x * -556958301, tile.y);
                  if(area == null) {
                     ScriptStack.intStack[++ClientState.resetCounter - 1] = -1;
                  } else {
                     ScriptStack.intStack[++ClientState.resetCounter - 1] = Bounds.getMapId(area, (byte)4);
                  }

                  return 1;
               } else if(opcode == 6624) {
                  worldMap = CanvasWrapper.getSharedInstance();
                  value = ScriptStack.intStack[--ClientState.resetCounter];
                  // Only a positive count replaces flashCount; zero or a negative argument is
                  // popped and ignored. 6625 instead sets it to 3.
                  if(value > 0) {
                     worldMap.flashCount = value;
                  }

                  return 1;
               } else if(opcode == 6625) {
                  worldMap = CanvasWrapper.getSharedInstance();
                  worldMap.flashCount = 3;
                  return 1;
               } else if(opcode == 6626) {
                  worldMap = CanvasWrapper.getSharedInstance();
                  value = ScriptStack.intStack[--ClientState.resetCounter];
                  if(value > 0) {
                     worldMap.flashDuration = value;
                  }

                  return 1;
               } else if(opcode == 6627) {
                  worldMap = CanvasWrapper.getSharedInstance();
                  MenuCache.resetFlash(worldMap, (byte)-1);
                  return 1;
               } else if(opcode == 6628) {
                  // Only the exact value 1 counts as true; any other integer sets flashLoop to
                  // false.
                  boolean loop = ScriptStack.intStack[--ClientState.resetCounter] == 1;
                  worldMap = CanvasWrapper.getSharedInstance();
                  worldMap.flashLoop = loop;
                  return 1;
               } else {
                  HashMap elements;
                  if(opcode == 6629) {
                     value = ScriptStack.intStack[--ClientState.resetCounter];
                     worldMap = CanvasWrapper.getSharedInstance();
                     // A new set replaces any earlier one, so only the given element flashes, and
                     // tick and cycle restart at 0.
                     worldMap.flashingElements = new HashSet();
                     worldMap.flashingElements.add(Integer.valueOf(value));
                     worldMap.flashTick = 0;
                     worldMap.flashCycle = 0;
                     return 1;
                  } else {
                     if(opcode == 6630) {
                        value = ScriptStack.intStack[--ClientState.resetCounter];
                        worldMap = CanvasWrapper.getSharedInstance();
                        worldMap.flashingElements = new HashSet();
                        worldMap.flashTick = 0;
                        worldMap.flashCycle = 0;

                        // Every definition id below MapElementDefinition.defaultValue is checked,
                        // and each one whose category equals the argument joins the flashing set.
                        // getOrCreateEntry is called up to three times per id.
                        for(int index = 0; index < MapElementDefinition.defaultValue; ++index) {
                           if(PreferenceStore.getOrCreateEntry(index) != null && PreferenceStore.getOrCreateEntry(index).category == value) {
                              worldMap.flashingElements.add(Integer.valueOf(PreferenceStore.getOrCreateEntry(index).id));
                           }
                        }

                        return 1;
                     }

                     if(opcode == 6631) {
                        worldMap = CanvasWrapper.getSharedInstance();
                        worldMap.flashingElements = null;
                        return 1;
                     } else {
                        boolean flag;
                        if(opcode == 6632) {
                           flag = ScriptStack.intStack[--ClientState.resetCounter] == 1;
                           worldMap = CanvasWrapper.getSharedInstance();
                           // elementsDisabled stores the inverse of the argument, so an argument
                           // of 1 leaves elements enabled.
                           worldMap.elementsDisabled = !flag;
                           return 1;
                        } else if(opcode == 6633) {
                           ClientState.resetCounter -= 2;
                           value = ScriptStack.intStack[ClientState.resetCounter];
                           flag = ScriptStack.intStack[ClientState.resetCounter + 1] == 1;
                           MenuCache.setCategoryHidden(CanvasWrapper.getSharedInstance(), value, flag);
                           return 1;
                        } else if(opcode == 6634) {
                           ClientState.resetCounter -= 2;
                           value = ScriptStack.intStack[ClientState.resetCounter];
                           flag = ScriptStack.intStack[ClientState.resetCounter + 1] == 1;
                           MenuCache.setElementHidden(CanvasWrapper.getSharedInstance(), value, flag);
                           return 1;
                        } else if(opcode == 6635) {
                           worldMap = CanvasWrapper.getSharedInstance();
                           ScriptStack.intStack[++ClientState.resetCounter - 1] = MenuCache.areElementsShown(worldMap, 688799447)?1:0;
                           return 1;
                        } else if(opcode == 6636) {
                           value = ScriptStack.intStack[--ClientState.resetCounter];
                           // Pushes 0 when the id is in the hidden set and 1 otherwise; 6637 does
                           // the same for single elements.
                           ScriptStack.intStack[++ClientState.resetCounter - 1] = (worldMap = CanvasWrapper.getSharedInstance()).hiddenCategories.contains(Integer.valueOf(value))?0:1;
                           return 1;
                        } else if(opcode == 6637) {
                           value = ScriptStack.intStack[--ClientState.resetCounter];
                           ScriptStack.intStack[++ClientState.resetCounter - 1] = (worldMap = CanvasWrapper.getSharedInstance()).hiddenElements.contains(Integer.valueOf(value))?0:1;
                           return 1;
                        } else if(opcode == 6638) {
                           ClientState.resetCounter -= 2;
                           value = ScriptStack.intStack[ClientState.resetCounter];
                           tile = new WorldTile(ScriptStack.intStack[ClientState.resetCounter + 1]);
                           worldMap = CanvasWrapper.getSharedInstance();
                           List list;
                           // The nearest-element search runs only if the map has finished loading,
                           // the element cache is ready, the tile lies inside the main area and
                           // the list for the key is non-empty. Otherwise closest is null and -1
                           // is pushed.
                           if(worldMap.loadFlag.finished && WorldMapManager.isReady(worldMap.elementCache, -1003779182) && worldMap.mainArea.containsPosition(tile.x * -556958301, tile.y) && (list = (List)(elements = worldMap.elementCache.getElementsByKey()).get(Integer.valueOf(value))) != null && !list.isEmpty()) {
                              Iterator iterator = list.iterator();
                              int nearestDistance = -1;
                              MapElement nearest = null;

                              // find the element closest to the tile, stopping at an exact match
                              while(true) {
                                 if(!iterator.hasNext()) {
                                    closest = nearest.tile;
                                    break;
                                 }

                                 MapElement candidate = (MapElement)iterator.next();
                                 int dx = candidate.tile.x * -556958301 - tile.x * -556958301;
                                 int dy = candidate.tile.y - tile.y;
                                 // Squared distance is compared, so no square root is needed. For
                                 // a tile at (10, 10), a candidate at (13, 14) scores 9 + 16 = 25
                                 // and one at (11, 10) scores 1, so the second wins. A score of 0
                                 // stops the search at once.
                                 int distance = dx * dx + dy * dy;
                                 if(distance == 0) {
                                    closest = candidate.tile;
                                    break;
                                 }

                                 // The nearest == null test means the first candidate is always
                                 // taken, since the starting distance of -1 could never be beaten.
                                 // Because the list is non-empty, nearest is set before the
                                 // iterator runs out.
                                 if(distance < nearestDistance || nearest == null) {
                                    nearestDistance = distance;
                                    nearest = candidate;
                                 }
                              }
                           } else {
                              closest = null;
                           }

                           tile = closest;
                           if(closest == null) {
                              ScriptStack.intStack[++ClientState.resetCounter - 1] = -1;
                           } else {
                              ScriptStack.intStack[++ClientState.resetCounter - 1] = tile.pack();
                           }

                           return 1;
                        } else if(opcode == 6639) {
                           worldMap = CanvasWrapper.getSharedInstance();
                           MapElement first;
                           if(!worldMap.loadFlag.finished) {
                              first = null;
                           } else if(!WorldMapManager.isReady(worldMap.elementCache, -1219455294)) {
                              first = null;
                           } else {
                              elements = worldMap.elementCache.getElementsByKey();
                              // Flattens every element list into one new list and starts
                              // elementIterator over it; 6640 continues this same iteration. Both
                              // opcodes push -1 twice when no element is returned.
                              worldMap.elementList = new LinkedList();
                              Iterator lists = elements.values().iterator();

                              while(lists.hasNext()) {
                                 List list = (List)lists.next();
                                 worldMap.elementList.addAll(list);
                              }

                              worldMap.elementIterator = worldMap.elementList.iterator();
                              first = MenuCache.nextElement(worldMap, (byte)32);
                           }

                           if(first == null) {
                              ScriptStack.intStack[++ClientState.resetCounter - 1] = -1;
                              ScriptStack.intStack[++ClientState.resetCounter - 1] = -1;
                           } else {
                              ScriptStack.intStack[++ClientState.resetCounter - 1] = first.getElementId();
                              ScriptStack.intStack[++ClientState.resetCounter - 1] = first.tile.pack();
                           }

                           return 1;
                        } else {
                           MapElement element;
                           if(opcode == 6640) {
                              element = MenuCache.nextElement(CanvasWrapper.getSharedInstance(), (byte)32);
                              if(element == null) {
                                 ScriptStack.intStack[++ClientState.resetCounter - 1] = -1;
                                 ScriptStack.intStack[++ClientState.resetCounter - 1] = -1;
                              } else {
                                 ScriptStack.intStack[++ClientState.resetCounter - 1] = element.getElementId();
                                 ScriptStack.intStack[++ClientState.resetCounter - 1] = element.tile.pack();
                              }

                              return 1;
                           } else if(opcode == 6693) {
                              value = ScriptStack.intStack[--ClientState.resetCounter];
                              MapElementDefinition definition = PreferenceStore.getOrCreateEntry(value);
                              // A definition without a name pushes an empty string.
                              if(definition.name == null) {
                                 ScriptStack.stringStack[++QueueNode.counter - 1] = "";
                              } else {
                                 ScriptStack.stringStack[++QueueNode.counter - 1] = definition.name;
                              }

                              return 1;
                           } else if(opcode == 6694) {
                              value = ScriptStack.intStack[--ClientState.resetCounter];
                              MapElementDefinition definition = PreferenceStore.getOrCreateEntry(value);
                              ScriptStack.intStack[++ClientState.resetCounter - 1] = definition.priority;
                              return 1;
                           } else if(opcode == 6695) {
                              value = ScriptStack.intStack[--ClientState.resetCounter];
                              MapElementDefinition definition = PreferenceStore.getOrCreateEntry(value);
                              if(definition == null) {
                                 ScriptStack.intStack[++ClientState.resetCounter - 1] = -1;
                              } else {
                                 ScriptStack.intStack[++ClientState.resetCounter - 1] = definition.category;
                              }

                              return 1;
                           } else if(opcode == 6696) {
                              value = ScriptStack.intStack[--ClientState.resetCounter];
                              MapElementDefinition definition = PreferenceStore.getOrCreateEntry(value);
                              if(definition == null) {
                                 ScriptStack.intStack[++ClientState.resetCounter - 1] = -1;
                              } else {
                                 ScriptStack.intStack[++ClientState.resetCounter - 1] = definition.spriteIndex;
                              }

                              return 1;
                           } else if(opcode == 6697) {
                              // 6697 to 6699 read from FlagComparator.current, pushing its element
                              // id, then its packed origin, then its packed destination.
                              ScriptStack.intStack[++ClientState.resetCounter - 1] = FlagComparator.current.elementId;
                              return 1;
                           } else if(opcode == 6698) {
                              ScriptStack.intStack[++ClientState.resetCounter - 1] = FlagComparator.current.origin.pack();
                              return 1;
                           } else if(opcode == 6699) {
                              ScriptStack.intStack[++ClientState.resetCounter - 1] = FlagComparator.current.destination.pack();
                              return 1;
                           } else {
                              // 2 marks an opcode this handler does not cover, and both stacks are
                              // left untouched in that case.
                              return 2;
                           }
                        }
                     }
                  }
               }
            }
         }
      }
   }

   /**
    * Rebuilds ready and starts the disk scan of the groups. With no indexRef there is nothing to
    * read, so the archive is done at once. Otherwise each non-empty group gets a type-1 disk read
    * that names this archive, and an archive with no non-empty groups is also done at once.
    */
   @ObfuscatedName("ca")
   @ObfuscatedSignature(
      signature = "(Lok;I)V"
   )
   private static void startLoading(EffectSource archive, int guard) {
      archive.ready = new boolean[archive.loadedGroups.length];

      int group;
      for(group = 0; group < archive.ready.length; ++group) {
         archive.ready[group] = false;
      }

      if(archive.indexRef == null) {
         archive.state = 1;
      } else {
         archive.lastIndex = -1;

         for(group = 0; group < archive.ready.length; ++group) {
            if(archive.fileCounts[group] > 0) {
               // This is private and both of its callers pass negative guards, below 92727506, so
               // this early return is never taken from them.
               if(guard >= 92727506) {
                  return;
               }

               RequestHandle handle = archive.indexRef;
               DiskRequest request = new DiskRequest();
               request.type = 1;
               request.key = group;
               request.handle = handle;
               request.archive = archive;
               synchronized(DiskWorker.queue) {
                  DiskWorker.queue.add(request);
               }

               // start the disk thread if it has gone idle
               synchronized(DiskWorker.lock) {
                  if(DiskWorker.idleTicks == 0) {
                     DiskWorker.thread = new Thread(new DiskWorker());
                     client.method1694(-1);
                     DiskWorker.thread.setDaemon(true);
                     DiskWorker.thread.start();
                     DiskWorker.thread.setPriority(5);
                  }

                  DiskWorker.idleTicks = 600;
               }

               // Groups are queued in ascending order, so lastIndex ends as the highest non-empty
               // group, the one whose reply onResponse waits for.
               archive.lastIndex = group;
            }
         }

         if(-1 == archive.lastIndex) {
            archive.state = 1;
         }

      }
   }

   // redraws the minimap image and icon list for the given plane
   @ObfuscatedName("js")
   @ObfuscatedSignature(
      signature = "(II)V",
      garbageValue = "789896050"
   )
   static final void releaseEntry(int plane) {
      // The sprite's pixels are cleared first, so tiles skipped below stay 0.
      int[] pixels = Minimap.sprite.pixels;
      int length = pixels.length;

      for(int index = 0; index < length; ++index) {
         pixels[index] = 0;
      }

      for(int y = 1; y < 103; ++y) {
         // Each x step moves 4 pixels, and each y step moves 2048 pixels, four rows of the 512
         // width passed to drawTile, with y reversed. y = 1 starts at (102 << 11) + 24628 =
         // 233524, and y = 102 at (1 << 11) + 24628 = 26676. Only tiles 1 to 102 are drawn.
         int offset = (103 - y << 11) + 24628;

         for(int x = 1; x < 103; ++x) {
            // Tiles on this plane with flag bit 8 or 16 set are skipped. A tile on the plane above
            // with bit 8 set is drawn over it, except from plane 3, which has no plane above in
            // this check.
            if((class45.localPlayerView.tileSettings[plane][x][y] & 24) == 0) {
               CollisionMap.drawTile(class45.localPlayerView.scene, pixels, offset, 512, plane, x, y);
            }

            if(plane < 3 && (class45.localPlayerView.tileSettings[plane + 1][x][y] & 8) != 0) {
               CollisionMap.drawTile(class45.localPlayerView.scene, pixels, offset, 512, plane + 1, x, y);
            }

            offset += 4;
         }
      }

      // Each channel is 238 plus a random offset from -10 to 9, so it ranges from 228 to 247.
      // greyColor fills all three channels and redColor only the red one, and the colours are
      // chosen again on every call.
      int greyColor = (238 + (int)(Math.random() * 20.0D) - 10 << 16) + (238 + (int)(Math.random() * 20.0D) - 10 << 8) + (238 + (int)(Math.random() * 20.0D) - 10);
      int redColor = 238 + (int)(Math.random() * 20.0D) - 10 << 16;
      Minimap.sprite.setRaster();

      for(int y = 1; y < 103; ++y) {
         for(int x = 1; x < 103; ++x) {
            if((class45.localPlayerView.tileSettings[plane][x][y] & 24) == 0) {
               FriendManager.drawTileOverlay(plane, x, y, greyColor, redColor);
            }

            if(plane < 3 && (class45.localPlayerView.tileSettings[plane + 1][x][y] & 8) != 0) {
               FriendManager.drawTileOverlay(plane + 1, x, y, greyColor, redColor);
            }
         }
      }

      // client.field834 counts the icons collected below and indexes client.field786, field701 and
      // field815, which receive each icon's sprite, x and y. These lookups use the view's own
      // plane, not the argument.
      client.field834 = 0;

      for(int x = 0; x < 104; ++x) {
         for(int y = 0; y < 104; ++y) {
            long tag = CollisionMap.getGroundObjectKey(class45.localPlayerView.scene, class45.localPlayerView.plane, x, y);
            // Tiles whose key is 0 are skipped. Other keys are resolved to an object, and a
            // non-negative mapIconId whose definition is visible adds an icon.
            if(tag != 0L) {
               int objectId = LoginManager.getEntityIndex(tag);
               int iconId = ComponentLoader.get(objectId).mapIconId;
               if(iconId >= 0) {
                  if(PreferenceStore.getOrCreateEntry(iconId).visible) {
                     client.field786[client.field834] = PreferenceStore.getOrCreateEntry(iconId).getSprite(false);
                     client.field701[client.field834] = x;
                     client.field815[client.field834] = y;
                     ++client.field834;
                  }
               }
            }
         }
      }

      // Runs after every draw above and pairs with the setRaster call before the overlay pass,
      // binding client.mainBuffer.
      RasterBuffer.bindPixels(client.mainBuffer, 146587305);
   }

   /**
    * Forwards to ByteHashes.hash with a fixed last argument of 9 and returns its result unchanged;
    * reserved and spare are ignored.
    */
   @ObfuscatedName("oa")
   public static int hashBytes(byte[] data, int offset, byte[] output, int reserved, int spare) {
      return ByteHashes.hash(data, offset, output, 9);
   }


   // The value of this archive that WebMessages.registerHandlers writes into a packet (by its place in the login's archive list, the index CRC); nothing sets it yet.
   int codec;
}
