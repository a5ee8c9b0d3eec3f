/*
 * Registers callbacks on a new client that keep the last error message and throwable. It then
 * passes IllegalStateWrapper values to ClientErrorLogger.logError to see which throwable and which
 * message reach the host.
 */
package osrs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.awt.Graphics;
import net.runelite.api.MainBufferProvider;
import java.util.Properties;

import net.runelite.api.hooks.Callbacks;
import org.junit.Test;

public class ClientErrorLoggerTest {

   /**
    * Written by the error callback that start registers, so each test calls start before logging.
    */
   private String message;
   private Throwable reported;

   private void start() {
      new client(new Properties()).setCallbacks(new Callbacks() {
         @Override
         public void post(Object event) {
         }

         @Override
         public void draw(MainBufferProvider buffer, Graphics graphics, int x, int y) {
         }

         @Override
         public void error(String text, Throwable throwable) {
            message = text;
            reported = throwable;
         }
      });
   }

   @Test
   public void aWrapperWithAnEmptyMessageIsUnwrappedAndANullMessagePassesOn() {
      start();
      Exception cause = new Exception("boom");
      // With an empty wrapper context, logError reports the wrapped cause in place of the wrapper,
      // and the null message reaches the host as null.
      ClientErrorLogger.logError(null, new IllegalStateWrapper(cause, ""));
      assertNull(message);
      assertSame(cause, reported);
   }

   @Test
   public void aWrapperWithContextIsReportedItself() {
      start();
      // A non-empty context makes logError report the wrapper itself, with the message given.
      IllegalStateWrapper wrapper = new IllegalStateWrapper(new Exception("boom"), "map 12");
      ClientErrorLogger.logError("loading", wrapper);
      assertEquals("loading", message);
      assertSame(wrapper, reported);
   }
}
