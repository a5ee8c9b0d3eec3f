package osrs;

import net.runelite.mapping.ObfuscatedGetter;

/**
 * A loc's definition (a scenery object): its size, how it blocks and is interacted with, its
 * name and actions, its animation, its ambient sound, its params, and the variants a varbit or
 * varp picks between. Definitions are kept by id in definitionCache; the models built for locs
 * go in the three model caches, which RenderContextFactory clears with it. A loc's record, in the
 * config archive's group 6, is read by readOpcode; a loc with no record has the defaults below.
 */
public class LocDefinition extends AnimBase {
   static LruCache definitionCache = new LruCache(4096);
   static LruCache modelDataCache = new LruCache(500);
   static LruCache modelCache = new LruCache(30);
   static LruCache animatedModelCache = new LruCache(30);
   /** The config archive the loc records are read from (group 6), set at start. */
   static CacheIndex archive;
   /** The loc's id (MenuBuilder's Examine entry passes it). */
   @ObfuscatedGetter(intValue = 2086113935)
   int id;
   /**
    * "null" is the literal name of a loc with no name, not a null reference.
    */
   String name = "null";
   /** The five menu actions; null for none. */
   String[] actions = new String[5];
   /** Its size in tiles along x and y before rotation. */
   int sizeX = 1;
   int sizeY = 1;
   /** 0 for a loc that cannot be interacted with (its scene tag says so). */
   int interactType = 2;
   /** 0 for a loc that sets no collision flags. */
   int clipType = 2;
   /** Whether its collision also blocks projectiles. */
   boolean solid = true;
   /** Whether the tiles beside a wall are shaded, and whether a wall blocks the tile's wall flags. */
   boolean hasOverlay;
   boolean blocksWalls;
   /** 1 when the scene adds 256 to its packed orientation. */
   int orientationFlag;
   /** How far wall decoration stands off a wall of this loc (16 by default). */
   @ObfuscatedGetter(intValue = 672593261)
   int decorDisplacement = -1889155504;
   /** The animation it plays (-1 for none), and whether it starts at a random frame. */
   int animationId = -1;
   boolean modelFlag;
   /** The minimap's map scene sprite and its map icon (EffectSource); -1 for none. */
   int mapSceneId = -1;
   int mapIconId = -1;
   /** Its ambient sound: the sound (-1 for none), its range in tiles, and the delay it keeps. */
   int tint = -1;
   int height;
   @ObfuscatedGetter(intValue = -1741851776)
   int offsetZ;
   NodeHashTable params;
   /** The variants by the value of varbitId (or varpId when that is -1); the last one is for other values. */
   int[] transforms;
   int varbitId = -1;
   int varpId = -1;

   /** The definition of loc id, from the cache of definitions or made and kept there. */
   static LocDefinition get(int id) {
      // Callers share the cached object, so a change to it shows for every later get of that id
      // while it stays cached.
      LocDefinition def = (LocDefinition)definitionCache.get((long)id);
      if(def == null) {
         def = new LocDefinition();
         def.id = id * 1068190831;
         byte[] data = archive.loadFileWithOverlay(6, id);
         // With no record the definition keeps every default, and it is still cached, so a missing
         // record is not loaded again.
         if(data != null) {
            Buffer buffer = new Buffer(data);
            int opcode;
            // A record is a run of opcodes ended by 0. readOpcode reads no bytes for an opcode it
            // does not handle.
            while((opcode = Buffer.readUnsignedByte(buffer)) != 0) {
               def.readOpcode(buffer, opcode);
            }
         }

         // The definition is put in the cache only after the whole record is read. An exception
         // while reading leaves nothing cached.
         definitionCache.put(def, (long)id);
      }

      return def;
   }

   /**
    * One field of a loc record (records are opcodes until a 0): 1 the name; 2 and 3 the size in
    * x and y; 4 the interact type; 5 the clip type; 6 not solid; 7 hasOverlay; 8 blocksWalls; 9
    * the orientation flag; 10 to 14 the actions 0 to 4; 15 the decoration displacement; 16 the
    * animation; 17 modelFlag; 18 the map scene and 19 the map icon; 20 the ambient sound and its
    * range; 21 the variants: varbit, varp, the variant for other values, the count less one and
    * the variants (65535 for -1, as the hitsplat's variants are read); 249 the params.
    */
   private void readOpcode(Buffer buffer, int opcode) {
      if(opcode == 1) {
         this.name = buffer.readString();
      } else if(opcode == 2) {
         this.sizeX = Buffer.readUnsignedByte(buffer);
      } else if(opcode == 3) {
         this.sizeY = Buffer.readUnsignedByte(buffer);
      } else if(opcode == 4) {
         this.interactType = Buffer.readUnsignedByte(buffer);
      } else if(opcode == 5) {
         this.clipType = Buffer.readUnsignedByte(buffer);
      } else if(opcode == 6) {
         // The flag opcodes 6, 7, 8 and 17 carry no data and only set a field.
         this.solid = false;
      } else if(opcode == 7) {
         this.hasOverlay = true;
      } else if(opcode == 8) {
         this.blocksWalls = true;
      } else if(opcode == 9) {
         this.orientationFlag = Buffer.readUnsignedByte(buffer);
      } else if(opcode >= 10 && opcode <= 14) {
         this.actions[opcode - 10] = buffer.readString();
      } else if(opcode == 15) {
         this.decorDisplacement = Buffer.readUnsignedByte(buffer) * 2029411429;
      } else if(opcode == 16) {
         this.animationId = readId(buffer);
      } else if(opcode == 17) {
         this.modelFlag = true;
      } else if(opcode == 18) {
         this.mapSceneId = readId(buffer);
      } else if(opcode == 19) {
         this.mapIconId = readId(buffer);
      } else if(opcode == 20) {
         this.tint = readId(buffer);
         // The range byte follows the sound id within the same opcode.
         this.height = Buffer.readUnsignedByte(buffer);
      } else if(opcode == 21) {
         this.varbitId = readId(buffer);
         this.varpId = readId(buffer);
         // The fallback variant comes before the list in the record but is stored last in
         // transforms.
         int other = readId(buffer);
         int count = Buffer.readUnsignedByte(buffer);
         // The record holds count + 1 variants, plus one slot for the fallback. For count 2 that
         // gives 4 slots: 0 to 2 come from the record, and 3 is the fallback.
         this.transforms = new int[count + 2];
         for(int index = 0; index <= count; ++index) {
            this.transforms[index] = readId(buffer);
         }

         this.transforms[count + 1] = other;
      } else if(opcode == 249) {
         this.params = Params.read(buffer, this.params);
      }
   }

   /** An unsigned short, 65535 standing for -1. */
   private static int readId(Buffer buffer) {
      int id = Buffer.readUnsignedShort(buffer);
      // Ids are read unsigned, so 65535 is how a record writes -1.
      return id == 65535 ? -1 : id;
   }

   /** The variant the varbit (or varp) picks now, or null when that variant is -1. */
   final LocDefinition transform() {
      // Call this only on a loc with variants, because transforms is null otherwise. An index of
      // -1, with neither a varbit nor a varp, picks the fallback.
      int index = -1;
      if(this.varbitId != -1) {
         index = Varbit.getVarbit(this.varbitId);
      } else if(this.varpId != -1) {
         index = BitMasks.bufferA[this.varpId];
      }

      int variant;
      // A value below 0, or beyond the listed variants, falls back to the last slot. With 4 slots,
      // only the values 0 to 2 pick directly.
      if(index >= 0 && index < this.transforms.length - 1) {
         variant = this.transforms[index];
      } else {
         variant = this.transforms[this.transforms.length - 1];
      }

      return variant != -1?get(variant):null;
   }

   /** Whether an ambient sound goes with the loc: its own, or one its variants may have. */
   final boolean hasAmbientSound() {
      // A loc with variants counts here even if none of them has a sound. No variant is looked up.
      return this.tint != -1 || this.transforms != null;
   }

   /**
    * The loc's model for the shape type and orientation, its ground fitted to the heights around
    * the centre (x, y) at height: a blank model (no vertices, no faces), the game's model art not
    * being served.
    */
   final Model getModel(int type, int orientation, int[][] heights, int x, int height, int y) {
      // Each call makes a new model, and nothing is put in the model caches.
      return new Model();
   }

   /** What the scene draws for the loc (its model). */
   final Renderable getRenderable(int type, int orientation, int[][] heights, int x, int height, int y) {
      return this.getModel(type, orientation, heights, x, height, y);
   }
}
