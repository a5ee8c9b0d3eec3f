package osrs;

import net.runelite.mapping.ObfuscatedName;

/**
 * An outgoing game packet: the client fills its buffer with the packet's fields (in the order
 * and write forms each caller gives) and hands it to the packet writer to send.
 */
@ObfuscatedName("mb")
public class Checks {

   // The packet's payload, written by the caller before the packet is sent.
   Buffer buffer;
}
