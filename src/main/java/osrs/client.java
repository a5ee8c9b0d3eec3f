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
   // Text and tooltip label set from a widget, and flags read after menu actions (ClientScriptOps).
   static String field704;
   static String field705;
   static int field475;
   static boolean field510;
   static boolean field683;
   // The logged-in user's id, -1 when none (ScriptWidgetOps).
   static long userId;
   /** The game cycle; update times are stored as offsets added to it (SortableComparator, PlayerSync). */
   static int field500;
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
   // The widget a menu action of op 30 opened; a new one opens only while this is null (ClientScriptOps).
   static WidgetDef field717;
   // A value scripts read with op 5000 and set with op 5001, which sends it in a kind16 packet.
   static int sessionValue;
   // The third value op 5001 sets and sends in its kind16 packet; op 5016 reads it.
   static int sessionFlag;
   // Text scripts store lower-cased and trimmed (op 5021) and read back (op 5022).
   static String chatInput;
   // The local entity's id; NodeRef.addEntityMenuOptions adds no options for it.
   static int localEntityId;
   // 1 while an item is selected for "Use" (NodeRef.addEntityMenuOptions).
   static int selectionMode;
   // The name of the selected item, shown in "Use" entries.
   static String selectedName;
   // True while a spell is selected; its target entries replace the actor's options.
   static boolean spellActive;
   // The selected spell's option text and name, shown in its target entries.
   static String spellTarget;
   static String spellTargetName;
   // The actor options for menu slots 0 to 7, their 2000-priority flags and base priorities.
   static String[] menuOptions = new String[8];
   static boolean[] menuOptionFlags = new boolean[8];
   static int[] menuOptionPriorities = new int[8];
   // The camera yaw, 0 to 2047 (NodeRef.drawDirectionArrow).
   static int cameraYaw;
   // The widget script op 1121 last marked (ScriptWidgetOps).
   static WidgetDef resumedWidget;
   private final Properties settings;
   private final MainBuffer buffer;
   private Callbacks callbacks;
   private Canvas canvas;
   private BufferedConnection connection;
   private ServerPacket packet;
   private int cycle;
   private int nextConnectCycle;

   public client(Properties settings) {
      this.settings = settings;
      field509 = this;
      this.buffer = new MainBuffer(765, 503, null, false);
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
         this.canvas.setPreferredSize(new Dimension(this.buffer.width, this.buffer.height));
         this.buffer.canvas = this.canvas;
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
      if (this.connection == null && this.cycle >= this.nextConnectCycle) {
         this.connect();
      }

      if (this.connection != null) {
         try {
            this.readPackets();
         } catch (IOException e) {
            this.disconnect();
         }
      }

      if (++this.cycle % CYCLES_PER_TICK == 0 && this.callbacks != null) {
         this.callbacks.post(new GameTick());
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
         this.nextConnectCycle = this.cycle + RECONNECT_CYCLES;
      }
   }

   private void disconnect() {
      this.connection.close();
      this.connection = null;
      this.nextConnectCycle = this.cycle + RECONNECT_CYCLES;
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
      this.buffer.flush();
      Rasterizer2D.clear();
      Graphics2D g = (Graphics2D)this.buffer.getImage().getGraphics();
      g.setColor(Color.YELLOW);
      String status = field496 == 30 ? "Logged in" : field496 == 40 ? "Connection lost" : "Connecting to server";
      g.drawString(status, (this.buffer.width - g.getFontMetrics().stringWidth(status)) / 2, this.buffer.height / 2);
      g.dispose();

      if (this.canvas != null && this.callbacks != null && this.canvas.isDisplayable()) {
         this.buffer.setOrigin(0, 0);
      }
   }
}
