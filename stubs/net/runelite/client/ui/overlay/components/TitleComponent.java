/*
 * Stand-in for the host program's panel title: one line of text, centred.
 */
package net.runelite.client.ui.overlay.components;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics2D;

/**
 * Draws its centred text without the shadow that RuneLite's title component paints behind it.
 */
public final class TitleComponent implements PanelChild
{
	private final String text;
	private final Color color;

	private TitleComponent(String text, Color color)
	{
		this.text = text;
		this.color = color;
	}

	public static Builder builder()
	{
		return new Builder();
	}

	public String getText()
	{
		return text;
	}

	public Color getColor()
	{
		return color;
	}

	@Override
	public Dimension render(Graphics2D graphics, int width)
	{
		FontMetrics metrics = graphics.getFontMetrics();
		graphics.setColor(color);
		graphics.drawString(text, (width - metrics.stringWidth(text)) / 2, metrics.getAscent());
		return new Dimension(width, metrics.getHeight());
	}

	public static final class Builder
	{
		private String text = "";
		private Color color = Color.WHITE;

		public Builder text(String text)
		{
			this.text = text;
			return this;
		}

		public Builder color(Color color)
		{
			this.color = color;
			return this;
		}

		public TitleComponent build()
		{
			return new TitleComponent(text, color);
		}
	}
}
