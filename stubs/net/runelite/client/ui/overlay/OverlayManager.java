/*
 * Stand-in for the host program's overlay manager: the overlays the plug-ins add, drawn over the
 * game image each frame. TOP_LEFT overlays stack downwards from the top-left corner.
 */
package net.runelite.client.ui.overlay;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import javax.inject.Singleton;

@Singleton
public class OverlayManager
{
	private static final int MARGIN = 4;

	private final List<OverlayPanel> overlays = new CopyOnWriteArrayList<>();

	public boolean add(OverlayPanel overlay)
	{
		return !overlays.contains(overlay) && overlays.add(overlay);
	}

	public boolean remove(OverlayPanel overlay)
	{
		return overlays.remove(overlay);
	}

	public List<OverlayPanel> getOverlays()
	{
		return overlays;
	}

	public void renderAll(Graphics2D graphics)
	{
		int y = MARGIN;
		for (OverlayPanel overlay : overlays)
		{
			Graphics2D g = (Graphics2D) graphics.create();
			// Every overlay stacks top-left whatever its position, unlike RuneLite.
			g.translate(MARGIN, y);
			Dimension size = overlay.render(g);
			g.dispose();
			if (size != null)
			{
				y += size.height + MARGIN;
			}
		}
	}
}
