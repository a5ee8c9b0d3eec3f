package osrs;

import java.security.SecureRandom;
import java.util.concurrent.Callable;

/** Builds a SecureRandom off the calling thread; SecureRandomProvider runs it on its executor. */
public class SecureRandomTask implements Callable {

   @Override
   public Object call() {
      // Returns the SecureRandom typed as Object, since this Callable is raw.
      return SecureRandomFactory.create();
   }
}
