/*
 * Starts a server and a client whose frames the host captures, waits for client.field496 to reach
 * 30 and for the default font to load, then checks chosen pixels of the centred status line in a
 * frame drawn after that point.
 */
package osrs;

import static org.junit.Assert.assertEquals;

import gameserver.GameServer;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TextStartTest {
   @Rule
   public TemporaryFolder folder = new TemporaryFolder();

   @Test
   public void theFontTheServerServesWritesTheStatusLine() throws Exception {
      GameServer server = new GameServer("localhost", 0);
      server.start();
      HostFrames host = HostFrames.start(OnDemandStartTest.settings(folder, server.getPort()));
      OnDemandStartTest.await(() -> client.field496 == 30 && Fonts.defaultFont != null);
      int[] frame = host.frame;
      // Waiting for a new frame array means the checked frame was drawn after the font was ready.
      OnDemandStartTest.await(() -> host.frame != frame);

      // "Logged in" centred: 8 glyphs 6 wide advancing 7 and a space advancing 4 (60 wide), 9
      // high above the baseline 4 below the middle.
      int left = client.canvasWidth / 2 - 30;
      int top = client.canvasHeight / 2 + 4 - 9;
      assertEquals(0xFFFF00, host.pixel(left, top));
      assertEquals(0xFFFF00, host.pixel(left + 5, top + 8));
      // Column 6 is the gap between the first glyph (6 wide) and the second, which starts at its
      // 7-pixel advance.
      assertEquals(0, host.pixel(left + 6, top));
      assertEquals(0xFFFF00, host.pixel(left + 7, top));
      assertEquals(0, host.pixel(left, top - 1));
      // Six glyphs of "Logged" at 7 each plus the 4-pixel space put the "i" at offset 46.
      assertEquals(0xFFFF00, host.pixel(left + 6 * 7 + 4, top));
      // Offset 60 is the first column past the text.
      assertEquals(0, host.pixel(left + 60, top));
      server.close();
   }
}
