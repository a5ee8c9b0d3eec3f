/*
 * Contract for request content: toBytes returns encoded bytes and may throw
 * UnsupportedEncodingException, and getBody returns a Body, which QueryString gives as null.
 */
package osrs;

import java.io.UnsupportedEncodingException;

import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("tn")
public interface Encodable {
   @ObfuscatedName("ah")
   @ObfuscatedSignature(
      signature = "(I)[B",
      garbageValue = "613600609"
   )
   byte[] toBytes() throws UnsupportedEncodingException;

   @ObfuscatedName("ay")
   @ObfuscatedSignature(
      signature = "(I)Ltw;",
      garbageValue = "-546778474"
   )
   Body getBody();
}
