package osrs;

/**
 * The mode the client runs in; TextureOverride.isActiveMode compares the current one's id.
 */
public final class ClientMode {
   // The mode in use now.
   static ClientMode current;
   /**
    * Final, so a mode's id is fixed once made; modes are told apart by this id.
    */
   final int id;

   ClientMode(int id) {
      this.id = id;
   }
}
