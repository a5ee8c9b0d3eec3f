package osrs;

/**
 * Entry type 1 of a ClanUpdate: a member joins the channel, added after the others with its name,
 * rank and world.
 */
public final class ClanMemberJoinEntry extends ClanUpdateEntry {

   private String name;
   private byte rank;
   private int world;
   private ClanUpdate clan;

   ClanMemberJoinEntry(ClanUpdate clan) {
      this.clan = clan;
   }

   final void apply(ClanChannel channel) {
      ClanMemberEntry member = new ClanMemberEntry();
      member.displayName = new PlayerName(this.name);
      member.rank = this.rank;
      member.world = this.world;
      // Appended last, so the indices of existing members stay valid for rank entries.
      channel.members.add(member);
      // Drops the cached name order so getChildIndices rebuilds it with the new member.
      channel.memberCache = null;
   }

   final void read(Buffer buffer) {
      this.name = buffer.readString();
      this.rank = buffer.readByte();
      this.world = buffer.readUShort();
   }
}
