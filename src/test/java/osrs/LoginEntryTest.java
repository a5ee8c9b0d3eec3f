package osrs;

import static org.junit.Assert.assertEquals;

import gameserver.GameServer;
import java.awt.Canvas;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LoginEntryTest {
   @Rule
   public TemporaryFolder folder = new TemporaryFolder();

   static KeyListener keys;

   static void type(String text) {
      for (char c : text.toCharArray()) {
         keys.keyTyped(new KeyEvent((Canvas) client.mainBuffer.canvas, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, c));
      }
   }

   static void press(int awtKey) {
      keys.keyPressed(new KeyEvent((Canvas) client.mainBuffer.canvas, KeyEvent.KEY_PRESSED, 0, 0, awtKey, KeyEvent.CHAR_UNDEFINED));
   }

   @Test
   public void thePinIsTypedIntoTheLoginScreensEntryAndEnterLogsIn() throws Exception {
      GameServer server = new GameServer("localhost", 0);
      server.addAccount("player", "secret", 123456);
      server.start();
      HostFrames.start(OnDemandStartTest.settings(folder, server.getPort()));
      OnDemandStartTest.await(() -> client.field496 == 11 && LoginEntry.field != null);
      keys = ((Canvas) client.mainBuffer.canvas).getKeyListeners()[0];

      // Only digits pass, and the entry is full at six: the 7 and 8 are dropped.
      type("12x3456");
      OnDemandStartTest.await(() -> LoginEntry.field.document.getText().equals("123456"));
      type("78");
      type("\b");
      OnDemandStartTest.await(() -> LoginEntry.field.document.getText().equals("12345"));

      // Shift and left twice select "45", which control-C copies and backspace deletes.
      press(KeyEvent.VK_SHIFT);
      press(KeyEvent.VK_LEFT);
      press(KeyEvent.VK_LEFT);
      type("\u0003\b");
      OnDemandStartTest.await(() -> LoginEntry.field.document.getText().equals("123"));
      assertEquals("45", LoginEntry.clipboard.getData(DataFlavor.stringFlavor));

      type("456\n");
      OnDemandStartTest.await(() -> client.field496 == 30);
      server.close();
   }
}
