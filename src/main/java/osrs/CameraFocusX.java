package osrs;

/**
 * The x of the point the camera looks at, in scene units of 128 a tile (CanvasWrapper.updateCamera).
 */
final class CameraFocusX {
   /**
    * Tile 3 begins at 3 * 128 = 384; the low 7 bits place within a tile.
    */
   static int initState;
}
