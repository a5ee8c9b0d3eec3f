package osrs;

/**
 * Entry type 2 of a ClanUpdate: the member at an index gets a new rank.
 */
public final class ClanRankEntry extends ClanUpdateEntry {

   private int memberIndex = -1;
   private byte rank;
   private ClanUpdate clan;

   ClanRankEntry(ClanUpdate clan) {
      this.clan = clan;
   }

   final void apply(ClanChannel channel) {
      // Names do not change, so the cached name order stays valid; an index outside the members
      // throws.
      channel.members.get(this.memberIndex).rank = this.rank;
   }

   final void read(Buffer buffer) {
      this.memberIndex = buffer.readUShort();
      this.rank = buffer.readByte();
   }
}
