package osrs;

/**
 * The tile render settings: the mode tiles are rendered relative to (::settilerendermode).
 */
public class TileRender {

   /**
    * Tiles render relative to the camera until the command sets another mode.
    */
   RenderModes mode = RenderModes.CAMERA;

   void setMode(RenderModes mode) {
      this.mode = mode;
   }
}
