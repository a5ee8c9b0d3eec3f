package osrs;

import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Properties;

import net.runelite.api.Client;
import net.runelite.api.events.GameTick;
import net.runelite.api.hooks.Callbacks;

/**
 * The game client's start. It opens the game window, connects to the game server named by the
 * settings and runs the game cycle: 50 cycles a second, a game tick every 30 cycles.
 */
public final class client implements Client, Runnable, ComponentFactory {

   /** Milliseconds per game cycle. */
   static final int CYCLE_MILLIS = 20;
   /** Game cycles per game tick (600 ms). */
   static final int CYCLES_PER_TICK = 30;
   /** Game cycles between two connection attempts. */
   static final int RECONNECT_CYCLES = 150;

   /** The game state: 10 login screen, 30 logged in, 40 connection lost. */
   static int field496 = 10;


   /** A flag the scripts read through ValueType.isFlagSet. */
   static boolean field805;
   /** InterpolatingTween.baseTime starts as this plus 3. */
   static int field749;
   /** The first byte the game connection sends: the server tells it from an on-demand one by it. */
   public static final int GAME_CONNECTION = 10;
   /** The running client; ParamComposition asks it for param definitions (method2400). */
   static client runningClient;
   /** The param definition for id, as OverlayMode.loadModel loads it from the cache's params. */
   static ParamDefinition method2400(int id) {
      return OverlayMode.loadModel(id);
   }
   /** The zoom Skeleton.scaleByZoom uses at heights of 334 and less (scripts set it; 256 by default). */
   static short field637 = 256;
   /** The zoom Skeleton.scaleByZoom uses at heights of 434 and more (scripts set it; 320 by default). */
   static short field852 = 320;
   /** A flag of the client's that SecureRandomProvider.setClientFlag sets. */
   static boolean clientFlag;
   /** The server address the login connects to (PinLoginHandler.submitPin picks it). */
   static String loginTarget;
   /** The client's logger (ClientErrorLogger, map loading, menu clicks). */
   static final org.slf4j.Logger field569 = org.slf4j.LoggerFactory.getLogger(client.class);
   /** Rasterizer2D's GPU-path pixel write: the blended colour, its alpha laid over the pixel's own. */
   static void method2037(int[] pixels, int index, int color, int alpha) {
      pixels[index] = (alpha + (pixels[index] >>> 24) * (255 - alpha) / 255) << 24 | color & 16777215;
   }
   /** Told when a world view despawns (WorldViewStore.despawn); none until set. */
   static WorldViewCallbacks worldViewCallbacks;
   /** A clan member's rank byte as the host's ClanRank (ClanMemberEntry.getRank). */
   static net.runelite.api.clan.ClanRank method2087(int rank) { return new net.runelite.api.clan.ClanRank(rank); }
   // Mouse x and y recorded when a menu action is sent (ClientScriptOps.handleMenuAction).
   static int menuActionMouseX;
   static int menuActionMouseY;
   // Click state set to 2 and its cycle counter reset to 0 when a menu action is sent.
   static int field625;
   static int field647;
   // The param0 and param1 of the last menu action sent.
   static int menuActionParam0;
   static int menuActionParam1;
   // The keyboard state the game reads held keys from (menu action packets test key 82, ClientScriptOps; the camera, CanvasWrapper.updateCamera).
   static KeyboardBuffer keyboardBuffer = new KeyboardBuffer();
   // Two values written into some menu action packets (ClientScriptOps).
   static int field702;
   static int field703;
   // The selected spell's option text and name, shown in its target entries (ClientScriptOps op 25).
   static String field704;
   static String field705;
   // 1 while an item is selected for "Use"; true while a spell is selected (NodeRef, MenuBuilder).
   static int field475;
   static boolean field510;
   static boolean menuOpen;
   // The logged-in user's id, -1 when none (ScriptWidgetOps).
   static long userId;
   /** The game cycle; update times are stored as offsets added to it (SortableComparator, PlayerSync). */
   static int gameCycle;
   /** Game ticks since the start (PlayerSync.currentTick). */
   static int tick;
   /** How many entries of field578 SortableComparator.readEntityUpdates reads updates for. */
   static int field570;
   /** The player indices SortableComparator.readEntityUpdates reads updates for. */
   static int[] field578 = new int[65536];
   /** The cycle at which SortableComparator.collectLocalTiles last ran. */
   static int field878;
   /** The player index that PlayerSync matches against a view's players to find the local view. */
   static int field648;
   /** Read by PlayerSync's chat block (a zero value lets the text be shown). */
   static int field650;
   /** The text a chat line must contain to pass PlayerSync's chat filter (an empty one filters none). */
   static String field503 = "";
   /** Read scaled by -574230191 as the local player's index when PlayerSync places it. */
   static int field860;
   // The writer of game packets to the server (ClientScriptOps sends menu action packets with it).
   static PacketWriter packetWriter;
   // The widget a "Continue" was sent for (ClientScriptOps op 30, ScriptWidgetOps op 1121).
   static WidgetDef field717;
   // A value scripts read with op 5000 and set with op 5001, which sends it in a kind16 packet.
   static int sessionValue;
   // The third value op 5001 sets and sends in its kind16 packet; op 5016 reads it.
   static int sessionFlag;
   // Text scripts store lower-cased and trimmed (op 5021) and read back (op 5022).
   static String chatInput;
   // The name of the selected item, shown in "Use" entries.
   static String selectedName;
   // The actor options for menu slots 0 to 7 (PLAYER_OP), their 2000-priority flags and base
   // priorities: the menu ops ClientScriptOps.handleMenuAction runs as player ops 44 to 51.
   static String[] menuOptions = new String[8];
   static boolean[] menuOptionFlags = new boolean[8];
   static int[] menuOptionPriorities = {44, 45, 46, 47, 48, 49, 50, 51};
   private final Properties settings;
   /** The game image every frame is drawn into (RasterBuffer.bindPixels rebinds drawing to it). */
   static MainBuffer mainBuffer;
   /** The game canvas's size in pixels (script op 3132). */
   static int canvasWidth = 765;
   static int canvasHeight = 503;
   /** Counts drawn frames; a tile's entities are added to the scene once a frame (ClientSlot.tileCycles). */
   static int tileCycle;
   private Callbacks callbacks;
   private Canvas canvas;
   private BufferedConnection connection;
   private int nextConnectCycle;

   public client(Properties settings) {
      this.settings = new Properties(fileSettings());
      this.settings.putAll(settings);
      runningClient = this;
      packetWriter = new PacketWriter();
      // The canvas takes the input and shows the frames; only with a display is it put in a window (start).
      mainBuffer = new MainBuffer(canvasWidth, canvasHeight, this.canvas = new Canvas(), false);
   }

   public void setCallbacks(Callbacks callbacks) {
      this.callbacks = callbacks;
   }

   @Override
   public Callbacks getCallbacks() {
      return this.callbacks;
   }

   @Override
   public net.runelite.api.GameState getGameState() {
      return net.runelite.api.GameState.of(field496);
   }

   @Override
   public int getVarpValue(int varpId) {
      return BitMasks.bufferA[varpId];
   }

   /**
    * Opens the on-disk cache under the folder the settings name (cache.dir), the game window
    * unless there is no display, and starts the game thread.
    */
   public void start() {
      // CacheUtils prefers jagex.userhome to the user's home.
      System.setProperty("jagex.userhome", new File(this.settings.getProperty("cache.dir", ".cache")).getAbsolutePath());
      try {
         CacheUtils.initCacheDirectory("oldschool", null, null, 0, 23);
      } catch (IOException e) {
         throw new UncheckedIOException(e);
      }
      SettingsStore.load();
      startOnDemand(this.settings);
      startLoading();
      class45.localPlayerView = WorldViewStore.createRootView(worldViews, 104, 104, 4);
      LoginManager.setState(20);
      WorldListLoader.start(this.settings);

      if (!GraphicsEnvironment.isHeadless()) {
         Frame frame = new Frame("Game");
         this.canvas.setPreferredSize(new Dimension(mainBuffer.width, mainBuffer.height));
         frame.add(this.canvas);
         frame.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent event) {
               System.exit(0);
            }
         });
         frame.pack();
         frame.setResizable(false);
         frame.setVisible(true);
      }

      CanvasInput.attach(this.canvas);
      startAudio();
      Thread thread = new Thread(this, "client");
      thread.setDaemon(true);
      thread.start();
   }

   @Override
   public void run() {
      long next = System.currentTimeMillis();
      while (true) {
         try {
            this.cycle();
            this.draw();
         } catch (RuntimeException e) {
            // A fault in a cycle or a frame is logged and reported to the host; the game goes on.
            ClientErrorLogger.logError(null, e);
         }
         next += CYCLE_MILLIS;
         long wait = next - System.currentTimeMillis();
         if (wait > 0) {
            try {
               Thread.sleep(wait);
            } catch (InterruptedException e) {
               return;
            }
         } else {
            next = System.currentTimeMillis();
         }
      }
   }

   /** One game cycle: connect if need be, read the server's packets, and tick every 30 cycles. */
   void cycle() {
      CanvasInput.poll();
      LoginEntry.update();
      Codecs.loadWhenReady(cacheArchives[10]);
      if (!updateLoading() && this.connection == null && LoginManager.state == 20 && gameCycle >= this.nextConnectCycle) {
         this.connect();
      }

      if (this.connection != null) {
         try {
            this.readPackets();
            this.writePackets();
         } catch (IOException e) {
            this.disconnect();
         }
      }

      playQueuedSounds(-1);
      MidiTask.runHead();
      pumpOnDemand(this.settings);
      WorldListLoader.pump();
      FriendManager.pruneMessages(friendManager, 0);
      MapLoadTask.finish();
      MenuCache.update(MenuEntryBuilder.menuCache);
      if (field496 == 30 && WidgetLoader.instance != null) {
         MenuUtils.processMenu();
      }
      // The players and npcs of every view turn towards their facing.
      ObjectRefresher.refreshObjects();
      NpcSync.turnNpcs();
      if (GameState.localPlayer != null) {
         CanvasWrapper.updateCamera();
         placeCamera();
      }

      if (++gameCycle % CYCLES_PER_TICK == 0) {
         ++tick;
         if (this.callbacks != null) {
            this.callbacks.post(new GameTick());
         }
      }
   }

   /** How far the camera stands from the point it looks at, in scene units (128 a tile). */
   static final int CAMERA_DISTANCE = 600;

   // Places the camera (Camera.instance, which Overlays and Model project through): it looks at
   // the focus CanvasWrapper.updateCamera moves (CameraFocusX/Y, at the height PacketType.lastId)
   // from CAMERA_DISTANCE away, turned by the yaw (field486) and raised by the pitch (field606).
   static void placeCamera() {
      int across = CAMERA_DISTANCE * Rasterizer3D.COSINE[field606] >> 16;
      Camera.instance = new Camera(CameraFocusX.initState + (across * Rasterizer3D.SINE[field486] >> 16), PacketType.lastId - (CAMERA_DISTANCE * Rasterizer3D.SINE[field606] >> 16), CameraFocusY.value - (across * Rasterizer3D.COSINE[field486] >> 16), field606, field486, 0, 0);
   }

   /**
    * Logs in on a new connection (LoginManager.login): logged in, both ciphers are seeded with the
    * login's keys (the server's packets with each key plus 50); a refused login is handled by its
    * response (SampleRecorder.handleLoginResponse) and waits for the login state to be 20 again;
    * a server that can't be reached is tried again later.
    */
   private void connect() {
      try {
         this.connection = openConnection(this.settings);
      } catch (IOException e) {
         this.nextConnectCycle = gameCycle + RECONNECT_CYCLES;
         return;
      }
      LoginManager.setState(0);
      int[] keys = new int[4];
      int response = LoginManager.login(this.connection, this.settings, keys);
      if (response != 2) {
         this.connection.close();
         this.connection = null;
         SampleRecorder.handleLoginResponse(response);
         return;
      }
      packetWriter.currentPacket = null;
      packetWriter.isaacCipher = new StreamCipher(keys);
      for (int i = 0; i < keys.length; ++i) {
         keys[i] += 50;
      }
      BitPacketBuffer.setCipherKeys(packetWriter.inBuffer, keys, 0);
      GameState.set(30);
   }

   /**
    * The settings file's settings (settings.properties, or the file the "settings" system property
    * names; none when it is missing): a setting the client is not given is taken from it (as the
    * stand-in's login key and the test account).
    */
   static Properties fileSettings() {
      Properties settings = new Properties();
      try (java.io.InputStream in = new java.io.FileInputStream(System.getProperty("settings", "settings.properties"))) {
         settings.load(in);
      } catch (IOException e) {
         // No file: none.
      }
      return settings;
   }

   /** A connection to the server the settings name (server.host, server.port). */
   static SocketConnection openConnection(Properties settings) throws IOException {
      Socket socket = new Socket();
      socket.connect(new InetSocketAddress(settings.getProperty("server.host", "localhost"), Integer.parseInt(settings.getProperty("server.port", "43594"))), 5000);
      return new SocketConnection(socket, 5000, 5000);
   }

   void disconnect() {
      this.connection.close();
      this.connection = null;
      this.nextConnectCycle = gameCycle + RECONNECT_CYCLES;
      LoginManager.setState(20);
      GameState.set(40);
   }

   /** Handles every packet that has fully arrived; an unknown packet id ends the connection. */
   private void readPackets() throws IOException {
      PacketWriter writer = packetWriter;
      while (true) {
         if (writer.currentPacket == null) {
            if (!this.connection.hasAvailable(1)) {
               return;
            }
            this.connection.read(writer.inBuffer.array, 0, 1);
            writer.inBuffer.offset = 0;
            int id = writer.inBuffer.readUByteIsaac();
            writer.currentPacket = ServerPacket.forId(id);
            if (writer.currentPacket == null) {
               throw new IOException("unknown server packet " + id);
            }
            writer.packetSize = writer.currentPacket.length;
         }

         if (writer.packetSize == ServerPacket.VAR_BYTE) {
            if (!this.connection.hasAvailable(1)) {
               return;
            }
            writer.packetSize = this.connection.readByte();
         } else if (writer.packetSize == ServerPacket.VAR_SHORT) {
            if (!this.connection.hasAvailable(2)) {
               return;
            }
            writer.packetSize = this.connection.readByte() << 8 | this.connection.readByte();
         }

         if (!this.connection.hasAvailable(writer.packetSize)) {
            return;
         }
         writer.inBuffer.offset = 0;
         this.connection.read(writer.inBuffer.array, 0, writer.packetSize);
         writer.thirdLastPacket = writer.secondLastPacket;
         writer.secondLastPacket = writer.lastPacket;
         writer.lastPacket = writer.currentPacket;
         writer.currentPacket = null;
         try {
            handlePacket(writer.lastPacket, writer.inBuffer, writer.packetSize);
         } catch (RuntimeException e) {
            // A packet its handler refuses (a clan update out of step) is reported and the game goes on.
            method2411("server packet " + writer.lastPacket.id, e);
         }
      }
   }

   /** Hands a packet's payload (buffer, at offset 0, size bytes) to its handler. */
   static void handlePacket(ServerPacket packet, BitPacketBuffer buffer, int size) {
      if (packet == ServerPacket.VARP_LARGE) {
         int varpId = buffer.readUnsignedShort();
         BitMasks.bufferA[varpId] = buffer.readInt();
      } else if (packet == ServerPacket.RUN_SCRIPT) {
         Quaternion.runServerScript(buffer);
      } else if (packet == ServerPacket.OPEN_INTERFACE) {
         WidgetLoader.open(buffer.readUnsignedShort());
      } else if (packet == ServerPacket.REFLECTION_CHECK) {
         ReflectiveHookTable.readHookTable(buffer);
      } else if (packet == ServerPacket.SOUND_EFFECT) {
         SoundEffect.queue(buffer);
      } else if (packet == ServerPacket.SONG) {
         MenuEntryBuilder.playSong(buffer);
      } else if (packet == ServerPacket.UPDATE_FRIENDLIST) {
         FriendManager.refreshScene(friendManager, buffer, size);
      } else if (packet == ServerPacket.UPDATE_IGNORELIST) {
         friendManager.ignores.readHookEntries(buffer, size);
      } else if (packet == ServerPacket.FRIENDS_CHAT_CHANNEL) {
         FriendsChat.readChannel(buffer, size);
      } else if (packet == ServerPacket.FRIENDS_CHAT_MEMBER) {
         FriendsChat.readMember(ScreenMode.handler, buffer);
      } else if (packet == ServerPacket.CLAN_CHANNEL_FULL) {
         ClanChannel.read(buffer, size);
      } else if (packet == ServerPacket.CLAN_CHANNEL_DELTA) {
         ClanChannel.applyUpdate(buffer);
      } else if (packet == ServerPacket.CLAN_SETTINGS_FULL) {
         EntityHolder.read(buffer, size);
      } else if (packet == ServerPacket.CLAN_SETTINGS_DELTA) {
         EntityHolder.applyUpdate(buffer);
      } else if (packet == ServerPacket.MESSAGE_GAME) {
         ChatCommands.sendChatMessage(buffer.readUByte(), buffer.readString(), buffer.readString(), null);
      } else if (packet == ServerPacket.UPDATE_INV_FULL) {
         ItemContainerData.read(buffer, size);
      } else if (packet == ServerPacket.UPDATE_INV_CLEAR) {
         MapArchiveType.resetContainer(buffer.readUnsignedShort());
      } else if (packet == ServerPacket.UPDATE_GE_OFFER) {
         GrandExchangeOfferImpl.readSlot(buffer);
      } else if (packet == ServerPacket.UPDATE_GE_HISTORY) {
         ClientUtils.textureCache = new EntryList(buffer);
      } else if (packet == ServerPacket.REGION) {
         FriendManager.loadMapRegions(false, buffer);
      } else if (packet == ServerPacket.PLAYER_INIT) {
         field648 = buffer.readUnsignedShort();
         PlayerSync.initPlayers(playerSlots, buffer, (byte) 0);
      } else if (packet == ServerPacket.PLAYER_INFO) {
         playerSlots.readUpdates(buffer, size);
      } else if (packet == ServerPacket.NPC_INFO) {
         NpcSync.readUpdates(class45.localPlayerView, buffer, size);
      } else if (packet == ServerPacket.PLAYER_OP) {
         int slot = buffer.readUByte() - 1;
         menuOptionFlags[slot] = buffer.readUByte() == 1;
         menuOptions[slot] = buffer.readString();
      } else if (packet == ServerPacket.OBJ_ADD) {
         TileItem.add(class45.localPlayerView, buffer.readUByte(), buffer.readUByte(), buffer.readUByte(), buffer.readUShort(), buffer.readInt());
      } else if (packet == ServerPacket.LOC_CHANGE) {
         LocationState.updateSceneObjects(class45.localPlayerView, buffer.readUByte(), buffer.readUByte(), buffer.readUByte(), buffer.readUByte(), buffer.readShort(), buffer.readUByte(), buffer.readUByte(), buffer.readShort());
      }
   }

   /** Writes the packets sent since the last cycle to the connection, oldest first. */
   private void writePackets() throws IOException {
      ReflectionCheck.sendAnswers();
      for (Checks packet; (packet = packetWriter.pending.pollFirst()) != null; ) {
         this.connection.write(packet.buffer.array, 0, packet.buffer.offset);
      }
   }

   /**
    * Draws the game image with the 2D rasteriser (the fonts come from the cache as soon as its
    * archives are in) and hands it to the host's draw callback, which shows it in the game window.
    */
   void draw() {
      ++tileCycle;
      mainBuffer.flush();
      Rasterizer2D.clear();
      if (field496 == 30) {
         // The frame's actors go on the scene (last frame's taken off), priority npcs first.
         class45.localPlayerView.scene.clearEntities();
         StopWatch.addVisibleEntities(class45.localPlayerView, true);
         StopWatch.addVisiblePlayers(class45.localPlayerView);
         StopWatch.addVisibleEntities(class45.localPlayerView, false);
         SceneDrawer.draw(class45.localPlayerView);
      }
      Fonts.loadWhenReady(cacheArchives[8], cacheArchives[13]);
      drawStatus();
      if (GameState.localPlayer != null && Camera.instance != null && Fonts.defaultFont != null) BoolVarpSync.drawEntityLabels(class45.localPlayerView, 0, 0, mainBuffer.width, mainBuffer.height);
      if (this.callbacks != null) {
         mainBuffer.setOrigin(0, 0);
      }
   }

   // The loading and login screens: while loading, a bar filled to the loading percent; the
   // state's line in the middle, or on the login screen the login response's message lines, drawn
   // in the cache's font once it is loaded.
   static void drawStatus() {
      int x = mainBuffer.width / 2;
      int y = mainBuffer.height / 2;
      if (field496 == 25) {
         Rasterizer2D.drawRect(x - 152, y - 18, 304, 34, 0x8c1111);
         Rasterizer2D.fillRect(x - 150, y - 16, ConfigLoader.getLoadingPercent() * 3 / 100, 30, 0x8c1111);
      }
      Font font = Fonts.defaultFont;
      if (font != null) {
         String status = field496 == 25 ? "Loading - " + ConfigLoader.getLoadingPercent() / 100 + "%" : field496 == 30 ? "Logged in" : field496 == 40 ? "Connection lost" : MessageLog.line2.isEmpty() ? "Connecting to server" : "";
         font.drawCentered(status, x, y + 4, 0xffff00, -1);
         String[] lines = status.isEmpty() ? new String[]{MessageLog.line1, MessageLog.line2, MessageLog.line3} : new String[0];
         for (int i = 0; i < lines.length; ++i) {
            font.drawCentered(lines[i], x, y - 11 + i * 15, 0xffffff, -1);
         }
         LoginEntry.draw(font, x, y + 36);
      }
   }


   // Nodes keyed with their plane in bits 48 to 63 (CollisionMap2.clearPlane removes a plane's nodes).
   static LinkedNodeList field771 = new LinkedNodeList();

   // The running script's instruction index, mirrored at every step (Quaternion.runScript).
   static int field698;

   // Whether the host ran the script opcode itself, so Quaternion.runScript steps past it; the
   // host stand-in runs none.
   static boolean method2281(int opcode) {
      return false;
   }

   // Two zoom values scripts set with op 6200 and read with op 6205 (ActorComparator; 256 when unset).
   static short field632 = 256;
   static short field696 = 256;

   // Two ranges scripts set with op 6202: field853..field856 and field757..field858 (ActorComparator).
   static short field853 = 1;
   static short field856 = 32767;
   static short field757 = 1;
   static short field858 = 32767;

   // The widget whose screen position script op 6203 pushes (DetailOrderComparator sets it).
   static WidgetDef field741;

   // The screen x and y the last screen position calculation gave (ActorComparator op 6203; reset by ClientState).
   static int field862;
   static int field863;

   // The world the client is on; ActorComparator orders friends by name only when both are on it.
   static int field743;

   // Camera mode in CanvasWrapper.updateCamera: 0 eases the focus toward its target, 1 moves it by held keys.
   static int field613;

   // Index of the actor the camera focus follows in mode 0, -1 for none (CanvasWrapper.updateCamera).
   static int field865 = -1;

   // Camera zoom from the terrain drop around the focus, eased toward 32768..98048 (CanvasWrapper.updateCamera).
   static int field730;

   // Height of the camera focus above the terrain (CanvasWrapper.updateCamera).
   static int field614;

   // Set to move the key-driven camera focus (mode 1) onto the local player at the next update (CanvasWrapper.updateCamera).
   static boolean field622;

   // Speeds of the key-driven camera focus: field618 normal, field620 with the run key held (CanvasWrapper.updateCamera).
   static int field618 = 12;
   static int field620 = 24;

   // Direction (0..2047, -1 none) and vertical move (-1, 0, 1) of the key-driven camera focus (CanvasWrapper.updateCamera).
   static int field541 = -1;
   static int field652 = -1;

   // Current speed of the key-driven camera focus, times 16 (CanvasWrapper.updateCamera).
   static int field615;

   // Camera yaw (field608) and pitch (field609) change per update, from keys or a mouse drag (CanvasWrapper.updateCamera).
   static int field608;
   static int field609;

   // Mouse x (field611) and y (field610) at the last camera update, for dragging (CanvasWrapper.updateCamera).
   static int field611;
   static int field610;

   // Camera yaw, 0..2047 (CanvasWrapper.updateCamera; reset by ClientState).
   static int field486;

   // Camera pitch, 128..383 (CanvasWrapper.updateCamera).
   static int field606 = 128;


   // The archives the loading progress waits for, as ObjectEntry (ConfigLoader.getLoadingPercent).
   static java.util.ArrayList field883 = new java.util.ArrayList();

   // Index in field883 of the last archive fully loaded, -1 for none (ConfigLoader.getLoadingPercent).
   static int field544;

   // Sum of the counts of all field883 entries, the 100% of the loading progress (ConfigLoader.getLoadingPercent).
   static int field746;

   // Script-set client options (RegionLoader.executeClientCommand, ops 3118-3144): mouse-over text, drawing the local player, the name display bits (1, 2, 4, 8), the mouse cross, loading messages, the two camera speeds, the click target mode (0 to 3) and its id, and whether typed text is saved.
   static boolean mouseOverTextEnabled;
   static boolean selfRendered;
   static int nameDisplayMask;
   static boolean mouseCrossEnabled;
   static boolean loadingMessagesEnabled;
   static int cameraSpeedNormal;
   static int cameraSpeedSlow;
   static int targetMode;
   static int targetId;
   static boolean saveTextEnabled;

   // Skeleton ids whose Maya animation data is still loading (RegionLoader op 3189 queues them).
   static java.util.ArrayList<Integer> pendingSkeletonIds = new java.util.ArrayList<Integer>();

   // Whether the game view is resizable (window mode 2; BitPacketBuffer.sendSettings sets it, WindowMode.get reads it).
   static boolean field790;

   // Values ClientState.resetGameState puts back when the game session is reset (1, true, -1,
   // then zeros); field850/field821 are also reset by CacheIndex, field575 is read by ObjectType
   // (the hint type), field821 by SceneTile (0 or 3 lets a tile be clicked).
   static long field872;
   static boolean field508;
   static long field812;
   static int field850;
   static int field654;
   static int field575;
   static int field824;
   static int field821;
   static int field811;
   static boolean field498;
   static boolean field499;
   static int field861;

   // The varp-set value ClientSettings.applySettings stores for type 17 (low 16 bits); -1 after a reset (ClientState).
   static int field721 = -1;

   // The open top-level interface's id, -1 for none (ClientState unloads it on reset).
   static int field710 = -1;

   // 100 flags ClientState and CacheIndex set all true on a reset so each entry is processed again.
   static boolean[] field776 = new boolean[100];

   // Eight slots ClientState clears one by one on a reset (each followed by method1751), with their flags.
   static boolean[] field670 = new boolean[8];

   // The index of the actor whose menu options MenuBuilder.addMenuOptions adds after all others (-1 for none).
   static int targetNpcIndex = -1;

   // The interfaces opened inside widgets (TableNode), by parent widget id (NodeRef op 2702; ClientState replaces it with an empty one of 8 on a reset).
   static NodeHashTable field711 = new NodeHashTable(8);


   // The icon sheet's node deque (MapElementDefinition.getIconSheet returns it).
   static NodeDeque field763 = new NodeDeque();

   // The 24-byte key the client already holds, or null to read it from the key file (MapElementDefinition.readKeyBytes).
   static byte[] field866;

   /** The world x of the top-level view's tile 0 (host API; WorldPoint.fromLocal adds it). */
   public int getBaseX() {
      return class45.localPlayerView.baseX;
   }

   /** The world y of the top-level view's tile 0 (host API; WorldPoint.fromLocal adds it). */
   public int getBaseY() {
      return class45.localPlayerView.baseY;
   }

   // The host program's hooks, called right after the game writes a field the host may watch
   // (camera, mouse and others); the host stand-in watches none of them.
   static void method1563(int index) {}
   static void method1630(int index) {}
   static void method1694(int index) {}
   static void method1969(int index) {}
   static void method1974(int index) {}
   static void method1985(int index) {}
   static void method2100(int index) {}
   static void method2101(int index) {}
   static void method2145(int index) {}
   static void method2292(int index) {}
   static void method2323(int index) {}
   static void method2407(int index) {}

   // The game cycle (gameCycle) at which the last chat line came (ChatCommands.sendChatMessage).
   static int lastMessageTime;

   // Host hooks like method2100: after field669[i] is cleared (ClientState) and after Grand Exchange slot i is replaced (ClientState).
   static void method1751(int index) {}
   static void method2094(int index) {}

   // The player's staff level; ChatCommands.handleCommand runs the staff commands from 2 up.
   static int staffLevel;

   // Toggled by the ::z chat command (ChatCommands.handleCommand).
   static boolean drawDebugFlag;

   // Whether the local player is drawn; toggled by the ::renderself chat command (ChatCommands).
   static boolean renderSelf = true;

   // The minimap's loc icons: how many (field834), their sprites (field786) and tile x (field701) and y (field815) (EffectSource.releaseEntry).
   static int field834;
   static Sprite[] field786 = new Sprite[1000];
   static int[] field701 = new int[1000];
   static int[] field815 = new int[1000];

   // When set, floor decorations (type 22 locs) that block and offer nothing are left out of the scene (WorldArea.addLocation).
   static boolean allowLocs;

   // Screen rectangles of the root interface components: how many, x, y, width and height (ClientUtils.drawDebugLabel).
   static int labelCount;
   static int[] labelX = new int[100];
   static int[] labelY = new int[100];
   static int[] labelWidths = new int[100];
   static int[] labelHeights = new int[100];

   // Whether the debug text box is drawn (ClientUtils.drawDebugLabel).
   static boolean debugOverlay;

   // A progress stage that CacheUtils.isReady reports as ready from 2 on.
   static int field720;

   // The client's build type: 33 a release candidate, 34 work in progress, others live (PreferenceStore.openPreferences adds it to the legacy file name).
   static int buildType;

   // Cleared when the window mode changes (BitPacketBuffer.sendSettings).
   static long field543;

   // The widget a script made the pending target (LoadRequest.setPendingTarget, ops 3108/3109), its parent, the point given with it and whether it is ready; loading blocks a new target.
   static WidgetDef pendingWidget;
   static WidgetDef pendingWidgetDef;
   static int pendingX;
   static int pendingY;
   static boolean pendingReady;
   static boolean loading;

   // Set from a varp of type 5 (ClientSettings.applySettings): true when its value is 1.
   static boolean field682;

   // The environment variable's value, or null (CacheUtils.initCacheDirectory finds the home folder with it).
   static String method1739(String name) {
      return System.getenv(name);
   }

   // A counter the friend and ignore lists stamp their changes with (FriendManager: field751 = field551 when an ignore is removed).
   static int field551;

   // The field551 value at the last ignore list change (FriendManager.addFriend).
   static int field751;

   // The path points PathFinder.findPath writes for ByteVarpSync.drawPathMarkers (x, then y); 50 points is a choice, no caller gives a size.
   static int[] field891 = new int[50];

   static int[] field892 = new int[50];

   // The server environment the client was started for (ClientSettings.buildUrl: 1 to 5 pick a test host, 0 the live one).
   static int field483;

   // Whether the scene being loaded is built from chunk templates (FriendManager.loadMapRegions).
   static boolean field529;

   // The chunk template of each plane and 13 by 13 chunk of a template-built scene, -1 for none (FriendManager.loadMapRegions).
   static int[][][] field593 = new int[4][13][13];

   // True while SkeletonStore.logout tears the client's state down.
   static boolean resetting;

   // Whether the scene of the world is loaded (SkeletonStore.logout clears it).
   static boolean worldLoaded;

   // Host hook: the login server's response code (SampleRecorder.handleLoginResponse calls it first).
   static void onLoginResponse(int response) {}

   // Set after the first "updated" login response, which is retried once (SampleRecorder.handleLoginResponse).
   static boolean updateRetried;

   // When set, login response 6 (client out of date) is not reported (SampleRecorder.handleLoginResponse).
   static boolean skipUpdateCheck;

   // The client's login mode (SampleRecorder.handleLoginResponse asks whether it is active).
   static LoginMode loginMode = new LoginMode();

   // Whether assertions are off: first-commit code tests !client.assertionsDisabled before its assertion checks (EntryList.updateScreenTransition).
   static final boolean assertionsDisabled = !client.class.desiredAssertionStatus();

   // Set while a scene switch has a pending scene (EntryList.updateScreenTransition).
   static boolean sceneSwitching;

   // Set while a scene is loading; cleared when the pending scene is finished (EntryList.updateScreenTransition).
   static boolean sceneLoading;

   // Host hook like method2100, called with -1 before NodeRef.captureMenuEntry copies a menu entry.
   static void resetMenuState(int index) {}

   // The client's queue of pending tasks (SkeletonStore.logout empties it).
   static TaskQueue taskQueue = new TaskQueue();

   // The client's cache of objects (SkeletonStore.logout empties it).
   static ObjectStore objectCache = new ObjectStore();

   // Events queued for the host and how many were queued (SkeletonStore.logout clears both).
   static java.util.ArrayDeque queuedEvents = new java.util.ArrayDeque();
   static int eventCounter;

   // The client's connection settings (SkeletonStore.logout makes its HttpTask with them).
   static ClientConfig clientConfig = new ClientConfig();

   // Host hook: the teardown before the cache restart is done (SkeletonStore.logout).
   static void finishReset() {}

   // Flags, a count and three values GameUtil.resetClientState clears (holders under the names it calls; no other caller).
   static boolean field841;
   static boolean field889;
   static boolean field718;
   static boolean field836;
   static int field893;
   static Object field699;
   static Object field840;
   static Object field793;

   // Eight values ClientState.resetGameState clears one by one (each followed by method1751; no other caller).
   static Object[] field669 = new Object[8];

   // The largest game image the window mode allows (method919; BitPacketBuffer.sendSettings: 765 by 503 fixed, 7680 by 2160 resizable).
   int maxCanvasWidth = 765;

   int maxCanvasHeight = 503;

   // Sets the largest game image size (BitPacketBuffer.sendSettings).
   void method919(int maxWidth, int maxHeight, int unused) {
      this.maxCanvasWidth = maxWidth;
      this.maxCanvasHeight = maxHeight;
   }

   // Set to hand song lists to ChatListSender.send instead of playing them (MenuEntryBuilder); nothing sets it yet.
   static boolean useChatSender;

   // What a new pending target cancels (LoadRequest.setPendingTarget; Channel.cancel empties it).
   static PendingState pendingState = new PendingState();

   // Keyed list tables by cache key (RegionLoader.getCachedEntry); 64 entries, as ObjectCache's cache.
   static LruCache entryCache = new LruCache(64);

   // Ends a scene switch whose load is done (EntryList.updateScreenTransition): the loaded scene
   // would go to its view here; MapLoadTask loads nothing yet, so there is nothing to hand over.
   static void finishScene(MapLoadTask scene) {
   }

   /** The event of the menu entry matching all these values (made once per index), or null when none does (ClientScriptOps.handleMenuAction). */
   static MenuOptionEvent method2033(Menu menu, int param0, int param1, int action, int identifier, int itemId, int slot, String option, String target) {
      for(int index = 0; index < menu.count; ++index) {
         if(menu.param0s[index] == param0 && menu.param1s[index] == param1 && menu.actions[index] == action && menu.identifiers[index] == identifier && menu.itemIds[index] == itemId && menu.slots[index] == slot && java.util.Objects.equals(menu.options[index], option) && java.util.Objects.equals(menu.targets[index], target)) {
            if(menu.events[index] == null) {
               menu.events[index] = new MenuOptionEvent(menu, index);
            }
            return menu.events[index];
         }
      }
      return null;
   }
   /** The world views (ClientSlot), iterated by the player and npc updates (PlayerSync, ObjectRefresher, FriendManager). */
   static WorldViewStore worldViews = new WorldViewStore();
   /** The player slots and their active list (PlayerSync): activeCount/activeIndices walked by BoolVarpSync, ObjectType, MenuBuilder, FriendManager. */
   static PlayerSync playerSlots = new PlayerSync();
   // The script Quaternion.runScript is running; method2173 sets it each time that changes.
   static ChatCommands runningScript;

   // Records the script now running (Quaternion.runScript, on start, call and return).
   static void method2173(ChatCommands script) {
      runningScript = script;
   }
   // Tells the host that a varp's value changed (after script ops and menu actions set it).
   static void method2092(int varpId) {
      if (runningClient.getCallbacks() != null) {
         runningClient.getCallbacks().post(new net.runelite.api.events.VarbitChanged(varpId));
      }
   }

   /** The host's draw hooks, or null: Camera hands renderables and tile paint to them, LocationState tells them of changed zones (net.runelite.api.hooks.DrawCallbacks). */
   static net.runelite.api.hooks.DrawCallbacks field557;

   /** The host's GPU flags: Camera hands renderables to field557 when bit 1 is set and bit 16 is not. */
   static int gpuFlags;

   // The stream that plays sound effects, the audio mixer's source; AudioMixer.clear empties it.
   static DelayedAudioStream soundEffects;
   // Overhead chat labels: ObjectType.drawActorOverlays collects one per actor with text (at most
   // field792 a frame) and BoolVarpSync.drawEntityLabels lays them out and draws them.
   static int field792 = 50;
   static int field628;
   /** Label x (centre) and y, half width and line height. */
   static int[] field631 = new int[50];
   static int[] field723 = new int[50];
   static int[] field501 = new int[50];
   static int[] field633 = new int[50];
   /** Label colour code (0-5 index field775; 6-12 flash, fade or rainbow), effect, cycles left, per-character colours, text. */
   static int[] field635 = new int[50];
   static int[] field591 = new int[50];
   static int[] field649 = new int[50];
   static int[][] field688 = new int[50][];
   static String[] field641 = new String[50];
   /** Chat colours by code: yellow, red, green, cyan, purple, white (also the per-character colour ids of chat blocks). */
   static int[] field775 = {16776960, 16711680, 65280, 65535, 16711935, 16777215};
   /** Screen x and y Overlays.positionActor last gave for an actor (x -1 when off screen). */
   static int actorScreenX = -1;
   static int actorScreenY = -1;
   /** Cycle count the flashing label colours and wave effects run on. */
   static int field642;
   /** Non-zero: every label is drawn plain yellow. */
   static int field715;
   /** The player index whose overlays are drawn last; with field662 set the local player's are drawn too. */
   static int field674 = -1;
   static boolean field662;

   /** Set by script op 6512 (ViewportBounds.handleClientCommand). */
   static boolean field686;

   /** Pushed as 1 or 0 by script op 6518 (ViewportBounds.handleClientCommand). */
   static boolean field492;

   /** Pushed by script op 6519 (ViewportBounds.handleClientCommand). */
   static int field488;

   /** Pushed by script op 6527 (ViewportBounds.handleClientCommand). */
   static int field477;
   // The cache archives by id, 0 to 20 (each EffectSource puts itself here when made).
   static EffectSource[] cacheArchives = new EffectSource[21];
   // The 8 Grand Exchange offer slots; ClientState gives each a fresh empty offer on a reset.
   static GrandExchangeOfferImpl[] field869 = new GrandExchangeOfferImpl[8];
   // The sound effects queued to play (at most 50; ZoneSize.playSoundAt queues an animation frame's
   // sound): how many, and per slot the sound id, volume, loop count, source (none when queued by id),
   // delay and packed position ((gridX << 16) + (gridY << 8) + range, 0 for none).
   static int queuedSoundCount;
   static int[] soundIds = new int[50];
   static int[] soundVolumes = new int[50];
   static int[] soundLoopCounts = new int[50];
   static SoundEffect[] soundSources = new SoundEffect[50];
   static int[] soundDurations = new int[50];
   static int[] soundPositions = new int[50];

   /** The mouse wheel's rotation this cycle (SceneTile zooms the minimap by it). */
   static int field761;

   /** Whether the canvas has the mouse wheel (CanvasInput.attach): the minimap zooms by it (SceneTile). */
   static boolean field707;

   /** The minimap's zoom, 2 to 8 (SceneTile; 4 is the reset value). */
   static double field817 = 4.0D;
   // The friend and ignore lists (FriendManager); ChatMember and ReflectiveHookTable read them.
   static FriendManager friendManager = new FriendManager(DataSource.standard);
   // Plays the queued sound effects (ZoneSize queues them; H1): a sound waits out its delay, one
   // per call, then its SoundEffect (its source, else its sound id in the synth sound archive
   // SharedState.connection) plays on soundEffects at its volume and loop count. A positioned sound
   // is quieter with the local player's distance in tiles and silent beyond its range. Played and
   // silent sounds leave the queue; one whose data is not loaded yet stays for the next call.
   static void playQueuedSounds(int unused) {
      for (int index = 0; index < queuedSoundCount; ++index) {
         if (soundDurations[index] > 0) {
            --soundDurations[index];
            continue;
         }

         SoundEffect effect = soundSources[index];
         if (effect == null && (effect = SoundEffect.load(SharedState.connection, soundIds[index], 0)) == null) {
            continue;
         }

         // Scaled by the settings: positional sounds by the area sound volume, the others by the
         // sound effect volume (0 to 127 each).
         int position = soundPositions[index];
         int volume = soundVolumes[index] * (position != 0 ? ValueType.cache.index : ChatTypes.getGamma(ValueType.cache)) / 127;
         if (position != 0) {
            int range = position & 255;
            int distance = Math.max(Math.abs((position >> 16) - (GameState.localPlayer.sceneX >> 7)), Math.abs((position >> 8 & 255) - (GameState.localPlayer.sceneY >> 7)));
            volume = distance >= range ? 0 : volume * (range - distance) / range;
         }

         RawPcmStream stream;
         if (volume > 0 && soundEffects != null && (stream = RawPcmStream.createStreamAtVolume(effect.toSample(), 100, volume)) != null) {
            stream.setLoopCount(soundLoopCounts[index]);
            soundEffects.addSource(stream);
         }

         --queuedSoundCount;
         for (int slot = index; slot < queuedSoundCount; ++slot) {
            soundIds[slot] = soundIds[slot + 1];
            soundVolumes[slot] = soundVolumes[slot + 1];
            soundLoopCounts[slot] = soundLoopCounts[slot + 1];
            soundSources[slot] = soundSources[slot + 1];
            soundDurations[slot] = soundDurations[slot + 1];
            soundPositions[slot] = soundPositions[slot + 1];
         }

         --index;
      }
   }
   // The right-click menu's entries (MenuActions adds them, ClientScriptOps.handleMenuAction reads a click).
   static Menu rightClickMenu = new Menu();
   // The widget holding the text-input focus (ScriptWidgetOps ops 1140, 1141).
   static InteractionQueue textFocus = new InteractionQueue();
   /** Set while scene objects may change on the current plane only (LocationState.updateSceneObjects clears it for its call and restores it). */
   static boolean field485;

   /** The public chat filter ObjectType shows overhead chat by: 0 on, 1 friends, 3 and 4 (all, auto chat too). */
   static int field795;

   /** The npc index the hint arrow points at when field575 is 10 (ObjectType). */
   static int field517;

   /** The player index the hint arrow points at when field575 is 1 (ObjectType). */
   static int field528;

   /** Which overlays over actors draw (method1968): bit 1 overhead text, bit 1073741824 health bars; all by default. */
   static int overlayFlags = -1;

   /** Whether the overlays in mask are drawn (overlayFlags; ObjectType). */
   static boolean method1968(int mask) {
      return (overlayFlags & mask) != 0;
   }

   /** Skill levels as boosted now, by skill (AnimSequence.runValueScript op 1). */
   static int[] field676 = new int[25];

   /** Base skill levels, by skill (AnimSequence.runValueScript ops 2, 6, 9). */
   static int[] field679 = new int[25];

   /** Skill experience, by skill (AnimSequence.runValueScript op 3). */
   static int[] field680 = new int[25];

   /** Run energy (AnimSequence.runValueScript op 11). */
   static int field857;

   /** Carried weight (AnimSequence.runValueScript op 12). */
   static int field719;

   /** Whether this is a members world: members-only items count only then (AnimSequence.runValueScript ops 4 and 10). */
   static boolean field884;
   // The attack options for players (varp type 18) and for NPCs (type 22) (ClientSettings.applySettings; NodeRef.addEntityMenuOptions reads the players' one; ClientState resets both).
   static AttackOption field838;
   static AttackOption field797;

   /** The local player's name (the client is the friends chat's name source). */
   public PlayerName vmethod10983(byte check) {
      return GameState.localPlayer == null ? null : GameState.localPlayer.name;
   }

   /** Whether the right-click menu is open (host API; menuOpen). */
   public boolean isMenuOpen() {
      return menuOpen;
   }

   /** The yaw the camera turns to, 0 to 2047 (host API; field486). */
   public int getCameraYawTarget() {
      return field486;
   }
   // Asks for a redraw of every widget of a loaded group (SpawnLoader.loadSpawns, after its listeners ran); group -1 or one not loaded asks for none.
   static void refreshWidgets(int group) {
      if(group != -1 && WidgetLoader.instance.definitions[group] != null) {
         for(WidgetDef widget : WidgetLoader.instance.definitions[group]) {
            DialogManager.invalidate(widget);
         }
      }
   }
   // The clan channels by index (ClanUpdate applies to them; TableLookup, ItemComparator, WorldEntityGroup read members). The count 3 is a choice: no caller bounds it.
   static ClanChannel[] clanChannels = new ClanChannel[3];
   // The clan settings (AnimSequence2 updates apply to them) by the same index as clanChannels.
   static EntityHolder[] field809 = new EntityHolder[3];
   // The clan channel a negative channel index selects (WorldEntityGroup.sendComponentOp).
   static ClanChannel clanChannel;

   /** Puts the item pile the view's scene now holds on tile (x, y) in that tile's item layer (AudioMixer.updateItemPile calls it after each change). */
   static void method2010(ClientSlot view, int plane, int x, int y) {
      CollisionMap scene = view.scene;
      SceneTile tile = scene.tiles[plane][x + scene.offset][y + scene.offset];
      if(tile != null) {
         tile.setItemLayer(scene.itemPiles[scene.getTileIndex(plane, x + scene.offset, y + scene.offset)]);
      }
   }
   // The path finder of ByteVarpSync.drawPathMarkers; its searchStates[0] must hold a PathGrid before a search (to create at start).
   static PathFinder field881 = new PathFinder();
   // The clan settings script op 76 reads int parameters of (Quaternion.runScript; EntityHolder.lookupInteger), null for none.
   static EntityHolder field895;

   /** While not 0, ProjectedTile.enqueueRenderable queues nothing (the float projection's renderables are drawn elsewhere). */
   static int field829;

   /** Set while a map load started in the logged-in state runs (ProjectedTile.loadMap asserts it is clear before one). */
   static boolean field808;

   /** Reports an error the client caught to the host (Callbacks.error), as ProjectedTile.loadMap does for a concurrent map load. */
   static void method2411(String message, Throwable throwable) {
      runningClient.getCallbacks().error(message, throwable);
   }
   // The sound effects stream (AudioMixer.clear reads it through the client).
   final DelayedAudioStream method2039() {
      return soundEffects;
   }

   /**
    * Walks to scene tile (tileX, tileY) of the top-level view, clicked on the minimap
    * (SceneTile.handleMinimapInput) or picked for a "Walk here" (SceneDrawer): the path from the
    * local player's tile over the collision flags of the view's plane (field881, for the player's
    * size) ends on the tile, or on the reachable tile nearest to it when it can't be reached, and
    * the server is asked to walk to that end: kind28, its length, the world tile as two shorts and
    * mode (0 a walk, 1 with key 82 held, 2 with keys 82 and 81). With no path, or none needed,
    * nothing is sent. The click's offset from the minimap's centre is not sent.
    */
   static void method1674(int offsetX, int offsetY, int tileX, int tileY, int mode) {
      ClientSlot view = class45.localPlayerView;
      Npc player = GameState.localPlayer;
      int steps = field881.findPath(player.pathX[0], player.pathY[0], player.size(), Direction.toDirection(tileX, tileY), view.collisionMaps[view.plane], true, field891, field892);
      if (steps < 1) {
         return;
      }

      Checks packet = PacketBuilder.create(PacketType.kind28, packetWriter.isaacCipher);
      packet.buffer.writeByte(5);
      packet.buffer.writeShort(field891[steps - 1] + view.baseX);
      packet.buffer.writeShort(field892[steps - 1] + view.baseY);
      packet.buffer.writeByte(mode);
      packetWriter.send(packet);
   }

   /** The frames of group id (AnimSequence; SkeletonStore.loadTextureDefinition). */
   Skeleton method1779(int id) {
      return SkeletonStore.loadTextureDefinition(id);
   }
   /** The camera effects in force (Renderer2.drawTarget reads the newest). */
   static CameraEffects cameraEffects = new CameraEffects();
   /** The camera's zoom: Renderer2.drawTarget puts its marker 2000 - 2 * zoom units away (384 at least). */
   static int cameraZoom;

   // The host program's hooks before and after a region packet is read (FriendManager.loadMapRegions);
   // the host stand-in watches neither.
   static void method1579(boolean dynamic, BitPacketBuffer buffer) {}
   static void method2386(boolean dynamic, BitPacketBuffer buffer) {}
   // WorldArea.addLocation's hooks: the loc's renderable of the model type and orientation given (LocDefinition.getRenderable), and its ambient sound (AmbientSound.add).
   static Renderable createRenderable(int viewId, CollisionMap scene, LocDefinition def, int[][] heights, int type, int orientation, int modelType, int modelOrientation, int plane, int x, int y, int centerX, int height, int centerY) {
      return def.getRenderable(modelType, modelOrientation, heights, centerX, height, centerY);
   }

   static void applyLocState(ClientSlot view, int plane, int x, int y, LocDefinition def, int orientation) {
      AmbientSound.add(plane, x, y, def, orientation);
   }

   /** The head icon sprites ObjectType has loaded, by (sprite archive group << 8 | sprite index); keeps up to 64. */
   static LinkedHashTable field665 = new LinkedHashTable(64, PlaybackMode.DEFAULT);
   // A clan channel script op 3890 asks for (1 while there is one; nothing sets it yet).
   static ClanChannel sessionState;
   // The world map (WorldMapManager.getZoomScale reads its zoom through it).
   final MenuCache method2251() {
      return CanvasWrapper.getSharedInstance();
   }
   // The appearance ClientState.resetGameState puts back to colours 0, gender 0 and no NPC (-1) on a reset.
   static PlayerAppearance field731 = new PlayerAppearance();
   // field569 under the name ChatCommands.sendChatMessage uses (the same logger).
   static final org.slf4j.Logger logger = field569;

   /** The map load in flight, or null (ProjectedTile.loadMap). */
   static MapLoadTask mapLoad;

   /** The second argument map loads are made with (ProjectedTile.loadMap; EntryList's scene load passes 0 there). */
   static int field779;

   /** Cleared when a map load starts before login (ProjectedTile.loadMap; it asserts it is null in the logged-in state). */
   static Object field787;

   /** Reset when a map load starts in the logged-in state (ProjectedTile.loadMap); nothing else uses it yet. */
   static WorldViewStore field655 = new WorldViewStore();

   /** Readies a map load started before login: the game state becomes 25, loading (ProjectedTile.loadMap asserts it after). */
   static void method1576(MapLoadTask task) {
      field496 = 25;
   }

   // Starts the audio output: the sound device's mixer (ClientUtils.dataCache, which
   // SkeletonStore.logout shuts down) with soundEffects as its source, at 22050 Hz mono (the rate
   // AudioMixer reckons with). createRenderer starts the 10 ms mixer scheduler only once the game's
   // ticks have begun (ClientUtils.tickCount > 0), and they begin with the game thread. Without a
   // sound device it reports the error and returns a mixer that plays nothing; the game goes on.
   static void startAudio() {
      AudioMixer.rate = 22050;
      ClientUtils.tickCount = 1;
      ClientUtils.dataCache = RenderContextFactory.createRenderer(0, 2048);
      ClientUtils.dataCache.setSource(soundEffects = new DelayedAudioStream());
      startMusic();
   }

   // Joins the music and the synth sounds to the archives and the mixer: the patches (archive 15),
   // the sound effects (4), the samples (14) and the songs (6) the stand-in serves, and two music
   // players (EffectRenderer gives song i player i; Layout crossfades the first two), each mixed
   // through soundEffects, the one source the device mixer has, and locked on that mixer; channel
   // 9 starts on patch 128 (SoundSourceTable.setChannelDefaults).
   static void startMusic() {
      java.util.ArrayList players = new java.util.ArrayList();
      for (int index = 0; index < 2; ++index) {
         SoundSourceTable player = new SoundSourceTable(ClientUtils.dataCache);
         SoundSourceTable.setChannelDefaults(player, 9, 128);
         soundEffects.addSource(player);
         players.add(player);
      }
      StopWatch.setSharedState(cacheArchives[15], cacheArchives[4], cacheArchives[14], players);
      EffectRegistry.musicArchive = cacheArchives[6];
   }

   // The cycle from which a lost on-demand connection may be opened again.
   static int nextOnDemandCycle;

   // Joins the on-demand loader (OverheadDef.definitionRegistry) at the start, once CacheUtils has
   // opened the disk stores: the master index's disk handle (Clock.handle) and an archive for each
   // index the server's cache holds (0 to 20, cacheArchives), each on its idx store. Each archive asks
   // for the master index, then for its own index and groups, and stores what arrives on disk.
   static void startOnDemand(Properties settings) {
      OverheadDef.definitionRegistry = new OnDemandLoader();
      Clock.handle = new RequestHandle(255, KeyFile.dataFile, KeyFile.index255, 500000);
      for (int index = 0; index < cacheArchives.length; ++index) {
         GameUtil.buildSceneLoader(index, false, true, true, false);
      }
      // Param definitions come from the config archive (2), group 11 (OverlayMode.loadModel).
      ParamDefinition.archive = cacheArchives[2];
      // Varbits come from the config archive (2) too, group 14 (Varbit.get).
      Varbit.archive = cacheArchives[2];
      // Client scripts come from archive 12, found by name (ClanMemberLeaveEntry.loadItemDef); the varcs they set start empty.
      ClanUpdate.scriptIndex = cacheArchives[12];
      VarcStore.store = new VarcStore();
      ConfigLoader.setArchives(cacheArchives);
      // The map squares by region ("m<x>_<y>") are in archive 5 (FriendManager.loadMapRegions).
      Archives.maps = cacheArchives[5];
      // Health bars (group 33) too.
      HealthBarDefinition.archive = cacheArchives[2];
      // Widget click masks (the minimap's) are sprites of archive 8.
      WidgetLoader.maskSource = cacheArchives[8];
      pumpOnDemand(settings);
   }

   // Each cycle the loader sends the queued requests and reads the replies, under its lock (the
   // disk thread queues requests too). When it has work but no connection (none yet, or lost on a
   // bad reply, a missing group or the server going), it connects to the server the settings
   // name, at most every RECONNECT_CYCLES cycles; setConnection asks again for what was in flight.
   // Before startOnDemand there is no loader.
   static void pumpOnDemand(Properties settings) {
      OnDemandLoader loader = OverheadDef.definitionRegistry;
      if (loader == null) {
         return;
      }
      synchronized (loader) {
         if (OnDemandLoader.pump(loader, (byte) 0) || gameCycle < nextOnDemandCycle) {
            return;
         }
         nextOnDemandCycle = gameCycle + RECONNECT_CYCLES;
         try {
            loader.setConnection(openConnection(settings), false);
         } catch (IOException e) {
            // The next attempt comes RECONNECT_CYCLES cycles on.
         }
      }
   }

   // Starts the loading progress once the archives are open: every archive the on-demand loader
   // fetches (cacheArchives) is an entry counting 1, so field746 is their number. field544 is the last
   // entry loaded (-1 none), which makes ConfigLoader.getLoadingPercent 0 until the first is in.
   // The game waits in the loading state (25) meanwhile.
   static void startLoading() {
      field883.clear();
      for (EffectSource archive : cacheArchives) {
         field883.add(new ObjectEntry(archive, 1));
      }
      field746 = field883.size();
      field544 = -1;
      GameState.set(25);
   }

   // Each cycle while loading: moves past every entry whose archive has its index and all its
   // groups in (asking for the groups still missing), in order. Returns whether the loading
   // percent is still below 100; on reaching it the client goes to the login screen state (10).
   static boolean updateLoading() {
      if (field544 + 1 >= field883.size()) {
         return false;
      }
      EffectSource archive;
      while (field544 + 1 < field883.size() && (archive = (EffectSource) ((ObjectEntry) field883.get(field544 + 1)).archive).getLoadPercent() == 100 && archive.allGroupsLoaded()) {
         ++field544;
      }
      if (ConfigLoader.getLoadingPercent() < 10000) {
         return true;
      }
      ConfigLoader.finishLoading(cacheArchives);
      MenuEntryBuilder.menuCache = MenuCache.load(cacheArchives[19], cacheArchives[2]);
      GameState.set(10);
      return false;
   }
}
