package osrs;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("ne")
public final class RenderState extends HashNode {

	@ObfuscatedName("aa")
	int xMin;

	@ObfuscatedName("ac")
	int yMin;

	@ObfuscatedName("ad")
	@ObfuscatedGetter(intValue = -704590895)
	int plane;

	@ObfuscatedName("ae")
	int xMax;

	@ObfuscatedName("af")
	@ObfuscatedGetter(intValue = -2083696343)
	int yMax;

	@ObfuscatedName("ag")
	@ObfuscatedSignature(signature = "Lbe;")
	RawPcmStream scene;

	@ObfuscatedName("ah")
	@ObfuscatedSignature(signature = "Lnb;")
	SynthPatch synth;

	@ObfuscatedName("ak")
	@ObfuscatedGetter(intValue = 1197323759)
	int widthTiles;

	@ObfuscatedName("al")
	@ObfuscatedGetter(intValue = -1384021765)
	int heightTiles;

	@ObfuscatedName("an")
	@ObfuscatedGetter(intValue = -194910087)
	int lastX;

	@ObfuscatedName("ao")
	@ObfuscatedSignature(signature = "Lmx;")
	ArchiveIndex2 model;

	@ObfuscatedName("aq")
	@ObfuscatedGetter(intValue = 1526091663)
	int lastY;

	@ObfuscatedName("ar")
	@ObfuscatedGetter(intValue = -372044067)
	int cameraX;

	@ObfuscatedName("as")
	@ObfuscatedGetter(intValue = 235415007)
	int cameraY;

	@ObfuscatedName("at")
	@ObfuscatedGetter(intValue = -953989779)
	int cameraZ;

	@ObfuscatedName("au")
	@ObfuscatedGetter(intValue = -725892359)
	int cameraPitch;

	@ObfuscatedName("av")
	@ObfuscatedGetter(intValue = 235415007)
	int cameraYaw;

	@ObfuscatedName("aw")
	@ObfuscatedGetter(intValue = -1943828455)
	int clipLevel;

	@ObfuscatedName("ax")
	int fogDistance;

	@ObfuscatedName("ay")
	@ObfuscatedGetter(intValue = 235415007)
	int frameCounter;

	@ObfuscatedName("az")
	@ObfuscatedSignature(signature = "Lbc;")
	PcmSound camera;

	/**
	 * Fields start at Java defaults of zero and null.
	 */
	RenderState() {
	}

	/**
	 * Drops only the four object references so that they can be collected. The int fields keep
	 * their values.
	 */
	@ObfuscatedName("ay")
	@ObfuscatedSignature(signature = "(B)V", garbageValue = "-84")
	final void clearReferences() {
		this.synth = null;
		this.camera = null;
		this.model = null;
		this.scene = null;
	}
}
