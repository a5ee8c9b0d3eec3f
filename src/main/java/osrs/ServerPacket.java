package osrs;

/**
 * The packets the game server sends the client: each id with its payload length in bytes, or
 * VAR_BYTE / VAR_SHORT when the payload's size comes first as an unsigned byte or short. The
 * client's dispatcher (client.handlePacket) and the game server stand-in both take the ids from here.
 */
public final class ServerPacket {

   /**
    * Indexed by packet id, so every id must be 0 to 255; one past that throws while this class
    * initializes. A second packet with an id already used replaces the first here, and ids with no
    * packet stay null.
    */
   private static final ServerPacket[] BY_ID = new ServerPacket[256];

   /** Lengths of packets whose size comes first, as an unsigned byte or an unsigned short. */
   public static final int VAR_BYTE = -1, VAR_SHORT = -2;

   /** Sets one varp: the varp id as an unsigned short, then its value as an int. */
   public static final ServerPacket VARP_LARGE = new ServerPacket(0, 6);

   /** Runs a client script: its id as an int, a string of one letter per argument ('s' a string, else an int), the arguments. */
   public static final ServerPacket RUN_SCRIPT = new ServerPacket(110, VAR_SHORT);

   /** Opens an interface as the top-level one: its group as an unsigned short. */
   public static final ServerPacket OPEN_INTERFACE = new ServerPacket(111, 2);

   /** Puts an item on a root view tile (TileItem.add): the plane, x and y as unsigned bytes, the item id as an unsigned short, the quantity as an int. */
   public static final ServerPacket OBJ_ADD = new ServerPacket(112, 9);

   /** Sets a player menu option (client.menuOptions): its slot (1 to 8), 1 to add 2000 to its menu op (client.menuOptionFlags), its text. */
   public static final ServerPacket PLAYER_OP = new ServerPacket(113, VAR_BYTE);

   /** Plays a sound effect: its id as an unsigned short, the loop count (byte), the delay in cycles (short), the volume (byte). */
   public static final ServerPacket SOUND_EFFECT = new ServerPacket(10, 6);
   /** Plays a song: its id as an unsigned short (65535 stops the music), then the fade-out delay and duration and the fade-in delay and duration in cycles (shorts). */
   public static final ServerPacket SONG = new ServerPacket(11, 10);

   /** The friends list (FriendManager.refreshScene): per friend a name, a previous name ("" for none) and a world (unsigned short, 0 when logged out). */
   public static final ServerPacket UPDATE_FRIENDLIST = new ServerPacket(60, VAR_SHORT);
   /** Ignore list entries (ReflectiveHookTable.readHookEntries): per entry a flags byte, then with 4 a name taken off the list, else a name, a previous name and one more string. */
   public static final ServerPacket UPDATE_IGNORELIST = new ServerPacket(61, VAR_SHORT);
   /** The friends chat (FriendsChat.readChannel): owner, name and kick rank byte, then per member a name and rank byte; empty when the player leaves it. */
   public static final ServerPacket FRIENDS_CHAT_CHANNEL = new ServerPacket(62, VAR_SHORT);
   /** One friends chat member (FriendsChat.readMember): a name and a rank byte, -128 when the member leaves. */
   public static final ServerPacket FRIENDS_CHAT_MEMBER = new ServerPacket(63, VAR_BYTE);
   /** A clan channel (ClanChannel.read): its slot byte (0-2), then its timestamp and update count as longs; the slot alone clears it. */
   public static final ServerPacket CLAN_CHANNEL_FULL = new ServerPacket(64, VAR_BYTE);
   /** A clan channel's update (ClanUpdate): the slot byte, then the update's timestamp, update count and entries. */
   public static final ServerPacket CLAN_CHANNEL_DELTA = new ServerPacket(65, VAR_SHORT);
   /** Clan settings (EntityHolder.read): the slot byte (0-2), timestamp long, version int, and the counts of values and flags as unsigned shorts; the slot alone clears them. */
   public static final ServerPacket CLAN_SETTINGS_FULL = new ServerPacket(66, VAR_BYTE);
   /** Clan settings' update (AnimSequence2): the slot byte, then the update's timestamp, version and updates. */
   public static final ServerPacket CLAN_SETTINGS_DELTA = new ServerPacket(67, VAR_SHORT);
   /** A chat message (ChatCommands.sendChatMessage): the type byte, the sender and the text. */
   public static final ServerPacket MESSAGE_GAME = new ServerPacket(68, VAR_SHORT);
   /** An item container's slots (ItemContainerData.read): its id (unsigned short), then per slot an item id (short, -1 empty) and a quantity (int). */
   public static final ServerPacket UPDATE_INV_FULL = new ServerPacket(69, VAR_SHORT);
   /** Empties an item container's slots (MapArchiveType.resetContainer): its id as an unsigned short. */
   public static final ServerPacket UPDATE_INV_CLEAR = new ServerPacket(70, 2);
   /** A Grand Exchange slot's offer (GrandExchangeOfferImpl.readSlot): the slot byte, then state byte, item short, price, total, sold and spent ints. */
   public static final ServerPacket UPDATE_GE_OFFER = new ServerPacket(71, 20);
   /** The Grand Exchange history (EntryList): a version and a flag byte, the entry count (unsigned shorts but the flag), then each entry's sort key (long). */
   public static final ServerPacket UPDATE_GE_HISTORY = new ServerPacket(72, VAR_SHORT);
   /**
    * Loads the map around a chunk (FriendManager.loadMapRegions, static layout): the chunk y as
    * writeShortA writes it, the chunk x as a short, a byte the client skips, the region count as
    * a short, then four key ints per region.
    */
   public static final ServerPacket REGION = new ServerPacket(90, VAR_SHORT);
   /** Places the local player: its index as an unsigned short, then PlayerSync.initPlayers' bits. */
   public static final ServerPacket PLAYER_INIT = new ServerPacket(40, VAR_SHORT);

   /** The players' bit-packed moves, then their update blocks (PlayerSync.readUpdates). */
   public static final ServerPacket PLAYER_INFO = new ServerPacket(41, VAR_SHORT);

   /** The root view's npcs: their bit-packed moves, then their update blocks (NpcSync.readUpdates). */
   public static final ServerPacket NPC_INFO = new ServerPacket(42, VAR_SHORT);

   /**
    * Changes a loc on a root view tile (LocationState.updateSceneObjects): the plane, the layer of
    * the loc it takes off (0 wall, 1 wall decoration, 2 game object, 3 ground), x and y as unsigned
    * bytes, the new loc's id as a short (-1 places none), its orientation and shape as unsigned
    * bytes, and its animation as a short (-1 the definition's).
    */
   public static final ServerPacket LOC_CHANGE = new ServerPacket(43, 10);

   /**
    * A reflection check (issue 7's range, 30-39): what ReflectiveHookTable.readHookTable reads, the
    * operation count, the check's id, then each operation (its type, class and member names, ...).
    */
   public static final ServerPacket REFLECTION_CHECK = new ServerPacket(30, VAR_SHORT);

   /**
    * The id that names this packet on the wire, and also its slot in BY_ID.
    */
   public final int id;
   /**
    * A payload size in bytes when 0 or more; VAR_BYTE or VAR_SHORT means the size is read first.
    * For example, OBJ_ADD is 3 bytes for plane, x and y, 2 for the item and 4 for the quantity: 9.
    * UPDATE_GE_OFFER is 1 + 1 + 2 + 4 * 4 = 20.
    */
   public final int length;

   /**
    * Private, so the only packets are the constants above, each registering itself as it is built.
    */
   private ServerPacket(int id, int length) {
      this.id = id;
      this.length = length;
      // Runs during static initialization, in textual order. BY_ID is declared before the
      // constants, so it already exists here; declared after them, it would still be null and this
      // line would throw.
      BY_ID[id] = this;
   }

   /** The packet with this id, or null for an id the client does not know. */
   static ServerPacket forId(int id) {
      // The range is checked first, so a negative or too large id gives null rather than an
      // exception; an id in range with no packet gives null too.
      return id >= 0 && id < BY_ID.length ? BY_ID[id] : null;
   }
}
