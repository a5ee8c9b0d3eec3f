package osrs;

import net.runelite.mapping.ObfuscatedGetter;

/**
 * A loc's definition (a scenery object): its size, how it blocks and is interacted with, its
 * name and actions, its animation, its ambient sound, its params, and the variants a varbit or
 * varp picks between. Definitions are kept by id in definitionCache; the models built for locs
 * go in the three model caches, which RenderContextFactory clears with it. No record of the
 * cache's loc group is read here: every loc has the defaults below.
 */
public class LocDefinition extends AnimBase {
   static LruCache definitionCache = new LruCache(4096);
   static LruCache modelDataCache = new LruCache(500);
   static LruCache modelCache = new LruCache(30);
   static LruCache animatedModelCache = new LruCache(30);
   /** The loc's id (MenuBuilder's Examine entry passes it). */
   @ObfuscatedGetter(intValue = 2086113935)
   int id;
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
      LocDefinition def = (LocDefinition)definitionCache.get((long)id);
      if(def == null) {
         def = new LocDefinition();
         def.id = id * 1068190831;
         definitionCache.put(def, (long)id);
      }

      return def;
   }

   /** The variant the varbit (or varp) picks now, or null when that variant is -1. */
   final LocDefinition transform() {
      int index = -1;
      if(this.varbitId != -1) {
         index = Varbit.getVarbit(this.varbitId);
      } else if(this.varpId != -1) {
         index = BitMasks.bufferA[this.varpId];
      }

      int variant;
      if(index >= 0 && index < this.transforms.length - 1) {
         variant = this.transforms[index];
      } else {
         variant = this.transforms[this.transforms.length - 1];
      }

      return variant != -1?get(variant):null;
   }

   /** Whether an ambient sound goes with the loc: its own, or one its variants may have. */
   final boolean hasAmbientSound() {
      return this.tint != -1 || this.transforms != null;
   }

   /**
    * The loc's model for the shape type and orientation, its ground fitted to the heights around
    * the centre (x, y) at height: null, for a loc with no models of its own.
    */
   final Model getModel(int type, int orientation, int[][] heights, int x, int height, int y) {
      return null;
   }

   /** What the scene draws for the loc (its model). */
   final Renderable getRenderable(int type, int orientation, int[][] heights, int x, int height, int y) {
      return this.getModel(type, orientation, heights, x, height, y);
   }
}
