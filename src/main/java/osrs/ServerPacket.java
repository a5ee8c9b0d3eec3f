package osrs;

/**
 * The packets the game server sends the client: each id with its payload length in bytes. The
 * client's dispatcher and the game server stand-in both take the ids from here.
 */
public final class ServerPacket {

   /** Sets one varp: the varp id as an unsigned short, then its value as an int. */
   public static final ServerPacket VARP_LARGE = new ServerPacket(0, 6);

   private static final ServerPacket[] BY_ID = {VARP_LARGE};

   public final int id;
   public final int length;

   private ServerPacket(int id, int length) {
      this.id = id;
      this.length = length;
   }

   /** The packet with this id, or null for an id the client does not know. */
   static ServerPacket forId(int id) {
      return id >= 0 && id < BY_ID.length ? BY_ID[id] : null;
   }
}
