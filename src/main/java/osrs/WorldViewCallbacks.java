package osrs;

/**
 * Told when a world view goes away.
 */
public interface WorldViewCallbacks {
   /**
    * The slot given is the view being removed.
    */
   void despawnWorldView(ClientSlot slot);
}
