/*
 * Holds one clan channel member's name, world and rank byte and exposes them through
 * ClanChannelMember. getName turns non-breaking spaces into plain ones and strips title and image
 * markup, and compareTo orders members by that cleaned name.
 */
package osrs;

import net.runelite.api.Nameable;
import net.runelite.api.clan.ClanChannelMember;
import net.runelite.api.clan.ClanRank;
import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("fw")
public final class ClanMemberEntry implements ClanChannelMember {
   @ObfuscatedName("az")
   @ObfuscatedSignature(
           signature = "Lwb;"
   )
   public PlayerName displayName;
   @ObfuscatedName("ah")
   @ObfuscatedGetter(
      intValue = -1001783433
   )
   public int world;
   @ObfuscatedName("ay")
   public byte rank;

   @Override
   public final String getName() {
      PlayerName name;
      // A missing display name, or one with no original string, gives null.
      if((name = this.displayName) == null) {
         return null;
      } else {
         String original;
         if((original = name.original) == null) {
            return null;
         }

         return stripMarkup(original.replace('\u00a0', ' '));
      }
   }

   public static String stripMarkup(CharSequence sequence) {
      // Removes each <title>...</title> span (shortest match), each <img=digits> tag and each
      // </img>, then trims: "<img=2>Bob " becomes "Bob".
      return sequence == null?null:String.valueOf(sequence).replaceAll("<title>(.*?)</title>", "").replaceAll("<img=(\\d)*>", "").replaceAll("</img>", "").trim();
   }

   @Override
   public final int getWorld() {
      return this.world;
   }

   @Override
   public final String getPrevName() {
      return null;
   }

   @Override
   public final ClanRank getRank() {
      // The raw rank byte is converted by client.method2087.
      return client.method2087(this.rank);
   }

   @Override
   public final int compareTo(Object other) {
      Nameable nameable = (Nameable)other;
      // Orders by cleaned name; a member whose getName returns null throws here.
      return this.getName().compareTo(nameable.getName());
   }

   ClanMemberEntry() {
   }
}
