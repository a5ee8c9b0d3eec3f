/*
 * Holds a level and a three-level byte table of masks, and draws one masked sprite picked by shape
 * and rotation. drawDecoration draws nothing for shape 0, level 0 or an absent table. Otherwise it
 * first turns the rotation for shapes 9 to 11, then folds those shapes onto 1 or 8. The folded
 * shape minus one and the rotation then index the table.
 */
package osrs;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("lr")
public final class DecorationLayer {
    @ObfuscatedName("ah")
    byte[][][] decorations;
    @ObfuscatedName("ay")
    @ObfuscatedGetter(
        intValue = 972907447
    )
    int level;

    DecorationLayer(int level) {
        this.level = level;
    }

    @ObfuscatedName("ay")
    @ObfuscatedSignature(
        signature = "(IIIIIIIIB)V",
        garbageValue = "-55"
    )
    final void drawDecoration(int x, int y, int width, int height, int srcX, int srcY, int shape, int rotation) {
        if(shape != 0 && this.level != 0 && this.decorations != null) {
            // The rotation must be turned before the shape is folded, because normalizeShape
            // erases the 9, 10 and 11 values that rotateOrientation tests.
            rotation = rotateOrientation(this, rotation, shape);
            shape = normalizeShape(shape);
            // Shape 1 reads row 0; shape 11 reads row 7, since it is folded to 8.
            Rasterizer2D.drawMaskedSprite(x, y, srcX, srcY, width, height, this.decorations[shape - 1][rotation], this.level);
        }
    }

    @ObfuscatedName("az")
    @ObfuscatedSignature(
        signature = "(II)I",
        garbageValue = "1764879216"
    )
    private static int normalizeShape(int shape) {
        return shape != 9 && shape != 10?(shape == 11?8:shape):1;
    }

    @ObfuscatedName("gs")
    @ObfuscatedSignature(
        signature = "(Llr;III)I",
        garbageValue = "-786773792"
    )
    private static int rotateOrientation(DecorationLayer layer, int rotation, int shape) {
        // Masking with 3 keeps the result in 0..3: shape 9 with rotation 3 gives 4 & 3 = 0, and
        // adding 3 acts as subtracting one, so rotation 0 becomes 3.
        if(shape == 9) {
            rotation = rotation + 1 & 3;
        }

        if(shape == 10) {
            rotation = rotation + 3 & 3;
        }

        if(shape == 11) {
            rotation = rotation + 3 & 3;
        }

        return rotation;
    }
}
