/*
 * Holds palette state: two 2048-entry int tables, a point, a counter and an entries map. Its
 * constructor also fills the shared Layout.sharedIndices array with RGB colors built through
 * HslConverter.
 */
package osrs;

import java.util.HashMap;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("pw")
public final class HslPalette {
    @ObfuscatedName("ad")
    @ObfuscatedGetter(
            intValue = -1399423945
    )
    int counter = 0;

    @ObfuscatedName("ah")
    @ObfuscatedSignature(
            signature = "Lql;"
    )
    Rect point = new Rect(0, 0);

    @ObfuscatedName("ao")
    int[] lookupTable = new int[2048];

    @ObfuscatedName("ay")
    final HashMap entries;

    @ObfuscatedName("az")
    int[] secondaryTable = new int[2048];

    public HslPalette() {
        this.entries = new HashMap<>();

        // Shared palette: sixteen shades stepping the hue down from 240, then bands of doubling length from hue 48
        Layout.sharedIndices = new int[2000];

        int index = 0;
        int hue = 240;
        while (index < 16) {
            // Lightness rises from 0.075 in steps of 0.425/16, so the sixteenth shade has
            // lightness 0.075 + 15 * 0.425 / 16, about 0.473.
            int color = HslConverter.hslToRgb(hue / 360.0F, 0.9998999834060669, index * 0.425F / 16.0F + 0.075F);
            Layout.sharedIndices[index] = color;
            index++;
            hue -= 12;
        }

        int bandHue = 48;
        while (index < Layout.sharedIndices.length) {
            // Each band runs from index to twice index, so bands cover 16..31, 32..63 and so on.
            // The seventh band, at hue 0, is cut off at 2000 entries.
            int bandEnd = index << 1;
            int color = HslConverter.hslToRgb(bandHue / 360.0F, 0.9998999834060669, 0.5);
            for (; index < bandEnd && index < Layout.sharedIndices.length; index++) {
                Layout.sharedIndices[index] = color;
            }
            bandHue -= 8;
        }

    }
}
