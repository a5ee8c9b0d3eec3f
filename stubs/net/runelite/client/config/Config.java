/*
 * Stand-in for the host program's settings marker: a plug-in's settings interface extends it and
 * ConfigManager answers its methods.
 */
package net.runelite.client.config;

public interface Config
{
}
