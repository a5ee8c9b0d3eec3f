package osrs;

import net.runelite.mapping.ObfuscatedName;

/**
 * Something the scene draws: a model, a loc that animates, an actor. It draws as the model
 * toModel gives for the moment; a Model draws itself.
 */
@ObfuscatedName("hs")
public abstract class Renderable implements net.runelite.api.Renderable {

   /** The model this draws as now, or null for nothing to draw. */
   Model toModel() {
      // The default of null makes a subclass that does not override this draw and enqueue nothing.
      return null;
   }

   /**
    * Draws it at (x, y, z) by the integer camera (Camera.drawModel): pitch and yaw index the
    * sine tables, the camera position and offsets place the view, hash tags it for picking.
    */
   void renderAt(int x, int pitch, int yaw, int y, int z, int extra, int cameraX, int cameraY, int cameraZ, long hash, int xOffset, int yOffset, boolean picked) {
      // toModel is asked again on every draw, so the model can differ from one draw to the next.
      Model model = this.toModel();
      if(model != null) {
         model.renderAt(x, pitch, yaw, y, z, extra, cameraX, cameraY, cameraZ, hash, xOffset, yOffset, picked);
      }
   }

   /** Queues it at (x, y, z) turned by orientation, for the float projection (ProjectedTile). */
   void enqueue(int orientation, Mat4 projection, int x, int y, int z, long hash) {
      Model model = this.toModel();
      if(model != null) {
         model.enqueue(orientation, projection, x, y, z, hash);
      }
   }
}
