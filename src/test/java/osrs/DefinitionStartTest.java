package osrs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import gameserver.GameServer;
import java.util.Arrays;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DefinitionStartTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void fromTheStartTheGameDecodesTheConfigsAndTheInterfaceTheServerServes() throws Exception
	{
		GameServer server = OnDemandStartTest.start(folder);
		// Every check below needs the configs decoded, so wait for field496 to reach 30 first.
		OnDemandStartTest.await(() -> client.field496 == 30);

		// Overlay 7 is transparent, so its colour is the default; overlay 8 has no file: black.
		assertEquals(0x123456, PreferenceStore.lookupColor(7, 0x123456));
		assertNotEquals(0x123456, PreferenceStore.lookupColor(8, 0x123456));
		assertEquals(3, ConfigLoader.loadConfig(9).value);
		assertEquals(10, EnumNameList.count);
		assertEquals(77, TileBounds.loadObjectDefinition(4).intValues[0]);
		OverheadDef hitsplat = Camera.loadConfigDefinition(2);
		assertEquals("5 hits", hitsplat.formatText(5));
		assertEquals(40, hitsplat.width);
		assertEquals("steel", ItemContainerData.loadStructComposition(6).getStringValue(3));
		// Interface ids keep the interface number above bit 16: 1 << 16 = 65536 is interface 1's
		// root.
		assertEquals(Arrays.asList(5, 6), KeyedListTable.forIndex(1 << 16).getList(42, 0));
		assertEquals(1000, SkeletonStore.loadSpotDefinition(5).spriteId);
		// The graphics settings were read as loading ended.
		assertEquals(1, CacheUtils.settings.value10);
		assertEquals(11, CacheUtils.settings.value8);

		// Interface 1: a text in the older format, a rectangle in the newer one; no third component.
		WidgetDef text = WidgetLoader.instance.getDefinition(1 << 16);
		assertEquals(4, text.type);
		assertEquals("Hello", text.text);
		assertEquals(-1, text.fontId);
		assertEquals("Ok", text.actions[0]);
		// Component 1 of interface 1 is 1 << 16 | 1 = 65537; its parent is the root, 65536.
		WidgetDef box = WidgetLoader.instance.getChildDefinition(1 << 16 | 1, -1);
		assertEquals(0xff0000, box.color);
		assertEquals(1 << 16, box.parentUid);
		assertNull(WidgetLoader.instance.getDefinition(1 << 16 | 2));

		// Frame set 5: frame 0 moves its base's slot 1 (labels 1 and 2) by (4, -2, 0); frame 1 nothing.
		Skeleton frames = SkeletonStore.get(5);
		FrameGroup frame = frames.sprites[0];
		// The frame's first transform index picks the base group holding labels 1 and 2.
		assertArrayEquals(new int[]{1, 2}, frame.base.transformGroups[frame.transformIndices[0]]);
		assertArrayEquals(new int[]{4, -2, 0}, new int[]{frame.translateX[0], frame.translateY[0], frame.translateZ[0]});
		// An empty frame still exists, with zero transforms.
		assertEquals(0, frames.sprites[1].transformCount);
		server.close();
	}
}
