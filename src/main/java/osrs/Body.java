package osrs;

import net.runelite.mapping.ObfuscatedName;

/** A request body; also holds the user's home folder that the cache folder search starts from. */
@ObfuscatedName("tw")
public class Body {
   /** The home folder, ending in "/": jagex.userhome, else user.home, else the environment. */
   static String userHome;
}
