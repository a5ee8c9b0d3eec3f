package net.runelite.api;

/** Host API stand-in: the WorldView view the host's plug-ins read. */
public interface WorldView {
}
