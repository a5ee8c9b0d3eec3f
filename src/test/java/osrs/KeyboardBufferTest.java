/*
 * Exercises KeyboardBuffer on its own: events written by keyPressed and keyTyped wait until
 * resetState moves them into the frame that nextEvent reads, while a press marks its key held at
 * once. It also covers deferred input and the capacity of the event ring.
 */
package osrs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class KeyboardBufferTest {

   @Test
   public void eventsOfAFrameAreReadAfterTheResetAndHeldKeysStayHeld() {
      KeyboardBuffer keys = new KeyboardBuffer();
      keys.keyPressed(5);
      keys.keyTyped('a');
      // Before resetState the reader sees nothing, though two events were written.
      assertFalse(keys.nextEvent());

      KeyboardBuffer.resetState(keys, 0);
      assertTrue(keys.nextEvent());
      assertEquals(5, keys.keyCode);
      assertEquals(0, keys.keyChar);
      assertTrue(keys.nextEvent());
      // A typed character arrives as its own event with keyCode -1, whereas a press carries
      // keyChar 0.
      assertEquals(-1, keys.keyCode);
      assertEquals('a', keys.keyChar);
      assertFalse(keys.nextEvent());

      assertTrue(KeyboardBuffer.isKeyHeld(keys, 5, (byte)0));
      // Codes 112 and -1 lie outside the tracked keys and report not held.
      assertFalse(KeyboardBuffer.isKeyHeld(keys, 112, (byte)0));
      assertFalse(KeyboardBuffer.isKeyHeld(keys, -1, (byte)0));
      keys.keyReleased(5);
      assertFalse(KeyboardBuffer.isKeyHeld(keys, 5, (byte)0));
   }

   @Test
   public void deferredInputListsPressesOnlyAndDropsTypedCharacters() {
      KeyboardBuffer keys = new KeyboardBuffer();
      Overlays.inputDeferred = true;
      try {
         keys.keyPressed(7);
         keys.keyTyped('x');
      } finally {
         Overlays.inputDeferred = false;
      }
      assertEquals(1, keys.pressedCount);
      assertEquals(7, keys.pressedKeys[0]);
      // With input deferred the press only goes to pressedKeys: it is not marked held and, like
      // the typed character, yields no event after resetState.
      assertFalse(KeyboardBuffer.isKeyHeld(keys, 7, (byte)0));
      KeyboardBuffer.resetState(keys, 0);
      assertFalse(keys.nextEvent());
   }

   @Test
   public void theRingKeepsOneSlotFreeSoAtMost127EventsWait() {
      KeyboardBuffer keys = new KeyboardBuffer();
      for (int i = 0; i < 130; ++i) {
         keys.keyTyped((char)('a' + i % 26));
      }
      // 130 events are written to a ring that keeps one slot empty, so only 127 can be read back.
      KeyboardBuffer.resetState(keys, 0);
      int read = 0;
      while (keys.nextEvent()) {
         ++read;
      }
      assertEquals(127, read);
   }
}
