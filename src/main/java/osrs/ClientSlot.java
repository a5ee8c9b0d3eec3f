package osrs;

import net.runelite.mapping.ObfuscatedName;

/**
 * A world view: its id, its size in tiles by width, length and depth (planes), and its kind.
 * The store keys it by id in its table.
 */
@ObfuscatedName("dz")
public class ClientSlot extends HashNode implements net.runelite.api.WorldView {
   /** The view's id; the root view is -1. */
   int id;
   int width;
   int length;
   int depth;
   SlotKind kind;

   ClientSlot(int id, int width, int length, int depth, SlotKind kind) {
      this.id = id;
      this.width = width;
      this.length = length;
      this.depth = depth;
      this.kind = kind;
      // Masked to 11 bits before the shift, or -1 would set every bit from 49 up; view 3 becomes 3
      // << 49.
      this.keyBase = (long)(id & 2047) << 49;
      // Every tile's list starts null.
      this.tileLists = new NodeDeque[depth][width][length];
      this.tileCycles = new int[width][length];
      this.scene = new CollisionMap(depth, width, length, 0);
      // These take one extra row and column for tile corners: 65 corners for 64 tiles.
      this.tileHeights = new int[depth][width + 1][length + 1];
      this.flags = new int[depth][width + 1][length + 1];
      this.tileOverlays = new byte[depth][width + 1][length + 1];
      this.tileSettings = new byte[depth][width + 1][length + 1];
      // collisionMaps is declared below, but field initializers run before this body, so its 4
      // slots exist; a depth over 4 throws.
      for(int plane = 0; plane < depth; ++plane) {
         this.collisionMaps[plane] = new CollisionMap2(width, length);
      }
   }

   /** The frame (client.tileCycle) each tile's entities were last added to the scene in. */
   int[][] tileCycles;

   /**
    * Readies the view to be used again after its store was reset; it keeps its id, size and kind.
    */
   static void reset(ClientSlot slot, int unused) {
   }
   /** The view's players by index (SortableComparator.readEntityUpdates). */
   Player[] players = new Player[65536];
   /** The view's base tile; a tile is inside when strictly between base and base plus size. */
   int baseX;
   int baseY;

   // The view's npcs by index (MenuBuilder, ClientScriptOps, FlagSet).
   Npc[] npcs = new Npc[2048];

   // How many of playerIndices are in use, and the indices of the view's players (MenuBuilder).
   int playerCount;

   /**
    * Sized like players so every player index fits; only the first playerCount entries count.
    */
   int[] playerIndices = new int[65536];

   // The ground items on each tile, by plane, x and y (MenuBuilder; TileItem.add makes a tile's list).
   NodeDeque[][][] tileLists;

   // Per-loc changes to the menu options shown (MenuBuilder: MenuOverride nodes).
   NodeDeque overrideQueue = new NodeDeque();

   // Read only by the garbled copy of the exact-move block in PlayerSync.readAddons (a dead branch).
   int originOffset;

   // The clock time stamped when a scene load starts; the finished scene hands its value back (EntryList.updateScreenTransition).
   long saved;

   // The origin the view is placed at, as its scene load gives it (EntryList.updateScreenTransition).
   int originX;

   int originY;

   int originZ;

   /** The entities of this view that carry views of their own, by index (MenuBuilder, ClientScriptOps). */
   Transform[] transforms;
   /** The level the local player is on (camera, minimap, scene tags). */
   int plane;
   /** Corner heights of the view's tiles by level, x and y (camera and terrain height sampling). */
   int[][][] tileHeights;
   /** Settings flags of the view's tiles by level, x and y (bit 2: a bridge, heights come from a level up; bits 8 and 16: minimap drawing). */
   byte[][][] tileSettings;
   /** The view's scene (the minimap draws its tiles and reads its tags). */
   CollisionMap scene;
   /** Tells the host that the player entity at index came into (or left) this view. */
   final void onPlayerChanged(int index) {
      // A filled slot posts a spawn with its entity, an empty one a despawn with the index alone.
      if(this.npcs[index] != null) {
         client.runningClient.getCallbacks().post(new net.runelite.api.events.PlayerSpawned(this.npcs[index]));
      } else {
         client.runningClient.getCallbacks().post(new net.runelite.api.events.PlayerDespawned(index));
      }
   }
   /** The bits this view adds to the tags of its scene objects (SceneTags.computeTag): its id in bits 49 to 59, 2047 for the root view's -1 (MenuBuilder and SceneLoc read the view back from them). */
   long keyBase;
   /** The view's collision flags, one map per plane (LocationState, ByteVarpSync). */
   CollisionMap2[] collisionMaps = new CollisionMap2[4];
   /** Per tile by level, x and y: occlusion flags walls set (WorldArea.addLocation: 585, 1170, 2340 by side) and the shading locs cast (50 beside walls, up to 30 under big models). */
   int[][][] flags;
   byte[][][] tileOverlays;
   // The overlay definition with this id, cached as PreferenceStore.lookupColor caches it (WorldArea.addLocation).
   final Overlay getOverlay(int id) {
      // Cache first: a miss decodes and stores the definition, so later calls return the same
      // object.
      Overlay overlay = (Overlay)Overlay.hueTarget.get(id);
      if(overlay == null) {
         byte[] data = Overlay.archive.loadFileWithOverlay(4, id);
         overlay = new Overlay();
         // Missing data still gives a default overlay that gets cached, so the archive is not
         // asked again for that id.
         if(data != null) {
            overlay.decode(new Buffer(data), id);
         }

         Overlay.updateColor(overlay, (byte)26);
         Overlay.hueTarget.put(overlay, id);
      }

      return overlay;
   }
}
