/*
 * An empty public class that declares no fields, methods or constructors.
 */
package osrs;

import net.runelite.mapping.ObfuscatedName;

@ObfuscatedName("iq")
public class WorkQueue {
}
