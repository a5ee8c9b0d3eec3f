package osrs;

/**
 * The window mode as scripts and the server see it: 1 for the fixed-size game view, 2 for the
 * resizable one (BitPacketBuffer.sendSettings sets client.field790 for modes 2 and up).
 */
final class WindowMode {
   static int get() {
      // Any true field790 reports 2, whatever mode above 2 set it.
      return client.field790 ? 2 : 1;
   }
}
