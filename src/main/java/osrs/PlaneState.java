package osrs;

/**
 * The plane the scene shows, and the plane it switches to when the next map load starts
 * (ProjectedTile.loadMap).
 */
public final class PlaneState {
   int plane;
   /**
    * The shown plane stays in plane until the next map load starts.
    */
   int pendingPlane;
}
