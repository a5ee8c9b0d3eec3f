package net.runelite.api;

/** Host API stand-in: the WallObject view the host's plug-ins read. */
public interface WallObject {
}
