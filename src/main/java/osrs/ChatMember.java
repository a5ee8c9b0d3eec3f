/*
 * Represents one member of a friends chat, stored as a node in the chat's name-keyed list. It
 * keeps two rank-kind markers, set to FRIEND or GUEST by refreshRank from the friend list and put
 * back to DEFAULT by resetRank, plus the numeric channel rank that getRank exposes and
 * compareByPriority orders by.
 */
package osrs;

import net.runelite.api.FriendsChatMember;
import net.runelite.api.FriendsChatRank;
import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("sc")
public final class ChatMember extends NodeBase implements FriendsChatMember {

   @ObfuscatedName("ck")
   @ObfuscatedGetter(
      intValue = 706986527
   )
   static int lastLoginTick;
   @ObfuscatedName("ah")
   @ObfuscatedSignature(
      signature = "Lsb;"
   )
   MemberRankKind rankState;
   @ObfuscatedName("ay")
   @ObfuscatedSignature(
      signature = "Lsb;"
   )
   MemberRankKind defaultRank;

   // The member's rank, read as rank * 364975233.
   int rank;

   ChatMember() {
      this.defaultRank = MemberRankKind.DEFAULT;
      this.rankState = MemberRankKind.DEFAULT;
   }

   // Members sort by rank, lowest first.
   public final int compareByPriority(NodeBase other) {
      return this.rank * 364975233 - ((ChatMember)other).rank * 364975233;
   }

   @Override
   public final FriendsChatRank getRank() {
      // Reads the stored rank the same way compareByPriority does before converting it to the API
      // enum.
      return FriendsChatRank.valueOf(this.rank * 364975233);
   }

   @ObfuscatedName("ja")
   @ObfuscatedSignature(
      signature = "(Lsc;I)V"
   )
   public static void refreshRank(ChatMember member, int unused) {
      // Needs client.friendManager to be set; the member's username is checked against its friends
      // list.
      member.rankState = client.friendManager.friends.contains(member.username)?MemberRankKind.FRIEND:MemberRankKind.GUEST;
   }

   @ObfuscatedName("je")
   @ObfuscatedSignature(
      signature = "(Lsc;I)V"
   )
   public static void resetRank(ChatMember member, int unused) {
      // A null member is ignored; otherwise both markers return to DEFAULT.
      if(member != null) {
         member.rankState = MemberRankKind.DEFAULT;
         member.defaultRank = MemberRankKind.DEFAULT;
      }

   }
}
