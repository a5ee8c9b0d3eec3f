/*
 * Final ParamNode subtype whose only member is a one-int constructor.
 */
package osrs;

import net.runelite.mapping.ObfuscatedName;

@ObfuscatedName("to")
public final class IntParamNode extends ParamNode {
   public IntParamNode(int value) {
   }
}
