package net.runelite.api;

/** Host API stand-in: the ItemLayer view the host's plug-ins read. */
public interface ItemLayer {
}
