/*
 * Starts the client on a free local port with nothing listening there and drives its canvas with
 * AWT events, checking what the input handlers record. A mouse move must reach the handler's
 * last-position fields and then the sample recorder. A right press must be seen by one game cycle
 * as a click, then cleared by a later cycle while the button counts as held until release. Key
 * presses must mark as held only keys that have a game code.
 */
package osrs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Canvas;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.net.ServerSocket;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class InputStartTest {
   @Rule
   public TemporaryFolder folder = new TemporaryFolder();

   // Whether the mouse recorder has a sample at (x, y).
   static boolean sampled(int x, int y) {
      // The sample arrays are read under the recorder's lock so the count and both arrays are seen
      // together; valueSamples[i] is compared as x and intSamples[i] as y.
      SampleRecorder recorder = LocationState.cache;
      synchronized(recorder.lock) {
         for (int i = 0; i < recorder.sampleCount; ++i) {
            if (recorder.valueSamples[i] == x && recorder.intSamples[i] == y) {
               return true;
            }
         }
      }
      return false;
   }

   @Test
   public void theCanvasHandlersRecordTheMouseAndKeysForEachCycleAndTheRecorderSamplesTheMouse() throws Exception {
      int port;
      // Binding port 0 lets the system choose a free port, and the socket is closed at once so the
      // client's port has nothing listening on it.
      try (ServerSocket free = new ServerSocket(0)) {
         port = free.getLocalPort();
      }
      HostFrames.start(OnDemandStartTest.settings(folder, port));
      Canvas canvas = (Canvas) client.mainBuffer.canvas;

      canvas.dispatchEvent(new MouseEvent(canvas, MouseEvent.MOUSE_MOVED, 0, 0, 120, 45, 0, false));
      // The move is handled on the event thread, so the test polls until the handler's fields show
      // 120 and 45, then polls until the recorder has sampled that point.
      OnDemandStartTest.await(() -> ItemComparator.lastModifiers * -637324015 == 120 && ItemComparator.lastButton == 45);
      OnDemandStartTest.await(() -> sampled(120, 45));

      // A right press is the click of one cycle; its button stays held until released.
      canvas.dispatchEvent(new MouseEvent(canvas, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON3_DOWN_MASK, 130, 50, 1, false, MouseEvent.BUTTON3));
      // The cycle's press is read under the lock poll writes it under, so all of one cycle is seen.
      long end = System.currentTimeMillis() + 10_000;
      while (true) {
         synchronized(ItemComparator.instance) {
            // lastClickX holding 2 is the state this test waits for as the cycle that took the
            // press; in that state lastEventType must carry x 130 and lastClickY y 50.
            if (ItemComparator.lastClickX == 2) {
               assertEquals(130, ItemComparator.lastEventType);
               assertEquals(50, ItemComparator.lastClickY);
               break;
            }
         }
         // The loop spins without sleeping and fails once ten seconds pass with no cycle seeing
         // the click.
         assertTrue("no cycle saw the click", System.currentTimeMillis() < end);
      }
      // On a later cycle the click state returns to 0 while clickCount stays 2 as long as the
      // right button is down; only the release brings clickCount to 0.
      OnDemandStartTest.await(() -> ItemComparator.lastClickX == 0 && ItemComparator.clickCount == 2);
      canvas.dispatchEvent(new MouseEvent(canvas, MouseEvent.MOUSE_RELEASED, 0, 0, 130, 50, 1, false, MouseEvent.BUTTON3));
      OnDemandStartTest.await(() -> ItemComparator.clickCount == 0);

      // Keys go by the game's codes (left arrow 96); keys with none (A, F13) are not recorded.
      KeyListener keys = canvas.getKeyListeners()[0];
      // The listener is called directly rather than through the event queue, so the held-key
      // checks below need no waiting.
      keys.keyPressed(new KeyEvent(canvas, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_LEFT, KeyEvent.CHAR_UNDEFINED));
      keys.keyPressed(new KeyEvent(canvas, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_A, 'a'));
      keys.keyPressed(new KeyEvent(canvas, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_F13, KeyEvent.CHAR_UNDEFINED));
      // Every code from 0 to 111 is checked: only 96 is held, so the A and F13 presses left no
      // mark.
      for (int key = 0; key < 112; ++key) {
         assertEquals(key == 96, KeyboardBuffer.isKeyHeld(client.keyboardBuffer, key, (byte) 0));
      }
      keys.keyReleased(new KeyEvent(canvas, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_LEFT, KeyEvent.CHAR_UNDEFINED));
      assertFalse(KeyboardBuffer.isKeyHeld(client.keyboardBuffer, 96, (byte) 0));
   }
}
