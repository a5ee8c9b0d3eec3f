/*
 * Provides three marker instances, FRIEND, DEFAULT and GUEST, that ChatMember uses for its rank
 * state; they carry no data, so only their identity tells them apart. It also holds a static
 * sprite field and a helper converting an angle value to a float.
 */
package osrs;

import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("sb")
public final class MemberRankKind {

   @ObfuscatedName("ac")
   @ObfuscatedSignature(
      signature = "Lvf;"
   )
   static Sprite lastKnown;
   @ObfuscatedName("ah")
   @ObfuscatedSignature(
      signature = "Lsb;"
   )
   public static final MemberRankKind FRIEND = new MemberRankKind();
   @ObfuscatedName("ay")
   @ObfuscatedSignature(
      signature = "Lsb;"
   )
   public static final MemberRankKind DEFAULT = new MemberRankKind();
   @ObfuscatedName("az")
   @ObfuscatedSignature(
      signature = "Lsb;"
   )
   public static final MemberRankKind GUEST = new MemberRankKind();

   MemberRankKind() {}

   /**
    * Masks before scaling, so only the low 14 bits count: 4096 gives about 1.5708 and 16384 wraps
    * to 0.
    */
   @ObfuscatedName("ay")
   @ObfuscatedSignature(
      signature = "(II)F",
      garbageValue = "-1385881134"
   )
   public static float toFloat(int value) {
      // Maps a 14-bit angle (0..16383) to radians.
      return (float)(0.0003834951969714103 * (float)(value & 16383));
   }
}
