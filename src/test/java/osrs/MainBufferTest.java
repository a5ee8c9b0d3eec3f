/*
 * Checks that a MainBuffer shares its pixel array with the 2D rasteriser, so a fill shows up in
 * the buffer's image directly.
 */
package osrs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import java.awt.image.BufferedImage;
import java.util.Properties;

import org.junit.Test;

public class MainBufferTest {

   @Test
   public void theRasteriserDrawsStraightIntoTheBuffersImage() {
      new client(new Properties());
      MainBuffer buffer = new MainBuffer(4, 3, null, true);
      assertSame(buffer.pixels, Rasterizer2D.pixels);
      assertNotNull(buffer.zBuffer);

      // Fills x 1 to 2 on row 1 green: pixel (2, 1) is set and (0, 0) stays black, with alpha
      // masked off in both checks.
      Rasterizer2D.fillRect(1, 1, 2, 1, 0x00FF00);
      BufferedImage image = (BufferedImage)buffer.getImage();
      assertEquals(0x00FF00, image.getRGB(2, 1) & 0xFFFFFF);
      assertEquals(0, image.getRGB(0, 0) & 0xFFFFFF);
   }
}
