/*
 * Stand-in for the host program's panel overlay: a subclass fills panelComponent in render, and
 * this render draws the children, then clears them for the next frame.
 */
package net.runelite.client.ui.overlay;

import java.awt.Dimension;
import java.awt.Graphics2D;
import net.runelite.client.plugins.Plugin;
import net.runelite.client.ui.overlay.components.PanelComponent;

public abstract class OverlayPanel
{
	protected final PanelComponent panelComponent = new PanelComponent();
	private final Plugin plugin;
	private OverlayPosition position = OverlayPosition.TOP_LEFT;

	protected OverlayPanel(Plugin plugin)
	{
		this.plugin = plugin;
	}

	public Plugin getPlugin()
	{
		return plugin;
	}

	public OverlayPosition getPosition()
	{
		return position;
	}

	public void setPosition(OverlayPosition position)
	{
		this.position = position;
	}

	public Dimension render(Graphics2D graphics)
	{
		Dimension size = panelComponent.render(graphics);
		panelComponent.getChildren().clear();
		return size;
	}
}
