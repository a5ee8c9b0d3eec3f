/*
 * Decodes the per-cycle player update packet: a bit-packed section that moves, adds and removes
 * players, followed by byte-aligned update blocks for the players flagged in that section.
 * initPlayers seeds the state by placing the local player in the active list and every other index
 * in the inactive list. Each readUpdates call then walks those lists in four passes, rebuilds them
 * from each player's isActive result, detaches removed players, and attaches or detaches entities
 * per world view. Lastly it applies the flagged update blocks through readAddons. The index
 * arrays, counters and per-player flags carry state from one call to the next, so readUpdates
 * depends on the lists left by the previous call.
 */
package osrs;

import java.util.ArrayList;
import java.util.Arrays;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("ec")
public class PlayerSync {
   /**
    * Player indices whose update blocks readAddons must read, in the order their flag bit appeared
    * in the bit section; filled by readPlayerUpdate and by readMoveRecord.
    */
   @ObfuscatedName("aa")
   private int[] flaggedIndices;
   @ObfuscatedName("ac")
   @ObfuscatedGetter(
      intValue = 354342637
   )
   private int inactiveCount;
   @ObfuscatedName("ad")
   @ObfuscatedSignature(
      signature = "[Lkq;"
   )
   private FacingMode[] moveTypes;
   /**
    * Three-slot scratch array refilled by each 1024 block; readAddons copies it into the player
    * and each entity, so reusing it for the next player does not change earlier ones.
    */
   @ObfuscatedName("ae")
   private String[] nameBuffer;
   @ObfuscatedName("af")
   @ObfuscatedGetter(
      intValue = 354342637
   )
   int flaggedCount;
   @ObfuscatedName("an")
   @ObfuscatedSignature(
      signature = "Lvy;"
   )
   private Buffer updateBuffer;
   /**
    * Set when readPlayerUpdate moves a player, and cleared by readAddons once the stored facing
    * mode is applied, by a flagged type-0 record, or when readMoveRecord places a player.
    */
   @ObfuscatedName("ao")
   private boolean[] needsUpdate;
   /**
    * Indices that readPlayerUpdate saw leave during this cycle; removeInactive detaches their
    * entities from each world view.
    */
   @ObfuscatedName("aq")
   final int[] removedIndices;
   @ObfuscatedName("as")
   int removedCount;
   /**
    * Indices walked by the first two passes of readUpdates; after each call it holds every slot
    * from 1 to 2047 whose player reports isActive.
    */
   @ObfuscatedName("at")
   final int[] activeIndices;
   /**
    * Complement of activeIndices over slots 1 to 2047; walked by the third and fourth passes,
    * whose records go through readMoveRecord instead of readPlayerUpdate.
    */
   @ObfuscatedName("au")
   final int[] inactiveIndices;
   @ObfuscatedName("ax")
   @ObfuscatedGetter(
      intValue = -424710833
   )
   int activeCount;
   @ObfuscatedName("az")
   @ObfuscatedSignature(
      signature = "[Lcs;"
   )
   private PlayerEntity[] players;
   @ObfuscatedName("ak")
   @ObfuscatedSignature(
      signature = "Lvi;"
   )
   static ObjectCache playerInstance;

   /**
    * Every per-player array has 2048 slots and is indexed directly by player index; the counters
    * start at zero, so no pass does work until initPlayers fills the lists.
    */
   PlayerSync() {
      this.flaggedIndices = new int[2048];
      this.inactiveCount = 0;
      this.moveTypes = new FacingMode[2048];
      this.nameBuffer = new String[3];
      this.flaggedCount = 0;
      this.updateBuffer = new Buffer(new byte[5000]);
      this.needsUpdate = new boolean[2048];
      this.removedIndices = new int[2048];
      this.removedCount = 0;
      this.activeIndices = new int[2048];
      this.inactiveIndices = new int[2048];
      this.activeCount = 0;
      this.players = new PlayerEntity[2048];

      // Each PlayerEntity is built with its own index up front, so the decode paths only mutate
      // existing objects.
      for(int index = 0; index < 2048; ++index) {
         this.players[index] = new PlayerEntity(index);
      }

   }

   /**
    * Zeroes the active count and, for every slot, drops the player's appearance buffer and empties
    * its entity list, so entities created earlier are no longer reached through the player.
    * inactiveCount, flags and positions are left untouched; initPlayers calls this before
    * rebuilding the lists.
    */
   @ObfuscatedName("as")
   @ObfuscatedSignature(
      signature = "(I)V",
      garbageValue = "-2040127946"
   )
   final void reset() {
      this.activeCount = 0;

      for(int index = 0; index < 2048; ++index) {
         PlayerEntity player = this.players[index];
         if (player == null) {
            player.position.x = 1561621827 * 638483209;
         }

         player.appearance = null;
         player.entities.clear();
      }

   }

   /**
    * Reads one player update. Four bit passes cover active players with flag bit 1 clear, then
    * active with it set, then inactive with it set, then inactive with it clear. Any player
    * skipped, or placed by readMoveRecord, gets bit 2 ORed in. The closing shift turns that into
    * bit 1, so the same player is read in the other pass of its group on the next call. Then come
    * list rebuilding, removal, per-view entity attachment, update blocks, a length check against
    * length, and postUpdate on every active entity.
    */
   @ObfuscatedName("ah")
   @ObfuscatedSignature(
      signature = "(Lvv;IB)V",
      garbageValue = "95"
   )
   final void readUpdates(BitPacketBuffer buffer, int length) {
      // Stays true while entities are being changed; it is cleared only after the length check
      // passes, so a thrown mismatch leaves it set.
      Actor.updating = true;
      // Start offset kept so the bytes consumed by all sections can be compared with length at the
      // end.
      int start = buffer.offset;
      this.flaggedCount = 0;
      this.removedCount = 0;
      // One skip counter is shared by all four passes, but each pass must end with it back at zero
      // or the packet is rejected.
      int skip = 0;
      // Each pass begins fresh bit reading and ends with alignToByte, so every pass occupies whole
      // bytes of the stream.
      BitPacketBuffer.resetBitPosition(buffer, (byte) 10);

      int slot;
      for(slot = 0; slot < this.activeCount; ++slot) {
         int index = this.activeIndices[slot];
         // This pass only takes active players whose bit 1 is clear; the second pass takes the
         // rest, so each active player is visited exactly once.
         if ((this.players[index].flags & 1) == 0) {
            // Skip runs are counted in visited players, not in indices. If the 0 bit is read and
            // readCount returns 3, this player and the next three selected players are marked with
            // bit 2 and read no bits of their own.
            if (skip > 0) {
               --skip;
               this.players[index].flags = (byte)(this.players[index].flags | 2);
            } else if (buffer.readBits(1) == 0) {
               skip = readCount(buffer);
               this.players[index].flags = (byte)(this.players[index].flags | 2);
            } else {
               // A 1 bit means this player has a full movement record.
               this.readPlayerUpdate(buffer, index);
            }
         }
      }

      buffer.alignToByte();
      // A run that reaches past the last selected player means the sender and client lists
      // disagree, so the packet is rejected.
      if (skip != 0) {
         throw new RuntimeException();
      } else {
         BitPacketBuffer.resetBitPosition(buffer, (byte) 37);

         // Second pass over active players, taking those skipped on the previous call, whose bit 1
         // is set after the shift.
         for(slot = 0; slot < this.activeCount; ++slot) {
            int index = this.activeIndices[slot];
            if ((this.players[index].flags & 1) != 0) {
               if (skip > 0) {
                  --skip;
                  this.players[index].flags = (byte)(this.players[index].flags | 2);
               } else if (buffer.readBits(1) == 0) {
                  skip = readCount(buffer);
                  this.players[index].flags = (byte)(this.players[index].flags | 2);
               } else {
                  this.readPlayerUpdate(buffer, index);
               }
            }
         }

         buffer.alignToByte();
         if (skip != 0) {
            throw new RuntimeException();
         } else {
            BitPacketBuffer.resetBitPosition(buffer, (byte) 6);

            // Inactive players go through readMoveRecord. A true return means the player was just
            // placed in the world, and it is marked like a skipped player, so its next visit uses
            // the bit-1-set pass.
            for(slot = 0; slot < this.inactiveCount; ++slot) {
               int index = this.inactiveIndices[slot];
               if ((this.players[index].flags & 1) != 0) {
                  if (skip > 0) {
                     --skip;
                     this.players[index].flags = (byte)(this.players[index].flags | 2);
                  } else if (buffer.readBits(1) == 0) {
                     skip = readCount(buffer);
                     this.players[index].flags = (byte)(this.players[index].flags | 2);
                  } else if (this.readMoveRecord(buffer, index)) {
                     this.players[index].flags = (byte)(this.players[index].flags | 2);
                  }
               }
            }

            buffer.alignToByte();
            if (skip != 0) {
               throw new RuntimeException();
            } else {
               BitPacketBuffer.resetBitPosition(buffer, (byte) 9);

               // Last pass over the inactive players whose bit 1 is clear, mirroring the third
               // pass.
               for(slot = 0; slot < this.inactiveCount; ++slot) {
                  int index = this.inactiveIndices[slot];
                  if ((this.players[index].flags & 1) == 0) {
                     if (skip > 0) {
                        --skip;
                        this.players[index].flags = (byte)(this.players[index].flags | 2);
                     } else if (buffer.readBits(1) == 0) {
                        skip = readCount(buffer);
                        this.players[index].flags = (byte)(this.players[index].flags | 2);
                     } else if (this.readMoveRecord(buffer, index)) {
                        this.players[index].flags = (byte)(this.players[index].flags | 2);
                     }
                  }
               }

               buffer.alignToByte();
               if (skip != 0) {
                  throw new RuntimeException();
               } else {
                  // Both lists are rebuilt from scratch. Players added or removed during the
                  // passes change sides here, once isActive reflects what was read.
                  this.activeCount = 0;
                  this.inactiveCount = 0;

                  // Starts at 1, so slot 0 is never put in either list by this rebuild.
                  for(slot = 1; slot < 2048; ++slot) {
                     PlayerEntity player = this.players[slot];
                     // Bit 2 from this call becomes bit 1 for the next and the old bit 1 drops
                     // out. For example, flags 3 or 2 become 1 and flags 1 becomes 0.
                     player.flags = (byte)(player.flags >> 1);
                     if (this.players[slot].isActive()) {
                        this.activeIndices[this.activeCount++] = slot;
                     } else {
                        this.inactiveIndices[this.inactiveCount++] = slot;
                     }
                  }

                  // Runs after the rebuild and uses removedIndices, which the passes filled, to
                  // detach entities of players that left.
                  this.removeInactive();
                  // Cleared first and set again only if the local player's index lies inside some
                  // view with a real id; when several match, the last view in iteration order
                  // wins.
                  ViewState.localViewId = -1;

                  for(slot = 0; slot < this.activeCount; ++slot) {
                     int index = this.activeIndices[slot];
                     PlayerEntity player = this.players[index];
                     WorldTile tile = player.position;

                     for (ClientSlot view : (Iterable<ClientSlot>) client.worldViews) {
                        Npc existing = view.npcs[index];
                        // Bounds are strict on both sides. With baseX 64 and width 104, x values
                        // 65 to 167 count as inside, while 64 and 168 are outside.
                        boolean inside = tile.x * -556958301 > view.baseX && tile.y > view.baseY && tile.x * -556958301 < view.width + view.baseX && tile.y < view.baseY + view.length;
                        if (index == client.field648 && inside && view.id != -1) {
                           ViewState.localViewId = view.id;
                        }

                        // A player newly inside a view gets a fresh entity, registered both on the
                        // player and in the view slot, and the view is notified.
                        if (inside && existing == null) {
                           Npc created = player.createEntity(index, view);
                           PlayerEntity.attachEntity(player, created, 1578681233);
                           view.npcs[index] = created;
                           view.onPlayerChanged(index);
                        } else if (!inside && existing != null && existing != GameState.localPlayer) {
                           player.removeEntity(existing);
                           view.npcs[index] = null;
                           view.onPlayerChanged(index);
                        }
                     }
                  }

                  // Update blocks are read only after attachment, so blocks for players who just
                  // entered a view reach their new entities.
                  this.readAddons(buffer);
                  // Any byte left over or over-read fails the packet, and the message gives the
                  // consumed count first, then the expected count.
                  if (length != buffer.offset - start) {
                     throw new RuntimeException(buffer.offset - start + " " + length);
                  } else {
                     Actor.updating = false;

                     // Runs after updating is cleared, giving each entity of every active player a
                     // postUpdate call once all blocks are applied.
                     for(slot = 0; slot < this.activeCount; ++slot) {
                        ArrayList entities = this.players[this.activeIndices[slot]].entities;

                        for(int entry = 0; entry < entities.size(); ++entry) {
                           ((Npc)entities.get(entry)).postUpdate();
                        }
                     }

                  }
               }
            }
         }
      }
   }

   /**
    * Reads one active player's bit record. An optional flag bit queues the player for update
    * blocks, and a two-bit type follows. Type 0 is removal, or, when flagged, a record with no
    * movement. Type 1 is a one-tile step in eight directions, type 2 a two-tile step on a ring of
    * sixteen, and type 3 a relative or wide-range jump. Every moving type sets needsUpdate and
    * copies the player's current moveType into moveTypes.
    */
   @ObfuscatedName("ad")
   @ObfuscatedSignature(
      signature = "(Lvv;II)V",
      garbageValue = "856013933"
   )
   private void readPlayerUpdate(BitPacketBuffer buffer, int index) {
      boolean flagged = buffer.readBits(1) == 1;
      if (flagged) {
         // the count is stored encoded; each step advances the decoded value by one
         this.flaggedIndices[(this.flaggedCount += 2144647035) * 359829427 - 1] = index;
      }

      int type = buffer.readBits(2);
      PlayerEntity player = this.players[index];
      int bits;
      if (type == 0) {
         // Flagged with type 0 means only update blocks follow, so nothing about position is
         // touched.
         if (flagged) {
            this.needsUpdate[index] = false;
            return;
         }

         // The local player's index may not be removed; such a record rejects the packet.
         if (index == client.field648) {
            throw new RuntimeException();
         }

         // Stores the coarse region (plane and both coordinates shifted right by 13) so a
         // following readMoveRecord and later inactive passes work from where the player left.
         player.packedRegion = WorldTile.pack(player.position.plane, player.position.x * -556958301 >> 13, player.position.y >> 13);
         bits = buffer.readBits(1);
         if (bits != 0) {
            this.readMoveRecord(buffer, index);
         }

         // Queued for removeInactive, using the same constant stepping as the flagged list;
         // removeInactive reads the count back with the matching multiplier.
         this.removedIndices[(this.removedCount += 411996315) * -141109869 - 1] = index;
      } else {
         int packed;
         WorldTile tile;
         if (type == 1) {
            // Codes 0 to 2 step one row down in y, 3 and 4 stay on the row, and 5 to 7 step one
            // row up. On x, the two constants are equal and opposite steps, with the middle codes
            // 1 and 6 leaving x alone.
            bits = buffer.readBits(3);
            tile = player.position;
            if (bits == 0) {
               tile.x -= -135553525;
               --tile.y;
            } else if (bits == 1) {
               --tile.y;
            } else if (bits == 2) {
               tile.x -= 135553525;
               --tile.y;
            } else if (bits == 3) {
               tile.x -= -135553525;
            } else if (bits == 4) {
               tile.x -= 135553525;
            } else if (bits == 5) {
               tile.x -= -135553525;
               ++tile.y;
            } else if (bits == 6) {
               ++tile.y;
            } else if (bits == 7) {
               tile.x -= 135553525;
               ++tile.y;
            }

            // Marks the player so readAddons pushes the recorded facing mode after the blocks are
            // read.
            this.needsUpdate[index] = true;
            this.moveTypes[index] = player.moveType;
         } else if (type == 2) {
            // Codes 0 to 4 sit two rows down, 5 and 6 one row down, 7 and 8 on the row, 9 and 10
            // one row up, and 11 to 15 two rows up. The x constants are one or two unit steps in
            // either direction.
            bits = buffer.readBits(4);
            tile = player.position;
            if (bits == 0) {
               tile.x -= -271107050;
               tile.y -= 2;
            } else if (bits == 1) {
               tile.x -= -135553525;
               tile.y -= 2;
            } else if (bits == 2) {
               tile.y -= 2;
            } else if (bits == 3) {
               tile.x -= 135553525;
               tile.y -= 2;
            } else if (bits == 4) {
               tile.x -= 271107050;
               tile.y -= 2;
            } else if (bits == 5) {
               tile.x -= -271107050;
               --tile.y;
            } else if (bits == 6) {
               tile.x -= 271107050;
               --tile.y;
            } else if (bits == 7) {
               tile.x -= -271107050;
            } else if (bits == 8) {
               tile.x -= 271107050;
            } else if (bits == 9) {
               tile.x -= -271107050;
               ++tile.y;
            } else if (bits == 10) {
               tile.x -= 271107050;
               ++tile.y;
            } else if (bits == 11) {
               tile.x -= -271107050;
               tile.y += 2;
            } else if (bits == 12) {
               tile.x -= -135553525;
               tile.y += 2;
            } else if (bits == 13) {
               tile.y += 2;
            } else if (bits == 14) {
               tile.x -= 135553525;
               tile.y += 2;
            } else if (bits == 15) {
               tile.x -= 271107050;
               tile.y += 2;
            }

            this.needsUpdate[index] = true;
            this.moveTypes[index] = player.moveType;
         } else {
            bits = buffer.readBits(1);
            int deltaPlane;
            if (bits == 0) {
               // Twelve bits hold the plane delta in bits 10 and 11, the x delta in bits 5 to 9
               // and the y delta in bits 0 to 4, each signed by subtracting 32 above 15. For
               // example, 2018 gives plane delta 1, x 31 (so -1) and y 2.
               packed = buffer.readBits(12);
               tile = player.position;
               deltaPlane = packed >> 10;
               int deltaX = packed >> 5 & 31;
               if (deltaX > 15) {
                  deltaX -= 32;
               }

               int deltaY = packed & 31;
               if (deltaY > 15) {
                  deltaY -= 32;
               }

               // Plane wraps within 0 to 3, so plane 3 plus delta 2 gives 1.
               tile.plane = (byte)(tile.plane + deltaPlane & 3);
               tile.x += deltaX * -135553525;
               tile.y += deltaY;
               this.needsUpdate[index] = true;
               this.moveTypes[index] = player.moveType;
            } else {
               // Thirty bits hold the plane delta in bits 28 and 29, an x part taken through
               // WorldTile.regionX and a y part in the low 14 bits.
               packed = buffer.readBits(30);
               deltaPlane = packed >> 28;
               int deltaX = WorldTile.regionX(packed);
               int deltaY = packed & 16383;
               tile = player.position;
               tile.plane = (byte)(tile.plane + deltaPlane & 3);
               tile.x = (tile.x * -556958301 + deltaX & 16383) * -135553525;
               // Sums wrap within 14 bits, so y 16380 plus 10 becomes 6.
               tile.y = (tile.y + deltaY) & 16383;
               this.needsUpdate[index] = true;
               this.moveTypes[index] = player.moveType;
            }
         }
      }

   }

   /**
    * For each index queued in removedIndices, detaches that player's entity from every world view
    * that holds one, clears the view slot and notifies the view. Views without an entity for the
    * index are left alone.
    */
   @ObfuscatedName("ae")
   @ObfuscatedSignature(
      signature = "(I)V",
      garbageValue = "-2040127946"
   )
   private void removeInactive() {
      for(int slot = 0; slot < this.removedCount * -141109869; ++slot) {
         int index = this.removedIndices[slot];
         PlayerEntity player = this.players[index];

         for (ClientSlot view : (Iterable<ClientSlot>) client.worldViews) {
            Npc entity = view.npcs[index];
            if (entity != null) {
               player.removeEntity(entity);
               view.npcs[index] = null;
               view.onPlayerChanged(index);
            }
         }
      }

   }

   /**
    * Reads the byte-aligned update blocks for every flagged index, in flagged order. Each mask is
    * then tested in a fixed sequence of bits, and each set bit consumes its block; that order must
    * match the sender or every later field is misread. Block values are mostly pushed into all
    * entities attached to the player. Afterwards, each active player with needsUpdate gets its
    * stored facing mode applied, and the mark is cleared.
    */
   private void readAddons(BitPacketBuffer buffer) {
      PlayerSync sync = this;

      for(int slot = 0; slot < this.flaggedCount * 359829427; ++slot) {
         int index = this.flaggedIndices[slot];
         int mask = Buffer.readUnsignedByte((Buffer) buffer);
         // Bit 4 of the first byte signals a second mask byte for bits 8 to 15, and bit 256 of
         // that part signals a third for bits 16 to 23. For example, bytes 20 and 1 give 276,
         // which has 256 set, so a third byte is read.
         if ((mask & 4) != 0) {
            mask += Buffer.readUnsignedByte((Buffer) buffer) << 8;
         }

         if ((mask & 256) != 0) {
            mask += Buffer.readUnsignedByte((Buffer) buffer) << 16;
         }

         int updateMask = mask;
         int playerIndex = index;
         BitPacketBuffer in = buffer;
         PlayerSync target = sync;
         PlayerEntity player = sync.players[index];
         // Three strings fill the scratch array; the player and each entity get their own copies,
         // so the next player's block can reuse the scratch.
         if ((updateMask & 1024) != 0) {
            for(int part = 0; part < 3; ++part) {
               target.nameBuffer[part] = in.readString();
            }

            String[] texts = target.nameBuffer;
            PlayerEntity owner = player;
            player.texts = Arrays.copyOf(texts, texts.length);

            for(int entry = 0; entry < owner.entities.size(); ++entry) {
               ((Npc)owner.entities.get(entry)).decorations = Arrays.copyOf(texts, texts.length);
            }
         }

         // A 24-bit value built from a short and a high byte; all ones, 16777215, becomes -1
         // before it is stored on the player and every entity.
         if ((updateMask & 8) != 0) {
            int low = Buffer.readUnsignedShort((Buffer) in);
            int effect = low + (in.readUnsignedByteAlt() << 16);
            if (effect == 16777215) {
               effect = -1;
            }

            int effectValue = effect;
            PlayerEntity owner = player;
            player.effectId = effectValue;

            for(int entry = 0; entry < owner.entities.size(); ++entry) {
               ((Actor)owner.entities.get(entry)).graphic = effectValue;
               ((Actor)owner.entities.get(entry)).onEffectChanged();
            }
         }

         // The signed byte selects from a fixed nine-entry table of facing modes; it is stored on
         // both the player and moveTypes.
         if ((updateMask & 512) != 0) {
            player.moveType = (FacingMode) ParamComposition.findByIndex(new FacingMode[]{FacingMode.SOUTH_4, FacingMode.WEST_3, FacingMode.NONE_NEG1, FacingMode.NORTH_0, FacingMode.SW_1, FacingMode.NW_7, FacingMode.EAST_5, FacingMode.SE_6, FacingMode.NE_2}, in.readByte());
            target.moveTypes[playerIndex] = player.moveType;
         }

         int value;
         Buffer appearanceBuffer;
         // A length byte (at most 255) is followed by that many appearance bytes, copied into a
         // new buffer so each player keeps its own.
         if ((updateMask & 16) != 0) {
            value = Buffer.readUnsignedByte((Buffer) in);
            byte[] bytes = new byte[value];
            Buffer appearance = new Buffer(bytes);
            in.readBytes(bytes, 0, value);
            appearanceBuffer = appearance;
            PlayerEntity owner = player;
            if (player == null) {
               owner.appearance = appearanceBuffer;

               for(int entry = 0; entry < owner.entities.size(); ++entry) {
                  ((Npc)owner.entities.get(entry)).applyAppearance(owner.appearance);
               }
            } else {
               owner.appearance = appearanceBuffer;

               for(int entry = 0; entry < owner.entities.size(); ++entry) {
                  ((Npc)owner.entities.get(entry)).applyAppearance(owner.appearance);
               }
            }
         }

         int counter;
         // Hit entries come first. A type of 32767 introduces an extended form with type, value,
         // second type and second value; 32766 gives type -1 with no value. A delay follows every
         // form, and each hit is stamped with the current game cycle.
         if ((updateMask & 2) != 0) {
            value = Buffer.readUnsignedByte((Buffer) in);
            if (value > 0) {
               for(counter = 0; counter < value; ++counter) {
                  int secondType = -1;
                  int hitValue = -1;
                  int secondValue = -1;
                  int hitType = in.readShortSmart();
                  if (hitType == 32767) {
                     hitType = in.readShortSmart();
                     hitValue = in.readShortSmart();
                     secondType = in.readShortSmart();
                     secondValue = in.readShortSmart();
                  } else if (hitType == 32766) {
                     hitType = -1;
                  } else {
                     hitValue = in.readShortSmart();
                  }

                  int delay = in.readShortSmart();
                  PlayerEntity owner = player;

                  for(int entry = 0; entry < owner.entities.size(); ++entry) {
                     ((Actor)owner.entities.get(entry)).addHit(hitType, hitValue, secondType, secondValue, client.gameCycle, delay);
                  }
               }
            }

            // Health bar entries follow. A duration of 32767 removes that bar type from each
            // entity. Otherwise a delay and a health byte come next, and a second health byte only
            // when the duration is above 0, else the first value is reused.
            value = in.readUnsignedByteMixed();
            if (value > 0) {
               for(counter = 0; counter < value; ++counter) {
                  int barType = in.readShortSmart();
                  int duration = in.readShortSmart();
                  if (duration != 32767) {
                     int barDelay = in.readShortSmart();
                     int health = in.readUnsignedByteAlt();
                     int nextHealth = duration > 0 ? in.readUnsignedByteMixed() : health;
                     PlayerEntity owner = player;

                     for(int entry = 0; entry < owner.entities.size(); ++entry) {
                        ((Actor)owner.entities.get(entry)).addHealthBar(barType, client.gameCycle, duration, barDelay, health, nextHealth);
                     }
                  } else {
                     PlayerEntity owner = player;

                     for(int entry = 0; entry < owner.entities.size(); ++entry) {
                        Actor.removeHealthBar((Actor)owner.entities.get(entry), barType);
                     }
                  }
               }
            }
         }

         if ((updateMask & 32) != 0) {
            value = Buffer.readUnsignedShort((Buffer) in);
            counter = in.readUnsignedByteAlt();
            int skipped = Buffer.readUnsignedByte((Buffer) in);
            int size = in.readUnsignedByteAlt();
            target.updateBuffer.offset = 0;
            in.readBytes(target.updateBuffer.array, 0, size);
            target.updateBuffer.offset = 0;
         }

         // The high byte of the leading short is an effect code, and codes 13 to 20 carry 1 to 8
         // colour ids (code 15 gives 3). Then come a type looked up in BoolVarpSync's supported
         // table, an autochat byte, and a length-prefixed Huffman text, decoded from the scratch
         // buffer, cleaned and escaped.
         if ((updateMask & 32768) != 0) {
            value = in.readUnsignedShortAlt();
            int effectCode = value >> 8;
            int colorCount = effectCode >= 13 && effectCode <= 20 ? effectCode - 12 : 0;
            VarpKind rank = (VarpKind) ParamComposition.findByIndex(BoolVarpSync.getSupportedTypes(), in.readUnsignedByteAlt());
            boolean autoChat = in.readUnsignedByteAlt() == 1;
            int textLength = Buffer.readUnsignedByte((Buffer) in);
            target.updateBuffer.offset = 0;
            in.readBytesAlt(target.updateBuffer.array, 0, textLength);
            target.updateBuffer.offset = 0;
            String text = Font.escapeText(TextFormat.clean(HuffmanStringDecoder.readHuffmanString(target.updateBuffer)));
            byte[] colorIds = null;
            // Colour bytes are read whether or not any entity shows the text, keeping the stream
            // in step.
            if (colorCount > 0 && colorCount <= 8) {
               colorIds = new byte[colorCount];

               for(int colorIndex = 0; colorIndex < colorCount; ++colorIndex) {
                  colorIds[colorIndex] = in.readByte();
               }
            }

            int shown = 0;
            String senderName = null;
            PlayerEntity owner = player;

            for(int entry = 0; entry < owner.entities.size(); ++entry) {
               Npc entity;
               // Only entities with both a name and a composition take the text. A filterable type
               // is dropped for names on the ignore list, and the text also needs field650 at zero
               // and a visible entity.
               if ((entity = (Npc)owner.entities.get(entry)).name != null && entity.composition != null) {
                  boolean ignored = false;
                  if (rank.filterable && client.friendManager.ignores.contains(entity.name)) {
                     ignored = true;
                  }

                  if (!ignored && client.field650 == 0 && !entity.hidden) {
                     shown = 1;
                     senderName = PlayerName.toDisplayString(entity.name, -559840134);
                     entity.overheadText = text.trim();
                     entity.onOverheadTextChanged();
                     entity.overheadEffect = value >> 8;
                     entity.overheadColor = value & 255;
                     entity.overheadCycle = 150;
                     byte[] ids = colorIds;
                     byte[] idsToCheck = colorIds;
                     int[] colors;
                     // Each id indexes client.field775; a single id outside that table drops all
                     // colours for this entity, not just that one.
                     if (colorIds != null && colorIds.length != 0 && colorIds.length <= 8) {
                        colors = new int[colorIds.length];

                        for(int colorIndex = 0; colorIndex < idsToCheck.length; ++colorIndex) {
                           if (ids[colorIndex] < 0 || ids[colorIndex] >= client.field775.length) {
                              colors = null;
                              break;
                           }

                           colors[colorIndex] = client.field775[ids[colorIndex]];
                        }
                     } else {
                        colors = null;
                     }

                     entity.overheadColors = colors;
                     entity.autoChat = autoChat;
                     // Marked filtered only for entities other than the local player, under a
                     // filterable type, with a non-empty field503 that the lowercased text does
                     // not contain.
                     entity.filtered = entity != GameState.localPlayer && rank.filterable && !client.field503.isEmpty() && text.toLowerCase().indexOf(client.field503) == -1;
                  }
               }
            }

            // One chat line is added when any entity showed the text, using the name of the last
            // entity that did; moderator types map to 91 or 1 and others to 90 or 2, chosen by
            // autochat.
            if (shown != 0 && senderName != null) {
               int messageType;
               if (rank.moderator) {
                  messageType = autoChat ? 91 : 1;
               } else {
                  messageType = autoChat ? 90 : 2;
               }

               int icon = rank.iconId;
               ScriptStack.addMessage(messageType, senderName, text);
            }
         }

         // Byte 127 means NONE_NEG1; any other value goes through the same nine-entry table as
         // block 512. Only moveTypes changes here, and it reaches the player only if needsUpdate
         // is set.
         if ((updateMask & 2048) != 0) {
            byte moveId = in.readByteAlt();
            if (moveId == 127) {
               target.moveTypes[playerIndex] = FacingMode.NONE_NEG1;
            } else {
               target.moveTypes[playerIndex] = (FacingMode) ParamComposition.findByIndex(new FacingMode[]{FacingMode.SOUTH_4, FacingMode.WEST_3, FacingMode.NONE_NEG1, FacingMode.NORTH_0, FacingMode.SW_1, FacingMode.NW_7, FacingMode.EAST_5, FacingMode.SE_6, FacingMode.NE_2}, moveId);
            }
         }

         // Start and end cycles are offsets from the current game cycle, followed by three tint
         // components and an amount copied to every entity.
         if ((updateMask & 4096) != 0) {
            value = client.gameCycle + Buffer.readUnsignedShort((Buffer) in);
            int endCycle = client.gameCycle + in.readUnsignedShortAlt();
            byte hue = in.readByte();
            byte saturation = in.readByteMixed();
            byte lightness = in.readByteShifted();
            byte amount = (byte)in.readUnsignedByteAlt();
            PlayerEntity owner = player;

            for(int entry = 0; entry < owner.entities.size(); ++entry) {
               Actor actor;
               (actor = (Npc)owner.entities.get(entry)).tintStart = value;
               actor.tintEnd = endCycle;
               actor.tintHue = hue;
               actor.tintSaturation = saturation;
               actor.tintLightness = lightness;
               actor.tintAmount = amount;
            }
         }

         // A leading '~' is stripped and forces the text into chat; without it, only the local
         // player's text reaches chat. Every entity shows it for the same fixed time as block
         // 32768.
         if ((updateMask & 128) != 0) {
            String message = in.readString();
            PlayerEntity owner = player;
            byte forced;
            if (message.charAt(0) == '~') {
               forced = 1;
               message = message.substring(1);
            } else {
               forced = 0;
            }

            PlayerName speaker = null;

            for(int entry = 0; entry < owner.entities.size(); ++entry) {
               Npc entity;
               (entity = (Npc)owner.entities.get(entry)).autoChat = false;
               entity.overheadEffect = 0;
               entity.overheadColor = 0;
               entity.overheadCycle = 150;
               entity.overheadText = message;
               entity.onOverheadTextChanged();
               speaker = entity.name;
            }

            // The speaker is the name of the last entity visited; with no entities nothing is
            // added to chat.
            if (speaker != null && (forced != 0 || owner.index == client.field648)) {
               ScriptStack.addMessage(2, PlayerName.toDisplayString(speaker, -1261564824), message);
            }
         }

         // A sequence of 65535 becomes -1, and the following byte is passed to Animations.play
         // with it for each entity.
         if ((updateMask & 1) != 0) {
            value = in.readUnsignedShortMixed();
            if (value == 65535) {
               value = -1;
            }

            counter = in.readUnsignedByteAlt();
            int sequence = value;
            PlayerEntity owner = player;

            for(int entry = 0; entry < owner.entities.size(); ++entry) {
               Animations.play((Npc)owner.entities.get(entry), sequence, counter);
            }
         }

         // Each of the counted entries gives a slot, an effect id and an int split into high and
         // low halves; the shift is arithmetic, so a set top bit makes the high half negative.
         if ((updateMask & 65536) != 0) {
            value = Buffer.readUnsignedByte((Buffer) in);

            for(counter = 0; counter < value; ++counter) {
               int effectSlot = Buffer.readUnsignedByte((Buffer) in);
               int effect = Buffer.readUnsignedShort((Buffer) in);
               int packed = in.readInt();
               int low = packed & 65535;
               int high = packed >> 16;
               PlayerEntity owner = player;

               for(int entry = 0; entry < owner.entities.size(); ++entry) {
                  ((Actor)owner.entities.get(entry)).addAttachedEffect(effectSlot, effect, high, low);
               }
            }
         }

         // Every entity gets the new target angle; those in movement mode 0 also snap their
         // current angle to it and are notified.
         if ((updateMask & 64) != 0) {
            value = in.readShortValue();
            PlayerEntity owner = player;
            player.orientation = value;

            for(int entry = 0; entry < owner.entities.size(); ++entry) {
               Actor actor;
               (actor = (Npc)owner.entities.get(entry)).targetAngle = owner.orientation;
               if (actor.movementMode == 0) {
                  actor.angle = owner.orientation;
                  actor.onOrientationChanged();
               }
            }
         }

         // Reads four signed offsets (start and end x and y), start and end cycles relative to the
         // game cycle, and a direction; moved records whether this player changed tile earlier in
         // this packet.
         if ((updateMask & 16384) != 0) {
            byte startX = in.readByteMixed();
            byte startY = in.readByteAlt();
            byte endX = in.readByteMixed();
            byte endY = in.readByteAlt();
            int startCycle = in.readUnsignedShortAlt() + client.gameCycle;
            int endCycle = in.readUnsignedShortMixed() + client.gameCycle;
            int direction = in.readUnsignedShortAlt();
            boolean moved = target.needsUpdate[playerIndex];
            PlayerEntity owner = player;
            if (player == null) {
               int limit = 13;

               for(int entry = 0; entry < owner.entities.size(); ++entry) {
                  Npc entity;
                  (entity = (Npc)owner.entities.get(entry)).lerpStartX = startX * 1540710409;
                  entity.lerpStartY = startX * 357957591;
                  entity.exactStartCycle = startX * 276346311;
                  entity.lerpEndY = startX * 2129167433;
                  entity.targetAngle = startX * 367560525;
                  entity.lerpEndX = startX * 546178287;
                  entity.tintEnd = startX * -18795209;
                  if (moved) {
                     if (limit <= 2) {
                        break;
                     }

                     ClientSlot view = entity.worldView;
                     int offsetX = owner.position.plane * -1585398853 - view.baseX;
                     int offsetY = owner.position.x * 1962491797 - view.originOffset * 914849943;
                     entity.projectedStartX = entity.exactDirection * 1334410539 + offsetX * -2132193107;
                     entity.projectedStartY = entity.lerpEndX + offsetY * 1566873947;
                     entity.projectedEndX = entity.angle * 1697095539 + offsetX * -797157875;
                     entity.projectedEndY = entity.exactEndY * 1035625987 + offsetY * 1035625987;
                     entity.lerpStartY = 0;
                  } else {
                     entity.pathStartX = entity.pathOffsetX * 1341917243 + -925300347 * entity.altPathX[0];
                     entity.projectedStartY = entity.exactStartY * 1566873947 + 1566873947 * entity.altPathY[0];
                     entity.lerpStartX = entity.projectedEndY * -1762135639 + entity.overheadColors[0] * 608093823;
                     entity.exactEndCycle = entity.pathOffsetY * 159525997 + entity.altPathX[0] * -111897329;
                     entity.overheadEffect = 1511462913;
                  }

                  entity.lerpCounter = 0;
               }
            }

            // A moved player's offsets are made relative to its tile within each entity's view,
            // with mode 0; otherwise they are based on the entity's first path point, with mode 1.
            // For example, offset 2 with the tile 40 past baseX gives exactStartX 42.
            for(int entry = 0; entry < owner.entities.size(); ++entry) {
               Npc entity;
               (entity = (Npc)owner.entities.get(entry)).exactStartX = startX;
               entity.exactStartY = startY;
               entity.exactEndX = endX;
               entity.exactEndY = endY;
               entity.exactStartCycle = startCycle;
               entity.exactEndCycle = endCycle;
               entity.exactDirection = direction;
               if (moved) {
                  ClientSlot view = entity.worldView;
                  int offsetX = owner.position.x * -556958301 - view.baseX;
                  int offsetY = owner.position.y - view.baseY;
                  entity.exactStartX += offsetX;
                  entity.exactStartY += offsetY;
                  entity.exactEndX += offsetX;
                  entity.exactEndY += offsetY;
                  entity.movementMode = 0;
               } else {
                  entity.exactStartX += entity.pathX[0];
                  entity.exactStartY += entity.pathY[0];
                  entity.exactEndX += entity.pathX[0];
                  entity.exactEndY += entity.pathY[0];
                  entity.movementMode = 1;
               }

               // The step counter restarts so the exact move begins from its first step.
               entity.stepCounter = 0;
            }
         }
      }

      PlayerSync owner = sync;

      // Runs after every block is read, so a facing mode from block 512 or 2048 wins over the one
      // copied while moving.
      for(int slot = 0; slot < sync.activeCount; ++slot) {
         int index;
         if (sync.needsUpdate[index = owner.activeIndices[slot]]) {
            PlayerEntity player;
            (player = owner.players[index]).applyMoveType(owner.moveTypes[index]);
            owner.needsUpdate[index] = false;
         }
      }

   }

   /**
    * Reads a record for a player outside the active list. Type 0 places it at 13-bit coordinates
    * and returns true, after an optional nested record and a flag bit that queues it for update
    * blocks. Types 1 to 3 only change the plane and the packed coarse region, and return false, so
    * readUpdates marks the player only when it was placed.
    */
   @ObfuscatedName("an")
   @ObfuscatedSignature(
      signature = "(Lvv;II)Z",
      garbageValue = "2008955812"
   )
   private boolean readMoveRecord(BitPacketBuffer buffer, int index) {
      PlayerEntity player = this.players[index];
      int type = buffer.readBits(2);
      int bits;
      if (type == 0) {
         if (buffer.readBits(1) != 0) {
            this.readMoveRecord(buffer, index);
         }

         bits = buffer.readBits(13);
         int localY = buffer.readBits(13);
         boolean flagged = buffer.readBits(1) == 1;
         if (flagged) {
            this.flaggedIndices[(this.flaggedCount += 2144647035) * 359829427 - 1] = index;
         }

         // Placing a player that already reports isActive rejects the packet.
         if (player.isActive()) {
            throw new RuntimeException();
         } else {
            PlayerEntity.placeAt(player, bits, localY, (byte) 76);
            this.needsUpdate[index] = false;
            return true;
         }
      } else if (type == 1) {
         bits = buffer.readBits(2);
         int region = player.packedRegion;
         int plane = (region >> 28) + bits & 3;
         player.setPlane(plane);
         // Keeps the low 28 bits of the packed region and replaces the plane bits above them.
         player.packedRegion = (region & 268435455) + (plane << 28);
         return false;
      } else if (type == 2) {
         // Five bits give a two-bit plane delta and a three-bit direction using the same
         // eight-direction layout as single steps, applied to the coarse region coordinates.
         bits = buffer.readBits(5);
         int deltaPlane = bits >> 3;
         int direction = bits & 7;
         int region = player.packedRegion;
         int plane = (region >> 28) + deltaPlane & 3;
         // Region x is taken from bits 14 and up, masked to 8 bits, and region y from the low 8
         // bits, before the step is applied.
         int regionX = region >> 14 & 255;
         int regionY = region & 255;
         if (direction == 0) {
            --regionX;
            --regionY;
         }

         if (direction == 1) {
            --regionY;
         }

         if (direction == 2) {
            ++regionX;
            --regionY;
         }

         if (direction == 3) {
            --regionX;
         }

         if (direction == 4) {
            ++regionX;
         }

         if (direction == 5) {
            --regionX;
            ++regionY;
         }

         if (direction == 6) {
            ++regionY;
         }

         if (direction == 7) {
            ++regionX;
            ++regionY;
         }

         player.setPlane(plane);
         player.packedRegion = WorldTile.pack(plane, regionX, regionY);
         return false;
      } else {
         // Eighteen bits hold a two-bit plane delta and 8-bit x and y deltas added to the region,
         // each wrapping within 0 to 255, so region x 250 plus 10 gives 4.
         bits = buffer.readBits(18);
         int deltaPlane = bits >> 16;
         int deltaX = bits >> 8 & 255;
         int deltaY = bits & 255;
         int region = player.packedRegion;
         player.setPlane((region >> 28) + deltaPlane & 3);
         int regionX = WorldTile.regionX(region);
         regionX = regionX + deltaX & 255;
         int regionY = region & 16383;
         regionY = regionY + deltaY & 255;
         player.packedRegion = WorldTile.pack(player.position.plane, regionX, regionY);
         return false;
      }
   }

   /**
    * Decodes a skip run length. A two-bit selector picks 0, a 5-bit value (0 to 31), an 8-bit
    * value (0 to 255) or an 11-bit value (0 to 2047). For example, selector 2 followed by 00000101
    * skips five more selected players.
    */
   @ObfuscatedName("ao")
   @ObfuscatedSignature(
      signature = "(Lvv;B)I",
      garbageValue = "-1"
   )
   private static int readCount(BitPacketBuffer buffer) {
      int count;
      if ((count = buffer.readBits(2)) == 0) {
         count = 0;
      } else if (count == 1) {
         count = buffer.readBits(5);
      } else if (count == 2) {
         count = buffer.readBits(8);
      } else {
         count = buffer.readBits(11);
      }

      return count;
   }

   /**
    * Returns the client's current tick counter unchanged.
    */
   @ObfuscatedName("af")
   @ObfuscatedSignature(
      signature = "(I)I",
      garbageValue = "585853899"
   )
   static final int currentTick() {
      return client.tick;
   }

   /**
    * Seeds player state from the initial bit section. After reset, it reads the local player's
    * 30-bit position, attaches an entity in the local view and records it as
    * GameState.localPlayer, and makes it the only active entry. Every other index from 1 to 2047
    * then gets an 18-bit coarse region and goes into the inactive list. readUpdates depends on
    * these lists to know which pass handles each index.
    */
   @ObfuscatedName("fd")
   @ObfuscatedSignature(
      signature = "(Lec;Lvv;B)V"
   )
   public static void initPlayers(PlayerSync sync, BitPacketBuffer buffer, byte check) {
      if(sync == null){
         BitPacketBuffer in = buffer;
         PlayerSync target = sync;
         sync.removeInactive();
         BitPacketBuffer.resetBitPosition(in, (byte) 93);
         int localIndex = client.field860 * -574230191;
         PlayerEntity local = target.players[localIndex];
         int packed = in.readBits(30);
         PlayerEntity owner = local;

         for(int entry = 0; entry < owner.entities.size(); ++entry) {
            Animations.play((Npc)owner.entities.get(entry), -1, -307331753);
         }

         local.position.setPacked(packed);
         local.flags = 0;
         Npc entity = local.createEntity(localIndex, class45.localPlayerView);
         PlayerEntity.attachEntity(local, entity, -631911090);
         class45.localPlayerView.npcs[localIndex] = entity;
         class45.localPlayerView.onPlayerChanged(localIndex);
         GameState.localPlayer = entity;
         target.activeCount = 0;
         int[] removed = target.removedIndices;
         int encoded = target.removedCount - 153384529;
         target.inactiveCount = encoded * 354342637;
         removed[encoded * -424710833 - 1] = localIndex;
         target.inactiveCount = 0;

         for(int other = 1; other < 2048; ++other) {
            if (other != localIndex) {
               int bits = in.readBits(18);
               int plane = bits >> 16;
               target.players[other].setRegion(WorldTile.pack(plane, bits >> 8 & 255, bits & 255));
               target.removedIndices[++target.flaggedCount - 1] = other;
            }
         }

         in.array[++in.offset - 1] = (byte)(508136829 + StreamCipher.next(in.cipher));
      }
      sync.reset();
      BitPacketBuffer.resetBitPosition(buffer, (byte) 93);
      int localIndex = client.field648;
      PlayerEntity local = sync.players[localIndex];
      int packed = buffer.readBits(30);
      // The local player's coarse region is set to -1, since its exact position is read right
      // after.
      local.setRegion(-1);
      local.position.setPacked(packed);
      local.flags = 0;
      Npc entity = local.createEntity(localIndex, class45.localPlayerView);
      PlayerEntity.attachEntity(local, entity, -631911090);
      class45.localPlayerView.npcs[localIndex] = entity;
      class45.localPlayerView.onPlayerChanged(localIndex);
      GameState.localPlayer = entity;
      sync.activeCount = 0;
      // The local player is the first and only active entry until the next rebuild.
      sync.activeIndices[sync.activeCount++] = localIndex;
      sync.inactiveCount = 0;

      // The local index reads no region bits. Each other index takes two bits of plane and 8 bits
      // each of region x and y.
      for(int other = 1; other < 2048; ++other) {
         if (other != localIndex) {
            int bits = buffer.readBits(18);
            int plane = bits >> 16;
            int regionX = bits >> 8 & 255;
            int regionY = bits & 255;
            sync.players[other].setRegion(WorldTile.pack(plane, regionX, regionY));
            sync.inactiveIndices[sync.inactiveCount++] = other;
         }
      }

      // The bit section ends on a byte boundary so following byte reads start cleanly.
      buffer.alignToByte();
   }


   // reset() under the name ClientState.resetGameState calls.
   final void clear() {
      this.reset();
   }
}
