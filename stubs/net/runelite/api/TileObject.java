package net.runelite.api;

/** Host API stand-in: the TileObject view the host's plug-ins read. */
public interface TileObject {
}
