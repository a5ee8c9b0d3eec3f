/*
 * Starts the client with no server listening and checks the first frame it hands to the host's
 * draw callback. The loading box is centred on the canvas, so its corners are found from the
 * canvas size and then sampled in the frame.
 */
package osrs;

import static org.junit.Assert.assertEquals;

import java.net.ServerSocket;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ScreenStartTest {
   @Rule
   public TemporaryFolder folder = new TemporaryFolder();

   @Test
   public void fromTheStartEachFrameIsRasterisedAndHandedToTheHostsDrawCallback() throws Exception {
      int port;
      // Binding port 0 yields a free port, and closing the socket right away leaves nothing
      // listening on it.
      try (ServerSocket free = new ServerSocket(0)) {
         port = free.getLocalPort();
      }
      // No server: the client stays at 0% loading, its bar empty and no font to write with.
      HostFrames host = HostFrames.start(OnDemandStartTest.settings(folder, port));
      OnDemandStartTest.await(() -> host.frame != null);
      // The box's top left corner: it is 304 pixels wide and 34 tall, from x to x + 303 and from y
      // to y + 33.
      int x = client.canvasWidth / 2 - 152;
      int y = client.canvasHeight / 2 - 18;
      assertEquals(0xFF8C1111, host.pixel(x, y));
      assertEquals(0xFF8C1111, host.pixel(x + 303, y + 33));
      // Inside the border the bar is still empty, and just outside the box nothing is drawn.
      assertEquals(0, host.pixel(x + 2, y + 2));
      assertEquals(0, host.pixel(x - 1, y));
   }
}
