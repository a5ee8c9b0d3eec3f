package osrs;

import net.runelite.mapping.ObfuscatedName;

/**
 * The type a world view is registered with; DEFAULT where none was registered.
 */
@ObfuscatedName("sn")
public final class ViewType {
   /** The type of a view with none registered. */
   public static final ViewType DEFAULT = new ViewType();

   /**
    * It has no fields, so instances differ only by identity.
    */
   ViewType() {
   }
}
