package osrs;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import net.runelite.mapping.ObfuscatedName;

/**
 * The world map as the world map script ops (EffectSource) drive it: its areas by id, the area
 * shown and the tile the view is centred on, the zoom, the flashing of map elements and which
 * elements and categories are hidden. The areas, loadFlag and elementCache come from the map data.
 */
@ObfuscatedName("ua")
public final class MenuCache {
   // The map areas by id, the main one, and the one shown (null before any).
   HashMap areas = new HashMap();
   Bounds mainArea;
   Bounds currentArea;
   // Progress of the map data; loaded once finished.
   ResourceProgress loadFlag;
   // The map elements of the loaded map.
   WorldMapManager elementCache;
   // Scale of the view: 1.0 shows 25%, 4.0 shows 100% (EffectSource op 6603).
   float zoom = 4.0F;
   // The tile the view is centred on; focusX is -1 before any.
   int focusPlane;
   int focusX = -1;
   int focusY = -1;
   int viewportWidth;
   int viewportHeight;
   // Element flashing: how many flashes, cycles per flash, whether it loops, and the progress.
   int flashCount = 3;
   int flashDuration = 50;
   boolean flashLoop;
   int flashTick;
   int flashCycle;
   // The element ids flashing, or null for none.
   HashSet flashingElements;
   boolean elementsDisabled;
   HashSet hiddenCategories = new HashSet();
   HashSet hiddenElements = new HashSet();
   // All elements in one list and the script ops' walk through it (ops 6639 and 6640).
   List elementList;
   Iterator elementIterator;

   /**
    * Loads the world map from its archive (client.updateLoading, once every archive is in): the
    * map element definitions first (from configs), then every area of the "details" group by its
    * file id (Bounds.read), the main one (the file "main") shown, with its map data
    * (WorldMapManager.load: squares, chunks, the icons of this world, members-only ones on a
    * members world, and the labels of the squares' locs) and the progress of its files (loadFlag).
    */
   static MenuCache load(CacheIndex archive, CacheIndex configs) {
      MapElementDefinition.loadAll(configs);
      MenuCache map = new MenuCache();
      int details = CacheIndex.groupIdByName(archive, MapArchiveType.details.name, (byte)0);
      int[] files = CacheIndex.fileIdsOf(archive, details);
      // A details group with no files leaves areas empty and mainArea null.
      for(int index = 0; files != null && index < files.length; ++index) {
         Bounds area = new Bounds();
         area.read(new Buffer(archive.loadFile(details, files[index])), files[index]);
         // Keyed by file id, so findArea takes a file id.
         map.areas.put(Integer.valueOf(files[index]), area);
      }

      map.mainArea = map.findArea(CacheIndex.fileIdByName(archive, details, "main", (byte)0));
      // The labels' fonts by text size (MapRegion.create): the client's one font for each; the
      // squares' locs (MapRegion.loadLabels) are read from the maps archive.
      Fonts.loadWhenReady(client.cacheArchives[8], client.cacheArchives[13]);
      HashMap fonts = new HashMap();
      fonts.put(ScreenMode.fixed, Fonts.defaultFont);
      fonts.put(ScreenMode.resizable, Fonts.defaultFont);
      fonts.put(ScreenMode.fullscreen, Fonts.defaultFont);
      map.elementCache = new WorldMapManager(null, fonts, Archives.maps, null);
      map.elementCache.load(archive, "main", client.field884);
      // Progress tracking starts after the load; update polls it each cycle until it is finished.
      map.loadFlag = new ResourceProgress(archive);
      map.loadFlag.setName("main");
      // Without a main area nothing is shown and focusX stays -1, so getFocusTile returns null.
      if(map.mainArea != null) {
         map.selectArea(map.mainArea);
      }

      return map;
   }

   // Each cycle (client.cycle): the map's files are checked on until all are in (loadFlag).
   static void update(MenuCache map) {
      // A null map is allowed, and once the map is finished no more checks run.
      if(map != null && !map.loadFlag.finished) {
         ResourceProgress.resolveStateOf(map.loadFlag, 0);
      }
   }

   static float percentToZoom(int percent) {
      // 37 percent maps to 1.5 rather than 1.48. Otherwise 25 gives 1.0, 50 gives 2.0 and 100
      // gives 4.0.
      return percent == 37 ? 1.5F : percent / 25.0F;
   }

   Bounds findArea(int id) {
      return (Bounds)this.areas.get(Integer.valueOf(id));
   }

   // The area holding the tile, or null.
   Bounds findAreaAt(int plane, int x, int y) {
      // HashMap order is unspecified, so where areas overlap, which one is returned is not fixed.
      for(Object area : this.areas.values()) {
         if(((Bounds)area).containsTile(plane, x, y)) {
            return (Bounds)area;
         }
      }

      return null;
   }

   // Shows the area around the tile, centred on it.
   void focusOn(int plane, int x, int y, boolean jump) {
      Bounds area = this.findAreaAt(plane, x, y);
      // A tile in no area leaves both the area and the focus as they were.
      if(area != null) {
         this.currentArea = area;
         this.focusPlane = plane;
         this.focusX = x;
         this.focusY = y;
      }
   }

   // Shows the area, centred on its origin.
   void selectArea(Bounds area) {
      WorldTile origin = Bounds.copyOrigin(area, (short)0);
      this.currentArea = area;
      this.focusPlane = origin.plane;
      this.focusX = origin.x * -556958301;
      this.focusY = origin.y;
   }

   int getCenterX() {
      return this.focusX;
   }

   int getCenterY() {
      return this.focusY;
   }

   // Centres the view on x, y of the area shown. Without a map view to animate, a pan ends where a
   // jump does.
   static void jumpTo(MenuCache map, int x, int y, byte unused) {
      // With no area shown this does nothing. x and y are not checked against the area.
      if(map.currentArea != null) {
         map.focusX = x;
         map.focusY = y;
      }
   }

   static void panTo(MenuCache map, int x, int y, byte unused) {
      jumpTo(map, x, y, unused);
   }

   // Centres the view on the tile, in the area that holds it.
   static void jumpToTile(MenuCache map, int plane, int x, int y, byte unused) {
      map.focusOn(plane, x, y, true);
   }

   static void panToTile(MenuCache map, int plane, int x, int y) {
      map.focusOn(plane, x, y, false);
   }

   static WorldTile getFocusTile(MenuCache map, int unused) {
      // focusX -1 means no focus yet; y is not checked.
      return map.focusX == -1 ? null : new WorldTile(map.focusPlane, map.focusX, map.focusY);
   }

   static int getCurrentAreaId(MenuCache map, int unused) {
      return map.currentArea == null ? -1 : Bounds.getMapId(map.currentArea, (byte)0);
   }

   static Bounds getCurrentArea(MenuCache map, byte unused) {
      return map.currentArea;
   }

   static int getViewportWidth(MenuCache map, int unused) {
      return map.viewportWidth;
   }

   // The next element of the walk ops 6639 and 6640 make, or null at its end.
   static MapElement nextElement(MenuCache map, byte unused) {
      // Also null before any walk has started.
      return map.elementIterator != null && map.elementIterator.hasNext() ? (MapElement)map.elementIterator.next() : null;
   }

   // Back to the flash length the map starts with.
   static void resetFlash(MenuCache map, byte unused) {
      // flashCount and flashLoop keep their values.
      map.flashDuration = 50;
   }

   // Scripts pass 1 to show (ops 6633 and 6634; ops 6636 and 6637 read 1 for shown).
   static void setCategoryHidden(MenuCache map, int category, boolean shown) {
      // These are sets, so showing a category that is not hidden, or hiding one twice, changes
      // nothing.
      if(shown) {
         map.hiddenCategories.remove(Integer.valueOf(category));
      } else {
         map.hiddenCategories.add(Integer.valueOf(category));
      }
   }

   static void setElementHidden(MenuCache map, int element, boolean shown) {
      if(shown) {
         map.hiddenElements.remove(Integer.valueOf(element));
      } else {
         map.hiddenElements.add(Integer.valueOf(element));
      }
   }

   static boolean areElementsShown(MenuCache map, int unused) {
      return !map.elementsDisabled;
   }


   // The zoom (WorldMapManager.getZoomScale scales the map's regions by it).
   float getWorldMapZoom() {
      return this.zoom;
   }
}
