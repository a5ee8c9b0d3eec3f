// Stand-in for the host program's PacketBuffer type, which the game client's bit-packed packet
// buffer implements.
package net.runelite.api;

public interface PacketBuffer {
}
