/*
 * Stand-in for the host program's panel: a dark box holding its children one under another.
 */
package net.runelite.client.ui.overlay.components;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.List;

/**
 * Width stays 129 and the box is a plain fill, unlike RuneLite, whose panel can be resized and
 * draws a bordered background.
 */
public class PanelComponent
{
	private static final Color BACKGROUND = new Color(70, 61, 50, 156);
	private static final int WIDTH = 129;
	private static final int PADDING = 4;
	private static final int GAP = 1;

	private final List<PanelChild> children = new ArrayList<>();

	public List<PanelChild> getChildren()
	{
		return children;
	}

	public Dimension render(Graphics2D graphics)
	{
		if (children.isEmpty())
		{
			return null;
		}
		int inner = WIDTH - 2 * PADDING;
		int height = 0;
		for (PanelChild child : children)
		{
			height += child.render((Graphics2D) graphics.create(0, 0, 0, 0), inner).height + GAP;
		}
		height += 2 * PADDING - GAP;
		graphics.setColor(BACKGROUND);
		graphics.fillRect(0, 0, WIDTH, height);
		int y = PADDING;
		for (PanelChild child : children)
		{
			Graphics2D g = (Graphics2D) graphics.create();
			g.translate(PADDING, y);
			y += child.render(g, inner).height + GAP;
			g.dispose();
		}
		return new Dimension(WIDTH, height);
	}
}
