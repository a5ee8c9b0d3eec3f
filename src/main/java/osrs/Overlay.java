/*
 * Decodes an overlay definition from opcode-tagged buffer data into an rgb colour, a texture, a
 * second colour and a smooth flag, and converts colours to hue, saturation and lightness on a
 * 0–255 scale. decode passes each opcode to readOpcode until it reads a 0. updateColor then runs
 * rgbToHsl, which writes the target fields. When color is set and guard exceeds 4, the conversion
 * of color is copied into hue, saturation and lightness. The conversion of rgb is then left in the
 * target fields. When color is set and guard is 4 or less, nothing is converted.
 */
package osrs;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("kh")
public final class Overlay extends AnimBase {

    @ObfuscatedName("ah")
    @ObfuscatedSignature(signature="Lmi;")
    public static LruCache hueTarget = new LruCache(64);
    @ObfuscatedName("ay")
    @ObfuscatedSignature(signature="Lpq;")
    public static CacheIndex archive;
    @ObfuscatedName("ac")
    @ObfuscatedGetter(intValue=1813568943)
    public int hue;
    @ObfuscatedName("ad")
    private boolean smooth;
    @ObfuscatedName("ae")
    @ObfuscatedGetter(intValue=1268256995)
    public int targetHue;
    @ObfuscatedName("an")
    @ObfuscatedGetter(intValue=1188899257)
    public int color;
    @ObfuscatedName("ao")
    @ObfuscatedGetter(intValue=-1608774715)
    public int texture;
    @ObfuscatedName("as")
    @ObfuscatedGetter(intValue=-1827749161)
    public int lightness;
    @ObfuscatedName("at")
    @ObfuscatedGetter(intValue=790799761)
    public int targetLightness;
    @ObfuscatedName("au")
    @ObfuscatedGetter(intValue=-756026487)
    public int saturation;
    @ObfuscatedName("ax")
    @ObfuscatedGetter(intValue=1591346701)
    public int targetSaturation;
    @ObfuscatedName("az")
    @ObfuscatedGetter(intValue=723339769)
    public int rgb;

    {
        // color and texture start at -1 to mean unset; updateColor tests color against -1.
        rgb = 0;
        smooth = true;
        color = -1;
        texture = -1;
    }

    @ObfuscatedName("ad")
    @ObfuscatedSignature(signature="(IB)V", garbageValue="92")
    private void rgbToHsl(int packed) {
        // Each channel is divided by 256, so it lies in [0, 255/256] and never quite reaches 1.
        double red = (double) (packed >> 16 & 255) / 256.0D;
        double green = (double) (packed >> 8 & 255) / 256.0D;
        double blue = (double) (packed & 255) / 256.0D;
        double min = red;
        if (green < red) {
            min = green;
        }
        if (blue < min) {
            min = blue;
        }
        double max = red;
        if (green > red) {
            max = green;
        }
        if (blue > max) {
            max = blue;
        }
        double h = 0.0D;
        double s = 0.0D;
        // Worked example for packed 0xFF0000: red 0.996, others 0, so l = 0.498, s = 1 and h = 0,
        // which gives targetHue 0, targetSaturation 255 after clamping 256, and targetLightness
        // 127.
        double l = (max + min) / 2.0D;
        if (max != min) {
            if (l < 0.5D) {
                s = (max - min) / (min + max);
            }
            if (l >= 0.5D) {
                s = (max - min) / (2.0D - max - min);
            }
            if (red == max) {
                h = (green - blue) / (max - min);
            } else if (green == max) {
                h = (blue - red) / (max - min) + 2.0D;
            } else if (blue == max) {
                h = (red - green) / (max - min) + 4.0D;
            }
        }
        // h lies in [-1, 5], and targetHue is not clamped, so it ranges from about -42 to 213.
        targetHue = (int) (h / 6.0D * 256.0D);
        targetSaturation = (int) (s * 256.0D);
        targetLightness = (int) (l * 256.0D);
        if (targetSaturation < 0) {
            targetSaturation = 0;
        } else if (targetSaturation > 255) {
            targetSaturation = 255;
        }
        if (targetLightness < 0) {
            targetLightness = 0;
        } else if (targetLightness > 255) {
            targetLightness = 255;
        }
    }

    @ObfuscatedName("ao")
    @ObfuscatedSignature(signature="(Lvy;III)V", garbageValue="-2100971127")
    private void readOpcode(Buffer buffer, int opcode) {
        // An opcode not listed below reads nothing.
        if (opcode == 1) {
            // rgb and color are 24-bit colours (rgbToHsl takes red, green and blue from them).
            rgb = buffer.readMedium();
            return;
        }
        if (opcode == 2) {
            texture = Buffer.readVarInt(buffer);
            return;
        }
        if (opcode == 5) {
            // Opcode 5 carries no payload; it only clears smooth.
            smooth = false;
            return;
        }
        if (opcode == 7) {
            color = buffer.readMedium();
        }
    }

    @ObfuscatedName("az")
    @ObfuscatedSignature(signature="(Lvy;IB)V", garbageValue="92")
    public final void decode(Buffer buffer, int id) {
        // The opcode 0 terminator is consumed and ends decoding.
        for (int opcode = Buffer.readVarInt(buffer); opcode != 0; opcode = Buffer.readVarInt(buffer)) {
            this.readOpcode(buffer, opcode);
        }
    }

    @ObfuscatedName("rv")
    @ObfuscatedSignature(signature="(Lkh;B)V")
    public static void updateColor(Overlay overlay, byte guard) {
        if (overlay.color != -1) {
            if (guard <= 4) {
                return;
            }
            overlay.rgbToHsl(overlay.color);
            overlay.hue = overlay.targetHue;
            overlay.saturation = overlay.targetSaturation;
            overlay.lightness = overlay.targetLightness;
        }
        overlay.rgbToHsl(overlay.rgb);
    }
}
