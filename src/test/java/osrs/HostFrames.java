package osrs;

import java.awt.Graphics;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.List;
import java.util.Properties;

import net.runelite.api.MainBufferProvider;
import net.runelite.api.hooks.Callbacks;

/**
 * The host's side for the screen tests: starts the game client with settings pointing at the
 * given port and keeps the last frame handed to the draw callback and the errors reported.
 */
class HostFrames implements Callbacks {
   /**
    * Written on the client's draw thread and read by the test thread.
    */
   volatile int[] frame;
   final List<Throwable> errors = new CopyOnWriteArrayList<>();

   static HostFrames start(Properties settings) {
      HostFrames host = new HostFrames();
      client game = new client(settings);
      game.setCallbacks(host);
      game.start();
      return host;
   }

   @Override
   public void post(Object event) {
   }

   @Override
   public void draw(MainBufferProvider buffer, Graphics graphics, int x, int y) {
      // Cloned so the test keeps this frame while the client draws the next one into the same
      // array.
      this.frame = ((MainBuffer)buffer).getPixels().clone();
   }

   @Override
   public void error(String message, Throwable throwable) {
      this.errors.add(throwable);
   }

   int pixel(int x, int y) {
      // Row-major: one row is canvasWidth pixels.
      return this.frame[x + y * client.canvasWidth];
   }
}
