/*
 * Builds a URL query string from a map of string keys and values. buildQueryString UTF-8
 * percent-encodes each key and value with URLEncoder, joins the pairs with '&' and prefixes '?'.
 * toBytes returns that string as UTF-8 bytes, and getBody returns null, so the content travels
 * only as these bytes.
 */
package osrs;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("tk")
public final class QueryString implements Encodable {
   @ObfuscatedName("ux")
   @ObfuscatedGetter(
      intValue = -171839523
   )
   static int counter;
   @ObfuscatedName("ay")
   private Map params;

   public QueryString(Map params) {
      this.params = params;
   }

   @ObfuscatedName("ac")
   @ObfuscatedSignature(
      signature = "(B)Ljava/lang/String;",
      garbageValue = "43"
   )
   public final String buildQueryString() throws UnsupportedEncodingException {
      StringBuilder builder = new StringBuilder();
      // Pairs follow the map's own iteration order. Every key and value must be a String, or the
      // cast throws ClassCastException.
      Iterator iterator = this.params.entrySet().iterator();

      while(iterator.hasNext()) {
         Entry entry;
         String key = URLEncoder.encode((String)(entry = (Entry)iterator.next()).getKey(), "UTF-8");
         String value = URLEncoder.encode((String)entry.getValue(), "UTF-8");
         // Every pair ends with '&', and the trailing one is removed below.
         builder.append(key).append("=").append(value).append("&");
      }

      // An empty map gives an empty string with no '?'. Example: a=1 then b="x y" gives
      // "a=1&b=x+y&", which is trimmed and prefixed to "?a=1&b=x+y".
      if(builder.length() == 0) {
         return "";
      } else {
         builder.deleteCharAt(builder.length() - 1);
         builder.insert(0, "?");
         return builder.toString();
      }
   }

   @Override
   @ObfuscatedName("ah")
   @ObfuscatedSignature(
      signature = "(I)[B",
      garbageValue = "613600609"
   )
   public final byte[] toBytes() throws UnsupportedEncodingException {
      return this.buildQueryString().getBytes("UTF-8");
   }

   @Override
   @ObfuscatedName("ay")
   @ObfuscatedSignature(
      signature = "(I)Ltw;",
      garbageValue = "-546778474"
   )
   public final Body getBody() {
      return null;
   }
}
