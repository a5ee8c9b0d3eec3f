/*
 * Abstract comparator that links comparators into a chain through its next field, with
 * compareChained delegating to the link after a given comparator. The class also holds two static
 * routines. readEntityUpdates decodes per-player update blocks from a packet buffer, and
 * collectLocalTiles records the tile coordinates of local NPCs into a shared store. Both use
 * client.gameCycle, readEntityUpdates to make times absolute and collectLocalTiles as a timestamp.
 */
package osrs;

import java.util.Comparator;

import net.runelite.api.events.AnimationChanged;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("sx")
public abstract class SortableComparator implements Comparator {
   @ObfuscatedName("ah")
   private Comparator next;

   protected SortableComparator() {
   }

   @ObfuscatedName("ax")
   @ObfuscatedSignature(
      signature = "(Ljava/util/Comparator;I)V",
      garbageValue = "1210153578"
   )
   final void chain(Comparator comparator) {
      SortableComparator current = this;

      // Append to the end of the chain of sortable comparators
      while(true) {
         if(current.next == null) {
            current.next = comparator;
            break;
         }

         if(!(current.next instanceof SortableComparator)) {
            break;
         }

         current = (SortableComparator)current.next;
      }

   }

   @Override
   public boolean equals(Object other) {
      return super.equals(other);
   }

   @ObfuscatedName("go")
   @ObfuscatedSignature(
      signature = "(Lsx;Lso;Lso;I)I"
   )
   public static int compareChained(SortableComparator comparator, NodeBase first, NodeBase second, int unusedFlag) {
      return comparator == null?0:(comparator.next == null?0:comparator.next.compare(first, second));
   }

   /**
    * For each of the client.field570 player indices in client.field578, reads a flag mask and then
    * one block per set flag. The blocks come in a fixed order that must match the buffer's layout,
    * since every block moves the shared read position. A block read out of order, or a flag
    * handled without reading its bytes, would leave every later field misread.
    */
   @ObfuscatedName("kq")
   @ObfuscatedSignature(
      signature = "(Ldz;Lvv;I)V",
      garbageValue = "-1570915856"
   )
   static final void readEntityUpdates(ClientSlot slot, BitPacketBuffer buffer) {
      for(int i = 0; i < client.field570; ++i) {
         int playerIndex = client.field578[i];
         Player player = slot.players[playerIndex];
         int mask = Buffer.readSmart((Buffer)buffer);
         // Flags 16 and 2048 widen the mask with further values shifted left by 8 and 16. For
         // example, a first value of 20 (flags 16 and 4) followed by 1 gives 276, which also sets
         // flag 256.
         if((mask & 16) != 0) {
            mask += Buffer.readSmart((Buffer)buffer) << 8;
         }

         if((mask & 2048) != 0) {
            mask += Buffer.readSmart((Buffer)buffer) << 16;
         }

         if((mask & 32) != 0) {
            player.graphic = Buffer.readMedium((Buffer)buffer);
            player.markGraphicDirty();
            player.graphic += buffer.readByteAlt() << 16;
            player.markGraphicDirty();
            // 16777215, the largest value three bytes can hold, stores the graphic as -1.
            if(16777215 == player.graphic) {
               player.graphic = -1;
               player.markGraphicDirty();
            }
         }

         if((mask & 4) != 0) {
            player.animation = buffer.readByte();
            player.markAnimationDirty();
            player.animationCycles = 100;
         }

         int value;
         // Each of the fifteen bits of value picks between reading that model field from the
         // buffer and taking it from the player's definition, so the bytes read depend on exactly
         // which bits are set.
         if((mask & 262144) != 0) {
            value = buffer.readFlags();
            player.modelA = (value & 1) != 0?buffer.readUShort():player.definition.baseA;
            player.modelB = (value & 2) != 0?buffer.readUShortLE():player.definition.baseB * 1787010155;
            player.modelC = (value & 4) != 0?Buffer.readMedium((Buffer)buffer):player.definition.baseC;
            player.modelD = (value & 8) != 0?Buffer.readMedium((Buffer)buffer):player.definition.baseD * 826218875;
            player.modelE = (value & 16) != 0?Buffer.readMedium((Buffer)buffer):player.definition.baseE;
            player.modelF = (value & 32) != 0?buffer.readUShort():player.definition.baseF;
            player.modelG = (value & 64) != 0?buffer.readUShortAlt():player.definition.baseG;
            player.modelH = (value & 128) != 0?Buffer.readMedium((Buffer)buffer):player.definition.baseH * -1047450869;
            player.modelI = ((value & 256) != 0?buffer.readUShort():player.definition.baseI) * -721608155;
            player.modelJ = (value & 512) != 0?buffer.readUShortLE():player.definition.baseJ;
            player.modelK = (value & 1024) != 0?buffer.readUShort():player.definition.baseK;
            player.modelL = (value & 2048) != 0?Buffer.readMedium((Buffer)buffer):player.definition.baseL * -1731932631;
            player.modelM = (value & 4096) != 0?buffer.readUShortAlt():player.definition.baseM * -2101240889;
            player.modelN = (value & 8192) != 0?buffer.readUShort():player.definition.baseN;
            player.modelO = (value & 16384) != 0?buffer.readUShortAlt():player.definition.baseO;
         }

         if((mask & 65536) != 0) {
            value = Buffer.readSmart((Buffer)buffer);

            // Each hit record packs two 16-bit values into one int; for example, 0x00030005 passes
            // 3 and 5 as the last two arguments.
            for(int hit = 0; hit < value; ++hit) {
               int type = buffer.readByteAlt();
               int amount = buffer.readUShort();
               int packed = buffer.readIntPacked();
               player.applyHit(type, amount, packed >> 16, packed & '\uffff');
            }
         }

         if((mask & 2) != 0) {
            Animation2 definition = ActorDefinitionLoader.load(buffer.readUShort());
            player.setDefinition(definition);
            player.definition = definition;
            WorldViewStore.copyHeader(player);
         }

         if((mask & 4096) != 0) {
            Player.setMoveState(player, buffer.readByte(), 1244068072);
         }

         if((mask & 8) != 0) {
            value = Buffer.readSmart((Buffer)buffer);
            if(value > 0) {
               for(int j = 0; j < value; ++j) {
                  int altType = -1;
                  int amount = -1;
                  int altAmount = -1;
                  // In a plain record, altType and altAmount stay -1, and in the 32766 case amount
                  // does as well. Every record ends with a delay.
                  int type = buffer.readShortSmart();
                  // 32767 marks an extended record, 32766 an empty one
                  if(type == 32767) {
                     type = buffer.readShortSmart();
                     amount = buffer.readShortSmart();
                     altType = buffer.readShortSmart();
                     altAmount = buffer.readShortSmart();
                  } else if(type == 32766) {
                     type = -1;
                  } else {
                     amount = buffer.readShortSmart();
                  }

                  int delay = buffer.readShortSmart();
                  player.addRecord(type, amount, altType, altAmount, client.gameCycle, delay);
               }
            }

            int count = Buffer.readSmart((Buffer)buffer);
            if(count > 0) {
               for(int j = 0; j < count; ++j) {
                  int effectId = buffer.readShortSmart();
                  int duration = buffer.readShortSmart();
                  // A duration of 32767 removes the effect and reads nothing more. Otherwise
                  // progress and start follow, and end is read only when duration is positive; a
                  // duration of 0 or below makes end equal start.
                  if(duration != 32767) {
                     int progress = buffer.readShortSmart();
                     int start = buffer.readByteAlt();
                     int end = duration > 0?buffer.readByteAlt():start;
                     player.applyEffect(effectId, client.gameCycle, duration, progress, start, end);
                  } else {
                     Actor.removeEffect(player, effectId);
                  }
               }
            }
         }

         if((mask & 256) != 0) {
            // Offsets are added to client.gameCycle, so the stored times are absolute.
            player.hitStart = client.gameCycle + Buffer.readMedium((Buffer)buffer);
            player.hitEnd = client.gameCycle + buffer.readUShortLE();
            player.hitType = buffer.readUByteSigned();
            player.hitValue = buffer.readShortNeg();
            player.hitTypeAlt = buffer.readUByteSigned();
            player.hitFlag = (byte)Buffer.readSmart((Buffer)buffer);
         }

         if((mask & 64) != 0) {
            value = buffer.readUShort();
            // 65535 stands for no animation and becomes -1, matching the -1 checks below.
            if(value == 65535) {
               value = -1;
            }

            int delay = Buffer.readSmart((Buffer)buffer);
            // Repeating the current animation does not replace it. Restart mode 1 resets all frame
            // state with the new delay, mode 2 resets only frameStep, and any other mode changes
            // nothing.
            if(value == player.animId && value != -1) {
               int kind = AnimSequence.get(value).restartMode;
               if(kind == 1) {
                  player.frame = 0;
                  player.frameCycle = 0;
                  player.frameDelay = delay;
                  player.frameStep = 0;
               }

               if(kind == 2) {
                  player.frameStep = 0;
               }
            } else if(value == -1 || player.animId == -1 || Overlays.getOverlay(value).priority >= Overlays.getOverlay(player.animId).priority) {
               player.animId = value;
               postEvent: {
                  if(player instanceof Player) {
                     // These ids raise no animation event
                     switch(player.getId()) {
                     case 8615:
                     case 8616:
                     case 8617:
                     case 8618:
                     case 8619:
                     case 8620:
                     case 8621:
                     case 8622:
                        break postEvent;
                     default:
                        break;
                     }
                  }

                  // While Actor.updating is set, the event is deferred by setting bit 2 of
                  // pendingFlags instead of being posted now.
                  if(Actor.updating) {
                     player.pendingFlags |= 2;
                  } else {
                     AnimationChanged event = new AnimationChanged();
                     event.setActor(player);
                     client.runningClient.getCallbacks().post(event);
                  }
               }

               player.frame = 0;
               player.frameCycle = 0;
               player.frameDelay = delay;
               player.frameStep = 0;
               player.spanOffset = player.spanLength * -365925281;
            }
         }

         if((mask & 8192) != 0) {
            // The four bounds are read relative to the first origin entry and made absolute below.
            // The two times are offsets from client.gameCycle, while timeSpan is kept as read.
            player.boundsX1 = buffer.readUShortNeg();
            player.boundsY1 = buffer.readSByteAlt();
            player.boundsX2 = buffer.readUShortNeg();
            player.boundsY2 = buffer.readUShortNeg();
            player.timeStart = buffer.readUShortLE() + client.gameCycle;
            player.timeEnd = Buffer.readMedium((Buffer)buffer) + client.gameCycle;
            player.timeSpan = Buffer.readMedium((Buffer)buffer);
            player.spanLength = 1;
            player.spanOffset = 0;
            player.boundsX1 += player.originX[0];
            player.boundsY1 += player.originY[0];
            player.boundsX2 += player.originX[0];
            player.boundsY2 += player.originY[0];
         }

         if((mask & 512) != 0) {
            player.deltaBits = buffer.readSignedByte();
         }

         if((mask & 16384) != 0) {
            value = Buffer.readSmart((Buffer)buffer);
            // Bit 1 clears the data and reads nothing else. Bits 2, 4, 8 and 16 each add an
            // optional section: model ids, colors, textures, then a flag. Sections are read in
            // that order.
            if((value & 1) == 1) {
               player.animationData = null;
            } else {
               int[] modelIds;
               if((value & 2) == 2) {
                  int count = Buffer.readSmart((Buffer)buffer);
                  modelIds = new int[count];

                  for(int j = 0; j < count; ++j) {
                     int modelId = buffer.readUShortLE();
                     modelIds[j] = modelId == 65535?-1:modelId;
                  }
               } else {
                  modelIds = null;
               }

               short[] colors;
               if((value & 4) == 4) {
                  int length = 0;
                  // The color and texture counts come from the player's definition, not from the
                  // buffer, so the definition set under flag 2 must already match what the server
                  // sent; a missing index array means zero entries.
                  if(player.definition.colorIndices != null) {
                     length = player.definition.colorIndices.length;
                  }

                  colors = new short[length];

                  for(int j = 0; j < length; ++j) {
                     colors[j] = (short)buffer.readUShortLE();
                  }
               } else {
                  colors = null;
               }

               short[] textures;
               if((value & 8) == 8) {
                  int length = 0;
                  if(player.definition.textureIndices != null) {
                     length = player.definition.textureIndices.length;
                  }

                  textures = new short[length];

                  for(int j = 0; j < length; ++j) {
                     textures[j] = (short)Buffer.readMedium((Buffer)buffer);
                  }
               } else {
                  textures = null;
               }

               boolean flag = false;
               if((value & 16) != 0) {
                  flag = buffer.readFlag() == 1;
               }

               // id is the counter's value before the increment; for example, a counter of 5 gives
               // id 5 and leaves 6.
               long id = ++Player.seqCounterA - 1;
               AnimationData data = new AnimationData(id, modelIds, colors, textures, flag);
               player.animationData = data;
            }
         }

         if((mask & 1) != 0) {
            int destX = buffer.readUShort();
            int destY = buffer.readUShort();
            player.forceFlag = buffer.readFlag() == 1;
            player.targetTileX = destX;
            player.targetTileZ = destY;
         }

         if((mask & 32768) != 0) {
            // Same layout as the block above, but the model ids, colors and textures are each read
            // with a different method and ids come from seqCounterB.
            value = Buffer.readSmart((Buffer)buffer);
            if((value & 1) == 1) {
               player.altAnimationData = null;
            } else {
               int[] modelIds;
               if((value & 2) == 2) {
                  int count = Buffer.readSmart((Buffer)buffer);
                  modelIds = new int[count];

                  for(int j = 0; j < count; ++j) {
                     int modelId = Buffer.readMedium((Buffer)buffer);
                     modelIds[j] = modelId == 65535?-1:modelId;
                  }
               } else {
                  modelIds = null;
               }

               short[] colors;
               if((value & 4) == 4) {
                  int length = 0;
                  if(player.definition.colorIndices != null) {
                     length = player.definition.colorIndices.length;
                  }

                  colors = new short[length];

                  for(int j = 0; j < length; ++j) {
                     colors[j] = (short)Buffer.readMedium((Buffer)buffer);
                  }
               } else {
                  colors = null;
               }

               short[] textures;
               if((value & 8) == 8) {
                  int length = 0;
                  if(player.definition.textureIndices != null) {
                     length = player.definition.textureIndices.length;
                  }

                  textures = new short[length];

                  for(int j = 0; j < length; ++j) {
                     textures[j] = (short)buffer.readUShort();
                  }
               } else {
                  textures = null;
               }

               boolean flag = false;
               if((value & 16) != 0) {
                  flag = buffer.readFlag() == 1;
               }

               long id = ++Player.seqCounterB - 1;
               AnimationData data = new AnimationData(id, modelIds, colors, textures, flag);
               player.altAnimationData = data;
            }
         }

         if((mask & 128) != 0) {
            // Both values are read and discarded, which only moves the buffer past this block.
            Buffer.readMedium((Buffer)buffer);
            buffer.readSignedByte();
         }

         if((mask & 131072) != 0) {
            // A value of 0 clears the head icons. Otherwise bit j selects whether slot j (0..7)
            // reads an id and an index or is set to -1; for example, 5 fills slots 0 and 2.
            value = Buffer.readSmart((Buffer)buffer);
            if(value == 0) {
               Player.clearHeadIcons(player, -1859745266);
            } else {
               int[] ids = new int[8];
               short[] indices = new short[8];

               for(int j = 0; j < 8; ++j) {
                  if((value & 1 << j) != 0) {
                     ids[j] = Buffer.readUnsignedShort((Buffer)buffer);
                     indices[j] = (short)buffer.readShortAlt();
                  } else {
                     ids[j] = -1;
                     indices[j] = -1;
                  }
               }

               // The icon set is created from the current definition only on first use; later
               // updates replace its arrays in place.
               if(player.headIcons == null) {
                  player.headIcons = new HeadIconSet(player.definition);
               }

               HeadIconSet icons = player.headIcons;
               icons.ids = ids;
               icons.indices = indices;
            }
         }

         if((mask & 1024) != 0) {
            player.rotation = buffer.readFlag();
         }
      }

   }

   @ObfuscatedName("oa")
   @ObfuscatedSignature(
      signature = "(I)V",
      garbageValue = "1138663028"
   )
   static void collectLocalTiles() {
      if(ModelTransform.palette != null) {
         client.field878 = client.gameCycle;
         HslPalette store = ModelTransform.palette;
         store.counter = 0;

         for(int i = 0; i < class45.localPlayerView.npcs.length; ++i) {
            if(class45.localPlayerView.npcs[i] != null) {
               HslPalette target = ModelTransform.palette;
               // Shifting right by 7 divides the scene coordinate by 128 before adding the base.
               // For example, sceneX 640 with baseX 3200 gives tile 3205.
               int tileX = class45.localPlayerView.baseX + (class45.localPlayerView.npcs[i].sceneX >> 7);
               int tileY = class45.localPlayerView.baseY + (class45.localPlayerView.npcs[i].sceneY >> 7);
               // Entries beyond the store's capacity are dropped
               if(target.counter < target.lookupTable.length) {
                  target.lookupTable[target.counter] = tileX;
                  target.secondaryTable[target.counter] = tileY;
                  target.counter++;
               }
            }
         }
      }

   }


   // compareChained under the name FlagComparator calls.
   public static int compareEntries(SortableComparator comparator, NodeBase first, NodeBase second, int unusedFlag) {
      return compareChained(comparator, first, second, unusedFlag);
   }
}
