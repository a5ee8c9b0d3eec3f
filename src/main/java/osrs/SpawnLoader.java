/*
 * Map element carrying an id and a LoadRequest. Its width and height come from the sprite looked
 * up by that id at construction and never change afterwards. A static helper posts a click event
 * for each widget in a loaded group that has a click listener, then refreshes that group.
 */
package osrs;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("lj")
public final class SpawnLoader extends MapElement {

	@ObfuscatedName("ah")
	@ObfuscatedSignature(signature = "Lli;")
	private LoadRequest request;

	@ObfuscatedName("ao")
	@ObfuscatedGetter(intValue = -179215661)
	private int currentLevel;

	@ObfuscatedName("ay")
	@ObfuscatedGetter(intValue = 1454486399)
	final int id;

	@ObfuscatedName("az")
	@ObfuscatedGetter(intValue = -530200853)
	private int maxLevel;

	@ObfuscatedSignature(signature = "(Lnz;Lnz;ILli;)V")
	SpawnLoader(WorldTile start, WorldTile end, int id, LoadRequest request) {
		super(start, end);
		this.id = id;
		this.request = request;
		Sprite sprite;
		// Sizes are copied once: maxLevel takes the sprite width and currentLevel its height, so
		// getWidth and getHeight report those two values, and both are 0 when getSprite returns
		// null.
		if ((sprite = (SpriteCache.lookup(this.id)).getSprite(false)) != null) {
			this.maxLevel = sprite.width;
			this.currentLevel = sprite.height;
		} else {
			this.maxLevel = 0;
			this.currentLevel = 0;
		}

	}

	@Override
	@ObfuscatedName("ad")
	@ObfuscatedSignature(signature = "(I)I", garbageValue = "1685687159")
	final int getHeight() {
		return this.currentLevel;
	}

	@Override
	@ObfuscatedName("ah")
	@ObfuscatedSignature(signature = "(I)I", garbageValue = "468922444")
	public final int getElementId() {
		return this.id;
	}

	@Override
	@ObfuscatedName("ao")
	@ObfuscatedSignature(signature = "(I)I", garbageValue = "1283952551")
	final int getWidth() {
		return this.maxLevel;
	}

	@Override
	@ObfuscatedName("az")
	@ObfuscatedSignature(signature = "(B)Lli;", garbageValue = "24")
	final LoadRequest getValueSource() {
		return this.request;
	}

	@ObfuscatedName("co")
	@ObfuscatedSignature(signature = "(II)V", garbageValue = "-2063488600")
	static void loadSpawns(int group) {
		// A group of -1 or one not yet loaded skips posting but still reaches the refresh below.
		if (group != -1 && WidgetLoader.instance.isLoaded(group)) {
			WidgetDef[] widgets = WidgetLoader.instance.definitions[group];

			for(int index = 0; index < widgets.length; ++index) {
				WidgetDef widget;
				if ((widget = widgets[index]).clickListener != null) {
					WidgetEvent event;
					(event = new WidgetEvent()).source = widget;
					event.args = widget.clickListener;
					// Each event carries the widget as its source and the widget's click listener
					// as args, and events are posted in array order.
					EventQueue.post(event, 5000000, 0);
				}
			}
		}

		// Runs for every group passed in, including -1 and groups that are not loaded.
		client.refreshWidgets(group);
	}
}
