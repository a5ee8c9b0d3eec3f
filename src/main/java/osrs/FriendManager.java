/*
 * Keeps a friends list and an ignore list, both built over the same DataSource, which is also
 * handed to each PlayerName created here. A load state moves to 1 through setLoaded and to 2
 * through refreshScene, and isSceneReady reports it. Name checks reject null before consulting
 * either list, and entry lookups post RemovedFriend events through the running client's callbacks.
 * The class also carries static helpers that parse a map-region packet into shared region tables
 * and paint one tile's walls, diagonal objects and map-scene sprites into the minimap pixels.
 */
package osrs;

import net.runelite.api.Friend;
import net.runelite.api.Ignore;
import net.runelite.api.events.RemovedFriend;
import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("cd")
public final class FriendManager {

   @ObfuscatedName("ku")
   @ObfuscatedSignature(
      signature = "[Lvi;"
   )
   static ObjectCache[] sources;
   @ObfuscatedName("uc")
   @ObfuscatedGetter(
      intValue = -721230967
   )
   static int counter;
   @ObfuscatedName("ad")
   @ObfuscatedSignature(
      signature = "Lsi;"
   )
   public final WidgetVisibility friends;
   @ObfuscatedName("ae")
   @ObfuscatedGetter(
      intValue = 1560136083
   )
   int state = 0;
   @ObfuscatedName("an")
   @ObfuscatedSignature(
      signature = "Lru;"
   )
   public final ReflectiveHookTable ignores;
   @ObfuscatedName("ao")
   @ObfuscatedSignature(
      signature = "Luo;"
   )
   final DataSource host;

   @ObfuscatedSignature(
      signature = "(Luo;)V"
   )
   FriendManager(DataSource host) {
      this.host = host;
      this.friends = new WidgetVisibility(host);
      this.ignores = new ReflectiveHookTable(host);
   }

   /**
    * A null name is never ignored; otherwise the ignore list alone decides.
    */
   @ObfuscatedName("ae")
   @ObfuscatedSignature(
      signature = "(Lwb;I)Z",
      garbageValue = "-1462398022"
   )
   final boolean isIgnored(PlayerName name) {
      return name == null? false:this.ignores.contains(name);
   }

   /**
    * Null gives false, and the local player's own name always counts as a friend. Only other names
    * reach the friends list, with strict passed through to its contains check.
    */
   @ObfuscatedName("an")
   @ObfuscatedSignature(
      signature = "(Lwb;ZB)Z",
      garbageValue = "0"
   )
   final boolean isFriend(PlayerName name, boolean strict) {
      return name == null?false:(name.equals(GameState.localPlayer.name)?true:this.friends.contains(name, strict));
   }

   @ObfuscatedName("ao")
   @ObfuscatedSignature(
      signature = "(I)V",
      garbageValue = "1621276437"
   )
   final void setLoaded() {
      this.state = 1;
   }

   /**
    * Works on the ignore list. It first posts a removal event for any matching ignore entry. Then,
    * for a non-null name that PlayerName.isValid accepts, it removes that name from the ignore
    * list. Only if the removal succeeded does it copy client.field551 into client.field751 and,
    * when notifyServer is set, send the name. ClientUtils.resetEntries runs for every valid name,
    * whether or not anything was removed.
    */
   @ObfuscatedName("aw")
   @ObfuscatedSignature(
      signature = "(Ljava/lang/String;ZB)V",
      garbageValue = "-90"
   )
   public final void addFriend(String name, boolean notifyServer) {
      this.removeIgnore(name);
      PlayerName playerName;
      if(name != null && PlayerName.isValid(playerName = new PlayerName(name, this.host), (short) -24479)) {
         if(this.ignores.remove(playerName)) {
            client.field751 = client.field551;
            Checks packet;
            if(notifyServer) {
               (packet = PacketBuilder.create(PacketType.kind4, client.packetWriter.isaacCipher)).buffer.writeByte(SampleRecorder.stringSlotLength(name));
               packet.buffer.writeString(name);
               client.packetWriter.send(packet);
            }
         }

         ClientUtils.resetEntries();
      }
   }

   @ObfuscatedName("ay")
   private boolean isReady() {
      if(!NodeList2.isFull(this.ignores, 653055413) && (this.ignores.size < 100 || client.field606 * -975807295 == 1)) {
         return false;
      } else {
         return true;
      }
   }

   /**
    * Only posts a RemovedFriend event for the entry found by name; the friends list is not changed
    * here, and an unknown name does nothing.
    */
   @ObfuscatedName("dr")
   public final void removeFriend(String name) {
      Friend friend;
      if((friend = this.friends.findByName(name)) != null) {
         client.runningClient.getCallbacks().post(new RemovedFriend(friend));
      }

   }

   /**
    * Finds the name in the ignore list and, if present, posts it wrapped in a RemovedFriend event;
    * the entry stays in the list, and addFriend does the actual removal.
    */
   @ObfuscatedName("ty")
   private void removeIgnore(String name) {
      Ignore ignore;
      if((ignore = (Ignore)this.ignores.findByName(name)) != null) {
         client.runningClient.getCallbacks().post(new RemovedFriend(ignore));
      }

   }

   /**
    * Walks the friends list's pending login updates. Each update older than five seconds adds a
    * type 5 chat message and is unlinked, so it is announced once; newer updates wait for a later
    * call. A world above 0 is reported as logging in, and a world of 0 as logging out.
    */
   @ObfuscatedName("af")
   @ObfuscatedSignature(
      signature = "(Lcd;I)V"
   )
   public static void pruneMessages(FriendManager manager, int guard) {
      if(manager == null) {
         int marker = 911863708;
         FriendManager self = manager;
         LinkedNodeList list;
         HashNode first;
         HashNode node;
         if((first = (list = manager.friends.statusChanges).cursor) == list.sentinel) {
            list.cursor = null;
            node = null;
         } else {
            list.cursor = first.next;
            node = first;
         }

         FriendLoginUpdate update;
         for(; (update = (FriendLoginUpdate)node) != null; node = self.friends.statusChanges.next()) {
            if(update.time < Clock.millis() / 1000L - 5L) {
               if(marker == -596920653) {
                  return;
               }

               if(update.world > 0) {
                  ScriptStack.addMessage(5, "", update.name + "slide:");
               }

               if(update.world == 0) {
                  ScriptStack.addMessage(5, "", update.name + " has logged in.");
               }

               Node.unlink(update);
            }
         }
      } else {
         for(FriendLoginUpdate update = (FriendLoginUpdate)manager.friends.statusChanges.first(); update != null; update = (FriendLoginUpdate)manager.friends.statusChanges.next()) {
            // Times are compared in seconds: with a clock of 1,000,000 ms the cutoff is 1000 - 5 =
            // 995, so an update stamped 994 is pruned and one stamped 995 is kept.
            if(update.time < Clock.millis() / 1000L - 5L) {
               if(update.world > 0) {
                  ScriptStack.addMessage(5, "", update.name + " has logged in.");
               }

               if(update.world == 0) {
                  ScriptStack.addMessage(5, "", update.name + " has logged out.");
               }

               Node.unlink(update);
            }
         }
      }

   }

   /**
    * Mixes two values with 16-bit fixed-point weights: first 100 and second 200, both weighted
    * 32768, give (3276800 + 6553600) >> 16 = 150. Weights summing to 65536 keep the result between
    * the inputs; large values times weights can exceed int range before the shift.
    */
   @ObfuscatedName("ah")
   @ObfuscatedSignature(
      signature = "(IIIII)I",
      garbageValue = "584905582"
   )
   static final int blend(int first, int second, int firstWeight, int secondWeight) {
      return first * firstWeight + secondWeight * second >> 16;
   }

   /**
    * Parses a map-region packet in one of two layouts and fills shared tables sized by the region
    * count. These are MapRegions.regionIds, map and location group ids looked up by name in
    * Archives.maps, four ints per region in LoopingSoundStream.buffers, and empty byte-data slots.
    * Fields must be read in exactly the order below; the static and dynamic layouts read the two
    * chunk coordinates in opposite order.
    */
   @ObfuscatedName("jp")
   @ObfuscatedSignature(
      signature = "(ZLvv;I)V",
      garbageValue = "1634524342"
   )
   static final void loadMapRegions(boolean dynamic, BitPacketBuffer buffer) {
      client.method1579(dynamic, buffer);
      client.field529 = dynamic;
      int chunkY;
      int chunkX;
      boolean flag;
      if(!dynamic) {
         chunkY = buffer.readUnsignedShortAdd();
         chunkX = buffer.readUnsignedShort();
         // The static layout has one byte here that is read and discarded so the following reads
         // stay aligned.
         buffer.skipByte();
         // This count sizes every table, so it must be at least the number of regions the loop
         // below visits, or the stores run past the arrays.
         int regionCount = buffer.readUnsignedShort();
         LoopingSoundStream.buffers = new int[regionCount][4];

         for(int region = 0; region < regionCount; ++region) {
            for(int key = 0; key < 4; ++key) {
               // Four ints per region, stored by index in the same order as regionIds.
               LoopingSoundStream.buffers[region][key] = buffer.readInt();
            }
         }

         MapRegions.regionIds = new int[regionCount];
         GameUtil.lookup = new int[regionCount];
         ArchiveReader.locationGroupIds = new int[regionCount];
         // Byte-data slots start null for every region.
         HttpResponse.buffers = new byte[regionCount][];
         MapArchiveType.fileData = new byte[regionCount][];
         int index = 0;

         // Covers regions within 6 chunks of the centre on each axis, at 8 chunks per region. With
         // chunkX 400 and chunkY 410, regionX runs 49 to 50 and regionY runs 50 to 52, giving six
         // regions in x-major order.
         for(int regionX = (chunkX - 6) / 8; regionX <= (chunkX + 6) / 8; ++regionX) {
            for(int regionY = (chunkY - 6) / 8; regionY <= (chunkY + 6) / 8; ++regionY) {
               // Region id puts x in the high byte and y in the low byte: regionX 50 and regionY
               // 51 give 50*256+51 = 12851.
               MapRegions.regionIds[index] = (regionX << 8) + regionY;
               // Group ids come from the names m<x>_<y> for the map and l<x>_<y> for locations in
               // the maps archive.
               GameUtil.lookup[index] = CacheIndex.groupIdByName(Archives.maps, "m" + regionX + "_" + regionY, (byte)-41);
               ArchiveReader.locationGroupIds[index] = CacheIndex.groupIdByName(Archives.maps, "l" + regionX + "_" + regionY, (byte)-107);
               ++index;
            }
         }

         // The static layout always passes true to loadMap; the dynamic one reads a byte and
         // passes true unless that byte is 1.
         flag = true;
      } else {
         chunkX = buffer.readUnsignedShortAdd();
         chunkY = buffer.readUnsignedShort();
         flag = buffer.readUnsignedByte() != 1;
         int regionCount = buffer.readUnsignedShort();
         // Switches to bit reads for the chunk grid; endBitAccess below must run before the int
         // reads that follow.
         BitPacketBuffer.beginBitAccess(buffer, (byte)92);
         int i;
         int j;
         int k;
         // Reads a 4 x 13 x 13 grid with one presence bit per cell, followed by a 26-bit packed
         // template when the bit is set; empty cells are stored as -1.
         for(i = 0; i < 4; ++i) {
            for(j = 0; j < 13; ++j) {
               for(k = 0; k < 13; ++k) {
                  int present = buffer.readBits(1);
                  if(present == 1) {
                     client.field593[i][j][k] = buffer.readBits(26);
                  } else {
                     client.field593[i][j][k] = -1;
                  }
               }
            }
         }

         buffer.endBitAccess();

         // The per-region ints follow the bit section, in the same shape as in the static layout.
         LoopingSoundStream.buffers = new int[regionCount][4];

         for(i = 0; i < regionCount; ++i) {
            for(j = 0; j < 4; ++j) {
               LoopingSoundStream.buffers[i][j] = buffer.readInt();
            }
         }

         MapRegions.regionIds = new int[regionCount];
         GameUtil.lookup = new int[regionCount];
         ArchiveReader.locationGroupIds = new int[regionCount];
         HttpResponse.buffers = new byte[regionCount][];
         MapArchiveType.fileData = new byte[regionCount][];
         // i now counts the distinct regions collected
         i = 0;

         // Scans the grid in plane, x, y order, so region ids are collected in first-seen order.
         for(j = 0; j < 4; ++j) {
            for(k = 0; k < 13; ++k) {
               for(int l = 0; l < 13; ++l) {
                  int regionId = client.field593[j][k][l];
                  if(regionId != -1) {
                     // Derive the region id from the packed chunk template
                     int regionX = (regionId >> 14 & 1023) / 8;
                     // Template bits 14-23 hold the chunk x and bits 3-13 the chunk y, and
                     // dividing by 8 turns chunks into regions. Chunk fields 400 and 410 give
                     // regionX 50, regionY 51 and region id 12851.
                     int regionY = (regionId >> 3 & 2047) / 8;
                     regionId = (regionX << 8) + regionY;

                     // Linear search over the ids stored so far; a repeat is marked -1 and
                     // skipped. Each region therefore appears once, and unused tail slots keep
                     // their default 0.
                     for(int n = 0; n < i; ++n) {
                        if(MapRegions.regionIds[n] == regionId) {
                           regionId = -1;
                           break;
                        }
                     }

                     if(regionId != -1) {
                        MapRegions.regionIds[i] = regionId;
                        // Unpacks x and y from the id to build the same m and l archive names as
                        // the static layout.
                        int x = regionId >> 8 & 255;
                        int y = regionId & 255;
                        GameUtil.lookup[i] = CacheIndex.groupIdByName(Archives.maps, "m" + x + "_" + y, (byte)-111);
                        ArchiveReader.locationGroupIds[i] = CacheIndex.groupIdByName(Archives.maps, "l" + x + "_" + y, (byte)-24);
                        ++i;
                     }
                  }
               }
            }
         }
      }

      // Both layouts end by loading the map around the chunk coordinates with the flag chosen
      // above; client.method2386 then gets the same arguments that client.method1579 got at the
      // start.
      ProjectedTile.loadMap(chunkX, chunkY, flag);
      client.method2386(dynamic, buffer);
   }

   /**
    * Paints one tile's minimap marks in three passes, for its wall, object and decoration tags. A
    * zero tag means nothing of that kind, and that pass is skipped. A location with a map-scene id
    * draws its sprite instead of lines, and draws nothing if the sprite table has no entry for it.
    * Walls use wallColor unless bit 16 of the tag is clear, in which case altWallColor is used.
    */
   @ObfuscatedName("jz")
   @ObfuscatedSignature(
      signature = "(IIIIIB)V",
      garbageValue = "10"
   )
   static final void drawTileOverlay(int plane, int x, int y, int wallColor, int altWallColor) {
      CollisionMap map = class45.localPlayerView.scene;
      long tag;
      if(0L != (tag = CollisionMap.getWallTag(map, plane, x, y))) {
         int config = map.getConfig(plane, x, y, tag);
         // Config bits 6-7 give the rotation 0-3, and bits 0-4 the shape type.
         int rotation = config >> 6 & 3;
         int type = config & 31;
         int color = wallColor;
         boolean useAltColor;
         if(tag != 0L) {
            useAltColor = (int)(tag >>> 16 & 1L) != 1;
         } else {
            useAltColor = false;
         }

         if(useAltColor) {
            color = altWallColor;
         }

         int[] pixels = Minimap.sprite.pixels;
         // Each tile owns a 4x4 pixel block: x steps 4 pixels, rows are 512 pixels apart, and a
         // higher y gives a smaller offset.
         int offset = (103 - y << 11) + (x << 2) + 24624;
         LocDefinition definition = ComponentLoader.getDefinition(LoginManager.idFromTag(tag));
         if(definition.mapSceneId != -1) {
            ObjectCache sprite;
            if((sprite = OffsetOp.lookupTable[definition.mapSceneId]) != null) {
               // Centres the sprite on a footprint of sizeX by sizeY tiles at 4 pixels each: sizeX
               // 2 with a sprite width of 6 gives an offset of (8 - 6) / 2 = 1.
               int offsetX = ((definition.sizeX << 2) - sprite.width) / 2;
               int offsetY = ((definition.sizeY << 2) - sprite.height) / 2;
               sprite.draw((x << 2) + offsetX + 48, (104 - y - definition.sizeY << 2) + offsetY + 48);
            }
         } else {
            // Types 0 and 2 draw a 4-pixel edge chosen by rotation: 0 the first column, 1 the
            // first row, 2 the last column, 3 the last row.
            if(type == 0 || type == 2) {
               if(rotation == 0) {
                  pixels[offset] = color;
                  pixels[offset + 512] = color;
                  pixels[offset + 1024] = color;
                  pixels[offset + 1536] = color;
               } else if(rotation == 1) {
                  pixels[offset] = color;
                  pixels[offset + 1] = color;
                  pixels[offset + 2] = color;
                  pixels[offset + 3] = color;
               } else if(rotation == 2) {
                  pixels[offset + 3] = color;
                  pixels[offset + 512 + 3] = color;
                  pixels[offset + 1024 + 3] = color;
                  pixels[offset + 1536 + 3] = color;
               } else if(rotation == 3) {
                  pixels[offset + 1536] = color;
                  pixels[offset + 1536 + 1] = color;
                  pixels[offset + 1536 + 2] = color;
                  pixels[offset + 1536 + 3] = color;
               }
            }

            // Type 3 marks a single corner pixel, in the same rotation order.
            if(type == 3) {
               if(rotation == 0) {
                  pixels[offset] = color;
               } else if(rotation == 1) {
                  pixels[offset + 3] = color;
               } else if(rotation == 2) {
                  pixels[offset + 1536 + 3] = color;
               } else if(rotation == 3) {
                  pixels[offset + 1536] = color;
               }
            }

            // Type 2 adds a second edge one rotation step behind the first, so rotation 0 paints
            // both the first column and the first row, forming a corner.
            if(type == 2) {
               if(rotation == 3) {
                  pixels[offset] = color;
                  pixels[offset + 512] = color;
                  pixels[offset + 1024] = color;
                  pixels[offset + 1536] = color;
               } else if(rotation == 0) {
                  pixels[offset] = color;
                  pixels[offset + 1] = color;
                  pixels[offset + 2] = color;
                  pixels[offset + 3] = color;
               } else if(rotation == 1) {
                  pixels[offset + 3] = color;
                  pixels[offset + 512 + 3] = color;
                  pixels[offset + 1024 + 3] = color;
                  pixels[offset + 1536 + 3] = color;
               } else if(rotation == 2) {
                  pixels[offset + 1536] = color;
                  pixels[offset + 1536 + 1] = color;
                  pixels[offset + 1536 + 2] = color;
                  pixels[offset + 1536 + 3] = color;
               }
            }
         }
      }

      // In the object pass, only type 9 draws lines: a diagonal across the 4x4 block in fixed
      // colours, with the second colour used when tag bit 16 is clear.
      if(0L != (tag = CollisionMap.getObjectTag(map, plane, x, y))) {
         int config = map.getConfig(plane, x, y, tag);
         int rotation = config >> 6 & 3;
         int type = config & 31;
         LocDefinition definition = ComponentLoader.getDefinition(LoginManager.idFromTag(tag));
         if(definition.mapSceneId != -1) {
            ObjectCache sprite;
            if((sprite = OffsetOp.lookupTable[definition.mapSceneId]) != null) {
               sprite.draw((x << 2) + ((definition.sizeX << 2) - sprite.width) / 2 + 48, ((definition.sizeY << 2) - sprite.height) / 2 + (104 - y - definition.sizeY << 2) + 48);
            }
         } else if(type == 9) {
            int color = 15658734;
            boolean useAltColor;
            if(tag != 0L) {
               useAltColor = (int)(tag >>> 16 & 1L) != 1;
            } else {
               useAltColor = false;
            }

            if(useAltColor) {
               color = 15597568;
            }

            int[] pixels = Minimap.sprite.pixels;
            int offset = (103 - y << 11) + (x << 2) + 24624;
            // Rotations 1 and 3 run from the block's first pixel to the last pixel of its last
            // row; rotations 0 and 2 draw the other diagonal.
            if(rotation != 0 && rotation != 2) {
               pixels[offset] = color;
               pixels[1 + offset + 512] = color;
               pixels[1024 + offset + 2] = color;
               pixels[1536 + offset + 3] = color;
            } else {
               pixels[1536 + offset] = color;
               pixels[1 + offset + 1024] = color;
               pixels[512 + offset + 2] = color;
               pixels[offset + 3] = color;
            }
         }
      }

      ObjectCache sprite;
      LocDefinition definition;
      // Decorations draw only their map-scene sprite, centred the same way, and nothing when the
      // id is -1 or the sprite is absent.
      if(0L != (tag = CollisionMap.getDecorationTag(map, plane, x, y)) && (definition = ComponentLoader.getDefinition(LoginManager.idFromTag(tag))).mapSceneId != -1 && (sprite = OffsetOp.lookupTable[definition.mapSceneId]) != null) {
         sprite.draw(((definition.sizeX << 2) - sprite.width) / 2 + (x << 2) + 48, ((definition.sizeY << 2) - sprite.height) / 2 + (104 - y - definition.sizeY << 2) + 48);
      }
   }

   /**
    * Reads the friends list from the buffer and sets state 2. It then updates the NPC at each
    * active index of client.playerSlots in every world view, refreshes the script stack, and
    * refreshes friends-chat ranks when a handler exists.
    */
   @ObfuscatedName("kh")
   @ObfuscatedSignature(
      signature = "(Lcd;Lvy;II)V",
      garbageValue = "1207581411"
   )
   public static void refreshScene(FriendManager manager, BitPacketBuffer buffer, int guard) {
      if(manager == null) {
         int savedGuard = guard;
         BitPacketBuffer savedBuffer = buffer;
         FriendManager self = manager;
         manager.friends.read(savedBuffer, savedGuard);
         self.state = 2;

         for(ClientSlot renderer : (Iterable<ClientSlot>) client.worldViews) {
            for(int i = 0; i < client.playerSlots.activeCount * -424710833; ++i) {
               Npc npc;
               if((npc = renderer.npcs[client.playerSlots.activeIndices[i]]) != null) {
                  Npc.update(npc, (byte)92);
               }
            }
         }

         ScriptStack.refreshChecked(-171463991);
         if(ScreenMode.handler != null) {
            FriendsChat.refreshRanks(ScreenMode.handler, (byte)95);
         }

      }

      manager.friends.read(buffer, guard);
      // Setting state 2 here is what makes isSceneReady return true.
      manager.state = 2;

      for(ClientSlot renderer : (Iterable<ClientSlot>) client.worldViews) {
         for(int i = 0; i < client.playerSlots.activeCount; ++i) {
            Npc npc;
            if((npc = renderer.npcs[client.playerSlots.activeIndices[i]]) != null) {
               Npc.update(npc, (byte)92);
            }
         }
      }

      ScriptStack.refresh();
      if(ScreenMode.handler != null) {
         FriendsChat.refreshRanks(ScreenMode.handler, (byte)95);
      }

   }

   /**
    * For a given manager, true only once refreshScene has set state 2; states 0 and 1 give false.
    */
   @ObfuscatedName("nt")
   @ObfuscatedSignature(
      signature = "(Lcd;I)Z"
   )
   public static boolean isSceneReady(FriendManager manager, int guard) {
      if(manager == null) {
         return manager.isReady();
      } else if(manager.state == 2) {
         return true;
      } else {
         return false;
      }
   }
}
