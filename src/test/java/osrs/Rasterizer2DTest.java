package osrs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.Properties;

import org.junit.Test;

public class Rasterizer2DTest {

   private static final int O = 0xFF000000 | 0x123456;

   private static int[] target(int width, int height) {
      int[] pixels = new int[width * height];
      Rasterizer2D.bindTarget(pixels, width, height, null);
      return pixels;
   }

   @Test
   public void fillRectStaysInsideTheClipAndSetsTheOpaqueBit() {
      int[] pixels = target(4, 4);
      Rasterizer2D.setClip(1, 1, 3, 9);
      Rasterizer2D.fillRect(-5, 0, 20, 20, 0x123456);
      assertArrayEquals(new int[] {
            0, 0, 0, 0,
            0, O, O, 0,
            0, O, O, 0,
            0, O, O, 0}, pixels);

      Rasterizer2D.resetClip();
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
      Rasterizer2D.drawRect(0, 0, 3, 3, 0x123456);
      assertArrayEquals(new int[] {
            O, O, O, 0,
            O, 0, O, 0,
            O, O, O, 0}, pixels);
      Rasterizer2D.clear();
      assertArrayEquals(new int[12], pixels);
   }
}
