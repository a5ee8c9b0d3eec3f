/*
 * Stand-in for the host program's panel line: left text, and right text aligned to the right.
 */
package net.runelite.client.ui.overlay.components;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics2D;

/**
 * Draws both texts unshadowed on one line, unlike RuneLite, which shadows text and wraps it when
 * too wide; this builder also cannot set the left colour, so it stays white.
 */
public final class LineComponent implements PanelChild
{
	private final String left;
	private final String right;
	private final Color leftColor;
	private final Color rightColor;

	private LineComponent(String left, String right, Color leftColor, Color rightColor)
	{
		this.left = left;
		this.right = right;
		this.leftColor = leftColor;
		this.rightColor = rightColor;
	}

	public static Builder builder()
	{
		return new Builder();
	}

	public String getLeft()
	{
		return left;
	}

	public String getRight()
	{
		return right;
	}

	public Color getRightColor()
	{
		return rightColor;
	}

	@Override
	public Dimension render(Graphics2D graphics, int width)
	{
		FontMetrics metrics = graphics.getFontMetrics();
		int baseline = metrics.getAscent();
		if (left != null)
		{
			graphics.setColor(leftColor);
			graphics.drawString(left, 0, baseline);
		}
		if (right != null)
		{
			graphics.setColor(rightColor);
			graphics.drawString(right, width - metrics.stringWidth(right), baseline);
		}
		return new Dimension(width, metrics.getHeight());
	}

	public static final class Builder
	{
		private String left;
		private String right;
		private Color leftColor = Color.WHITE;
		private Color rightColor = Color.WHITE;

		public Builder left(String left)
		{
			this.left = left;
			return this;
		}

		public Builder right(String right)
		{
			this.right = right;
			return this;
		}

		public Builder rightColor(Color rightColor)
		{
			this.rightColor = rightColor;
			return this;
		}

		public LineComponent build()
		{
			return new LineComponent(left, right, leftColor, rightColor);
		}
	}
}
