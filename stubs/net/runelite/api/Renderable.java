package net.runelite.api;

/** Host API stand-in: the Renderable view the host's plug-ins read. */
public interface Renderable {
}
