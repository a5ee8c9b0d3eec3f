package osrs;

/**
 * The packets the game server sends the client: each id with its payload length in bytes, or
 * VAR_BYTE / VAR_SHORT when the payload's size comes first as an unsigned byte or short. The
 * client's dispatcher (client.handlePacket) and the game server stand-in both take the ids from here.
 */
public final class ServerPacket {

   private static final ServerPacket[] BY_ID = new ServerPacket[256];

   /** Lengths of packets whose size comes first, as an unsigned byte or an unsigned short. */
   public static final int VAR_BYTE = -1, VAR_SHORT = -2;

   /** Sets one varp: the varp id as an unsigned short, then its value as an int. */
   public static final ServerPacket VARP_LARGE = new ServerPacket(0, 6);

   public final int id;
   public final int length;

   private ServerPacket(int id, int length) {
      this.id = id;
      this.length = length;
      BY_ID[id] = this;
   }

   /** The packet with this id, or null for an id the client does not know. */
   static ServerPacket forId(int id) {
      return id >= 0 && id < BY_ID.length ? BY_ID[id] : null;
   }
}
