/*
 * Map element definitions: each is decoded from an opcode stream, where a zero byte ends the
 * stream and each opcode fills or skips a field. loadAll builds the whole table from config group
 * 35 and then computes each element's bounds from its point list. getSprite resolves the normal or
 * alternate sprite id through a shared 256-entry cache backed by the archive. readKeyBytes writes
 * a 24-byte key into a buffer, taken from client.field866 or from KeyFile.file.
 */
package osrs;

import java.io.IOException;

import net.runelite.api.SpritePixels;
import net.runelite.api.worldmap.MapElementConfig;
import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("jm")
public class MapElementDefinition extends AnimBase implements MapElementConfig {
   /**
    * The table filled by loadAll and indexed by id; its length is defaultValue.
    */
   @ObfuscatedName("ah")
   @ObfuscatedSignature(
      signature = "[Ljm;"
   )
   static MapElementDefinition[] mapElements;
   /**
    * Shared by all definitions and keyed by sprite id, so two elements with the same sprite share
    * one loaded Sprite.
    */
   @ObfuscatedName("ao")
   @ObfuscatedSignature(
      signature = "Lmi;"
   )
   static LruCache cache = new LruCache(256);
   @ObfuscatedName("ay")
   @ObfuscatedSignature(
      signature = "Lpq;"
   )
   static CacheIndex archive;
   @ObfuscatedName("az")
   @ObfuscatedGetter(
      intValue = 1187381095
   )
   public static int defaultValue;
   @ObfuscatedName("pi")
   @ObfuscatedGetter(
      intValue = -1003000535
   )
   static int counter;
   @ObfuscatedName("aa")
   public String name;
   @ObfuscatedName("ab")
   @ObfuscatedGetter(
      intValue = -1044903649
   )
   public int spriteIndex = -1;
   @ObfuscatedName("ac")
   @ObfuscatedGetter(
      intValue = -1379816205
   )
   public int category;
   @ObfuscatedName("ad")
   @ObfuscatedGetter(
      intValue = -418413189
   )
   public final int id;
   @ObfuscatedName("ae")
   private int altSpriteIndex = -898957609;
   /**
    * Five action slots, filled by opcodes 10 to 14 in that order.
    */
   @ObfuscatedName("af")
   public String[] actions = new String[5];
   @ObfuscatedName("ag")
   @ObfuscatedGetter(
      intValue = 12256039
   )
   private int maxX = Integer.MIN_VALUE;
   @ObfuscatedName("ai")
   @ObfuscatedSignature(
      signature = "Ljt;"
   )
   public MapElementCategory type;
   /**
    * Filled by opcode 15 with interleaved pairs: x at even indices and y at odd ones.
    * computeBounds reads it in steps of two.
    */
   @ObfuscatedName("ak")
   private int[] pointsX;
   @ObfuscatedName("al")
   @ObfuscatedGetter(
      intValue = -510614173
   )
   private int minX = Integer.MAX_VALUE;
   @ObfuscatedName("am")
   private int[] pointsY;
   @ObfuscatedName("an")
   @ObfuscatedGetter(
      intValue = -1169799285
   )
   public int scale;
   @ObfuscatedName("ap")
   private byte[] alphas;
   @ObfuscatedName("aq")
   public boolean flagged = false;
   @ObfuscatedName("ar")
   @ObfuscatedSignature(
      signature = "Ljk;"
   )
   public OverlayMode displayMode;
   @ObfuscatedName("as")
   public boolean visible = true;
   @ObfuscatedName("at")
   @ObfuscatedGetter(
      intValue = 1570467255
   )
   public int priority = 0;
   @ObfuscatedName("av")
   @ObfuscatedGetter(
      intValue = 12256039
   )
   private int minY = Integer.MAX_VALUE;
   @ObfuscatedName("aw")
   @ObfuscatedGetter(
      intValue = -208336589
   )
   private int maxY = Integer.MIN_VALUE;
   @ObfuscatedName("ax")
   public String description;

   /**
    * A new definition starts with the default category object, the primary display mode and
    * category -1. Decoding may replace any of these.
    */
   MapElementDefinition(int id) {
      this.type = MapElementCategory.defaultCategory;
      this.displayMode = OverlayMode.primary;
      this.category = -1;
      this.id = id;
   }

   @ObfuscatedName("an")
   @ObfuscatedSignature(
      signature = "(ZB)Lvf;",
      garbageValue = "-100"
   )
   public final Sprite getSprite(boolean alternate) {
      // The alternate flag picks the stored alternate index instead of spriteIndex. A negative id
      // means no sprite.
      int spriteId = alternate?this.altSpriteIndex * 1717119769:this.spriteIndex;
      if(spriteId < 0) {
         return null;
      } else {
         Sprite sprite;
         // On a cache miss the sprite is loaded from the archive and cached. A null load is not
         // cached, so a later call tries again.
         if((sprite = (Sprite)cache.get(spriteId)) == null && (sprite = ChatLineList.loadSprite(archive, spriteId, 0)) != null) {
            cache.put(sprite, spriteId);
         }

         return sprite;
      }
   }

   @ObfuscatedName("ao")
   @ObfuscatedSignature(
      signature = "(Lvy;II)V",
      garbageValue = "825746633"
   )
   private void readOpcode(Buffer buffer, int opcode) {
      // Each branch must consume exactly the bytes its opcode carries, or the next opcode byte is
      // read from the wrong place. Opcodes with no branch here read nothing.
      if(opcode == 1) {
         this.spriteIndex = Buffer.readUnsignedShort(buffer);
      } else if(opcode == 2) {
         this.altSpriteIndex = Buffer.readUnsignedShort(buffer) * 898957609;
      } else if(opcode == 3) {
         this.description = buffer.readString();
      } else if(opcode == 4) {
         this.scale = buffer.readMedium();
      } else if(opcode == 5) {
         // Opcodes 5, 8, 18, 21 to 25 and 28 read their payload and discard it. This keeps the
         // stream aligned.
         buffer.readMedium();
      } else if(opcode == 6) {
         this.priority = Buffer.readUnsignedByte(buffer);
      } else if(opcode == 7) {
         int flags;
         // Bit 0 clear hides the element, and bit 1 set marks it flagged. For example, flags 2
         // gives visible false and flagged true.
         if(((flags = Buffer.readUnsignedByte(buffer)) & 1) == 0) {
            this.visible = false;
         }

         if((flags & 2) == 2) {
            this.flagged = true;
         }
      } else if(opcode == 8) {
         Buffer.readUnsignedByte(buffer);
      } else if(opcode >= 10 && opcode <= 14) {
         this.actions[opcode - 10] = buffer.readString();
      } else if(opcode == 15) {
         // Reads the count, then 2 × count signed shorts as x/y pairs: a count of 3 reads 6
         // shorts, or 12 bytes. It then skips an int, reads a byte-sized count of ints into
         // pointsY, and finally reads count alpha bytes, one per pair.
         int count = Buffer.readUnsignedByte(buffer);
         this.pointsX = new int[count << 1];

         for(int index = 0; index < count << 1; ++index) {
            this.pointsX[index] = buffer.readSignedShort();
         }

         buffer.readInt();
         this.pointsY = new int[Buffer.readUnsignedByte(buffer)];

         int index;
         for(index = 0; index < this.pointsY.length; ++index) {
            this.pointsY[index] = buffer.readInt();
         }

         this.alphas = new byte[count];

         for(index = 0; index < count; ++index) {
            this.alphas[index] = buffer.readByte();
         }
      } else if(opcode != 16) {
         if(opcode == 17) {
            this.name = buffer.readString();
         } else if(opcode == 18) {
            Buffer.readUnsignedShort(buffer);
         } else if(opcode == 19) {
            this.category = buffer.readShort();
         } else if(opcode == 21) {
            buffer.readInt();
         } else if(opcode == 22) {
            buffer.readInt();
         } else if(opcode == 23) {
            Buffer.readUnsignedByte(buffer);
            Buffer.readUnsignedByte(buffer);
            Buffer.readUnsignedByte(buffer);
         } else if(opcode == 24) {
            buffer.readSignedShort();
            buffer.readSignedShort();
         } else if(opcode == 25) {
            Buffer.readUnsignedShort(buffer);
         } else if(opcode == 28) {
            Buffer.readUnsignedByte(buffer);
         } else if(opcode == 29) {
            // The unsigned byte is passed to findByIndex as the index into the category list.
            this.type = (MapElementCategory)ParamComposition.findByIndex(CanvasWrapper.getCategories(), Buffer.readUnsignedByte(buffer));
         } else if(opcode == 30) {
            // The byte is passed to findByIndex with a fixed array of tertiary, primary and
            // secondary.
            this.displayMode = (OverlayMode)ParamComposition.findByIndex(new OverlayMode[]{OverlayMode.tertiary, OverlayMode.primary, OverlayMode.secondary}, Buffer.readUnsignedByte(buffer));
         }
      }

   }

   @Override
   public int getCategory() {
      return this.category;
   }

   @Override
   public SpritePixels getMapIcon(boolean alternate) {
      boolean useAlternate = alternate;
      return this.getSprite(useAlternate);
   }

   @ObfuscatedName("yl")
   @ObfuscatedSignature(
      signature = "(Ljm;Lvy;I)V"
   )
   public static void decodeAll(MapElementDefinition definition, Buffer buffer, int unused) {
      if(definition == null) {
         Buffer input = buffer;
         MapElementDefinition target = definition;

         int opcode;
         while((opcode = Buffer.readUnsignedByte(input)) != 0) {
            target.readOpcode(input, opcode);
         }

      } else {
         int opcode;
         while((opcode = Buffer.readUnsignedByte(buffer)) != 0) {
            definition.readOpcode(buffer, opcode);
         }

      }
   }

   /**
    * Loads every map element definition from the config archive's group 35 (MenuCache.load, at
    * the end of loading): mapElements by id, decoded and their bounds computed; defaultValue is
    * their count (the highest id plus one). An id with no file keeps the defaults.
    */
   static void loadAll(CacheIndex configs) {
      int[] ids = CacheIndex.fileIdsOf(configs, 35);
      // An empty or absent id list gives a count of 0 and an empty table. Otherwise, with ids {0,
      // 3, 7}, the table has 8 slots.
      defaultValue = ids == null || ids.length == 0 ? 0 : ids[ids.length - 1] + 1;
      mapElements = new MapElementDefinition[defaultValue];
      for(int id = 0; id < defaultValue; ++id) {
         byte[] data = configs.loadFile(35, id);
         mapElements[id] = new MapElementDefinition(id);
         if(data != null) {
            decodeAll(mapElements[id], new Buffer(data), 0);
         }

         // Runs for every id, including those with no file, so each definition has its bounds
         // computed.
         computeBounds(mapElements[id], 0);
      }
   }

   @ObfuscatedName("ay")
   @ObfuscatedSignature(
      signature = "(II)Ljava/lang/String;",
      garbageValue = "1094097416"
   )
   static String imageTag(int imageId) {
      // Builds an inline image tag: 5 gives "<img=5>".
      return "<img=" + imageId + ">";
   }

   @ObfuscatedName("iw")
   @ObfuscatedSignature(
      signature = "(B)Lpm;",
      garbageValue = "-98"
   )
   public static NodeDeque getIconSheet() {
      return client.field763;
   }

   @ObfuscatedName("lw")
   @ObfuscatedSignature(
      signature = "(Ljm;I)V"
   )
   public static void computeBounds(MapElementDefinition definition, int unused) {
      if(definition == null) {
         int guard = -1627989215;
         MapElementDefinition target = definition;
         if(definition.pointsX != null) {
            for(int index = 0; index < target.pointsY.length; index += 2) {
               if(target.pointsY[index] < target.minX) {
                  if(guard >= -1346455919) {
                     break;
                  }

                  target.maxY = target.pointsX[index] * -1002930703;
               } else if(target.pointsX[index] > target.minY * -640479203) {
                  target.altSpriteIndex = target.pointsX[index] * 271976771;
               }

               if(target.pointsY[index + 1] < target.maxX) {
                  target.maxX = target.pointsY[index + 1];
               } else if(target.pointsY[index + 1] > target.maxY) {
                  target.maxY = target.pointsX[index + 1];
               }
            }
         }
      }

      // Walks the interleaved pairs, with x at index and y at index + 1. A value that lowers a
      // minimum is not compared against the matching maximum on the same step.
      if(definition.pointsX != null) {
         for(int index = 0; index < definition.pointsX.length; index += 2) {
            if(definition.pointsX[index] < definition.minX) {
               definition.minX = definition.pointsX[index];
            } else if(definition.pointsX[index] > definition.maxX * -640479203) {
               definition.maxX = definition.pointsX[index] * -565693899;
            }

            if(definition.pointsX[index + 1] < definition.minY) {
               definition.minY = definition.pointsX[index + 1];
            } else if(definition.pointsX[index + 1] > definition.maxY) {
               definition.maxY = definition.pointsX[index + 1];
            }
         }
      }

   }

   @ObfuscatedName("or")
   @ObfuscatedSignature(
      signature = "(Lvy;I)V",
      garbageValue = "437702728"
   )
   static void readKeyBytes(Buffer buffer) {
      // A key already held in client.field866 is written as it is, at its own length, and the file
      // is not read.
      if(client.field866 != null) {
         buffer.writeBytes(client.field866, 0, client.field866.length);
      } else {
         byte[] key = new byte[24];

         label42: {
            try {
               // Reads from the start of the key file. Any exception, including the IOException
               // thrown for an all-zero key, ends up in the catch, which falls through to the fill
               // below.
               SeekableBuffer.seek(KeyFile.file, 0L);
               KeyFile.file.read(key);

               int index;
               for(index = 0; index < 24; ++index) {
                  if(key[index] != 0) {
                     break;
                  }
               }

               // an all-zero key counts as missing
               if(index >= 24) {
                  throw new IOException();
               }
               break label42;
            } catch (Exception e) {
               ;
            }

            // Reached only when reading failed: all 24 bytes become -1, and that key is written
            // instead.
            for(int index = 0; index < 24; ++index) {
               key[index] = -1;
            }
         }

         buffer.writeBytes(key, 0, key.length);
      }

   }
}
