package osrs;

import net.runelite.mapping.ObfuscatedName;

/**
 * The style a world view is registered with; DEFAULT where none was registered.
 */
@ObfuscatedName("sl")
public final class ViewStyle {
   /** The style of a view with none registered. */
   public static final ViewStyle DEFAULT = new ViewStyle();

   /**
    * It has no fields, so instances differ only by identity.
    */
   ViewStyle() {
   }
}
