package osrs;

import java.net.URL;
import net.runelite.mapping.ObfuscatedName;

/**
 * A request a NetTask fetches on its worker thread: the url, and once done the body read (null
 * when reading failed) and the result, the HTTP status or failed.
 */
@ObfuscatedName("en")
public class UrlRequest {

   // The result of a request that could not be made, or that has no HTTP status.
   static final int failed = -1;
   /**
    * This has the same value as failed, so a default result cannot be told apart from a failure.
    */
   static final int defaultResponseCode = failed;

   final URL url;
   /**
    * The field is volatile because the worker thread writes it while other threads poll it.
    */
   volatile byte[] data;
   // 0 until the request is done.
   volatile int result;

   UrlRequest(URL url) {
      this.url = url;
   }

   /**
    * A request counts as done once result holds a status or failed (-1), and data may still be
    * null then.
    */
   boolean isDone() {
      return this.result != 0;
   }
}
