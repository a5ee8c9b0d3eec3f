/*
 * Holds a keyed integer update and the static routine that swaps one placed object on a scene
 * tile. A LocationState reads two ints from a Buffer: first the key, then the value. apply then
 * writes that value into the target holder's parameter table, so read must run before apply.
 * updateSceneObjects runs in two phases: it removes whatever object of the requested type sits on
 * the tile (its ambient sound, scene slot, zone entry and collision flags), then builds and places
 * the new object when locId is not negative. It saves client.field485, forces it false for the
 * whole update, and restores it in a finally block, even on the early return.
 */
package osrs;

import net.runelite.api.events.DecorativeObjectDespawned;
import net.runelite.api.events.GroundObjectDespawned;
import net.runelite.api.events.WallObjectDespawned;
import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

/**
 * A StateUpdate whose payload is one key/value pair of ints; apply makes the holder's parameter
 * table map index to level.
 */
@ObfuscatedName("gl")
public final class LocationState extends StateUpdate {
   @ObfuscatedName("dv")
   @ObfuscatedSignature(
      signature = "Lde;"
   )
   static SampleRecorder cache;
   /**
    * The value half of the pair, read second in read and stored as the IntNode's value in apply.
    */
   @ObfuscatedName("ah")
   @ObfuscatedGetter(
      intValue = -118886787
   )
   private int level;
   /**
    * The key half of the pair, read first in read and used as the hash key into the holder's
    * parameters table.
    */
   @ObfuscatedName("ay")
   @ObfuscatedGetter(
      intValue = -1951142615
   )
   private int index;
   @ObfuscatedSignature(
      signature = "Lfv;"
   )
   private AnimSequence2 owner;

   @ObfuscatedSignature(
      signature = "(Lfv;)V"
   )
   LocationState(AnimSequence2 owner) {
      this.owner = owner;
   }

   // Stores the level under the index key, reusing an existing IntNode when present.
   @Override
   @ObfuscatedName("ah")
   @ObfuscatedSignature(
      signature = "(Lgq;B)V",
      garbageValue = "0"
   )
   final void apply(EntityHolder holder) {
      // The fields are copied to locals so the rest of the method works only on these values and
      // the holder reference.
      int indexValue = this.index;
      int levelValue = this.level;
      int key = indexValue;
      EntityHolder target = holder;
      // With no table yet, nothing can exist under the key, so a new table is created and control
      // falls through to the insert at the end.
      if(holder.parameters != null) {
         HashNode node;
         if((node = NodeHashTable.getNode(target.parameters, key)) != null) {
            // An existing IntNode is updated in place rather than replaced. When it already holds
            // the same value the method returns without writing anything.
            if(node instanceof IntNode) {
               IntNode intNode = (IntNode)node;
               if(levelValue == intNode.value) {
                  return;
               }

               intNode.value = levelValue;
               return;
            }

            // A node under this key that is not an IntNode is unlinked first, so the key is not
            // left with that node beside the new IntNode added below.
            HashNode.unlink(node);
         }
      } else {
         target.parameters = new NodeHashTable(4);
      }

      // Reached in three cases: the table was just created, the key was absent, or a non-int node
      // was removed. Example: index 5 and level 2 leave key 5 mapped to an IntNode holding 2.
      target.parameters.addNodeToBucket(new IntNode(levelValue), key);
   }

   @Override
   @ObfuscatedName("ay")
   @ObfuscatedSignature(
      signature = "(Lvy;I)V",
      garbageValue = "-1355269794"
   )
   final void read(Buffer buffer) {
      this.index = buffer.readInt();
      this.level = buffer.readInt();
   }

   // Removes the object of the given type at a tile, then places the new one if locId is not negative.
   @ObfuscatedName("kt")
   @ObfuscatedSignature(
      signature = "(Ldz;IIIIIIIII)V",
      garbageValue = "-1803870393"
   )
   static final void updateSceneObjects(ClientSlot scene, int plane, int type, int x, int y, int locId, int orientation, int shape, int overrideIndex) {
      // The outer bounds check stops everything, including placement, for tiles in the last two
      // columns or rows. With width 104, x may be at most 102.
      if(x <= scene.width - 2 && y <= scene.length - 2) {
         // The flag is saved here and restored in the finally block, so the return in the type 2
         // branch and any exception still put it back.
         boolean savedFlag = client.field485;

         try {
            // Forcing the flag false makes the !client.field485 test below true, so the plane ==
            // scene.plane condition never limits this update.
            client.field485 = false;
            int tilePlane = plane;
            CollisionMap collisionMap = scene.scene;
            // Removal also needs x and y above zero. The upper bounds here already follow from the
            // check at the top of the method.
            if(x > 0 && y > 0 && x <= scene.width - 1 && y <= scene.length - 1 && (!client.field485 || plane == scene.plane)) {
               // packed stays 0 when the tile holds no object of the requested type, or when type
               // is outside 0..3. In both cases only the placement phase can run.
               long packed = 0L;
               // type picks the structure probed for a key. The branches below act on the matching
               // structure: 0 wall objects, 1 decorative objects, 2 game objects, 3 ground
               // objects.
               if(type == 0) {
                  packed = CollisionMap.getWallObjectKey(collisionMap, plane, x, y);
               }

               if(type == 1) {
                  packed = class45.method1014(collisionMap, plane, x, y);
               }

               if(type == 2) {
                  packed = CollisionMap.getGameObjectKey(collisionMap, plane, x, y);
               }

               if(type == 3) {
                  packed = CollisionMap.getGroundObjectKey(collisionMap, plane, x, y);
               }

               // Every removal step below runs only when an object of the requested type was found
               // on the tile.
               if(packed != 0L) {
                  int info = collisionMap.getObjectConfig(plane, x, y, packed);
                  int objectId = LoginManager.idFromKey(packed);
                  // The low five bits of the config give the shape kind and bits 6–7 give the
                  // rotation. Example: info 69 gives 69 & 31 = 5 and (69 >> 6) & 3 = 1.
                  int locType = info & 31;
                  int rotation = info >> 6 & 3;
                  LocDefinition def;
                  // The ambient sound search only runs when the existing object's definition
                  // resolves and reports an ambient sound.
                  if((def = ComponentLoader.getLocDefinition(objectId)) != null && def.hasAmbientSound()) {
                     int sizeX = def.sizeX;
                     int sizeY = def.sizeY;
                     // Rotations 1 and 3 turn the footprint a quarter turn, so a 2x3 object is
                     // treated as 3x2 when its sound bounds are rebuilt.
                     if(rotation == 1 || rotation == 3) {
                        sizeX = def.sizeY;
                        sizeY = def.sizeX;
                     }

                     // Addition binds tighter than the shift, so this is (x + sizeX) * 128.
                     // Example: x 10 and sizeX 2 give 1536, while pixelX0 is 10 * 128 = 1280.
                     int pixelX1 = sizeX + x << 7;
                     int pixelY1 = y + sizeY << 7;
                     int pixelX0 = x << 7;
                     int pixelY0 = y << 7;
                     int tint = def.tint;
                     int height = def.height << 7;
                     int offsetZ = def.offsetZ * -1741851776;
                     LocDefinition altDef;
                     // When the definition has transforms and one resolves, tint, height and
                     // offset come from that variant. The match below then compares the values of
                     // the variant actually in use.
                     if(def.transforms != null && (altDef = def.transform()) != null) {
                        tint = altDef.tint;
                        height = altDef.height << 7;
                        offsetZ = altDef.offsetZ * -1741851776;
                     }

                     // Find the matching ambient sound entry, stop its streams and drop it.
                     for(AmbientSound entry = (AmbientSound)NodeDeque.takeFirst(AmbientSound.activeSounds); entry != null; entry = (AmbientSound)AmbientSound.activeSounds.previousNode()) {
                        // An entry is removed only when plane, all four bounds, tint, height and
                        // offset all equal the values rebuilt above. The break means at most one
                        // entry is removed per call.
                        if(tilePlane == entry.plane && pixelX0 == entry.startX && pixelY0 == entry.startY && pixelX1 == entry.endX && pixelY1 == entry.endY && tint == entry.tint && height == entry.height && offsetZ == entry.offsetZ) {
                           // Both streams are taken out of client.soundEffects and nulled before
                           // the entry is unlinked, so no detached entry keeps a live stream.
                           if(entry.primaryStream != null) {
                              client.soundEffects.removeNode(entry.primaryStream);
                              entry.primaryStream = null;
                           }

                           if(entry.secondaryStream != null) {
                              client.soundEffects.removeNode(entry.secondaryStream);
                              entry.secondaryStream = null;
                           }

                           HashNode.unlink(entry);
                           break;
                        }
                     }
                  }

                  // Wall removal works in the map's own coordinates: map.offset is added to x and
                  // y before the tile slot is computed.
                  if(type == 0) {
                     int ty = y;
                     int tx = x;
                     int tileZ = tilePlane;
                     CollisionMap map = collisionMap;
                     int lx = tx + map.offset;
                     int ly = ty + map.offset;
                     int slot = map.getTileIndex(tileZ, lx, ly);
                     // The slot is cleared only if it is loaded and its wall bit is set. -16385 is
                     // ~16384, so the line below clears exactly the tested bit and leaves the
                     // others.
                     if(map.isTileLoaded(slot) && (map.tileFlags[slot] & 16384) != 0) {
                        SceneLoc wall = map.wallObjects[slot];
                        map.wallObjects[slot] = null;
                        int[] flagArray = map.tileFlags;
                        int[] flagArray2 = flagArray;
                        flagArray[slot] &= -16385;
                        // Only objects with a LocModel renderable are taken out of their zone's
                        // list. A zone spans 8x8 tiles, so lx 21 falls in zone column 2.
                        if(wall.renderable1 instanceof LocModel || wall.renderable2 instanceof LocModel) {
                           SceneZone bucket;
                           (bucket = map.zones[lx >> 3][ly >> 3]).objects.remove(wall);
                        }

                        // The despawn event is posted after the slot and flag are cleared, and
                        // only when the map has events enabled.
                        if(map.eventsEnabled) {
                           WallObjectDespawned despawned;
                           (despawned = new WallObjectDespawned()).setTile(map.tiles[tileZ][lx][ly]);
                           despawned.setWallObject(wall);
                           client.runningClient.getCallbacks().post(despawned);
                        }

                        // The zone containing the tile is invalidated only when events are enabled
                        // and client.field557 is set.
                        if(map.eventsEnabled && client.field557 != null) {
                           client.field557.invalidateZone(map, lx >> 3, ly >> 3);
                        }
                     }

                     // Collision flags are undone only for definitions whose clipType is not zero.
                     // The updates go to this plane's collision map, with y made relative to its
                     // baseY.
                     if(def.clipType != 0) {
                        CollisionMap2 flagMap = scene.collisionMaps[tilePlane];
                        boolean solid = def.solid;
                        int rot = rotation;
                        int kind = locType;
                        int yy = y;
                        int xx = x;
                        CollisionMap2 fm = flagMap;
                        int baseY = fm.baseX;
                        int relX = xx;
                        int relY = yy - fm.baseY;
                        // For kind 0, each rotation clears one bit on this tile and a partner bit
                        // on one orthogonal neighbour. Rotations 0 and 2 use the same pair, 128
                        // and 8, mirrored.
                        if(kind == 0) {
                           if(rot == 0) {
                              fm.clearFlag(relX, relY, 128);
                              fm.clearFlag(relX - 1, relY, 8);
                           }

                           if(rot == 1) {
                              fm.clearFlag(relX, relY, 2);
                              fm.clearFlag(relX, relY + 1, 32);
                           }

                           if(rot == 2) {
                              fm.clearFlag(relX, relY, 8);
                              fm.clearFlag(relX + 1, relY, 128);
                           }

                           if(rot == 3) {
                              fm.clearFlag(relX, relY, 32);
                              fm.clearFlag(relX, relY - 1, 2);
                           }
                        }

                        // Kinds 1 and 3 share this table. Each rotation clears one bit on the tile
                        // and one bit on a diagonal neighbour.
                        if(kind == 1 || kind == 3) {
                           if(rot == 0) {
                              fm.clearFlag(relX, relY, 1);
                              fm.clearFlag(relX - 1, relY + 1, 16);
                           }

                           if(rot == 1) {
                              fm.clearFlag(relX, relY, 4);
                              fm.clearFlag(relX + 1, relY + 1, 64);
                           }

                           if(rot == 2) {
                              fm.clearFlag(relX, relY, 16);
                              fm.clearFlag(relX + 1, relY - 1, 1);
                           }

                           if(rot == 3) {
                              fm.clearFlag(relX, relY, 64);
                              fm.clearFlag(relX - 1, relY - 1, 4);
                           }
                        }

                        // Kind 2 clears two bits on the tile at once and touches two neighbours.
                        // For rotation 0, 130 = 128 | 2, the tile bits kind 0 uses for rotations 0
                        // and 1.
                        if(kind == 2) {
                           if(rot == 0) {
                              fm.clearFlag(relX, relY, 130);
                              fm.clearFlag(relX - 1, relY, 8);
                              fm.clearFlag(relX, relY + 1, 32);
                           }

                           if(rot == 1) {
                              fm.clearFlag(relX, relY, 10);
                              fm.clearFlag(relX, relY + 1, 32);
                              fm.clearFlag(relX + 1, relY, 128);
                           }

                           if(rot == 2) {
                              fm.clearFlag(relX, relY, 40);
                              fm.clearFlag(relX + 1, relY, 128);
                              fm.clearFlag(relX, relY - 1, 2);
                           }

                           if(rot == 3) {
                              fm.clearFlag(relX, relY, 160);
                              fm.clearFlag(relX, relY - 1, 2);
                              fm.clearFlag(relX - 1, relY, 8);
                           }
                        }

                        // Solid objects also have a second set of bits cleared, using the same
                        // neighbour pattern as above. For example, 66560 = 65536 | 1024 for kind
                        // 2, rotation 0.
                        if(solid) {
                           if(kind == 0) {
                              if(rot == 0) {
                                 fm.clearFlag(relX, relY, 65536);
                                 fm.clearFlag(relX - 1, relY, 4096);
                              }

                              if(rot == 1) {
                                 fm.clearFlag(relX, relY, 1024);
                                 fm.clearFlag(relX, relY + 1, 16384);
                              }

                              if(rot == 2) {
                                 fm.clearFlag(relX, relY, 4096);
                                 fm.clearFlag(relX + 1, relY, 65536);
                              }

                              if(rot == 3) {
                                 fm.clearFlag(relX, relY, 16384);
                                 fm.clearFlag(relX, relY - 1, 1024);
                              }
                           }

                           if(kind == 1 || kind == 3) {
                              if(rot == 0) {
                                 fm.clearFlag(relX, relY, 512);
                                 fm.clearFlag(relX - 1, relY + 1, 8192);
                              }

                              if(rot == 1) {
                                 fm.clearFlag(relX, relY, 2048);
                                 fm.clearFlag(relX + 1, relY + 1, 32768);
                              }

                              if(rot == 2) {
                                 fm.clearFlag(relX, relY, 8192);
                                 fm.clearFlag(relX + 1, relY - 1, 512);
                              }

                              if(rot == 3) {
                                 fm.clearFlag(relX, relY, 32768);
                                 fm.clearFlag(relX - 1, relY - 1, 2048);
                              }
                           }

                           if(kind == 2) {
                              if(rot == 0) {
                                 fm.clearFlag(relX, relY, 66560);
                                 fm.clearFlag(relX - 1, relY, 4096);
                                 fm.clearFlag(relX, relY + 1, 16384);
                              }

                              if(rot == 1) {
                                 fm.clearFlag(relX, relY, 5120);
                                 fm.clearFlag(relX, relY + 1, 16384);
                                 fm.clearFlag(relX + 1, relY, 65536);
                              }

                              if(rot == 2) {
                                 fm.clearFlag(relX, relY, 20480);
                                 fm.clearFlag(relX + 1, relY, 65536);
                                 fm.clearFlag(relX, relY - 1, 1024);
                              }

                              if(rot == 3) {
                                 fm.clearFlag(relX, relY, 81920);
                                 fm.clearFlag(relX, relY - 1, 1024);
                                 fm.clearFlag(relX - 1, relY, 4096);
                              }
                           }
                        }
                     }
                  }

                  // Decorative removal follows the same steps as walls, using its own presence
                  // bit. -32769 is ~32768, the same bit tested in the condition above.
                  if(type == 1) {
                     int ty = y;
                     int tx = x;
                     int tileZ = tilePlane;
                     CollisionMap map = collisionMap;
                     int lx = tx + map.offset;
                     int ly = ty + map.offset;
                     int slot = map.getTileIndex(tileZ, lx, ly);
                     if(map.isTileLoaded(slot) && (map.tileFlags[slot] & '耀') != 0) {
                        DecorativeSceneObject decor = map.decorativeObjects[slot];
                        map.decorativeObjects[slot] = null;
                        int[] flagArray = map.tileFlags;
                        int[] flagArray2 = flagArray;
                        flagArray[slot] &= -32769;
                        if(decor.renderable1 instanceof LocModel || decor.renderable2 instanceof LocModel) {
                           SceneZone bucket;
                           (bucket = map.zones[lx >> 3][ly >> 3]).objects.remove(decor);
                        }

                        if(map.eventsEnabled) {
                           DecorativeObjectDespawned despawned;
                           (despawned = new DecorativeObjectDespawned()).setTile(map.tiles[tileZ][lx][ly]);
                           despawned.setDecorativeObject(decor);
                           client.runningClient.getCallbacks().post(despawned);
                        }

                        if(map.eventsEnabled && client.field557 != null) {
                           client.field557.invalidateZone(map, lx >> 3, ly >> 3);
                        }
                     }
                  }

                  // Game objects are removed through CollisionMap.removeGameObject. Both sizes are
                  // then checked against both axes: with width 104, x 101 and sizeX 3, 104 > 103,
                  // so the method returns and skips placement; the finally block still restores
                  // the flag.
                  if(type == 2) {
                     CollisionMap.removeGameObject(collisionMap, tilePlane, x, y);
                     if(x + def.sizeX > scene.width - 1 || y + def.sizeX > scene.length - 1 || x + def.sizeY > scene.width - 1 || y + def.sizeY > scene.length - 1) {
                        return;
                     }

                     // For a clipping definition, the footprint, the decoded rotation and the
                     // solid flag are passed to CollisionMap2.setLargeBlocked on this plane's
                     // collision map.
                     if(def.clipType != 0) {
                        CollisionMap2.setLargeBlocked(scene.collisionMaps[tilePlane], x, y, def.sizeX, def.sizeY, rotation, def.solid);
                     }
                  }

                  // Ground object removal mirrors the wall case. -2049 is ~2048, which clears the
                  // tested presence bit.
                  if(type == 3) {
                     int ty = y;
                     int tx = x;
                     int tileZ = tilePlane;
                     CollisionMap map = collisionMap;
                     int lx = tx + map.offset;
                     int ly = ty + map.offset;
                     int slot = map.getTileIndex(tileZ, lx, ly);
                     if(map.isTileLoaded(slot) && (map.tileFlags[slot] & 2048) != 0) {
                        SpriteResult ground = map.groundObjects[slot];
                        map.groundObjects[slot] = null;
                        int[] flagArray = map.tileFlags;
                        int[] flagArray2 = flagArray;
                        flagArray[slot] &= -2049;
                        if(ground.renderable instanceof LocModel) {
                           SceneZone bucket;
                           (bucket = map.zones[lx >> 3][ly >> 3]).objects.remove(ground);
                        }

                        if(map.eventsEnabled) {
                           GroundObjectDespawned despawned;
                           (despawned = new GroundObjectDespawned()).setTile(map.tiles[tileZ][lx][ly]);
                           despawned.setGroundObject(ground);
                           client.runningClient.getCallbacks().post(despawned);
                        }

                        if(map.eventsEnabled && client.field557 != null) {
                           client.field557.invalidateZone(map, lx >> 3, ly >> 3);
                        }
                     }

                     // Only clipType 1 touches collision here. The value -262145 is ~262144, so a
                     // single bit is cleared directly in the flags row of the tile.
                     if(def.clipType == 1) {
                        CollisionMap2 flagMap = scene.collisionMaps[tilePlane];
                        int yy = y;
                        int xx = x;
                        CollisionMap2 fm = flagMap;
                        int baseY = fm.baseX;
                        int relX = xx;
                        int relY = yy - fm.baseY;
                        int[] row = fm.flags[relX];
                        int[] row2 = row;
                        row[relY] &= -262145;
                     }
                  }
               }

               // Placement runs whenever locId is not negative, whether or not anything was
               // removed above.
               if(locId >= 0) {
                  int floorLevel = tilePlane;
                  // Below plane 3, bit 2 of tileSettings[1] at the tile raises the level used for
                  // heights, models and sound. Example: plane 0 with the bit set samples level 1.
                  // Collision and scene insertion still use tilePlane.
                  if(tilePlane < 3 && (scene.tileSettings[1][x][y] & 2) == 2) {
                     floorLevel = tilePlane + 1;
                  }

                  CollisionMap2 flagMap = scene.collisionMaps[tilePlane];
                  int overrideId = overrideIndex;
                  int locShape = shape;
                  int orient = orientation;
                  int id = locId;
                  int localY = y;
                  int localX = x;
                  int floorIdx = floorLevel;
                  int planeIdx = tilePlane;
                  ClientSlot sceneCopy = scene;
                  // The definition is looked up again by the new locId, since the one above
                  // belonged to the removed object.
                  LocDefinition def = ComponentLoader.getLocDefinition(id);
                  int modelId;
                  // A non-negative overrideIndex replaces the definition's animationId. Each shape
                  // below builds a plain renderable from the definition only when modelId is -1
                  // and the definition has no transforms; otherwise it wraps the object in a
                  // LocModel.
                  if(overrideId >= 0) {
                     modelId = overrideId;
                  } else {
                     modelId = def.animationId;
                  }

                  int sizeX;
                  int sizeY;
                  // The footprint is swapped for orientations 1 and 3, just as in the removal
                  // phase.
                  if(orient != 1 && orient != 3) {
                     sizeX = def.sizeX;
                     sizeY = def.sizeY;
                  } else {
                     sizeX = def.sizeY;
                     sizeY = def.sizeX;
                  }

                  int sx0;
                  int sx1;
                  // The corners straddle the footprint centre. With x 10, sizeX 3 gives 11 and 12,
                  // and sizeX 1 gives 10 and 11. A footprint that would pass the scene width falls
                  // back to x and x + 1.
                  if(localX + sizeX <= sceneCopy.width) {
                     sx0 = localX + (sizeX >> 1);
                     sx1 = localX + (sizeX + 1 >> 1);
                  } else {
                     sx0 = localX;
                     sx1 = localX + 1;
                  }

                  int sy0;
                  int sy1;
                  if(sizeY + localY <= sceneCopy.length) {
                     sy0 = (sizeY >> 1) + localY;
                     sy1 = localY + (sizeY + 1 >> 1);
                  } else {
                     sy0 = localY;
                     sy1 = localY + 1;
                  }

                  int[][] heights;
                  // The four sampled corner heights are averaged with a shift that divides by
                  // four. Example: 100 + 104 + 96 + 100 = 400, and 400 >> 2 = 100.
                  int avgHeight = (heights = sceneCopy.tileHeights[floorIdx])[sx1][sy1] + heights[sx0][sy1] + heights[sx0][sy0] + heights[sx1][sy0] >> 2;
                  // This gives the footprint centre in 128-per-tile units: x * 128 + sizeX * 64.
                  // Example: x 10 and sizeX 3 give 1280 + 192 = 1472.
                  int pixelX = (localX << 7) + (sizeX << 6);
                  int pixelY = (localY << 7) + (sizeY << 6);
                  CollisionMap cmap = sceneCopy.scene;
                  long key = SceneTags.computeTag(localX, localY, 2, def.interactType == 0, id, sceneCopy.keyBase);
                  // Orientation goes into bits 6–7 and the shape into the low bits, the positions
                  // the removal phase decodes. Example: orient 2 and shape 10 give 138, and a
                  // definition with orientationFlag 1 adds 256, giving 394.
                  int packedOrient = (orient << 6) + locShape;
                  Renderable m;
                  if(def.orientationFlag == 1) {
                     packedOrient += 256;
                  }

                  // Shape 22 becomes a ground object. Only clipType 1 marks its tile blocked,
                  // which matches the clipType test in the ground removal branch.
                  if(locShape == 22) {
                     if(modelId == -1 && def.transforms == null) {
                        m = def.getRenderable(22, orient, heights, pixelX, avgHeight, pixelY);
                     } else {
                        m = new LocModel(sceneCopy, id, 22, orient, floorIdx, localX, localY, modelId, def.modelFlag, null);
                     }

                     cmap.addGroundObject(planeIdx, localX, localY, avgHeight, m, key, packedOrient);
                     if(def.clipType == 1 && flagMap != null) {
                        flagMap.markBlocked(localX, localY);
                     }
                  } else if(locShape != 10 && locShape != 11) {
                     // These shapes enter the scene as a 1x1 game object, but the collision map
                     // blocks the full rotated footprint.
                     if(locShape >= 12) {
                        if(modelId == -1 && def.transforms == null) {
                           m = def.getRenderable(locShape, orient, heights, pixelX, avgHeight, pixelY);
                        } else {
                           m = new LocModel(sceneCopy, id, locShape, orient, floorIdx, localX, localY, modelId, def.modelFlag, null);
                        }

                        cmap.addGameObject(planeIdx, localX, localY, avgHeight, 1, 1, m, 0, key, packedOrient);
                        if(def.clipType != 0 && flagMap != null) {
                           CollisionMap2.setBlockedRegion(flagMap, localX, localY, sizeX, sizeY, def.solid);
                        }
                     } else if(locShape == 0) {
                        if(modelId == -1 && def.transforms == null) {
                           m = def.getRenderable(0, orient, heights, pixelX, avgHeight, pixelY);
                        } else {
                           m = new LocModel(sceneCopy, id, 0, orient, floorIdx, localX, localY, modelId, def.modelFlag, null);
                        }

                        cmap.addWallObject(planeIdx, localX, localY, avgHeight, m, (Renderable)null, TileOffsets.wallOrientations[orient], 0, key, packedOrient);
                        if(def.clipType != 0 && flagMap != null) {
                           flagMap.setWallFlags(localX, localY, locShape, orient, def.solid);
                        }
                     } else if(locShape == 1) {
                        if(modelId == -1 && def.transforms == null) {
                           m = def.getRenderable(1, orient, heights, pixelX, avgHeight, pixelY);
                        } else {
                           m = new LocModel(sceneCopy, id, 1, orient, floorIdx, localX, localY, modelId, def.modelFlag, null);
                        }

                        cmap.addWallObject(planeIdx, localX, localY, avgHeight, m, (Renderable)null, TileOffsets.diagonalWallOrientations[orient], 0, key, packedOrient);
                        if(def.clipType != 0 && flagMap != null) {
                           flagMap.setWallFlags(localX, localY, locShape, orient, def.solid);
                        }
                     } else if(locShape == 2) {
                        int nextOrient = orient + 1 & 3;
                        Renderable m1;
                        if(modelId == -1 && def.transforms == null) {
                           m = def.getRenderable(2, orient + 4, heights, pixelX, avgHeight, pixelY);
                           m1 = def.getRenderable(2, nextOrient, heights, pixelX, avgHeight, pixelY);
                        } else {
                           m = new LocModel(sceneCopy, id, 2, orient + 4, floorIdx, localX, localY, modelId, def.modelFlag, null);
                           m1 = new LocModel(sceneCopy, id, 2, nextOrient, floorIdx, localX, localY, modelId, def.modelFlag, null);
                        }

                        cmap.addWallObject(planeIdx, localX, localY, avgHeight, m, m1, TileOffsets.wallOrientations[orient], TileOffsets.wallOrientations[nextOrient], key, packedOrient);
                        if(def.clipType != 0 && flagMap != null) {
                           flagMap.setWallFlags(localX, localY, locShape, orient, def.solid);
                        }
                     } else if(locShape == 3) {
                        if(modelId == -1 && def.transforms == null) {
                           m = def.getRenderable(3, orient, heights, pixelX, avgHeight, pixelY);
                        } else {
                           m = new LocModel(sceneCopy, id, 3, orient, floorIdx, localX, localY, modelId, def.modelFlag, null);
                        }

                        cmap.addWallObject(planeIdx, localX, localY, avgHeight, m, (Renderable)null, TileOffsets.diagonalWallOrientations[orient], 0, key, packedOrient);
                        if(def.clipType != 0 && flagMap != null) {
                           flagMap.setWallFlags(localX, localY, locShape, orient, def.solid);
                        }
                     } else if(locShape == 9) {
                        if(modelId == -1 && def.transforms == null) {
                           m = def.getRenderable(locShape, orient, heights, pixelX, avgHeight, pixelY);
                        } else {
                           m = new LocModel(sceneCopy, id, locShape, orient, floorIdx, localX, localY, modelId, def.modelFlag, null);
                        }

                        cmap.addGameObject(planeIdx, localX, localY, avgHeight, 1, 1, m, 0, key, packedOrient);
                        if(def.clipType != 0 && flagMap != null) {
                           CollisionMap2.setBlockedRegion(flagMap, localX, localY, sizeX, sizeY, def.solid);
                        }
                     } else if(locShape == 4) {
                        if(modelId == -1 && def.transforms == null) {
                           m = def.getRenderable(4, orient, heights, pixelX, avgHeight, pixelY);
                        } else {
                           m = new LocModel(sceneCopy, id, 4, orient, floorIdx, localX, localY, modelId, def.modelFlag, null);
                        }

                        CollisionMap.addDecorativeObject(cmap, planeIdx, localX, localY, avgHeight, m, (Renderable)null, TileOffsets.wallOrientations[orient], 0, 0, 0, key, packedOrient);
                     } else if(locShape == 5) {
                        int scale = 16;
                        long lookupKey = CollisionMap.getWallObjectKey(cmap, planeIdx, localX, localY);
                        if(0L != lookupKey) {
                           scale = ComponentLoader.getLocDefinition(LoginManager.idFromKey(lookupKey)).decorDisplacement * 672593261;
                        }

                        if(modelId == -1 && def.transforms == null) {
                           m = def.getRenderable(4, orient, heights, pixelX, avgHeight, pixelY);
                        } else {
                           m = new LocModel(sceneCopy, id, 4, orient, floorIdx, localX, localY, modelId, def.modelFlag, null);
                        }

                        CollisionMap.addDecorativeObject(cmap, planeIdx, localX, localY, avgHeight, m, (Renderable)null, TileOffsets.wallOrientations[orient], 0, TileOffsets.wallDecorOffsetX[orient] * scale, TileOffsets.wallDecorOffsetY[orient] * scale, key, packedOrient);
                     } else if(locShape == 6) {
                        int scale = 8;
                        long lookupKey = CollisionMap.getWallObjectKey(cmap, planeIdx, localX, localY);
                        if(0L != lookupKey) {
                           scale = ComponentLoader.getLocDefinition(LoginManager.idFromKey(lookupKey)).decorDisplacement * 672593261 / 2;
                        }

                        if(modelId == -1 && def.transforms == null) {
                           m = def.getRenderable(4, orient + 4, heights, pixelX, avgHeight, pixelY);
                        } else {
                           m = new LocModel(sceneCopy, id, 4, orient + 4, floorIdx, localX, localY, modelId, def.modelFlag, null);
                        }

                        CollisionMap.addDecorativeObject(cmap, planeIdx, localX, localY, avgHeight, m, (Renderable)null, 256, orient, TileOffsets.diagonalDecorOffsetX[orient] * scale, TileOffsets.diagonalDecorOffsetY[orient] * scale, key, packedOrient);
                     } else if(locShape == 7) {
                        int nextOrient = orient + 2 & 3;
                        if(modelId == -1 && def.transforms == null) {
                           m = def.getRenderable(4, nextOrient + 4, heights, pixelX, avgHeight, pixelY);
                        } else {
                           m = new LocModel(sceneCopy, id, 4, nextOrient + 4, floorIdx, localX, localY, modelId, def.modelFlag, null);
                        }

                        CollisionMap.addDecorativeObject(cmap, planeIdx, localX, localY, avgHeight, m, (Renderable)null, 256, nextOrient, 0, 0, key, packedOrient);
                     } else if(locShape == 8) {
                        int scale = 8;
                        long lookupKey;
                        if((lookupKey = CollisionMap.getWallObjectKey(cmap, planeIdx, localX, localY)) != 0L) {
                           scale = ComponentLoader.getLocDefinition(LoginManager.idFromKey(lookupKey)).decorDisplacement * 672593261 / 2;
                        }

                        int nextOrient = orient + 2 & 3;
                        Renderable m1;
                        if(modelId == -1 && def.transforms == null) {
                           m = def.getRenderable(4, orient + 4, heights, pixelX, avgHeight, pixelY);
                           m1 = def.getRenderable(4, nextOrient + 4, heights, pixelX, avgHeight, pixelY);
                        } else {
                           m = new LocModel(sceneCopy, id, 4, orient + 4, floorIdx, localX, localY, modelId, def.modelFlag, null);
                           m1 = new LocModel(sceneCopy, id, 4, nextOrient + 4, floorIdx, localX, localY, modelId, def.modelFlag, null);
                        }

                        CollisionMap.addDecorativeObject(cmap, planeIdx, localX, localY, avgHeight, m, m1, 256, orient, TileOffsets.diagonalDecorOffsetX[orient] * scale, TileOffsets.diagonalDecorOffsetY[orient] * scale, key, packedOrient);
                     }
                  } else {
                     if(modelId == -1 && def.transforms == null) {
                        m = def.getRenderable(10, orient, heights, pixelX, avgHeight, pixelY);
                     } else {
                        m = new LocModel(sceneCopy, id, 10, orient, floorIdx, localX, localY, modelId, def.modelFlag, null);
                     }

                     if(m != null) {
                        cmap.addGameObject(planeIdx, localX, localY, avgHeight, sizeX, sizeY, m, locShape == 11?256:0, key, packedOrient);
                     }

                     if(def.clipType != 0 && flagMap != null) {
                        CollisionMap2.setBlockedRegion(flagMap, localX, localY, sizeX, sizeY, def.solid);
                     }
                  }

                  LocDefinition altDef;
                  // If the new definition has an ambient sound, the raised floorLevel, tile,
                  // definition and orientation are handed to class45.method991.
                  if((altDef = ComponentLoader.getLocDefinition(locId)) != null && altDef.hasAmbientSound()) {
                     class45.method991(floorLevel, x, y, altDef, orientation, 2089784113);
                  }
               }
            }
         } finally {
            // Runs on every exit from the try, including the return in the type 2 branch, so the
            // saved value is always restored.
            client.field485 = savedFlag;
         }
      }
   }
}
