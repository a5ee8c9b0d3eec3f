/*
 * Stand-in for the host program's view of a named game client entry (a chat, clan or friends list
 * member), ordered by name.
 */
package net.runelite.api;

public interface Nameable extends Comparable
{
	String getName();

	String getPrevName();
}
