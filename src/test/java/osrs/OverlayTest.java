/*
 * Writes an overlay definition opcode by opcode, decodes it, then converts its two colours to HSL.
 */
package osrs;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class OverlayTest {

   @Test
   public void decodesItsOpcodesAndTurnsBothColoursIntoHsl() {
      Buffer buffer = new Buffer(16);
      // Opcode 1 carries the 24-bit rgb, 2 a texture byte, 5 no operand, 7 the 24-bit colour, and
      // 0 ends the list.
      buffer.writeByte(1);
      buffer.writeMedium(0xFF0000);
      buffer.writeByte(2);
      buffer.writeByte(7);
      buffer.writeByte(5);
      buffer.writeByte(7);
      buffer.writeMedium(0x00FF00);
      buffer.writeByte(0);
      Overlay overlay = new Overlay();
      overlay.decode(new Buffer(buffer.array), 0);

      assertEquals(0xFF0000, overlay.rgb);
      assertEquals(7, overlay.texture);
      assertEquals(0x00FF00, overlay.color);
      Overlay.updateColor(overlay, (byte)26);
      // color (green) gives the current HSL, rgb (red) the target HSL.
      assertEquals(85, overlay.hue);
      assertEquals(255, overlay.saturation);
      assertEquals(127, overlay.lightness);
      assertEquals(0, overlay.targetHue);
      assertEquals(255, overlay.targetSaturation);
      assertEquals(127, overlay.targetLightness);
   }
}
