package osrs;

/**
 * The session status scripts read (RegionLoader op 3153); 0 until something sets it.
 */
public final class SessionInfo {
   /**
    * A plain int read as it is; no range is checked here.
    */
   static int status;
}
