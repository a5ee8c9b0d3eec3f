/*
 * Holds the current friends chat channel: its owner, name, kick rank, the player's own rank and a
 * list of up to 500 ChatMember nodes looked up by name. readChannel builds a new channel from a
 * packet, stores it in ScreenMode.handler and feeds each member through readMember, which adds,
 * updates or removes members and refreshes their rank kind and the local rank. Joins and leaves of
 * members already in the list are posted as deferred RuneLite events through the running client's
 * callbacks. newNode and newArray let the base list create ChatMember nodes.
 */
package osrs;

import net.runelite.api.FriendsChatManager;
import net.runelite.api.FriendsChatMember;
import net.runelite.api.FriendsChatRank;
import net.runelite.api.events.FriendsChatMemberJoined;
import net.runelite.api.events.FriendsChatMemberLeft;
import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("sa")
public class FriendsChat extends NodeList2<FriendsChatMember> implements FriendsChatManager {

   @ObfuscatedName("ad")
   public String owner = null;
   /**
    * Decoded rank of the member whose name matches the local player; stays 0 until such a member
    * is read.
    */
   @ObfuscatedName("ae")
   @ObfuscatedGetter(
      intValue = 1655402779
   )
   public int myRank;
   @ObfuscatedName("ah")
   @ObfuscatedSignature(
      signature = "Luo;"
   )
   final DataSource source;
   /**
    * Raw byte from the packet, passed to FriendsChatRank.valueOf as is.
    */
   @ObfuscatedName("an")
   public byte kickRank;
   @ObfuscatedName("ao")
   public String name = null;
   @ObfuscatedName("ax")
   @ObfuscatedGetter(
      intValue = -99232999
   )
   int state = 1;
   @ObfuscatedName("az")
   @ObfuscatedSignature(
      signature = "Lsw;"
   )
   private ComponentFactory client;


   @ObfuscatedSignature(
      signature = "(Luo;Lsw;)V"
   )
   public FriendsChat(DataSource source, ComponentFactory client) {
      // Capacity 500 bounds how many members readMember will add.
      super(500);
      this.source = source;
      this.client = client;
   }

   @Override
   @ObfuscatedName("yp")
   @ObfuscatedSignature(
      signature = "(Lso;)V"
   )
   public final void onMemberLeft(NodeBase node) {
      PlayerName username = node.username;
      FriendsChatMember member;
      // Only names already in the list produce an event; an unknown name is ignored.
      if((member = this.findByName(username)) != null) {
         FriendsChatMemberLeft event = new FriendsChatMemberLeft(member);
         osrs.client.runningClient.getCallbacks().postDeferred(event);
      }
   }

   @Override
   @ObfuscatedName("ah")
   @ObfuscatedSignature(
      signature = "(II)[Lso;",
      garbageValue = "-1808909632"
   )
   final NodeBase[] newArray(int length) {
      return new ChatMember[length];
   }

   @ObfuscatedName("aq")
   @ObfuscatedSignature(
      signature = "(Lsc;I)V",
      garbageValue = "1219520794"
   )
   final void updateLocalRank(ChatMember member) {
      // The name from client.vmethod10983 is compared against; only a matching member changes
      // myRank.
      if(member.username.equals(this.client.vmethod10983((byte) -23))) {
         this.myRank = member.rank * 364975233;
      }

   }

   @Override
   @ObfuscatedName("ay")
   @ObfuscatedSignature(
      signature = "(B)Lso;",
      garbageValue = "35"
   )
   final NodeBase newNode() {
      return new ChatMember();
   }

   @Override
   public FriendsChatRank getKickRank() {
      return FriendsChatRank.valueOf(this.kickRank);
   }

   @Override
   public FriendsChatRank getMyRank() {
      return FriendsChatRank.valueOf(this.myRank);
   }

   @Override
   public String getName() {
      return this.name;
   }

   @Override
   public String getOwner() {
      return this.owner;
   }

   @Override
   @ObfuscatedName("vr")
   @ObfuscatedSignature(
      signature = "(Lwb;Lwb;)V"
   )
   public final void onMemberJoined(PlayerName username) {
      PlayerName joinedName = username;
      FriendsChatMember member;
      if((member = this.findByName(joinedName)) != null) {
         FriendsChatMemberJoined event = new FriendsChatMemberJoined(member);
         osrs.client.runningClient.getCallbacks().postDeferred(event);
      }
   }

   @ObfuscatedName("di")
   @ObfuscatedSignature(
      signature = "(Lsa;B)V"
   )
   public static void refreshRanks(FriendsChat chat, byte unused) {
      ChatMember member;
      if(chat != null) {
         // Walks indices 0 to size-1 and resets each member's rank kinds to DEFAULT; a null chat
         // does nothing.
         for(int i = 0; i < chat.size; ++i) {
            member = (ChatMember)chat.get(i);
            ChatMember.resetRank(member, 1646421790);
         }
      }

   }

   // Reads the FRIENDS_CHAT_CHANNEL packet up to end (client.handlePacket): a new channel with its
   // owner, name and kick rank, then its members; an empty packet leaves the channel.
   static void readChannel(BitPacketBuffer buffer, int end) {
      if(buffer.offset == end) {
         ScreenMode.handler = null;
         return;
      }

      // A fresh FriendsChat replaces the old one, so no member carries over; the header is read in
      // the order owner, name, kick rank.
      FriendsChat chat = ScreenMode.handler = new FriendsChat(DataSource.standard, osrs.client.runningClient);
      chat.owner = buffer.readString();
      chat.name = buffer.readString();
      chat.kickRank = buffer.readByte();
      // Each readMember call advances offset; the loop stops once offset reaches end.
      while(buffer.offset < end) {
         readMember(chat, buffer);
      }
   }

   // Reads one member (FRIENDS_CHAT_MEMBER, and each member of readChannel): its name and rank. A
   // rank of -128 takes the member out; a new name joins while the channel has room; the rank is
   // stored as the member's rank reads it and becomes the player's own where the name is theirs.
   static void readMember(FriendsChat chat, Buffer buffer) {
      // The name is tied to the channel's DataSource, as are the names stored through add.
      PlayerName name = new PlayerName(buffer.readString(), chat.source);
      byte rank = buffer.readByte();
      ChatMember member = (ChatMember)chat.findByName(name);
      if(rank == -128) {
         if(member != null) {
            chat.remove(member);
         }
      } else if(member != null || chat.size < chat.capacity) {
         if(member == null) {
            member = (ChatMember)chat.add(name, null);
         }

         // The byte is stored multiplied by 2109942657; getRank and compareByPriority multiply by
         // 364975233 to read it back.
         member.rank = rank * 2109942657;
         // refreshRank runs after the rank is stored, then updateLocalRank, which reads the new
         // rank.
         ChatMember.refreshRank(member, 0);
         chat.updateLocalRank(member);
      }
   }
}
