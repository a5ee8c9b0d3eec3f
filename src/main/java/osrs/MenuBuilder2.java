package osrs;

import net.runelite.mapping.ObfuscatedName;

/**
 * A kind with a single value, DEFAULT (ArchiveUtil.getDefaults lists the values).
 */
@ObfuscatedName("ae")
final class MenuBuilder2 {
   /**
    * It holds no fields, so it carries nothing beyond its identity.
    */
   static final MenuBuilder2 DEFAULT = new MenuBuilder2();
}
