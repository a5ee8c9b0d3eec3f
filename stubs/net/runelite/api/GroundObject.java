package net.runelite.api;

/** Host API stand-in: the GroundObject view the host's plug-ins read. */
public interface GroundObject {
}
