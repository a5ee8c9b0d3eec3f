package net.runelite.api;

/** Host API stand-in: the scene the draw callbacks are given. */
public interface Scene {
}
