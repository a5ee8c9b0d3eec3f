/*
 * Checks that RasterBuffer sizes its depth array one past the pixel count and that flush binds the
 * buffer's pixels, depths and size into Rasterizer2D's static state. The helper makes an instance
 * through an anonymous subclass whose setOrigin and fillRect do nothing, then sets the width, the
 * height and a width * height pixel array directly.
 */
package osrs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class RasterBufferTest {

   private static RasterBuffer buffer(int width, int height) {
      RasterBuffer buffer = new RasterBuffer() {
         public void setOrigin(int x, int y) {
         }

         public void fillRect(int x, int y, int rectWidth, int rectHeight) {
         }
      };
      buffer.width = width;
      buffer.height = height;
      buffer.pixels = new int[width * height];
      return buffer;
   }

   @Test
   public void depthIsOneLargerThanThePixelsAndFalseDropsIt() {
      RasterBuffer buffer = buffer(4, 3);
      buffer.enableDepth(true);
      // A 4 by 3 buffer has 12 pixels, so the depth array holds 13 entries.
      assertEquals(13, buffer.zBuffer.length);
      buffer.enableDepth(false);
      assertNull(buffer.zBuffer);
   }

   @Test
   public void flushMakesItTheRasterizerTarget() {
      RasterBuffer buffer = buffer(5, 2);
      buffer.enableDepth(true);
      buffer.flush();
      assertSame(buffer.pixels, Rasterizer2D.pixels);
      assertSame(buffer.zBuffer, Rasterizer2D.depths);
      assertEquals(5, Rasterizer2D.width);
      assertEquals(2, Rasterizer2D.height);
      // flush also sets clipMaxX to the full width of 5, so nothing drawn afterwards is cut short
      // on the right.
      assertEquals(5, Rasterizer2D.clipMaxX);
   }
}
