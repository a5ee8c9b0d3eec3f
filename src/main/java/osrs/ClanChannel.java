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
   // Member indices kept in some order for lookups; dropped whenever the members change.
   int[] memberCache;

   // The number of members (ItemComparator.sendMenuOption).
   int getCount() {
      return this.members.size();
   }
}
