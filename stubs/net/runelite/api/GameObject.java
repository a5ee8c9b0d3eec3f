package net.runelite.api;

/** Host API stand-in: the GameObject view the host's plug-ins read. */
public interface GameObject {
}
