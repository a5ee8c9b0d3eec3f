package osrs;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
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
public final class client implements Client, Runnable {

   /** Milliseconds per game cycle. */
   static final int CYCLE_MILLIS = 20;
   /** Game cycles per game tick (600 ms). */
   static final int CYCLES_PER_TICK = 30;
   /** Game cycles between two connection attempts. */
   static final int RECONNECT_CYCLES = 150;

   /** The game state: 10 login screen, 30 logged in, 40 connection lost. */
   static int field496 = 10;

   /** Every varp's value, by varp id. */
   static int[] varps = new int[5000];

   /** A flag the scripts read through ValueType.isFlagSet. */
   static boolean field805;
   /** InterpolatingTween.baseTime starts as this plus 3. */
   static int field749;
   /** The first byte the game connection sends: the server tells it from an on-demand one by it. */
   public static final int GAME_CONNECTION = 10;
   /** The running client; ParamComposition asks it for param definitions (method2400). */
   static client field509;
   /** The param definition for id: the one in ParamDefinition.cache, else a new int param. */
   static ParamDefinition method2400(int id) {
      ParamDefinition def;
      if((def = (ParamDefinition)ParamDefinition.cache.get((long)id)) == null) {
         ParamDefinition.cache.put(def = new ParamDefinition(), (long)id);
      }
      return def;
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
   static int field645;
   static int field784;
   // Click state set to 2 and its cycle counter reset to 0 when a menu action is sent.
   static int field625;
   static int field647;
   // The param0 and param1 of the last menu action sent.
   static int field818;
   static int field820;
   // The keyboard state menu action packets test for key 82 (ClientScriptOps).
   static KeyboardBuffer field802;
   // Two values written into some menu action packets (ClientScriptOps).
   static int field702;
   static int field703;
   // The selected spell's option text and name, shown in its target entries (ClientScriptOps op 25).
   static String field704;
   static String field705;
   // 1 while an item is selected for "Use"; true while a spell is selected (NodeRef, MenuBuilder).
   static int field475;
   static boolean field510;
   static boolean field683;
   // The logged-in user's id, -1 when none (ScriptWidgetOps).
   static long userId;
   /** The game cycle; update times are stored as offsets added to it (SortableComparator, PlayerSync). */
   static int field500;
   /** Game ticks since the start (PlayerSync.currentTick). */
   static int tick;
   /** How many entries of field578 SortableComparator.readEntityUpdates reads updates for. */
   static int field570;
   /** The player indices SortableComparator.readEntityUpdates reads updates for. */
   static int[] field578;
   /** The cycle at which SortableComparator.collectLocalTiles last ran. */
   static int field878;
   /** The player index that PlayerSync matches against a view's players to find the local view. */
   static int field648;
   /** Read by PlayerSync's chat block (a zero value lets the text be shown). */
   static int field650;
   /** The text a chat line must contain to pass PlayerSync's chat filter (an empty one filters none). */
   static String field503;
   /** Read scaled by -574230191 as the local player's index when PlayerSync places it. */
   static int field860;
   // The writer of game packets to the server (ClientScriptOps sends menu action packets with it).
   static PacketWriter field573;
   // The widget a "Continue" was sent for (ClientScriptOps op 30, ScriptWidgetOps op 1121).
   static WidgetDef field717;
   // A value scripts read with op 5000 and set with op 5001, which sends it in a kind16 packet.
   static int sessionValue;
   // The third value op 5001 sets and sends in its kind16 packet; op 5016 reads it.
   static int sessionFlag;
   // Text scripts store lower-cased and trimmed (op 5021) and read back (op 5022).
   static String chatInput;
   // The local entity's id; NodeRef.addEntityMenuOptions adds no options for it.
   static int localEntityId;
   // The name of the selected item, shown in "Use" entries.
   static String selectedName;
   // The actor options for menu slots 0 to 7, their 2000-priority flags and base priorities.
   static String[] menuOptions = new String[8];
   static boolean[] menuOptionFlags = new boolean[8];
   static int[] menuOptionPriorities = new int[8];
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
   private ServerPacket packet;
   private int nextConnectCycle;

   public client(Properties settings) {
      this.settings = settings;
      field509 = this;
      mainBuffer = new MainBuffer(canvasWidth, canvasHeight, null, false);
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
      return varps[varpId];
   }

   /** Opens the game window, unless there is no display, and starts the game thread. */
   public void start() {
      if (!GraphicsEnvironment.isHeadless()) {
         Frame frame = new Frame("Game");
         this.canvas = new Canvas();
         this.canvas.setPreferredSize(new Dimension(mainBuffer.width, mainBuffer.height));
         mainBuffer.canvas = this.canvas;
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

      Thread thread = new Thread(this, "client");
      thread.setDaemon(true);
      thread.start();
   }

   @Override
   public void run() {
      long next = System.currentTimeMillis();
      while (true) {
         this.cycle();
         this.draw();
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
      if (this.connection == null && field500 >= this.nextConnectCycle) {
         this.connect();
      }

      if (this.connection != null) {
         try {
            this.readPackets();
         } catch (IOException e) {
            this.disconnect();
         }
      }

      if (++field500 % CYCLES_PER_TICK == 0) {
         ++tick;
         if (this.callbacks != null) {
            this.callbacks.post(new GameTick());
         }
      }
   }

   /** Connecting counts as logging in: the server sends the game packets from then on. */
   private void connect() {
      String host = this.settings.getProperty("server.host", "localhost");
      int port = Integer.parseInt(this.settings.getProperty("server.port", "43594"));
      try {
         Socket socket = new Socket();
         socket.connect(new InetSocketAddress(host, port), 5000);
         this.connection = new SocketConnection(socket, 5000, 5000);
         this.connection.write(new byte[]{GAME_CONNECTION}, 0, 1);
         this.packet = null;
         GameState.set(30);
      } catch (IOException e) {
         this.nextConnectCycle = field500 + RECONNECT_CYCLES;
      }
   }

   void disconnect() {
      this.connection.close();
      this.connection = null;
      this.nextConnectCycle = field500 + RECONNECT_CYCLES;
      GameState.set(40);
   }

   /** Handles every packet that has fully arrived; an unknown packet id ends the connection. */
   private void readPackets() throws IOException {
      while (true) {
         if (this.packet == null) {
            if (!this.connection.hasAvailable(1)) {
               return;
            }
            int id = this.connection.readByte();
            this.packet = ServerPacket.forId(id);
            if (this.packet == null) {
               throw new IOException("unknown server packet " + id);
            }
         }

         if (!this.connection.hasAvailable(this.packet.length)) {
            return;
         }
         byte[] payload = new byte[this.packet.length];
         this.connection.read(payload, 0, payload.length);

         if (this.packet == ServerPacket.VARP_LARGE) {
            int varpId = (payload[0] & 255) << 8 | payload[1] & 255;
            varps[varpId] = payload[2] << 24 | (payload[3] & 255) << 16 | (payload[4] & 255) << 8 | payload[5] & 255;
         }
         this.packet = null;
      }
   }

   /** Draws the game image and hands it to the host's draw callback for the game window. */
   void draw() {
      ++tileCycle;
      mainBuffer.flush();
      Rasterizer2D.clear();
      Graphics2D g = (Graphics2D)mainBuffer.getImage().getGraphics();
      g.setColor(Color.YELLOW);
      String status = field496 == 30 ? "Logged in" : field496 == 40 ? "Connection lost" : "Connecting to server";
      g.drawString(status, (mainBuffer.width - g.getFontMetrics().stringWidth(status)) / 2, mainBuffer.height / 2);
      g.dispose();

      if (this.canvas != null && this.callbacks != null && this.canvas.isDisplayable()) {
         mainBuffer.setOrigin(0, 0);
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

   // Index in field883 of the archive being loaded (ConfigLoader.getLoadingPercent).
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
      return class45.field289.baseX;
   }

   /** The world y of the top-level view's tile 0 (host API; WorldPoint.fromLocal adds it). */
   public int getBaseY() {
      return class45.field289.baseY;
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

   // The game cycle (field500) at which the last chat line came (ChatCommands.sendChatMessage).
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
}
