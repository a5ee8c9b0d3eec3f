/*
 * Reports a client error to two sinks in turn: the logger held in client.field569, then the
 * callbacks of client.runningClient. Before that, a wrapper exception with an empty message is
 * unwrapped.
 */
package osrs;

import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("ji")
public final class ClientErrorLogger {
   @ObfuscatedName("hg")
   static String cachedText;

   static {
      // Five instances are built and dropped when the class loads; no field keeps any of them.
      new ClientErrorLogger();
      new ClientErrorLogger();
      new ClientErrorLogger();
      new ClientErrorLogger();
      new ClientErrorLogger();
   }

   @ObfuscatedSignature(
      signature = "(I)V",
      garbageValue = "0"
   )
   ClientErrorLogger() {
   }

   @ObfuscatedName("ay")
   @ObfuscatedSignature(
      signature = "(Ljava/lang/String;Ljava/lang/Throwable;I)V",
      garbageValue = "-1037629999"
   )
   public static void logError(String message, Throwable throwable) {
      Throwable cause = throwable;
      // A wrapper with an empty message adds nothing, so its cause is reported instead. A wrapper
      // with a non-empty message is reported as it is.
      if(throwable instanceof IllegalStateWrapper && "".equals(throwable.getMessage())) {
         cause = throwable.getCause();
      }

      // A null message selects the fixed text for the logger. The callbacks still receive the null
      // message.
      if(message == null) {
         client.field569.error("Client error", cause);
      } else {
         client.field569.error("Client error: {}", message, cause);
      }

      client.runningClient.getCallbacks().error(message, cause);
   }

   // The mode name the cache folder is named with, null for none (SkeletonStore.logout).
   static String message;
}
