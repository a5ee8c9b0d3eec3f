package osrs;

/**
 * A selection value that some menu action packets carry (ClientScriptOps).
 */
public final class ItemSelection {

   /**
    * It is static, so every packet that sends it carries the last value set.
    */
   static int settingId;
}
