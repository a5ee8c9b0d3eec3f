/*
 * Checks that a TextureOverride takes its own copies of a definition's colour and texture arrays,
 * that a definition without them leaves both null, how its index slots report, the current-mode
 * check, and the thick-line fill into a bound 20×20 pixel buffer.
 */
package osrs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class TextureOverrideTest {

   @Test
   public void copiesTheDefinitionsColoursAndTextures() {
      // The definition's arrays must be set before the override is built, since the override
      // copies them in its constructor.
      BitWidths definition = BitOps.forId(9001);
      definition.colors = new short[]{1, 2};
      definition.textures = new short[]{3};
      TextureOverride override = new TextureOverride(9001);
      // Writing into the override's copy leaves the definition's array unchanged, as the next
      // assert shows.
      override.colorsToReplace[0] = 7;
      assertArrayEquals(new short[]{1, 2}, definition.colors);
      assertArrayEquals(new short[]{7, 2}, override.getColorToReplaceWith());
      assertArrayEquals(new short[]{3}, override.getTextureToReplaceWith());
      assertNotSame(definition.textures, override.texturesToReplace);
      assertTrue(TextureOverride.hasReplacementData(override, 0));
   }

   @Test
   public void aBlankDefinitionLeavesNothingToReplace() {
      // Id 9002's definition has no colours or textures set, so the override has nothing to copy.
      TextureOverride override = new TextureOverride(9002);
      assertNull(override.colorsToReplace);
      assertNull(override.texturesToReplace);
      assertFalse(TextureOverride.hasReplacementData(override, 0));
   }

   @Test
   public void slotsReportOnlyTheIndexesThatAreSet() {
      TextureOverride override = new TextureOverride(9003);
      // With no index set, every lookup reports unset and getAltIndex gives -1.
      assertFalse(override.hasIndex(0));
      assertFalse(TextureOverride.hasIndexFor(override, 0, (byte)0));
      assertEquals(-1, TextureOverride.getAltIndex(override, 0, (byte)0));
      // Setting indexOne makes only index 1 report as set.
      override.indexOne = 5;
      assertTrue(override.hasIndex(1));
      assertFalse(override.hasIndex(2));
      assertEquals(5, TextureOverride.getIndex(override, 1, (byte)0));
   }

   @Test
   public void isActiveModeComparesTheCurrentModesId() {
      ClientMode.current = new ClientMode(3);
      assertTrue(TextureOverride.isActiveMode(3));
      assertFalse(TextureOverride.isActiveMode(4));
   }

   @Test
   public void aThickLineFillsAQuadAroundItWithNoGap() {
      int[] pixels = new int[20 * 20];
      Rasterizer2D.bindTarget(pixels, 20, 20, null);
      // A line from (2,10) to (12,10) with width 4 fills rows 8 to 11 and columns 2 to 11; row 12,
      // row 7, column 12 and column 1 must stay 0.
      TextureOverride.drawThickLine(2, 10, 12, 10, 0xFF0000, 4);
      for(int y = 8; y < 12; ++y) {
         for(int x = 2; x < 12; ++x) {
            assertEquals(0xFF0000, pixels[y * 20 + x]);
         }
      }
      assertEquals(0, pixels[12 * 20 + 5]);
      assertEquals(0, pixels[7 * 20 + 5]);
      assertEquals(0, pixels[10 * 20 + 12]);
      assertEquals(0, pixels[10 * 20 + 1]);
   }
}
