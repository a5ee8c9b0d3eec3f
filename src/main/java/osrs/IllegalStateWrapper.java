package osrs;

import net.runelite.mapping.ObfuscatedName;

/**
 * Wraps a caught throwable with a message that TableLookup.wrapWithContext extends; getMessage
 * gives that message as it stands.
 */
@ObfuscatedName("wg")
public class IllegalStateWrapper extends RuntimeException {
   String message;

   IllegalStateWrapper(Throwable cause, String message) {
      super(cause);
      this.message = message;
   }

   /**
    * super(cause) would make the message cause.toString(); this gives the stored message instead,
    * even when it is null.
    */
   @Override
   public String getMessage() {
      return this.message;
   }
}
