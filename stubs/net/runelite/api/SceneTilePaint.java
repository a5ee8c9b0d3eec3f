package net.runelite.api;

/** Host API stand-in: the SceneTilePaint view the host's plug-ins read. */
public interface SceneTilePaint {
}
