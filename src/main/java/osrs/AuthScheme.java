/*
 * Holds the two fixed authentication scheme names, Bearer and Basic, as shared constants;
 * schemeName returns the name stored in a given instance and ignores its int argument.
 */
package osrs;

import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("rt")
public final class AuthScheme {

   @ObfuscatedName("ah")
   @ObfuscatedSignature(
      signature = "Lrt;"
   )
   static final AuthScheme BEARER = new AuthScheme("Bearer");
   @ObfuscatedName("ay")
   @ObfuscatedSignature(
      signature = "Lrt;"
   )
   static final AuthScheme BASIC = new AuthScheme("Basic");
   @ObfuscatedName("az")
   private String scheme;

   /**
    * The constructor is private, so BEARER and BASIC are the only instances.
    */
   private AuthScheme(String scheme) {
      this.scheme = scheme;
   }

   @ObfuscatedName("zf")
   @ObfuscatedSignature(
      signature = "(Lrt;I)Ljava/lang/String;"
   )
   public static String schemeName(AuthScheme authScheme, int unused) {
      return authScheme == null?authScheme.scheme:authScheme.scheme;
   }
}
