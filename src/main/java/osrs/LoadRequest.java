/*
 * Plain record of a label, a level, a count and a ScreenMode listener, with one static helper that
 * makes a widget the client's pending target and resets the related interaction state.
 */
package osrs;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("li")
public final class LoadRequest {

	@ObfuscatedName("ay")
	String label;

	@ObfuscatedName("ah")
	@ObfuscatedGetter(intValue = -289017001)
	int level;

	@ObfuscatedName("ao")
	@ObfuscatedSignature(signature = "Lkz;")
	ScreenMode listener;

	@ObfuscatedName("az")
	int count;

	@ObfuscatedSignature(signature = "(Ljava/lang/String;IILkz;)V")
	LoadRequest(String label, int level, int count, ScreenMode listener) {
		this.label = label;
		this.level = level;
		this.count = count * -667407643;
		this.listener = listener;
	}

	@ObfuscatedName("mq")
	@ObfuscatedSignature(signature = "(Lna;IIB)V", garbageValue = "-18")
	static final void setPendingTarget(WidgetDef widget, int x, int y) {
		// Acts only when nothing is pending yet, the client isn't loading, and both the widget and
		// its WidgetDefs entry are non-null; any other call changes nothing.
		if (client.pendingWidget == null && !client.loading && widget != null && WidgetDefs.get(widget) != null) {
			client.pendingWidget = widget;
			client.pendingWidgetDef = WidgetDefs.get(widget);
			client.pendingX = x;
			client.pendingY = y;
			Interaction.state = 0;
			client.pendingReady = false;
			ProjectedTile.clearPending();
			int index;
			// A stored index of 0 gives -1 and skips the cancel; a stored index of 3 cancels
			// channel 2.
			if ((index = client.pendingState.index - 1) != -1) {
				Channel.cancel(index);
			}

		}
	}
}
