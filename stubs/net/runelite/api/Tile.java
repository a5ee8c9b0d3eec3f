package net.runelite.api;

/** Host API stand-in: the Tile view the host's plug-ins read. */
public interface Tile {
}
