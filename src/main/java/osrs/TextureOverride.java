/*
 * Holds colour and texture replacement arrays copied from a definition looked up by id, and
 * exposes them through RuneLite's ColorTextureOverride getters. Slot queries map slot 0 and slot 1
 * to separate index fields, where -1 marks an index as unset. Static helpers read those fields
 * from a given override, compare a mode against the current client mode, and draw a thick line as
 * two filled triangles.
 */
package osrs;

import net.runelite.api.ColorTextureOverride;
import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("ia")
public final class TextureOverride implements ColorTextureOverride {
  /**
   * Slot 0 checks indexZero and slot 1 checks indexOne; any other slot, or a field still at -1,
   * gives false.
   */
  @ObfuscatedName("ao")
  @ObfuscatedSignature(
      signature = "(II)Z",
      garbageValue = "1072478042"
  )
  final boolean hasIndex(int slot) {
    if(slot == 0 && indexZero != -1 || slot == 1 && indexOne != -1) {
      return true;
    } else {
      return false;
    }
  }

  @ObfuscatedName("ae")
  public int primaryIndex = -144161613;
  @ObfuscatedName("au")
  public int variant;

  /**
   * Starts at -1, the value hasIndex treats as unset; indexOne and secondaryIndex start the same
   * way.
   */
  @ObfuscatedName("at")
  @ObfuscatedGetter(
      intValue = -1797823235
  )
  public int indexZero = -1;

  @ObfuscatedName("ax")
  @ObfuscatedGetter(
      intValue = -625907211
  )
  public int secondaryIndex = -1;

  @ObfuscatedName("ac")
  @ObfuscatedGetter(
      intValue = -547761083
  )
  public int indexOne = -1;

  @ObfuscatedName("ad")
  public short[] colorsToReplace;

  @ObfuscatedName("as")
  @ObfuscatedSignature(
      signature = "Lhv;"
  )
  public Model source;

  @ObfuscatedName("an")
  public short[] texturesToReplace;

  @ObfuscatedName("az")
  @ObfuscatedSignature(
      signature = "(II)Z",
      garbageValue = "-318781679"
  )
  public static boolean isActiveMode(int mode) {
    if(ClientMode.current.id == mode) {
      return true;
    } else {
      return false;
    }
  }

  /**
   * Builds the line as a quadrilateral around the segment: the direction is scaled to 16.16 fixed
   * point over length = max(|dx|, |dy|), turned perpendicular by negating one component, then
   * multiplied by width and shifted by 17 to give half the width on each side. From (0,0) to
   * (10,0) with width 4: stepX is 65536 and stepY is 0, stepX becomes -65536, the y offsets come
   * out as -2 and 2, and the corners are (0,-2), (0,2), (10,2), (10,-2).
   */
  @ObfuscatedName("lr")
  @ObfuscatedSignature(
      signature = "(IIIIIIB)V",
      garbageValue = "12"
  )
  static final void drawThickLine(int x1, int y1, int x2, int y2, int color, int width) {
    int dx = x2 - x1;
    int dy = y2 - y1;
    int absDx = dx >= 0?dx:-dx;
    int absDy = dy >= 0?dy:-dy;
    int length = absDx;
    if(absDx < absDy) {
      length = absDy;
    }

    // A zero-length line has no direction and would divide by zero, so nothing is drawn.
    if(length != 0) {
      int stepX = (dx << 16) / length;
      int stepY = (dy << 16) / length;
      if(stepY <= stepX) {
        stepX = -stepX;
      } else {
        stepY = -stepY;
      }

      int sideXa = width * stepY >> 17;
      int sideXb = width * stepY + 1 >> 17;
      int sideYa = width * stepX >> 17;
      int sideYb = width * stepX + 1 >> 17;
      // Corners are made relative to the clip region's minimum corner before rasterising.
      int startX = x1 - Rasterizer2D.clipMinX;
      int startY = y1 - Rasterizer2D.clipMinY;
      int xa = startX + sideXa;
      int xb = startX - sideXb;
      int xc = startX + dx - sideXb;
      int xd = startX + sideXa + dx;
      int ya = sideYa + startY;
      int yb = startY - sideYb;
      int yc = dy + startY - sideYb;
      int yd = dy + sideYa + startY;
      // The quadrilateral a-b-c-d is split along its a-c diagonal into two triangles, each filled
      // flat in color; fillTriangle takes the three y values before the three x values.
      Rasteriser.prepareTriangle(xa, xb, xc);
      Rasteriser.fillTriangle(ya, yb, yc, xa, xb, xc, 0.0F, 0.0F, 0.0F, color);
      Rasteriser.prepareTriangle(xa, xc, xd);
      Rasteriser.fillTriangle(ya, yc, yd, xa, xc, xd, 0.0F, 0.0F, 0.0F, color);
    }
  }

  @ObfuscatedName("wd")
  @ObfuscatedSignature(
      signature = "(Lia;IB)Z"
  )
  public static boolean hasIndexFor(TextureOverride override, int slot, byte garbage) {
    if(override == null) {
      if((slot != 0 || override.secondaryIndex * -1387310255 == -1) && (slot != 1 || override.primaryIndex * -625907211 == -1)) {
        ;
      }
    }

    // For a non-null override, slot 0 tests a scaled primaryIndex and slot 1 tests secondaryIndex
    // against -1; any other slot gives false.
    if(slot == 0 && override.primaryIndex * -82315899 != -1 || slot == 1 && override.secondaryIndex != -1) {
      return true;
    } else {
      return false;
    }
  }

  @ObfuscatedName("th")
  @ObfuscatedSignature(
      signature = "(Lia;IB)I"
  )
  public static int getIndex(TextureOverride override, int slot, byte garbage) {
    if(override == null) {
      if(slot == 0) {
        return override.secondaryIndex * -1146879511;
      }

      return override.variant * -547761083;
    }

    // Slot 0 yields indexZero, and every other slot yields indexOne.
    if(slot == 0) {
      return override.indexZero;
    } else {
      return override.indexOne;
    }
  }

  @ObfuscatedName("to")
  @ObfuscatedSignature(
      signature = "(Lia;IB)I"
  )
  public static int getAltIndex(TextureOverride override, int slot, byte garbage) {
    if(override == null) {
      if(slot == 0) {
        return override.variant * -82315899;
      } else {
        return override.variant * -625907211;
      }
    } else if(slot == 0) {
      return override.primaryIndex * -82315899;
    } else {
      return override.secondaryIndex;
    }
  }

  /**
   * The colour array is copied only when hasColorOverrides accepts the definition, and the texture
   * array only when it is non-null; each goes into a fresh array, so later edits here leave the
   * definition's arrays alone, and a skipped array stays null.
   */
  public TextureOverride(int id) {
    BitWidths definition = BitOps.forId(id);
    if(BitWidths.hasColorOverrides(definition, -1865588074)) {
      this.colorsToReplace = new short[definition.colors.length];
      System.arraycopy(definition.colors, 0, this.colorsToReplace, 0, this.colorsToReplace.length);
    }

    if(definition.textures != null) {
      this.texturesToReplace = new short[definition.textures.length];
      System.arraycopy(definition.textures, 0, this.texturesToReplace, 0, this.texturesToReplace.length);
    }

    this.variant = definition.variant * -1083363491;
  }

  @ObfuscatedName("wj")
  @ObfuscatedSignature(
      signature = "(Lia;I)Z"
  )
  public static boolean hasReplacementData(TextureOverride override, int garbage) {
    if(override == null) {
      if(override.texturesToReplace != null) {
        return true;
      }
    } else if(override.colorsToReplace != null) {
      return true;
    }

    return false;
  }

  /**
   * Returns the stored array itself, so a caller's changes reach this override; it is null when
   * the constructor copied nothing.
   */
  @Override
  public final short[] getColorToReplaceWith() {
    return this.colorsToReplace;
  }

  /**
   * Shares the stored texture array the same way, null when the definition had no textures.
   */
  @Override
  public final short[] getTextureToReplaceWith() {
    return this.texturesToReplace;
  }
}
