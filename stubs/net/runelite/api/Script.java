/*
 * Stand-in for the host program's view of a game client script: its instructions and int operands.
 */
package net.runelite.api;

public interface Script extends Node
{
	int[] getInstructions();

	int[] getIntOperands();
}
