/*
 * Holds a few static client references and a record of names, values and an index, but chiefly
 * resetGameState, which returns the client to a starting state. It clears the packet writer and
 * its recent-packet slots, counters, setting values, non-persistent varc values, open interfaces
 * and per-slot arrays, then queues a window-mode packet when the writer has a cipher. The order
 * matters in places: open interface nodes are closed through the old table before it is replaced.
 */
package osrs;

import java.util.Arrays;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("cf")
public final class ClientState {

	@ObfuscatedName("at")
	@ObfuscatedGetter(intValue=688799447)
	static int resetCounter;
	@ObfuscatedName("cy")
	@ObfuscatedSignature(
		signature="Lph;"
	)
	static Collation cacheHolder;
	@ObfuscatedName("ah")
	@ObfuscatedGetter(intValue=1296451257)
	int index;
	@ObfuscatedName("ao")
	String[] names;
	@ObfuscatedName("ay")
	@ObfuscatedSignature(
		signature="Ldm;"
	)
	ChatCommands source;
	@ObfuscatedName("az")
	int[] values;

	ClientState() {
		this.index = -1;
	}

	@ObfuscatedName("gh")
	@ObfuscatedSignature(
		signature="(B)V",
		garbageValue="15"
	)
	static void resetGameState() {
		client.field872 = 1L;
		if(InputLog.instance != null) {
			InputLog.instance.index = 0;
		}

		SecureRandomProvider.loaded = true;
		client.field508 = true;
		client.field812 = -1L;
		PendingUpdates.list = new LinkedNodeList();
		// The writer's pending data, input offset, current packet and three last-packet slots are
		// all cleared, so reading restarts with no partial packet left over.
		client.packetWriter.clearPending();
		client.packetWriter.pendingSize = 0;
		client.packetWriter.inBuffer.offset = 0;
		client.packetWriter.currentPacket = null;
		client.packetWriter.lastPacket = null;
		client.packetWriter.secondLastPacket = null;
		client.packetWriter.thirdLastPacket = null;
		client.packetWriter.packetSize = 0;
		client.packetWriter.idleCycles = 0;
		client.field850 = 0;
		client.field654 = 0;
		client.field575 = 0;
		StateCache.clear();
		TickCounter.value = 0;
		client.method2100(-1);
		ViewState.reset();
		client.field475 = 0;
		client.field510 = false;
		client.field824 = 0;
		client.method1563(-1);
		client.field486 = 0;
		client.field613 = 0;
		ModelTransform.current = null;
		client.field821 = 0;
		client.field811 = -1;
		client.menuActionParam0 = 0;
		client.menuActionParam1 = 0;
		client.field838 = Defaults.initial;
		client.field797 = Defaults.initial;
		client.worldViews.clear();
		client.playerSlots.clear();
		EntityTracker tracker;
		if((tracker = PrayerIcons.tracker) == null) {
			EntityTracker same = tracker;
			tracker.size = 0;
			same.active.clear();
			same.pending.clear();
		} else {
			// The tracker is emptied of both its active and its pending entries and its size is
			// set to 0.
			tracker.size = 0;
			tracker.active.clear();
			tracker.pending.clear();
		}

		int settingCount = EnumNameList.count;
		// When field498 is set, SettingStore.resetAll does the whole reset; otherwise each index
		// with a definition from Settings.get has both buffers zeroed and method2092 called, and
		// an index with no definition is left untouched.
		if(client.field498) {
			SettingStore.resetAll();
		} else {
			for(int i = 0; i < EnumNameList.count; ++i) {
				EnumNameList setting;
				if((setting = Settings.get(i)) != null) {
					BitMasks.bufferB[i] = 0;
					BitMasks.bufferA[i] = 0;
					client.method2092(i);
				}
			}
		}

		if(VarcStore.store != null) {
			VarcStore set;
			VarcStore current = set = VarcStore.store;

			// Only entries whose persistent flag is false are removed, keyed by their index;
			// persistent entries keep their values.
			for(int i = 0; i < current.persistent.length; ++i) {
				if(!current.persistent[i]) {
					set.values.remove(Integer.valueOf(i));
				}
			}
		}

		client.field721 = -1;
		TableNode node;
		// The root interface is unloaded first, then each node of the old table is closed, and
		// only then is the table replaced with a new 8-bucket NodeHashTable.
		if(client.field710 != -1) {
			WidgetLoader.instance.unload(client.field710);
		}

		for(node = (TableNode)client.field711.first(); node != null; node = (TableNode)client.field711.next()) {
			Component.close(node, true);
		}

		client.field710 = -1;
		client.field711 = new NodeHashTable(8);
		client.field717 = null;
		// StateCache is cleared a second time here, after the interfaces have been closed.
		StateCache.clear();
		client.field731.update(null, null, new int[]{0, 0, 0, 0, 0}, 0, -1);

		// Each of the eight slots has its entry nulled, method1751 called and its flag reset to
		// false.
		for(int i = 0; i < 8; ++i) {
			client.field669[i] = null;
			client.method1751(i);
			client.field670[i] = false;
		}

		TileOffsets.reset();
		client.field499 = true;

		// All 100 entries of field776 are set to true.
		for(int i = 0; i < 100; ++i) {
			client.field776[i] = true;
		}

		// The same kind50 packet as sendSettings, but queued here without the field496 check.
		if(client.packetWriter != null && client.packetWriter.isaacCipher != null) {
			Checks packet;
			(packet = PacketBuilder.create(PacketType.kind50, client.packetWriter.isaacCipher)).buffer.writeByte(WindowMode.get());
			packet.buffer.writeShort(client.canvasWidth);
			packet.buffer.writeShort(client.canvasHeight);
			client.packetWriter.queuePacket(packet);
		}

		ActiveSelection.value = null;
		client.method2101(-1);
		HoverState.target = null;
		Arrays.fill(client.field809, null);
		FocusState.target = null;
		client.method1969(-1);
		Arrays.fill(client.clanChannels, null);

		// Each of the eight slots gets a new GrandExchangeOfferImpl, followed by method2094 for
		// that slot.
		for(int i = 0; i < 8; ++i) {
			client.field869[i] = new GrandExchangeOfferImpl();
			client.method2094(i);
		}

		ClientUtils.textureCache = null;
		client.field860 = 0;
		client.field861 = 0;
		client.field862 = 0;
		client.field863 = 0;
	}


   /** The scene plane state map loads switch (ProjectedTile.loadMap). */
   static PlaneState planeState = new PlaneState();
}
