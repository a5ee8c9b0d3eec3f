/*
 * Stand-in for the host program's view of a colour and texture override.
 */
package net.runelite.api;

public interface ColorTextureOverride
{
	short[] getColorToReplaceWith();

	short[] getTextureToReplaceWith();
}
