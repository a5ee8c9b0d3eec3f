package osrs;

import java.util.ArrayList;
import net.runelite.mapping.ObfuscatedName;

/**
 * A clan channel as the client keeps it: its name, two flag bytes and its members in order. A
 * ClanUpdate applies only when its timestamp matches and its channel id equals updateCount.
 */
@ObfuscatedName("gk")
public class ClanChannel {

   long timestamp;
   // The number of updates applied so far.
   long updateCount;
   String name;
   byte flagA;
   byte flagB;
   // The members (ClanMemberEntry), by member index.
   ArrayList<ClanMemberEntry> members = new ArrayList<ClanMemberEntry>();
   // The member indices sorted by display name (getChildIndices); dropped whenever the members change.
   int[] memberCache;
   // Whether the members' display names are known (script op 3860 needs them).
   boolean displayNamesReady = true;

   // The number of members (ItemComparator.sendMenuOption).
   int getCount() {
      return this.members.size();
   }

   // The member indices in display name order, made again after the members changed (script op 3861).
   int[] getChildIndices() {
      if(this.memberCache == null) {
         // Built on first use and cached; every member change sets it back to null so it gets
         // rebuilt.
         this.memberCache = orderByName(this.members.size(), index -> PlayerName.getDisplay(this.members.get(index).displayName, 0));
      }

      return this.memberCache;
   }

   // The indices 0 to count - 1 in the order of their names ignoring case (also EntityHolder's op 3818).
   static int[] orderByName(int count, java.util.function.IntFunction<String> name) {
      // A count of 0 gives an empty array with nothing to sort.
      Integer[] order = new Integer[count];
      for(int index = 0; index < count; ++index) {
         order[index] = index;
      }

      // Boxed Integers allow a comparator; the object sort is stable, so names equal ignoring case
      // keep their index order.
      java.util.Arrays.sort(order, (first, second) -> name.apply(first).compareToIgnoreCase(name.apply(second)));
      int[] indices = new int[count];
      for(int index = 0; index < count; ++index) {
         indices[index] = order[index];
      }

      return indices;
   }


   // The members list under the name TableLookup and ItemComparator use (the same list).
   final ArrayList<ClanMemberEntry> entries = members;

   // Reads the CLAN_CHANNEL_FULL packet up to end (client.handlePacket): the slot (client.clanChannels),
   // then a new channel's timestamp and update count; its members come with its updates. The slot
   // alone clears it.
   static void read(BitPacketBuffer buffer, int end) {
      // An unsigned byte, 0 to 255; a slot past client.clanChannels' length throws.
      int slot = buffer.readUByte();
      ClanChannel channel = null;
      // With no bytes after the slot, channel stays null and the slot is cleared.
      if(buffer.offset < end) {
         channel = new ClanChannel();
         channel.timestamp = buffer.readLong();
         channel.updateCount = buffer.readLong();
      }

      // Replaces any channel already in the slot, along with its members.
      client.clanChannels[slot] = channel;
   }

   // Applies the CLAN_CHANNEL_DELTA packet (client.handlePacket): the slot, then a ClanUpdate, which
   // throws when it is out of step with the slot's channel.
   static void applyUpdate(BitPacketBuffer buffer) {
      ClanChannel channel = client.clanChannels[buffer.readUByte()];
      new ClanUpdate(buffer).apply(channel);
   }
}
