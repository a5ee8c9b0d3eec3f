package net.runelite.api;

/** Host API stand-in: the DecorativeObject view the host's plug-ins read. */
public interface DecorativeObject {
}
