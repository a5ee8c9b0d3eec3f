package osrs;

import net.runelite.mapping.ObfuscatedName;

/**
 * A map of flags by tile, one int per x and y.
 */
@ObfuscatedName("hj")
public class CollisionMap implements net.runelite.api.Scene {
   /** The flags by x, then y. */
   int[][] flags;

   /**
    * Whether the width by height tiles from (x, y) all lie within the given flags.
    */
   final boolean check(int[][] flags, int x, int y, int width, int height) {
      // Only the first row's length bounds y, so every row is taken to be as long. With empty
      // flags, x and width must both be 0, and y is then bounded only by 0.
      return x >= 0 && y >= 0 && width >= 0 && height >= 0 && x + width <= flags.length && (flags.length == 0 || y + height <= flags[0].length);
   }

   // Walk requests of "Walk here" (ClientScriptOps op 23), for the next draw to pick the tile: dirty for the tile at the open menu's position (VarpHelper.hoverX/hoverY), visible for the tile under the mouse.
   boolean dirty;

   boolean visible;

   void setVisible(boolean visible) {
      this.visible = visible;
   }


   /** The scene's corner heights by plane, x and y (Camera and ProjectedTile project tiles by them). */
   int[][][] heights;
   /** How many tiles the heights grid reaches before the scene's tile 0 (Camera adds it to a tile). */
   int offset;

   // The scene's tiles. A tile's slot (getTileIndex) indexes the per-tile arrays; the tile's x and
   // y there include offset, while the add, get and remove methods take scene tiles without it.
   // tileFlags: 1 once something was put on the tile, 2048 a ground loc, 16384 a wall, 32768 a
   // wall decoration. zones are 8 by 8 tiles and list the objects that animate (LocModel).
   int planes;
   int sizeX;
   int sizeY;
   int[] tileFlags;
   SceneLoc[] wallObjects;
   DecorativeSceneObject[] decorativeObjects;
   SpriteResult[] groundObjects;
   SceneGameObject[][] objects;
   int[] objectCounts;
   ItemLayerObject[] itemPiles;
   SceneTile[][][] tiles;
   SceneZone[][] zones;
   /** Whether removals post the host's despawn events (LocationState). */
   boolean eventsEnabled = true;

   /** A scene of planes levels, width by length tiles, with offset tiles of border on each side. */
   CollisionMap(int planes, int width, int length, int offset) {
      this.planes = planes;
      this.offset = offset;
      // Adds offset tiles of border on each side: width 10 with offset 2 gives sizeX 14.
      this.sizeX = width + offset * 2;
      this.sizeY = length + offset * 2;
      int count = planes * this.sizeX * this.sizeY;
      // Heights are kept per tile corner, so there is one more than there are tiles on each axis.
      this.heights = new int[planes][this.sizeX + 1][this.sizeY + 1];
      this.tileFlags = new int[count];
      this.wallObjects = new SceneLoc[count];
      this.decorativeObjects = new DecorativeSceneObject[count];
      this.groundObjects = new SpriteResult[count];
      this.objects = new SceneGameObject[count][];
      this.objectCounts = new int[count];
      this.itemPiles = new ItemLayerObject[count];
      this.tiles = new SceneTile[planes][this.sizeX][this.sizeY];
      this.locIds = new short[planes][this.sizeX][this.sizeY];
      // Rounds up to whole zones of 8 tiles: sizeX 14 gives (14 + 7) >> 3 = 2 zones.
      this.zones = new SceneZone[this.sizeX + 7 >> 3][this.sizeY + 7 >> 3];

      // Every zone exists from the start, so addToZone and the removals never meet a null zone.
      for(int zoneX = 0; zoneX < this.zones.length; ++zoneX) {
         for(int zoneY = 0; zoneY < this.zones[zoneX].length; ++zoneY) {
            this.zones[zoneX][zoneY] = new SceneZone();
         }
      }
   }

   /** The slot of tile (x, y) on the plane, x and y counted with offset; -1 outside the scene. */
   final int getTileIndex(int plane, int x, int y) {
      // Plane 1, x 2, y 3 in a 14 by 14 scene gives (1 * 14 + 2) * 14 + 3 = 227.
      return plane >= 0 && plane < this.planes && x >= 0 && x < this.sizeX && y >= 0 && y < this.sizeY?(plane * this.sizeX + x) * this.sizeY + y:-1;
   }

   /** Whether the slot is in the scene and something was put on its tile. */
   final boolean isTileLoaded(int slot) {
      // The bounds check lets callers pass getTileIndex's -1 straight in.
      return slot >= 0 && slot < this.tileFlags.length && (this.tileFlags[slot] & 1) != 0;
   }

   /** The slot of scene tile (x, y), marked loaded; -1 outside the scene. */
   private int loadTile(int plane, int x, int y) {
      // Callers pass scene tiles, and the offset is added here.
      int slot = this.getTileIndex(plane, x + this.offset, y + this.offset);
      if(slot != -1) {
         // Marks the tile loaded, which the lookups check through isTileLoaded.
         this.tileFlags[slot] |= 1;
      }

      return slot;
   }

   /** Lists an object that animates in the zone of scene tile (x, y). */
   private void addToZone(Object object, Renderable renderable1, Renderable renderable2, int x, int y) {
      // Only objects with a LocModel part are listed, so objects without one never enter a zone.
      if(renderable1 instanceof LocModel || renderable2 instanceof LocModel) {
         // The zone is the tile plus offset, divided by 8: tile 5 with offset 2 is in zone 0, and
         // tile 6 is in zone 1.
         this.zones[x + this.offset >> 3][y + this.offset >> 3].objects.add(object);
      }
   }

   /** Puts a ground loc on the tile; x, y and height of the object are its centre in local units. */
   final void addGroundObject(int plane, int x, int y, int height, Renderable renderable, long tag, int config) {
      int slot;
      // A null renderable or a tile outside the scene puts nothing, and nothing is reported.
      if(renderable != null && (slot = this.loadTile(plane, x, y)) != -1) {
         SpriteResult object = new SpriteResult();
         object.renderable = renderable;
         // Takes the tile's centre at 128 units per tile: tile 3 gives 3 * 128 + 64 = 448.
         object.x = (x << 7) + 64;
         object.y = (y << 7) + 64;
         object.z = height;
         object.tag = tag;
         object.config = config;
         // Holds one ground loc per tile, so this replaces any already there.
         this.groundObjects[slot] = object;
         this.tileFlags[slot] |= 2048;
         this.addToZone(object, renderable, null, x, y);
      }
   }

   /** Puts a wall on the tile: renderable1 faces orientationA, renderable2 (if any) orientationB. */
   final void addWallObject(int plane, int x, int y, int height, Renderable renderable1, Renderable renderable2, int orientationA, int orientationB, long tag, int config) {
      int slot;
      // Either half of the wall may be null, but not both.
      if((renderable1 != null || renderable2 != null) && (slot = this.loadTile(plane, x, y)) != -1) {
         SceneLoc wall = new SceneLoc();
         wall.hash = tag;
         wall.config = config;
         wall.x = (x << 7) + 64;
         wall.y = (y << 7) + 64;
         wall.z = height;
         wall.plane = plane;
         wall.renderable1 = renderable1;
         wall.renderable2 = renderable2;
         wall.orientationA = orientationA;
         wall.orientationB = orientationB;
         // Holds one wall per tile, so a new wall replaces the old one in the slot.
         this.wallObjects[slot] = wall;
         this.tileFlags[slot] |= 16384;
         this.addToZone(wall, renderable1, renderable2, x, y);
      }
   }

   /** Puts a wall decoration on the tile, xOffset and yOffset (local units) off its wall. */
   static void addDecorativeObject(CollisionMap map, int plane, int x, int y, int height, Renderable renderable1, Renderable renderable2, int orientationA, int orientationB, int xOffset, int yOffset, long tag, int config) {
      int slot;
      // Only renderable1 is required; renderable2 may be null.
      if(renderable1 != null && (slot = map.loadTile(plane, x, y)) != -1) {
         DecorativeSceneObject decoration = new DecorativeSceneObject();
         decoration.tag = tag;
         decoration.config = config;
         decoration.x = (x << 7) + 64;
         decoration.y = (y << 7) + 64;
         decoration.z = height;
         decoration.renderable1 = renderable1;
         decoration.renderable2 = renderable2;
         decoration.orientationA = orientationA;
         decoration.orientationB = orientationB;
         decoration.xOffset = xOffset;
         decoration.yOffset = yOffset;
         // Holds one decoration per tile, so this replaces any already there.
         map.decorativeObjects[slot] = decoration;
         map.tileFlags[slot] |= 32768;
         map.addToZone(decoration, renderable1, renderable2, x, y);
      }
   }

   /**
    * Puts a loc of sizeX by sizeY tiles from (x, y) on every tile it covers; false, with nothing
    * put, when it reaches outside the scene or a tile already holds five.
    */
   final boolean addGameObject(int plane, int x, int y, int height, int sizeX, int sizeY, Renderable renderable, int orientation, long tag, int config) {
      // A null renderable counts as success with nothing put. The centre is the block's middle: x
      // 3 with sizeX 2 covers tiles 3 and 4, and gives 3 * 128 + 2 * 64 = 512.
      return renderable == null || this.place(plane, (x << 7) + (sizeX << 6), (y << 7) + (sizeY << 6), height, x, y, x + sizeX - 1, y + sizeY - 1, renderable, orientation, tag, config) != null;
   }

   /**
    * Puts an entity that moves (an actor, or a model shown this frame) on the scene until
    * clearEntities: centred at (x, y) in local units and covering the tiles within radius of it.
    * moving tells an entity on its way between tiles; the store keeps nothing of it.
    */
   final boolean addObject(int plane, int x, int y, int height, int radius, Renderable renderable, int orientation, long tag, boolean moving) {
      SceneGameObject object;
      // Covers the tiles within radius of the centre: x 300 with radius 64 covers tiles 236 >> 7 =
      // 1 to 364 >> 7 = 2.
      if(renderable == null || (object = this.place(plane, x, y, height, x - radius >> 7, y - radius >> 7, x + radius >> 7, y + radius >> 7, renderable, orientation, tag, 0)) == null) {
         // False only when placing failed; a null renderable still reports true.
         return renderable == null;
      } else {
         // Kept here so clearEntities can take it off again; otherwise it stays on its tiles.
         this.entities.add(object);
         return true;
      }
   }

   /** The entities addObject put since the last clearEntities. */
   java.util.List<SceneGameObject> entities = new java.util.ArrayList<>();

   /** Takes every entity addObject put off the scene (before the next frame's are put). */
   final void clearEntities() {
      // Takes each entity off before the list is cleared, using the tile range stored in each
      // object.
      for(SceneGameObject object : this.entities) {
         this.takeOff(object);
      }

      this.entities.clear();
   }

   /** Lists a new object on every tile from (startX, startY) to (endX, endY); null when one is outside the scene or full. */
   private SceneGameObject place(int plane, int x, int y, int height, int startX, int startY, int endX, int endY, Renderable renderable, int orientation, long tag, int config) {
      // Checks every tile before changing any, so a failed place leaves no tile partly filled.
      for(int tileX = startX; tileX <= endX; ++tileX) {
         for(int tileY = startY; tileY <= endY; ++tileY) {
            int slot = this.getTileIndex(plane, tileX + this.offset, tileY + this.offset);
            // A tile holds at most five objects, the size of the list made below.
            if(slot == -1 || this.objectCounts[slot] >= 5) {
               return null;
            }
         }
      }

      SceneGameObject object = new SceneGameObject();
      object.renderable = renderable;
      object.plane = plane;
      object.x = x;
      object.y = y;
      object.z = height;
      object.startX = startX;
      object.startY = startY;
      object.endX = endX;
      object.endY = endY;
      object.orientation = orientation;
      object.tag = tag;
      object.config = config;

      for(int tileX = startX; tileX <= endX; ++tileX) {
         for(int tileY = startY; tileY <= endY; ++tileY) {
            // Cannot be -1 here, because the loop above checked every slot in the range.
            int slot = this.loadTile(plane, tileX, tileY);
            if(this.objects[slot] == null) {
               // The tile's list is made on first use and kept after it empties.
               this.objects[slot] = new SceneGameObject[5];
            }

            // Appends at the count; takeOff keeps the entries packed at the front.
            this.objects[slot][this.objectCounts[slot]++] = object;
         }
      }

      // Listed under its first tile's zone only, the same zone takeOff removes it from.
      this.addToZone(object, renderable, null, startX, startY);
      return object;
   }

   /** Takes the object off every tile it covers and out of its zone. */
   private void takeOff(SceneGameObject object) {
      // Relies on the range stored by place; if startX to endY change after placing, the object
      // stays listed on its old tiles.
      for(int tileX = object.startX; tileX <= object.endX; ++tileX) {
         for(int tileY = object.startY; tileY <= object.endY; ++tileY) {
            int slot = this.getTileIndex(object.plane, tileX + this.offset, tileY + this.offset);
            SceneGameObject[] list = this.objects[slot];
            int count = 0;

            // Compacts the list in place, keeping the order and dropping every entry of this
            // object.
            for(int i = 0; i < this.objectCounts[slot]; ++i) {
               if(list[i] != object) {
                  list[count++] = list[i];
               }
            }

            // Nulls the freed tail so the list keeps no stale references.
            for(int i = count; i < this.objectCounts[slot]; ++i) {
               list[i] = null;
            }

            this.objectCounts[slot] = count;
         }
      }

      this.zones[object.startX + this.offset >> 3][object.startY + this.offset >> 3].objects.remove(object);
   }

   /** Takes the locs whose first tile is (x, y) off every tile they cover. */
   static void removeGameObject(CollisionMap map, int plane, int x, int y) {
      SceneGameObject object;
      // Loops because several objects can start on the same tile, and each takeOff removes one of
      // them.
      while((object = map.firstGameObject(plane, x, y)) != null) {
         map.takeOff(object);
      }
   }

   /** The first loc listed on tile (x, y) whose first tile it is, or null. */
   private SceneGameObject firstGameObject(int plane, int x, int y) {
      int slot = this.getTileIndex(plane, x + this.offset, y + this.offset);
      // The loaded check also rejects the -1 given for tiles outside the scene.
      if(this.isTileLoaded(slot)) {
         for(int i = 0; i < this.objectCounts[slot]; ++i) {
            SceneGameObject object = this.objects[slot][i];
            // Only an object whose first tile this is counts, entities from addObject included.
            // One that merely covers the tile does not.
            if(object.startX == x && object.startY == y) {
               return object;
            }
         }
      }

      return null;
   }

   /** Takes the item pile off the tile and out of its zone (tileFlags 4096 or 8192 marked it). */
   final void removeItemPile(int plane, int x, int y) {
      int slot = this.getTileIndex(plane, x + this.offset, y + this.offset);
      if(slot != -1 && this.itemPiles[slot] != null) {
         this.zones[x + this.offset >> 3][y + this.offset >> 3].itemPiles.remove(this.itemPiles[slot]);
         this.itemPiles[slot] = null;
         // -12289 is ~(4096 | 8192), so this clears both pile bits and keeps the rest.
         this.tileFlags[slot] &= -12289;
      }
   }

   /** The tag of the wall on scene tile (x, y), or 0 for none. */
   static long getWallObjectKey(CollisionMap map, int plane, int x, int y) {
      int slot = map.getTileIndex(plane, x + map.offset, y + map.offset);
      // Returns 0 for no wall, so a wall tagged 0 reads as none.
      return map.isTileLoaded(slot) && map.wallObjects[slot] != null?map.wallObjects[slot].hash:0L;
   }

   /** The tag of the wall decoration on scene tile (x, y), or 0 for none. */
   static long getDecorationTag(CollisionMap map, int plane, int x, int y) {
      int slot = map.getTileIndex(plane, x + map.offset, y + map.offset);
      return map.isTileLoaded(slot) && map.decorativeObjects[slot] != null?map.decorativeObjects[slot].tag:0L;
   }

   /** The tag of the ground loc on scene tile (x, y), or 0 for none. */
   static long getGroundObjectKey(CollisionMap map, int plane, int x, int y) {
      int slot = map.getTileIndex(plane, x + map.offset, y + map.offset);
      return map.isTileLoaded(slot) && map.groundObjects[slot] != null?map.groundObjects[slot].tag:0L;
   }

   /** The tag of the loc whose first tile is scene tile (x, y), or 0 for none. */
   static long getGameObjectKey(CollisionMap map, int plane, int x, int y) {
      SceneGameObject object = map.firstGameObject(plane, x, y);
      return object == null?0L:object.tag;
   }

   /** The packed type and orientation of the object tagged tag on scene tile (x, y), or -1. */
   final int getConfig(int plane, int x, int y, long tag) {
      // Unloaded or out-of-scene tiles give -1 without find looking at the arrays.
      return this.isTileLoaded(this.getTileIndex(plane, x + this.offset, y + this.offset))?this.find(plane, x, y, tag):-1;
   }

   /** Fills the 4 by 4 minimap pixels at offset (rows stride apart) in the colour of scene tile (x, y). */
   static void drawTile(CollisionMap map, int[] pixels, int offset, int stride, int plane, int x, int y) {
      // x and y must lie within the scene; they are not checked before the array is indexed.
      SceneTile tile = map.tiles[plane][x + map.offset][y + map.offset];
      int color = 0;
      if(tile != null && tile.sceneTilePaint != null) {
         color = tile.sceneTilePaint.rgb;
      } else if(tile != null && tile.sceneTileModel != null && tile.sceneTileModel.faceColors.length > 0) {
         color = tile.sceneTileModel.faceColors[0];
      }

      // An rgb of 0 draws nothing, so such tiles keep whatever pixels were there.
      if(color != 0) {
         // Moves offset down one row of stride pixels on each pass, filling 4 rows of 4 pixels.
         for(int row = 0; row < 4; ++row, offset += stride) {
            for(int column = 0; column < 4; ++column) {
               pixels[offset + column] = color;
            }
         }
      }
   }
   /** Per tile by level, x and y (with offset): the overlay id plus one in the low 15 bits, 0 for none (WorldArea.addLocation). */
   short[][][] locIds;
   // The config of the loc with tag on the tile (its wall, wall decoration, ground loc or one of its objects), -1 when none there has it (MenuBuilder lists a loc's options only while it stands).
   final int find(int plane, int x, int y, long tag) {
      // Does not check the loaded bit itself; getConfig checks it before calling.
      int slot = this.getTileIndex(plane, x + this.offset, y + this.offset);
      if(slot == -1) {
         return -1;
      } else if(this.wallObjects[slot] != null && this.wallObjects[slot].hash == tag) {
         return this.wallObjects[slot].config;
      } else if(this.decorativeObjects[slot] != null && this.decorativeObjects[slot].tag == tag) {
         return this.decorativeObjects[slot].config;
      } else if(this.groundObjects[slot] != null && this.groundObjects[slot].tag == tag) {
         return this.groundObjects[slot].config;
      }

      // The order of checks sets precedence: wall, then decoration, then ground loc, then objects.
      // The first match wins.
      for(int index = 0; index < this.objectCounts[slot]; ++index) {
         if(this.objects[slot][index].tag == tag) {
            return this.objects[slot][index].config;
         }
      }

      return -1;
   }

   /**
    * Whether the host lets the actor be drawn, with its overhead text, bars and icons when
    * drawingUi (the host's entity hiding hook; ObjectType). This host stand-in hides no actor.
    */
   static boolean isActorVisible(Actor actor, boolean drawingUi) {
      return true;
   }

   /**
    * Clears the bits of mask from the flags of scene tile (x, y) (WorldArea: after a wall whose
    * loc's decoration displacement is not the default 16, "clears flags using that value").
    */
   final void clearFlags(int plane, int x, int y, int mask) {
      int slot = this.getTileIndex(plane, x + this.offset, y + this.offset);
      if(slot != -1) {
         // Tiles outside the scene are ignored without error.
         this.tileFlags[slot] &= ~mask;
      }
   }
   /** getConfig under the name LocationState calls it by. */
   final int getObjectConfig(int plane, int x, int y, long tag) {
      return this.getConfig(plane, x, y, tag);
   }

   // WorldArea.addLocation's names for the inserts above.
   final void addLoc(int plane, int x, int y, int height, Renderable renderable, long tag, int config) {
      this.addGroundObject(plane, x, y, height, renderable, tag, config);
   }

   final boolean addLocBlock(int plane, int x, int y, int height, int sizeX, int sizeY, Renderable renderable, int orientation, long tag, int config) {
      return this.addGameObject(plane, x, y, height, sizeX, sizeY, renderable, orientation, tag, config);
   }

   final void addWall(int plane, int x, int y, int height, Renderable renderable1, Renderable renderable2, int orientationA, int orientationB, long tag, int config) {
      this.addWallObject(plane, x, y, height, renderable1, renderable2, orientationA, orientationB, tag, config);
   }

   final void addLocRotated(int plane, int x, int y, int height, Renderable renderable1, Renderable renderable2, int orientationA, int orientationB, int xOffset, int yOffset, long tag, int config) {
      addDecorativeObject(this, plane, x, y, height, renderable1, renderable2, orientationA, orientationB, xOffset, yOffset, tag, config);
   }

   // The wall on a scene tile (without offset), or null (WorldArea.addLocation).
   final SceneLoc getLoc(int plane, int x, int y) {
      int slot = this.getTileIndex(plane, x + this.offset, y + this.offset);
      // Gives null for unloaded or out-of-scene tiles.
      return this.isTileLoaded(slot) ? this.wallObjects[slot] : null;
   }
   // FriendManager.drawTileOverlay's first-commit names for getWallObjectKey / getGameObjectKey.
   static long getWallTag(CollisionMap map, int plane, int x, int y) {
      return getWallObjectKey(map, plane, x, y);
   }
   static long getObjectTag(CollisionMap map, int plane, int x, int y) {
      return getGameObjectKey(map, plane, x, y);
   }
}
