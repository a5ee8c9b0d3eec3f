package osrs;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Future;
import net.runelite.api.hooks.DrawCallbacks;

/**
 * A map load for a world view (ProjectedTile.loadMap): the region from base tile (baseX, baseY),
 * around chunk (chunkX, chunkY), on plane. future tells when it is done. No scene map loader is
 * written yet, so start has nothing to load and the load is done at once.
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
      this.origin.x = view.originX;
      this.origin.y = view.originY;
      this.origin.z = view.originZ;
   }

   // Whether the load is done (EntryList.updateScreenTransition).
   boolean isReady() {
      return this.future != null && this.future.isDone();
   }

   void start() {
      this.future = CompletableFuture.completedFuture(null);
   }
}
