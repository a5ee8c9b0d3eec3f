/*
 * Translates tile coordinates between two 64-tile chunks, and places one loc into a scene.
 * loadData fills an area with a base plane, a plane count and two chunk pairs. getTile moves a
 * coordinate from the minChunkX/minChunkY chunk into the chunkX/chunkY chunk, and getTileData
 * moves it back. Each of the two is guarded by its own bounds test. The static addLocation works
 * out a loc's footprint, height, tag and packed flags. It then branches on the loc type to add
 * renderables to the scene's collision map, set tile flags and overlay values, and mark an
 * optional collision grid.
 */
package osrs;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("lq")
public final class WorldArea implements TileArea {
    @ObfuscatedName("ws")
    static short[] shortBuffer;
    /**
     * Chunk coordinate (a tile coordinate shifted right by 6) that isInBounds tests; getTile
     * subtracts it and getTileData adds it. It is read as one unsigned byte.
     */
    @ObfuscatedName("ad")
    @ObfuscatedGetter(
        intValue = 83308097
    )
    private int minChunkX;
    /**
     * Number of planes, counting up from plane, that isWalkable accepts; read as a full int.
     */
    @ObfuscatedName("ah")
    @ObfuscatedGetter(
        intValue = 1183766459
    )
    private int planeCount;
    @ObfuscatedName("an")
    @ObfuscatedGetter(
        intValue = -843891125
    )
    private int minChunkY;
    /**
     * Target chunk Y that getTile adds and isWalkable compares against.
     */
    @ObfuscatedName("ao")
    @ObfuscatedGetter(
        intValue = -756063109
    )
    private int chunkY;
    /**
     * Lowest plane accepted by isWalkable, and the plane of every tile that getTile builds.
     */
    @ObfuscatedName("ay")
    @ObfuscatedGetter(
        intValue = 2131055319
    )
    private int plane;
    @ObfuscatedName("az")
    @ObfuscatedGetter(
        intValue = 1132037033
    )
    private int chunkX;

    WorldArea() {
    }

    /**
     * getTile returns null unless the point lies in the minChunkX/minChunkY chunk; its returned
     * tile is always on this area's plane.
     */
    @Override
    @ObfuscatedName("ad")
    @ObfuscatedSignature(
        signature = "(III)Lnz;",
        garbageValue = "-425070677"
    )
    public final WorldTile getTile(int x, int y) {
        if(!this.isInBounds(x, y)) {
            return null;
        } else {
            // The chunk base is swapped and the offset inside the chunk is kept. With minChunkX
            // 50, chunkX 48 and x 3210: 3210 - 3200 + 3072 = 3082, which is still 10 tiles into
            // its chunk.
            x = x - (this.minChunkX << 6);
            x += this.chunkX << 6;
            y -= this.minChunkY << 6;
            y += this.chunkY << 6;
            return new WorldTile(this.plane, x, y);
        }
    }

    @Override
    @ObfuscatedName("ah")
    @ObfuscatedSignature(
        signature = "(IIIB)Z",
        garbageValue = "53"
    )
    public final boolean isWalkable(int plane, int x, int y) {
        // Planes from plane up to plane + planeCount - 1 pass; with plane 0 and planeCount 4,
        // planes 0 to 3 pass. The point must then fall in the chunkX/chunkY chunk, not in the min
        // chunk.
        return plane >= this.plane && plane < this.planeCount + this.plane?x >> 6 == this.chunkX && y >> 6 == this.chunkY:false;
    }

    @Override
    @ObfuscatedName("an")
    @ObfuscatedSignature(
        signature = "(Lvy;I)V",
        garbageValue = "-1542767096"
    )
    public final void loadData(Buffer buffer) {
        // The read order is fixed at two ints followed by four unsigned bytes, so the stream must
        // be written in the same order, and each chunk coordinate lies in 0..255.
        this.plane = Buffer.readInt(buffer);
        this.planeCount = Buffer.readInt(buffer);
        this.chunkX = buffer.readUByte();
        this.chunkY = buffer.readUByte();
        this.minChunkX = buffer.readUByte();
        this.minChunkY = buffer.readUByte();
    }

    @Override
    @ObfuscatedName("ao")
    @ObfuscatedSignature(
        signature = "(IIIB)[I",
        garbageValue = "1"
    )
    public final int[] getTileData(int plane, int x, int y) {
        if(!this.isWalkable(plane, x, y)) {
            return null;
        } else {
            // This is the inverse of getTile: 3082 + 3200 - 3072 = 3210 with the numbers above.
            // The result is a fresh two-element array of x and y.
            int[] coords = new int[]{x + (this.minChunkX << 6) - (this.chunkX << 6), y + (this.minChunkY << 6) - (this.chunkY << 6)};
            return coords;
        }
    }

    @Override
    @ObfuscatedName("ay")
    @ObfuscatedSignature(
        signature = "(Lkg;B)V",
        garbageValue = "43"
    )
    public final void setListener(Bounds bounds) {
        if(bounds.minChunkX * -706980989 > this.minChunkX) {
            bounds.minChunkX = this.minChunkX * 2061751083;
        }

        // The tests widen the given Bounds so that it takes in this area's minChunkX and
        // minChunkY; chunkX and chunkY play no part here.
        if(bounds.maxChunkX < this.minChunkX) {
            bounds.maxChunkX = this.minChunkX;
        }

        if(bounds.minChunkY > this.minChunkY) {
            bounds.minChunkY = this.minChunkY;
        }

        if(bounds.maxChunkY < this.minChunkY) {
            bounds.maxChunkY = this.minChunkY;
        }

    }

    @Override
    @ObfuscatedName("az")
    @ObfuscatedSignature(
        signature = "(III)Z",
        garbageValue = "309361520"
    )
    public final boolean isInBounds(int x, int y) {
        // Any x from 3200 to 3263 shifts to chunk 50, so a whole 64 by 64 chunk passes this test.
        return x >> 6 == this.minChunkX && y >> 6 == this.minChunkY;
    }

    /**
     * addLocation needs a prepared slot: its scene's tileHeights, flags, tileOverlays and
     * collision map index by plane and local coordinates. The collision argument may be null, and
     * then no collision is marked.
     */
    @ObfuscatedName("au")
    @ObfuscatedSignature(
        signature = "(Ldz;IIIIIILku;S)V",
        garbageValue = "218"
    )
    static final void addLocation(ClientSlot slot, int plane, int x, int y, int locId, int rotation, int type, CollisionMap2 collision) {
        ClientSlot scene = slot;
        // Keeps the lowest plane ever passed in, in the shared TileOffsets.minPlane.
        if(plane < TileOffsets.minPlane) {
            TileOffsets.minPlane = plane;
        }

        CollisionMap collisionMap = scene.scene;
        boolean inBounds = true;
        LocDefinition def = LocDefinition.get(locId);
        int sizeX;
        int sizeY;
        // Rotations 1 and 3 are quarter turns, so the footprint swaps: a 2 by 3 loc covers 3 by 2
        // tiles.
        if(rotation == 1 || rotation == 3) {
            sizeX = def.sizeY;
            sizeY = def.sizeX;
        } else {
            sizeX = def.sizeX;
            sizeY = def.sizeY;
        }

        int lowX;
        int highX;
        // lowX and highX pick the tiles that straddle the loc's centre. At x 10, size 3 gives 11
        // and 12, size 2 gives 11 and 11, and size 1 gives 10 and 11. A footprint that runs past
        // the scene's width falls back to x and x + 1.
        if(x + sizeX <= scene.width) {
            lowX = x + (sizeX >> 1);
            highX = x + (sizeX + 1 >> 1);
        } else {
            lowX = x;
            highX = x + 1;
        }

        // The offset moves the sample tiles from scene coordinates into the collision map's local
        // array frame, the frame that heights, flags and overlays use.
        lowX += collisionMap.offset;
        highX += collisionMap.offset;
        int lowY;
        int highY;
        if(y + sizeY <= scene.length) {
            lowY = y + (sizeY >> 1);
            highY = y + (sizeY + 1 >> 1);
        } else {
            lowY = y;
            highY = y + 1;
        }

        lowY += collisionMap.offset;
        highY += collisionMap.offset;
        int localX = x + collisionMap.offset;
        int localY = y + collisionMap.offset;
        // Locs on the outer ring (coordinate 0 or below, or 103 and above) are still placed, but
        // they never mark the collision grid.
        if(x <= 0 || x >= 103 || y <= 0 || y >= 103) {
            inBounds = false;
        }

        int[][] heights = scene.tileHeights[plane];
        // average height of the four tiles around the loc's centre
        int height = heights[lowX][highY] + heights[lowX][lowY] + heights[highX][lowY] + heights[highX][highY] >> 2;
        // The centre is in fine units of 128 per tile. With localX 5 and size 3: 640 + 192 = 832,
        // which is 1.5 tiles past the loc's first tile.
        int centerX = (localX << 7) + (sizeX << 6);
        int centerY = (localY << 7) + (sizeY << 6);
        // The tag mixes the coordinates, a fixed 2, locId and the slot's keyBase. The flag is
        // false only when the loc is interactive and both coordinates fall in 0..127.
        long hash = SceneTags.computeTag(x, y, 2, !(def.interactType != 0 && x >= 0 && x < 128 && y >= 0 && y < 128), locId, slot.keyBase);
        // The rotation sits above a 6-bit type field: rotation 2 and type 10 give 128 + 10 = 138,
        // and a definition with orientationFlag 1 adds 256 on top.
        int locFlags = (rotation << 6) + type;
        if(def.orientationFlag == 1) {
            locFlags += 256;
        }

        if(def.hasAmbientSound()) {
            client.applyLocState(scene, plane, x, y, def, rotation);
        }

        // Type 22 is added to the scene unless locs are allowed and the loc neither interacts,
        // clips with type 1 nor is solid.
        if(type == 22) {
            boolean addToScene;
            if(client.allowLocs && def.interactType == 0 && def.clipType != 1 && !def.solid) {
                addToScene = false;
            } else {
                addToScene = true;
            }

            if(!addToScene) {
                assert client.allowLocs;

                // The low 15 bits of the locIds entry hold an overlay id plus one, so 0 means no
                // overlay. An untextured overlay with that one colour value still forces the loc
                // in.
                int overlayId = collisionMap.locIds[plane][localX][localY] & 32767;
                if(overlayId > 0) {
                    Overlay overlay = scene.getOverlay(overlayId - 1);
                    if(overlay.texture < 0 && overlay.color == 16711935) {
                        addToScene = true;
                    }
                }
            }

            if(addToScene) {
                Renderable renderable;
                // This choice recurs in every branch below. With no animation and no transforms, a
                // static renderable is built once. Otherwise a LocModel is created, and its model
                // field is pointed at the collision map.
                if(def.animationId == -1 && def.transforms == null) {
                    renderable = client.createRenderable(slot.id, collisionMap, def, heights, type, rotation, type, rotation, plane, x, y, centerX, height, centerY);
                } else {
                    LocModel locModel = new LocModel(slot, locId, 22, rotation, plane, x, y, def.animationId, def.modelFlag, null);
                    locModel.model = collisionMap;
                    renderable = locModel;
                }

                collisionMap.addLoc(plane, x, y, height, renderable, hash, locFlags);
                // Only clipType 1 blocks the tile for type 22; the other types use setWall or
                // setWallStatic.
                if(def.clipType == 1 && collision != null && inBounds) {
                    collision.markBlocked(x, y);
                }
            }
        } else {
            // Types 12 and up, other than 22, are added as 1 by 1 blocks. Types 12 and 14 to 17 on
            // planes above 0 also OR flag bits into their own tile.
            if(type >= 12) {
                Renderable renderable;
                if(def.animationId == -1 && def.transforms == null) {
                    renderable = client.createRenderable(slot.id, collisionMap, def, heights, type, rotation, type, rotation, plane, x, y, centerX, height, centerY);
                } else {
                    LocModel locModel = new LocModel(slot, locId, type, rotation, plane, x, y, def.animationId, def.modelFlag, null);
                    locModel.model = collisionMap;
                    renderable = locModel;
                }

                collisionMap.addLocBlock(plane, x, y, height, 1, 1, renderable, 0, hash, locFlags);
                if(type <= 17 && type != 13 && plane > 0) {
                    scene.flags[plane][localX][localY] |= 2340;
                }

                if(def.clipType != 0 && collision != null && inBounds) {
                    collision.setWallStatic(x, y, sizeX, sizeY, def.solid);
                }
            } else if(type != 10 && type != 11) {
                // Type 0 is one wall piece whose edge mask is 1 << rotation, so rotation 2 gives
                // 4. Each rotation sets overlay value 50 on the two tiles along that edge and
                // flags one tile when blocksWalls is set.
                if(type == 0) {
                    Renderable renderable;
                    if(def.animationId == -1 && def.transforms == null) {
                        renderable = client.createRenderable(slot.id, collisionMap, def, heights, type, rotation, type, rotation, plane, x, y, centerX, height, centerY);
                    } else {
                        LocModel locModel = new LocModel(slot, locId, 0, rotation, plane, x, y, def.animationId, def.modelFlag, null);
                        locModel.model = collisionMap;
                        renderable = locModel;
                    }

                    collisionMap.addWall(plane, x, y, height, renderable, (Renderable)null, 1 << rotation, 0, hash, locFlags);
                    if(rotation == 0) {
                        if(def.hasOverlay) {
                            scene.tileOverlays[plane][localX][localY] = 50;
                            scene.tileOverlays[plane][localX][localY + 1] = 50;
                        }

                        if(def.blocksWalls) {
                            scene.flags[plane][localX][localY] |= 585;
                        }
                    } else if(rotation == 1) {
                        if(def.hasOverlay) {
                            scene.tileOverlays[plane][localX][localY + 1] = 50;
                            scene.tileOverlays[plane][localX + 1][localY + 1] = 50;
                        }

                        if(def.blocksWalls) {
                            scene.flags[plane][localX][localY + 1] |= 1170;
                        }
                    } else if(rotation == 2) {
                        if(def.hasOverlay) {
                            scene.tileOverlays[plane][localX + 1][localY] = 50;
                            scene.tileOverlays[plane][localX + 1][localY + 1] = 50;
                        }

                        if(def.blocksWalls) {
                            scene.flags[plane][localX + 1][localY] |= 585;
                        }
                    } else if(rotation == 3) {
                        if(def.hasOverlay) {
                            scene.tileOverlays[plane][localX][localY] = 50;
                            scene.tileOverlays[plane][localX + 1][localY] = 50;
                        }

                        if(def.blocksWalls) {
                            scene.flags[plane][localX][localY] |= 1170;
                        }
                    }

                    if(def.clipType != 0 && collision != null && inBounds) {
                        collision.setWall(x, y, type, rotation, def.solid);
                    }

                    // clearFlags runs unless the definition's displacement equals 16, the same
                    // value type 5 uses when no wall is present.
                    if(def.decorDisplacement * 672593261 != 16) {
                        collisionMap.clearFlags(plane, x, y, def.decorDisplacement * 672593261);
                    }
                } else if(type != 1 && type != 3) {
                    Renderable primary;
                    Renderable secondary;
                    // Type 2 joins two pieces: the second is turned one step further. Rotation 3
                    // gives otherRotation 0, so the edge masks are 8 and 1.
                    if(type == 2) {
                        int otherRotation = rotation + 1 & 3;
                        if(def.animationId == -1 && def.transforms == null) {
                            // The corner piece uses model index rotation + 4; the side piece uses
                            // the plain next rotation.
                            primary = (Renderable)def.getModel(2, rotation + 4, heights, centerX, height, centerY);
                            secondary = (Renderable)def.getModel(2, otherRotation, heights, centerX, height, centerY);
                        } else {
                            LocModel cornerModel = new LocModel(slot, locId, 2, rotation + 4, plane, x, y, def.animationId, def.modelFlag, null);
                            LocModel sideModel = new LocModel(slot, locId, 2, otherRotation, plane, x, y, def.animationId, def.modelFlag, null);
                            sideModel.model = collisionMap;
                            cornerModel.model = collisionMap;
                            // With a fixed model, the corner piece (rotation + 4) becomes
                            // primary and the side piece becomes secondary. This matches
                            // the getModel path above.
                            primary = (Renderable)cornerModel;
                            secondary = (Renderable)sideModel;
                        }

                        collisionMap.addWall(plane, x, y, height, primary, secondary, 1 << rotation, 1 << otherRotation, hash, locFlags);
                        // Each rotation flags the two tiles that the two edges touch.
                        if(def.blocksWalls) {
                            if(rotation == 0) {
                                scene.flags[plane][localX][localY] |= 585;
                                scene.flags[plane][localX][localY + 1] |= 1170;
                            } else if(rotation == 1) {
                                scene.flags[plane][localX][localY + 1] |= 1170;
                                scene.flags[plane][localX + 1][localY] |= 585;
                            } else if(rotation == 2) {
                                scene.flags[plane][localX + 1][localY] |= 585;
                                scene.flags[plane][localX][localY] |= 1170;
                            } else if(rotation == 3) {
                                scene.flags[plane][localX][localY] |= 1170;
                                scene.flags[plane][localX][localY] |= 585;
                            }
                        }

                        if(def.clipType != 0 && collision != null && inBounds) {
                            collision.setWall(x, y, type, rotation, def.solid);
                        }

                        if(def.decorDisplacement * 672593261 != 16) {
                            collisionMap.clearFlags(plane, x, y, def.decorDisplacement * 672593261);
                        }
                    } else if(type == 9) {
                        if(def.animationId == -1 && def.transforms == null) {
                            primary = client.createRenderable(slot.id, collisionMap, def, heights, type, rotation, type, rotation, plane, x, y, centerX, height, centerY);
                        } else {
                            LocModel locModel = new LocModel(slot, locId, type, rotation, plane, x, y, def.animationId, def.modelFlag, null);
                            locModel.model = collisionMap;
                            primary = locModel;
                        }

                        collisionMap.addLocBlock(plane, x, y, height, 1, 1, primary, 0, hash, locFlags);
                        if(def.clipType != 0 && collision != null && inBounds) {
                            collision.setWallStatic(x, y, sizeX, sizeY, def.solid);
                        }

                        if(def.decorDisplacement * 672593261 != 16) {
                            collisionMap.clearFlags(plane, x, y, def.decorDisplacement * 672593261);
                        }
                    } else if(type == 4) {
                        if(def.animationId == -1 && def.transforms == null) {
                            primary = client.createRenderable(slot.id, collisionMap, def, heights, type, rotation, type, rotation, plane, x, y, centerX, height, centerY);
                        } else {
                            LocModel locModel = new LocModel(slot, locId, 4, rotation, plane, x, y, def.animationId, def.modelFlag, null);
                            locModel.model = collisionMap;
                            primary = locModel;
                        }

                        collisionMap.addLocRotated(plane, x, y, height, primary, (Renderable)null, 1 << rotation, 0, 0, 0, hash, locFlags);
                    } else if(type == 5) {
                        int offset = 16;
                        SceneLoc wall = collisionMap.getLoc(plane, x, y);
                        if(wall != null) {
                            offset = LocDefinition.get(wall.getId()).decorDisplacement * 672593261;
                        }

                        if(def.animationId == -1 && def.transforms == null) {
                            primary = client.createRenderable(slot.id, collisionMap, def, heights, type, rotation, 4, rotation, plane, x, y, centerX, height, centerY);
                        } else {
                            LocModel locModel = new LocModel(slot, locId, 4, rotation, plane, x, y, def.animationId, def.modelFlag, null);
                            locModel.model = collisionMap;
                            primary = (Renderable)locModel;
                        }

                        collisionMap.addLocRotated(plane, x, y, height, primary, (Renderable)null, 1 << rotation, 0, offset * TileOffsets.offsetXs[rotation], offset * TileOffsets.offsetYs[rotation], hash, locFlags);
                    } else if(type == 6) {
                        int offset = 8;
                        SceneLoc wall = collisionMap.getLoc(plane, x, y);
                        if(wall != null) {
                            offset = LocDefinition.get(wall.getId()).decorDisplacement * 672593261 / 2;
                        }

                        if(def.animationId == -1 && def.transforms == null) {
                            primary = client.createRenderable(slot.id, collisionMap, def, heights, type, rotation, 4, rotation + 4, plane, x, y, centerX, height, centerY);
                        } else {
                            LocModel locModel = new LocModel(slot, locId, 4, rotation + 4, plane, x, y, def.animationId, def.modelFlag, null);
                            locModel.model = collisionMap;
                            primary = (Renderable)locModel;
                        }

                        collisionMap.addLocRotated(plane, x, y, height, primary, (Renderable)null, 256, rotation, offset * TileOffsets.offsetX2s[rotation], offset * TileOffsets.offsetY2s[rotation], hash, locFlags);
                    } else if(type == 7) {
                        int diagonalRotation = rotation + 2 & 3;
                        if(def.animationId == -1 && def.transforms == null) {
                            primary = client.createRenderable(slot.id, collisionMap, def, heights, type, rotation, 4, diagonalRotation + 4, plane, x, y, centerX, height, centerY);
                        } else {
                            LocModel locModel = new LocModel(slot, locId, 4, diagonalRotation + 4, plane, x, y, def.animationId, def.modelFlag, null);
                            locModel.model = collisionMap;
                            primary = (Renderable)locModel;
                        }

                        collisionMap.addLocRotated(plane, x, y, height, primary, (Renderable)null, 256, diagonalRotation, 0, 0, hash, locFlags);
                    } else if(type == 8) {
                        int offset = 8;
                        SceneLoc wall = collisionMap.getLoc(plane, x, y);
                        if(wall != null) {
                            offset = LocDefinition.get(wall.getId()).decorDisplacement * 672593261 / 2;
                        }

                        int oppositeRotation = rotation + 2 & 3;
                        if(def.animationId == -1 && def.transforms == null) {
                            primary = (Renderable)def.getModel(4, rotation + 4, heights, centerX, height, centerY);
                            secondary = (Renderable)def.getModel(4, oppositeRotation + 4, heights, centerX, height, centerY);
                        } else {
                            LocModel innerModel = new LocModel(slot, locId, 4, rotation + 4, plane, x, y, def.animationId, def.modelFlag, null);
                            LocModel outerModel = new LocModel(slot, locId, 4, oppositeRotation + 4, plane, x, y, def.animationId, def.modelFlag, null);
                            outerModel.model = collisionMap;
                            innerModel.model = collisionMap;
                            primary = (Renderable)innerModel;
                            secondary = (Renderable)outerModel;
                        }

                        collisionMap.addLocRotated(plane, x, y, height, primary, secondary, 256, rotation, offset * TileOffsets.offsetX2s[rotation], offset * TileOffsets.offsetY2s[rotation], hash, locFlags);
                    } else {
                        // Any type not matched above is only logged and adds nothing.
                        client.logger.debug("unknown loc type {}", Integer.valueOf(type));
                    }
                } else {
                    // Types 1 and 3 use the edge masks 16 << rotation, so rotation 2 gives 64. At
                    // most one corner tile gets overlay value 50.
                    Renderable renderable;
                    if(def.animationId == -1 && def.transforms == null) {
                        renderable = client.createRenderable(slot.id, collisionMap, def, heights, type, rotation, type, rotation, plane, x, y, centerX, height, centerY);
                    } else {
                        LocModel locModel = new LocModel(slot, locId, type, rotation, plane, x, y, def.animationId, def.modelFlag, null);
                        locModel.model = collisionMap;
                        renderable = locModel;
                    }

                    collisionMap.addWall(plane, x, y, height, renderable, (Renderable)null, 16 << rotation, 0, hash, locFlags);
                    if(def.hasOverlay) {
                        if(rotation == 0) {
                            scene.tileOverlays[plane][localX][localY + 1] = 50;
                        } else if(rotation == 1) {
                            scene.tileOverlays[plane][localX + 1][localY + 1] = 50;
                        } else if(rotation == 2) {
                            scene.tileOverlays[plane][localX + 1][localY] = 50;
                        } else if(rotation == 3) {
                            scene.tileOverlays[plane][localX][localY] = 50;
                        }
                    }

                    if(def.clipType != 0 && collision != null && inBounds) {
                        collision.setWall(x, y, type, rotation, def.solid);
                    }
                }
            } else {
                // Types 10 and 11 build their model as type 10 and fill the whole rotated
                // footprint. Type 11 passes 256 where type 10 passes 0.
                Renderable renderable;
                if(def.animationId == -1 && def.transforms == null) {
                    renderable = client.createRenderable(slot.id, collisionMap, def, heights, type, rotation, 10, rotation, plane, x, y, centerX, height, centerY);
                } else {
                    LocModel locModel = new LocModel(slot, locId, 10, rotation, plane, x, y, def.animationId, def.modelFlag, null);
                    locModel.model = collisionMap;
                    renderable = locModel;
                }

                // The shade step runs only if a renderable exists, the block was added
                // (addLocBlock returned true) and the definition has hasOverlay set.
                if(renderable != null && collisionMap.addLocBlock(plane, x, y, height, sizeX, sizeY, renderable, type == 11?256:0, hash, locFlags) && def.hasOverlay) {
                    // The default is 15. For a Model, a quarter of its magnitude is used after its
                    // bounds are computed, capped at 30: 100 gives 25, and 200 gives 50, which is
                    // cut to 30.
                    int shadow = 15;
                    if(renderable instanceof Model) {
                        Model model = (Model)renderable;
                        model.calculateBoundsCylinder();
                        shadow = model.getXYZMag() / 4;
                        if(shadow > 30) {
                            shadow = 30;
                        }
                    }

                    // Both loops are inclusive, so a 2 by 2 loc shades 3 by 3 tiles. Each tile
                    // keeps the larger of its old value and the new one.
                    for(int dx = 0; dx <= sizeX; ++dx) {
                        for(int dy = 0; dy <= sizeY; ++dy) {
                            if(shadow > scene.tileOverlays[plane][dx + localX][dy + localY]) {
                                scene.tileOverlays[plane][dx + localX][dy + localY] = (byte)shadow;
                            }
                        }
                    }
                }

                // Types 10 and 11 mark the whole rotated footprint in the collision grid.
                if(def.clipType != 0 && collision != null && inBounds) {
                    collision.setWallStatic(x, y, sizeX, sizeY, def.solid);
                }
            }
        }

    }
}
