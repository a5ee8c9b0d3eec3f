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
      this.tileCycles = new int[width][length];
   }

   /** The frame (client.tileCycle) each tile's entities were last added to the scene in. */
   int[][] tileCycles;

   /**
    * Readies the view to be used again after its store was reset; it keeps its id, size and kind.
    */
   static void reset(ClientSlot slot, int unused) {
   }
   /** The view's players by index (SortableComparator.readEntityUpdates). */
   Player[] players;
   /** The view's base tile; a tile is inside when strictly between base and base plus size. */
   int baseX;
   int baseY;

   // The view's npcs by index (MenuBuilder, ClientScriptOps, FlagSet).
   Npc[] npcs = new Npc[2048];

   // How many of playerIndices are in use, and the indices of the view's players (MenuBuilder).
   int playerCount;

   int[] playerIndices;

   // The ground items on each tile, by plane, x and y (MenuBuilder).
   NodeDeque[][][] tileLists;

   // Per-loc changes to the menu options shown (MenuBuilder: MenuOverride nodes).
   NodeDeque overrideQueue;

   // Read only by the garbled copy of the exact-move block in PlayerSync.readAddons (a dead branch).
   int originOffset;

   // The clock time stamped when a scene load starts; the finished scene hands its value back (EntryList.updateScreenTransition).
   long saved;
}
