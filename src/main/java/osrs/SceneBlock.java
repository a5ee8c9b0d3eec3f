/*
 * A plain record of fourteen int fields: start and end coordinates on three axes, rotations and
 * scales on three axes, and X and Y offsets. It has no methods or constructor of its own, so every
 * field starts at zero until something assigns it.
 */
package osrs;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;

@ObfuscatedName("he")
public final class SceneBlock {

	@ObfuscatedName("aa")
	@ObfuscatedGetter(intValue=-1203470341)
	int startX;
	@ObfuscatedName("ac")
	@ObfuscatedGetter(intValue=880096951)
	int startY;
	@ObfuscatedName("ad")
	@ObfuscatedGetter(intValue=-1910302975)
	int startZ;
	@ObfuscatedName("ae")
	@ObfuscatedGetter(intValue=667171867)
	int endX;
	@ObfuscatedName("af")
	@ObfuscatedGetter(intValue=1893738231)
	int endY;
	@ObfuscatedName("ak")
	@ObfuscatedGetter(intValue=-2105205079)
	int endZ;
	@ObfuscatedName("al")
	@ObfuscatedGetter(intValue=-1879456829)
	int rotationX;
	@ObfuscatedName("an")
	@ObfuscatedGetter(intValue=453619693)
	int rotationY;
	@ObfuscatedName("aq")
	@ObfuscatedGetter(intValue=143337977)
	int rotationZ;
	@ObfuscatedName("as")
	@ObfuscatedGetter(intValue=1799883367)
	int scaleX;
	@ObfuscatedName("at")
	@ObfuscatedGetter(intValue=292947129)
	int scaleY;
	@ObfuscatedName("au")
	@ObfuscatedGetter(intValue=-1554845875)
	int scaleZ;
	@ObfuscatedName("av")
	@ObfuscatedGetter(intValue=1471294295)
	int offsetX;
	@ObfuscatedName("ax")
	@ObfuscatedGetter(intValue=1827843425)
	int offsetY;
}
