/*
 * Stand-in for the host program's view of a sprite image (a world map element's icon).
 */
package net.runelite.api;

public interface SpritePixels
{
}
