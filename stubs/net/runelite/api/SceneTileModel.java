package net.runelite.api;

/** Host API stand-in: the SceneTileModel view the host's plug-ins read. */
public interface SceneTileModel {
}
