package osrs;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Future;
import net.runelite.api.hooks.DrawCallbacks;

/**
 * A map load for a world view (ProjectedTile.loadMap): the region from base tile (baseX, baseY),
 * around chunk (chunkX, chunkY), on plane. future tells when it is done: start loads the map
 * squares at once, from the archive the client has on disk.
 */
public final class MapLoadTask {
   DrawCallbacks callbacks;
   int mode;
   ClientSlot view;
   LoaderOptions options;
   int baseX;
   int baseY;
   int chunkX;
   int chunkY;
   int plane;
   Future future;
   // The clock time the view had stamped before this load; EntryList hands it back when the load is done.
   long savedState;
   // The origin of the view the load is for, as the view has it (no loader moves it yet).
   final TileOrigin origin = new TileOrigin();

   MapLoadTask(DrawCallbacks callbacks, int mode, ClientSlot view, LoaderOptions options) {
      this.callbacks = callbacks;
      this.mode = mode;
      this.view = view;
      this.options = options;
      // The origin is copied once here, so a later move of the view does not show in this task.
      this.origin.x = view.originX;
      this.origin.y = view.originY;
      this.origin.z = view.originZ;
   }

   // Whether the load is done (EntryList.updateScreenTransition).
   boolean isReady() {
      // future stays null until start runs, so a task not yet started is never ready.
      return this.future != null && this.future.isDone();
   }

   /**
    * Loads the map squares of the regions FriendManager.loadMapRegions listed (MapRegions.regionIds,
    * their "m" groups in GameUtil.lookup) into the view: its base moves to (baseX, baseY), its
    * scene and collision flags start afresh, and each square's tiles on the view go in: the
    * overlay ids to the scene, the locs to the scene and the collision flags of their plane
    * (WorldArea.addLocation). A square's plane and regionId hold its region x and y, as the world
    * map reads them (WorldMapManager.load); a region with no group, or none on disk, loads nothing.
    */
   void start() {
      ClientSlot view = this.view;
      view.baseX = this.baseX;
      view.baseY = this.baseY;
      // The chunk goes to statics shared by every view, not to the view itself.
      RegionState.chunkX = this.chunkX;
      ModelInstance.chunkY = this.chunkY;
      // The fresh scene keeps the old scene's offset, so the index arithmetic below stays the
      // same.
      view.scene = new CollisionMap(view.depth, view.width, view.length, view.scene.offset);
      for(int plane = 0; plane < view.depth; ++plane) {
         view.collisionMaps[plane].initFlags();
      }

      for(int index = 0; index < MapRegions.regionIds.length; ++index) {
         MapSquareDecoder square = new MapSquareDecoder();
         // plane gets the region x and regionId the region y: id 12850 gives x 50 (12850 >> 8) and
         // y 50 (12850 & 255).
         square.plane = MapRegions.regionIds[index] >> 8;
         square.regionId = MapRegions.regionIds[index] & 255;
         // originX carries the plane count here; the tile loop below reads it as one.
         square.originX = view.depth;
         square.archiveGroup = GameUtil.lookup[index];
         square.archiveFile = 0;
         // A group of -1 means no group, so no archive read is tried.
         if(square.archiveGroup != -1) {
            square.loadFromArchive(Archives.maps);
         }

         // isLoaded is checked for each plane, so an unloaded square skips every tile.
         for(int plane = 0; plane < square.originX && square.isLoaded(); ++plane) {
            for(int x = 0; x < 64; ++x) {
               for(int y = 0; y < 64; ++y) {
                  // Region x 50, tile x 10 and baseX 3150 give sceneX = 3200 + 10 - 3150 = 60.
                  int sceneX = (square.plane << 6) + x - this.baseX;
                  int sceneY = (square.regionId << 6) + y - this.baseY;
                  // Tiles outside the view are dropped, so a square may add only part of itself.
                  if(sceneX >= 0 && sceneY >= 0 && sceneX < view.width && sceneY < view.length) {
                     // The scene's arrays are indexed with offset added to both x and y.
                     view.scene.locIds[plane][sceneX + view.scene.offset][sceneY + view.scene.offset] = square.overlayIds[plane][x][y];
                     ObjectSpawn[] spawns = square.objectSpawns[plane][x][y];
                     for(int spawn = 0; spawns != null && spawn < spawns.length; ++spawn) {
                        WorldArea.addLocation(view, plane, sceneX, sceneY, spawns[spawn].id, spawns[spawn].orientation, spawns[spawn].type, view.collisionMaps[plane]);
                     }
                  }
               }
            }
         }
      }

      // The load runs to its end on this thread, so the future is already done when start returns.
      this.future = CompletableFuture.completedFuture(null);
   }

   /**
    * Ends the map load in flight once it is done (client.cycle, each cycle): ProjectedTile.loadMap
    * asserts that neither it nor the logged-in load flag is left over when the next one starts.
    */
   static void finish() {
      if(client.mapLoad != null && client.mapLoad.isReady()) {
         // Clearing both lets the next ProjectedTile.loadMap start. A load that is not yet done is
         // left in place.
         client.mapLoad = null;
         client.field808 = false;
      }
   }
}
