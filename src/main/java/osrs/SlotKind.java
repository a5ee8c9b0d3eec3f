package osrs;

import net.runelite.mapping.ObfuscatedName;

/**
 * The kind of a world view slot; the root view is of kind ROOT.
 */
@ObfuscatedName("gs")
public final class SlotKind {
   /** The kind of the root view. */
   public static final SlotKind ROOT = new SlotKind();

   /**
    * Package-private constructor; ROOT is the one instance this class creates.
    */
   SlotKind() {
   }
}
