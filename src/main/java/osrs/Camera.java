/*
 * Projects scene geometry for the software renderer. A camera holds a position and two angles
 * whose sine and cosine are read once from Rasterizer3D's tables when it is built. Tile corners,
 * model vertices and single points all go through the same steps: subtract the camera position,
 * rotate about the vertical axis, rotate for pitch, and reject anything whose depth is under 50.
 * Tile corners go to Renderable2.drawTileQuad in view space, while model vertices are divided by
 * depth into ModelData2's shared screen arrays and then drawn by Renderable2.drawModelData. A
 * static loader also decodes and caches OverheadDef records.
 */
package osrs;

import net.runelite.api.IntProjection;
import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("hg")
public class Camera extends Renderable2 implements IntProjection {

	@ObfuscatedName("ds")
	@ObfuscatedSignature(signature="Lhg;")
	public static Camera instance;
	@ObfuscatedName("ji")
	@ObfuscatedGetter(intValue=2009752845)
	static int tileX;
	@ObfuscatedName("kp")
	@ObfuscatedGetter(intValue=433204117)
	static int tileY;
	/** The tile the camera is told to look at (ByteVarpSync.setCameraTarget), whether it is set, the mode and whether it moves there smoothly. */
	static int targetX;
	static int targetY;
	static boolean targetSet;
	static int mode;
	static boolean smooth;
	@ObfuscatedName("zt")
	public float viewScale;
	@ObfuscatedName("ac")
	@ObfuscatedGetter(intValue=-531791061)
	private int cameraXOffset;
	@ObfuscatedName("ad")
	@ObfuscatedGetter(intValue=1079699413)
	private int cameraZOffset;
	@ObfuscatedName("zk")
	public float pitchCos;
	@ObfuscatedName("ae")
	@ObfuscatedGetter(intValue=1946329855)
	int pitchCosInt;
	@ObfuscatedName("wy")
	public float pitchSin;
	@ObfuscatedName("ag")
	public float scaleFactor;
	@ObfuscatedName("ah")
	@ObfuscatedGetter(intValue=1352147805)
	int cameraY;
	@ObfuscatedName("an")
	@ObfuscatedGetter(intValue=-1738765779)
	int pitchSinInt;
	@ObfuscatedName("ao")
	@ObfuscatedGetter(intValue=1144738481)
	private int yawOffset;
	@ObfuscatedName("at")
	@ObfuscatedGetter(intValue=-346578271)
	int yawCosInt;
	@ObfuscatedName("au")
	@ObfuscatedGetter(intValue=1754429917)
	private int yawSinOffset;
	@ObfuscatedName("ax")
	@ObfuscatedGetter(intValue=-184582315)
	int yawSin;
	@ObfuscatedName("ay")
	@ObfuscatedGetter(intValue=-353137283)
	int cameraX;
	@ObfuscatedName("az")
	@ObfuscatedGetter(intValue=-2132346569)
	int cameraZ;
	/**
	 * project reads these float fields rather than the int fields used by the other paths, so they
	 * have to be set separately for the two to agree.
	 */
	@ObfuscatedName("fv")
	public float projX;
	@ObfuscatedName("jj")
	public float projY;
	@ObfuscatedName("od")
	public float projCos;
	@ObfuscatedName("pi")
	public float projZ;
	@ObfuscatedName("pp")
	private float[] projectedBuffer;
	@ObfuscatedName("vr")
	public float projSin;

	/**
	 * The fourth argument is the angle whose table entries become pitchSinInt and pitchCosInt, and
	 * the fifth gives yawSin and yawCosInt. Both must be valid indexes into Rasterizer3D.SINE and
	 * COSINE. The last two arguments are only stored, to be passed on by drawModel.
	 */
	Camera(int cameraX, int cameraY, int cameraZ, int yawOffset, int cameraZOffset, int cameraXOffset, int yawSinOffset) {
		this.projectedBuffer = new float[3];
		this.cameraX = cameraX;
		this.cameraY = cameraY;
		this.cameraZ = cameraZ;
		this.yawOffset = yawOffset;
		this.cameraZOffset = cameraZOffset;
		pitchSinInt = Rasterizer3D.SINE[yawOffset];
		pitchCosInt = Rasterizer3D.COSINE[yawOffset];
		yawSin = Rasterizer3D.SINE[cameraZOffset];
		yawCosInt = Rasterizer3D.COSINE[cameraZOffset];
		this.cameraXOffset = cameraXOffset;
		this.yawSinOffset = yawSinOffset;
	}

	@Override
	@ObfuscatedName("ah")
	@ObfuscatedSignature(signature="(Lhj;Lhz;IIII)V", garbageValue="54431755")
	final void drawTile(CollisionMap map, TileRenderer tile, int plane, int tileX, int tileY) {
		int xA;
		int xB = xA = (tileX << 7) - cameraX;
		int zA;
		int zB = zA = (tileY << 7) - cameraZ;
		int xC;
		int xD = xC = xB + 128;
		int zC;
		int zD = zC = zB + 128;
		int h0 = map.heights[plane][tileX][tileY] - cameraY;
		int h1 = map.heights[plane][tileX + 1][tileY] - cameraY;
		int h2 = map.heights[plane][tileX + 1][tileY + 1] - cameraY;
		int h3 = map.heights[plane][tileX][tileY + 1] - cameraY;
		// Each product of table values is shifted right by 16, so the table entries act as
		// fractions with 16 fractional bits.
		int rx0 = zB * yawSin + xB * yawCosInt >> 16;
		int rz0 = zB * yawCosInt - xB * yawSin >> 16;
		int rx0Copy = rx0;
		// The pitch step mixes the height with the rotated depth, and the resulting sz is the
		// depth used for culling.
		int sx0 = h0 * pitchCosInt - rz0 * pitchSinInt >> 16;
		int sz0 = rz0 * pitchCosInt + h0 * pitchSinInt >> 16;
		int sx0Copy = sx0;
		// every corner has to lie at least 50 units in front of the camera
		if (sz0 >= 50) {
			int rx1 = zA * yawSin + xC * yawCosInt >> 16;
			int rz1 = zA * yawCosInt - xC * yawSin >> 16;
			int rx1Copy = rx1;
			int sx1 = h1 * pitchCosInt - rz1 * pitchSinInt >> 16;
			int sz1 = rz1 * pitchCosInt + h1 * pitchSinInt >> 16;
			int sx1Copy = sx1;
			if (sz1 >= 50) {
				int rx2 = xC * yawCosInt + zD * yawSin >> 16;
				int rz2 = zD * yawCosInt - xC * yawSin >> 16;
				int rx2Copy = rx2;
				int sx2 = h2 * pitchCosInt - rz2 * pitchSinInt >> 16;
				int sz2 = rz2 * pitchCosInt + h2 * pitchSinInt >> 16;
				int sx2Copy = sx2;
				if (sz2 >= 50) {
					int rx3 = xA * yawCosInt + zC * yawSin >> 16;
					int rz3 = zC * yawCosInt - xA * yawSin >> 16;
					int rx3Copy = rx3;
					int sx3 = h3 * pitchCosInt - rz3 * pitchSinInt >> 16;
					int sz3;
					if ((sz3 = rz3 * pitchCosInt + h3 * pitchSinInt >> 16) >= 50) {
						// The quad receives view-space x, height and depth for each corner, not
						// screen positions. A single corner nearer than 50 skips the whole tile.
						Renderable2.drawTileQuad(map, tile, tileX, tileY, rx0Copy, rx1Copy, rx2Copy, rx3Copy, sx0, sx1Copy, sx2Copy, sx3, sz0, sz1, sz2, sz3);
					}
				}
			}
		}
	}

	/**
	 * Either hands the model to the draw callbacks or renders it in software using this camera's
	 * stored position and offsets.
	 */
	@Override
	@ObfuscatedName("ay")
	@ObfuscatedSignature(signature="(Lhs;IIIIJ)V")
	final void drawModel(Renderable renderable, int x, int y, int z, int extra, long hash) {
		// hand the model to the draw callbacks when the flag bits select them
		if ((client.gpuFlags & 17) == 1) {
			// (gpuFlags & 17) == 1 holds only when bit 0 is set and bit 4 is clear: flags of 1 or
			// 3 take this branch, but 17 does not.
			client.field557.draw(this, null, renderable, x, y, z, extra, hash);
		} else {
			int yawOffset = this.yawOffset;
			int cameraZOffset = this.cameraZOffset;
			int cameraX = this.cameraX;
			int cameraY = this.cameraY;
			int cameraZ = this.cameraZ;
			int cameraXOffset = this.cameraXOffset;
			int yawSinOffset = this.yawSinOffset;
			int unused = 0;
			int yawSinOffsetCopy = yawSinOffset;
			int cameraXOffsetCopy = cameraXOffset;
			long hashCopy = hash;
			int cameraZCopy = cameraZ;
			int cameraYCopy = cameraY;
			int cameraXCopy = cameraX;
			int extraCopy = extra;
			int zCopy = z;
			int yCopy = y;
			int cameraZOffsetCopy = cameraZOffset;
			int yawOffsetCopy = yawOffset;
			int xCopy = x;
			// Passes the camera position and the four stored angle offsets rather than the table
			// values, with false as the last argument.
			renderable.renderAt(xCopy, yawOffsetCopy, cameraZOffsetCopy, yCopy, zCopy, extraCopy, cameraXCopy, cameraYCopy, cameraZCopy, hashCopy, cameraXOffsetCopy, yawSinOffsetCopy, false);
		}
	}

	/**
	 * Writes each vertex into ModelData2's shared static arrays at the vertex's own index, so
	 * those arrays must be at least verticesX.length long. If any vertex is nearer than 50, the
	 * method returns without drawing. The arrays are then left holding only the vertices that came
	 * before it.
	 */
	@Override
	@ObfuscatedName("az")
	@ObfuscatedSignature(signature="(Lhj;Lho;IIB)V", garbageValue="-59")
	final void projectVertices(CollisionMap map, ModelData2 model, int x, int y) {
		int length = model.verticesX.length;
		for (int index = 0; index < length; ++index) {
			int dx = model.verticesX[index] - cameraX;
			int dy = model.verticesY[index] - cameraY;
			int dz;
			int rx = (dz = model.verticesZ[index] - cameraZ) * yawSin + dx * yawCosInt >> 16;
			int rz = dz * yawCosInt - dx * yawSin >> 16;
			int rxCopy = rx;
			int sy = dy * pitchCosInt - rz * pitchSinInt >> 16;
			int sz;
			// a vertex too close to the camera cancels the whole model
			if ((sz = rz * pitchCosInt + dy * pitchSinInt >> 16) < 50) {
				return;
			}
			if (model.extraData != null) {
				ModelData2.viewX[index] = rxCopy;
				ModelData2.viewY[index] = sy;
				ModelData2.viewZ[index] = sz;
			}
			// Perspective divide around the clip centre: with clipMidX 256, rx 100, zoom 512 and
			// sz 400, the result is 256 + 51200 / 400 = 384. Integer division truncates toward
			// zero.
			ModelData2.screenX[index] = Rasterizer3D.getClipMidX() + rxCopy * Rasterizer3D.getZoom() / sz;
			ModelData2.screenY[index] = Rasterizer3D.getClipMidY() + sy * Rasterizer3D.getZoom() / sz;
			ModelData2.screenDepth[index] = HttpResponse.toFloatScale(sz);
		}
		Renderable2.drawModelData(map, model, x, y);
	}

	/**
	 * Uses the same corner transform as drawTile, but heights are read at the tile shifted by
	 * map.offset while view-space x and z use the unshifted tile. With offset 1, tile (3, 5) reads
	 * heights from (4, 6) to (5, 7).
	 */
	@Override
	@ObfuscatedName("lv")
	@ObfuscatedSignature(signature="(Lhj;Lhz;III)V")
	public final void drawTileOverlay(CollisionMap map, TileRenderer tile, int plane, int tileX, int tileY) {
		int tileXo = tileX + map.offset;
		int tileYo = tileY + map.offset;
		int xA;
		int xB = xA = (tileX << 7) - cameraX;
		int zA;
		int zB = zA = (tileY << 7) - cameraZ;
		int xC;
		int xD = xC = xB + 128;
		int zC;
		int zD = zC = zB + 128;
		int h0 = map.heights[plane][tileXo][tileYo] - cameraY;
		int h1 = map.heights[plane][tileXo + 1][tileYo] - cameraY;
		int h2 = map.heights[plane][tileXo + 1][tileYo + 1] - cameraY;
		int h3 = map.heights[plane][tileXo][tileYo + 1] - cameraY;
		int rx0 = xB * yawCosInt + zB * yawSin >> 16;
		int rz0 = zB * yawCosInt - xB * yawSin >> 16;
		int rx0Copy = rx0;
		int sx0 = h0 * pitchCosInt - rz0 * pitchSinInt >> 16;
		int sz0 = rz0 * pitchCosInt + h0 * pitchSinInt >> 16;
		int sx0Copy = sx0;
		if (sz0 >= 50) {
			int rx1 = xC * yawCosInt + zA * yawSin >> 16;
			int rz1 = zA * yawCosInt - xC * yawSin >> 16;
			int rx1Copy = rx1;
			int sx1 = h1 * pitchCosInt - rz1 * pitchSinInt >> 16;
			int sz1 = rz1 * pitchCosInt + h1 * pitchSinInt >> 16;
			int sx1Copy = sx1;
			if (sz1 >= 50) {
				int rx2 = xC * yawCosInt + zD * yawSin >> 16;
				int rz2 = zD * yawCosInt - xC * yawSin >> 16;
				int rx2Copy = rx2;
				int sx2 = h2 * pitchCosInt - rz2 * pitchSinInt >> 16;
				int sz2 = h2 * pitchSinInt + rz2 * pitchCosInt >> 16;
				int sx2Copy = sx2;
				if (sz2 >= 50) {
					int rx3 = xA * yawCosInt + zC * yawSin >> 16;
					int rz3 = zC * yawCosInt - xA * yawSin >> 16;
					int rx3Copy = rx3;
					int sx3 = h3 * pitchCosInt - rz3 * pitchSinInt >> 16;
					int sz3;
					if ((sz3 = h3 * pitchSinInt + rz3 * pitchCosInt >> 16) >= 50) {
						// The scene-paint callback runs before the software quad, and only after
						// the tile has passed all four depth checks.
						if (client.field557 != null) {
							client.field557.drawScenePaint(map, tile, plane, tileX, tileY);
						}
						int sz3Copy = sz3;
						int sz2Copy = sz2;
						int sz1Copy = sz1;
						int sz0Copy = sz0;
						int sx3Copy = sx3;
						int sx2Copy2 = sx2Copy;
						int sx1Copy2 = sx1Copy;
						int sx0Copy2 = sx0Copy;
						int rx3Copy2 = rx3Copy;
						int rx2Copy2 = rx2Copy;
						int rx1Copy2 = rx1Copy;
						int rx0Copy2 = rx0Copy;
						int tileYCopy = tileY;
						int tileXCopy = tileX;
						TileRenderer tileCopy = tile;
						CollisionMap mapCopy = map;
						Renderable2.drawTileQuad(mapCopy, tileCopy, tileXCopy, tileYCopy, rx0Copy2, rx1Copy2, rx2Copy2, rx3Copy2, sx0Copy2, sx1Copy2, sx2Copy2, sx3Copy, sz0Copy, sz1Copy, sz2Copy, sz3Copy);
					}
				}
			}
		}
	}

	/**
	 * Where the local point (x, y, z) (y the height, growing downward) lands in the viewport,
	 * relative to the clip's corner, put in out[0] and out[1]: false, with out untouched, when it
	 * lies closer than 50 in front of the camera. The same transform as drawTile's corners.
	 */
	final boolean toScreen(int x, int y, int z, int[] out) {
		int dx = x - cameraX;
		int dy = y - cameraY;
		int dz = z - cameraZ;
		int rx = dz * yawSin + dx * yawCosInt >> 16;
		int rz = dz * yawCosInt - dx * yawSin >> 16;
		int sy = dy * pitchCosInt - rz * pitchSinInt >> 16;
		int sz = rz * pitchCosInt + dy * pitchSinInt >> 16;
		if (sz < 50) {
			return false;
		}
		out[0] = Rasterizer3D.getClipMidX() + rx * Rasterizer3D.getZoom() / sz;
		out[1] = Rasterizer3D.getClipMidY() + sy * Rasterizer3D.getZoom() / sz;
		return true;
	}

	@Override
	public int getYawSin() {
		return yawSin;
	}

	/**
	 * Float counterpart of the integer transform: rotates into view space but does no culling and
	 * no division by depth. It returns the shared projectedBuffer, so the next call overwrites the
	 * previous result; callers must copy it if they need to keep it.
	 */
	@Override
	public float[] project(float x, float y, float z) {
		float dx = x - projY;
		float dy = y - projX;
		float dz = z - projZ;
		float rx = dx * projCos + dz * projSin;
		float rz = dz * projCos - dx * projSin;
		float sy = dy * pitchCos - rz * pitchSin;
		float sz = rz * pitchCos + dy * pitchSin;
		projectedBuffer[0] = rx;
		projectedBuffer[1] = sy;
		projectedBuffer[2] = sz;
		return projectedBuffer;
	}

	@Override
	public int getPitchCos() {
		return pitchCosInt;
	}

	@Override
	public int getYawCos() {
		return yawCosInt;
	}

	@Override
	public int getCameraY() {
		return cameraY;
	}

	@Override
	public int getCameraZ() {
		return cameraZ;
	}

	@Override
	public int getCameraX() {
		return cameraX;
	}

	@Override
	public int getPitchSin() {
		return pitchSinInt;
	}

	@Override
	@ObfuscatedName("vb")
	@ObfuscatedSignature(signature="(Lhj;Lho;II)V")
	public final void transformAndRender(CollisionMap map, ModelData2 model, int x, int y) {
		projectVertices(map, model, x, y);
	}

	/**
	 * Returns the cached OverheadDef for id, or loads loadFile(32, id), decodes it and caches the
	 * result. Missing data still produces and caches a default record, so later calls return that
	 * record without loading again.
	 */
	@ObfuscatedName("ah")
	@ObfuscatedSignature(signature="(II)Lkd;", garbageValue="1793206579")
	public static OverheadDef loadConfigDefinition(int id) {
		OverheadDef cached;
		if ((cached = (OverheadDef) OverheadDef.tertiaryCache.get(id)) != null) {
			return cached;
		} else {
			// get and decode the definition
			byte[] data = OverheadDef.secondaryArchive.loadFile(32, id);
			OverheadDef def = new OverheadDef();
			if (data != null) {
				Buffer buffer = new Buffer(data);
				OverheadDef target = def;
				int opcode;
				// Decoding runs until a 0 opcode. Any opcode not listed here reads no data.
				while ((opcode = Buffer.readUnsignedByte(buffer)) != 0) {
					int op = opcode;
					Buffer buffer2 = buffer;
					OverheadDef target2 = target;
					if (op == 1) {
						target2.modelId = Buffer.readLargeSmart(buffer2);
					} else if (op == 2) {
						target2.textColor = buffer2.readMedium();
					} else if (op == 3) {
						target2.spriteId = Buffer.readLargeSmart(buffer2);
					} else if (op == 4) {
						target2.hoverSpriteId = Buffer.readLargeSmart(buffer2);
					} else if (op == 5) {
						target2.activeSpriteId = Buffer.readLargeSmart(buffer2);
					} else if (op == 6) {
						target2.secondarySpriteId = buffer2.readLargeSmart();
					} else if (op == 7) {
						target2.xPosition = buffer2.readShort();
					} else if (op == 8) {
						target2.text = Buffer.readNullableString(buffer2, 2107291954);
					} else if (op == 9) {
						target2.width = buffer2.readUnsignedShort();
					} else if (op == 10) {
						target2.opacity = buffer2.readShort();
					} else if (op == 11) {
						// Opcode 11 sets textureId to 0 and reads nothing, while opcode 14 reads
						// textureId from two bytes.
						target2.textureId = 0;
					} else if (op == 12) {
						target2.cycleId = Buffer.readUnsignedByte(buffer2);
					} else if (op == 13) {
						target2.yPosition = buffer2.readShort();
					} else if (op == 14) {
						target2.textureId = buffer2.readUnsignedShort();
					} else if (op == 17 || op == 18) {
						target2.varbitId = buffer2.readUShort();
						if (target2.varbitId == 65535) {
							target2.varbitId = -1;
						}
						target2.varpId = buffer2.readUnsignedShort();
						if (target2.varpId == 65535) {
							target2.varpId = -1;
						}
						int lastChild = -1;
						if (op == 18 && (lastChild = buffer2.readUnsignedShort()) == 65535) {
							lastChild = -1;
						}
						int count = Buffer.readUnsignedByte(buffer2);
						target2.childIndices = new int[count + 2];
						for (int index = 0; index <= count; ++index) {
							target2.childIndices[index] = buffer2.readUnsignedShort();
							if (target2.childIndices[index] == 65535) {
								target2.childIndices[index] = -1;
							}
						}
						target2.childIndices[count + 1] = lastChild;
					}
				}
			}
			OverheadDef.tertiaryCache.put(def, id);
			return def;
		}
	}
}
