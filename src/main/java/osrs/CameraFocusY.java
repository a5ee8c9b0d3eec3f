package osrs;

/**
 * The y of the point the camera looks at, in scene units of 128 a tile (CanvasWrapper.updateCamera).
 */
final class CameraFocusY {
   /**
    * Same units as CameraFocusX: tile 5 begins at 5 * 128 = 640.
    */
   static int value;
}
