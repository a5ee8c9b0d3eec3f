package net.runelite.api;

/** Host API stand-in: a model the host can outline and click. */
public interface Model {
}
