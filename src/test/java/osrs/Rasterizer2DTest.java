/*
 * Drives Rasterizer2D's static drawing calls against small int arrays bound as the target, and
 * compares every pixel. Clip state is static and outlives each call, so each test binds a fresh
 * target and sets or resets the clip before drawing. Fills, lines and outlines are checked inside
 * and across the clip edges, and Font glyphs are checked at the clip corners.
 */
package osrs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.Properties;

import org.junit.Test;

public class Rasterizer2DTest {

   /**
    * The expected pixel: the test colour with the alpha byte fully set, which fills, lines and
    * outlines write.
    */
   private static final int O = 0xFF000000 | 0x123456;

   private static int[] target(int width, int height) {
      int[] pixels = new int[width * height];
      // No depth array is bound, so these draws touch pixels only.
      Rasterizer2D.bindTarget(pixels, width, height, null);
      return pixels;
   }

   @Test
   public void fillRectStaysInsideTheClipAndSetsTheOpaqueBit() {
      int[] pixels = target(4, 4);
      Rasterizer2D.setClip(1, 1, 3, 9);
      // The rectangle runs past every side, so only clip columns 1 and 2 and rows 1 to 3 are
      // written; the clip's y bound of 9 reaches no further than the 4 rows.
      Rasterizer2D.fillRect(-5, 0, 20, 20, 0x123456);
      assertArrayEquals(new int[] {
            0, 0, 0, 0,
            0, O, O, 0,
            0, O, O, 0,
            0, O, O, 0}, pixels);

      Rasterizer2D.resetClip();
      // After the reset, the intersection keeps the 2, 2 start, and the far bounds of 10 are
      // capped to the 4 by 4 target.
      Rasterizer2D.intersectClip(2, 2, 10, 10);
      int[] clip = new int[4];
      Rasterizer2D.getClip(clip);
      assertArrayEquals(new int[] {2, 2, 4, 4}, clip);
   }

   @Test
   public void linesStepAlongTheLongerAxisAndSkipClippedPixels() {
      int[] pixels = target(4, 4);
      Rasterizer2D.drawLine(3, 3, 0, 0, 0x123456);
      for (int i = 0; i < 4; ++i) {
         // On a 4-wide target the diagonal pixel (i, i) sits at index i * 4 + i, which is i * 5.
         assertEquals(O, pixels[i * 5]);
      }

      pixels = target(4, 4);
      Rasterizer2D.setClip(0, 0, 4, 2);
      // x = 0, 1/3, 2/3, 1 rounds to 0, 0, 1, 1; rows 2 and 3 lie outside the clip
      Rasterizer2D.drawLine(0, 0, 1, 3, 0x123456);
      assertArrayEquals(new int[] {
            O, 0, 0, 0,
            O, 0, 0, 0,
            0, 0, 0, 0,
            0, 0, 0, 0}, pixels);
   }

   @Test
   public void drawRectDrawsTheOutlineAndClearBlanksTheTarget() {
      new client(new Properties());
      int[] pixels = target(4, 3);
      // The 3 by 3 outline sits at the top left of the 4 by 3 target, so column 3 and the centre
      // pixel stay 0.
      Rasterizer2D.drawRect(0, 0, 3, 3, 0x123456);
      assertArrayEquals(new int[] {
            O, O, O, 0,
            O, 0, O, 0,
            O, O, O, 0}, pixels);
      Rasterizer2D.clear();
      assertArrayEquals(new int[12], pixels);
   }

   @Test
   public void shapesAndTextPastTheClipEdgesDrawOnlyInside() {
      int[] pixels = target(4, 4);
      Rasterizer2D.setClip(1, 1, 3, 3);
      // wholly outside on each side: nothing
      Rasterizer2D.fillRect(-3, 0, 2, 4, 0x123456);
      Rasterizer2D.fillRect(3, 0, 5, 4, 0x123456);
      Rasterizer2D.fillRect(0, -5, 4, 3, 0x123456);
      Rasterizer2D.fillRect(0, 3, 4, 9, 0x123456);
      Rasterizer2D.drawRect(3, 3, 2, 2, 0x123456);
      // Each of the five calls lies fully outside the clip, so the target stays all zero.
      assertArrayEquals(new int[16], pixels);

      // straddling the edges: the outline's inside part; a 2x2 glyph at each corner of the clip
      Rasterizer2D.drawRect(2, 0, 4, 3, 0x123456);
      // Only the outline's left edge at x 2, rows 1 and 2, lies inside the clip.
      assertArrayEquals(new int[] {
            0, 0, 0, 0,
            0, 0, O, 0,
            0, 0, O, 0,
            0, 0, 0, 0}, pixels);
      pixels = target(4, 4);
      Rasterizer2D.setClip(1, 1, 3, 3);
      byte[] metrics = new byte[257];
      metrics['x'] = 3;
      metrics[256] = 2;
      int[] none = new int[256];
      int[] widths = new int[256];
      widths['x'] = 2;
      byte[][] glyphs = new byte[256][];
      glyphs['x'] = new byte[] {1, 1, 1, 1};
      // The font has one glyph, 'x': two pixels wide with all four bitmap bytes set, so it is
      // drawn as a 2 by 2 block.
      Font font = new Font(metrics, none, null, none, widths, glyphs);
      Font.drawStringAt(font, "x", 0, 2, 0xABCDEF, -1, null);
      Font.drawStringAt(font, "x", 2, 4, 0xABCDEF, -1, null);
      // Glyph pixels carry the colour exactly as passed, without the alpha byte that fillRect
      // adds.
      int c = 0xABCDEF;
      // Each glyph spans x to x + 1 and the two rows above the given y, so the first overlaps the
      // clip only at (1, 1) and the second only at (2, 2).
      assertArrayEquals(new int[] {
            0, 0, 0, 0,
            0, c, 0, 0,
            0, 0, c, 0,
            0, 0, 0, 0}, pixels);
   }
}
