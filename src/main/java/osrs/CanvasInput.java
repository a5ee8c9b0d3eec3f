package osrs;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The game canvas's input: its key handler hands each key press and release, by the game's key
 * code, and each typed character to the keyboard state the game reads (client.keyboardBuffer); the
 * mouse handler is ItemComparator, whose positions the mouse recorder (LocationState.cache)
 * samples; the wheel's steps (toward the user counted positive) add up until the cycle takes
 * them. Only the keys the game's code reads by code have one (the arrow keys 96 to 99, shift 81,
 * control 82): an unknown key is not recorded, while the character it types still is.
 */
final class CanvasInput implements KeyListener, MouseWheelListener {
   // The game's key code of each AWT key code below 256, -1 for none.
   static final int[] KEY_CODES = new int[256];

   // The wheel's steps since the last cycle.
   static final AtomicInteger wheel = new AtomicInteger();

   static {
      // Fill with -1 first so every key not mapped below reads as none, not as code 0.
      Arrays.fill(KEY_CODES, -1);
      KEY_CODES[KeyEvent.VK_LEFT] = 96;
      KEY_CODES[KeyEvent.VK_RIGHT] = 97;
      KEY_CODES[KeyEvent.VK_UP] = 98;
      KEY_CODES[KeyEvent.VK_DOWN] = 99;
      KEY_CODES[KeyEvent.VK_SHIFT] = 81;
      KEY_CODES[KeyEvent.VK_CONTROL] = 82;
   }

   /**
    * At start (client.start): the key, mouse and wheel handlers on the canvas (the wheel is there:
    * client.field707), and the mouse recorder's thread.
    */
   static void attach(Component canvas) {
      // Without this, Tab and shift-Tab would move focus off the canvas instead of reaching
      // keyPressed.
      canvas.setFocusTraversalKeysEnabled(false);
      CanvasInput input = new CanvasInput();
      canvas.addKeyListener(input);
      canvas.addMouseWheelListener(input);
      client.field707 = true;
      canvas.addMouseListener(ItemComparator.instance);
      canvas.addMouseMotionListener(ItemComparator.instance);
      canvas.addFocusListener(ItemComparator.instance);
      LocationState.cache = new SampleRecorder();
      Thread recorder = new Thread(LocationState.cache, "mouse recorder");
      // A daemon, so the sampling thread never keeps the JVM running after the client's other
      // threads end.
      recorder.setDaemon(true);
      recorder.start();
   }

   /**
    * At the start of each game cycle (client.cycle): the key events, the mouse click and the wheel's
    * steps (client.field761) since the last cycle become this cycle's.
    */
   static void poll() {
      KeyboardBuffer.resetState(client.keyboardBuffer, 0);
      ItemComparator.poll();
      // getAndSet reads and clears in one step, so steps that arrive during the poll go to the
      // next cycle and none are lost.
      client.field761 = wheel.getAndSet(0);
   }

   // The game's key code of an AWT key event, -1 for a key the game has none for.
   static int keyCode(KeyEvent event) {
      int code = event.getKeyCode();
      // AWT key codes can be 256 or more; they would overrun the table, so they read as none.
      return code >= 0 && code < KEY_CODES.length ? KEY_CODES[code] : -1;
   }

   @Override
   public void keyPressed(KeyEvent event) {
      int code = keyCode(event);
      if (code >= 0) {
         client.keyboardBuffer.keyPressed(code);
      }
   }

   @Override
   public void keyReleased(KeyEvent event) {
      int code = keyCode(event);
      if (code >= 0) {
         client.keyboardBuffer.keyReleased(code);
      }
   }

   @Override
   public void keyTyped(KeyEvent event) {
      // Keys with no character, like the arrows or shift, report CHAR_UNDEFINED and are not typed
      // text.
      if (event.getKeyChar() != KeyEvent.CHAR_UNDEFINED) {
         client.keyboardBuffer.keyTyped(event.getKeyChar());
      }
   }

   @Override
   public void mouseWheelMoved(MouseWheelEvent event) {
      // One fast flick can report several steps in a single event; all of them are added.
      wheel.addAndGet(event.getWheelRotation());
   }
}
