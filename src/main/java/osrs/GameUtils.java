/*
 * Static helpers: a bilinear sample of a noise grid, a total of one item's quantity across a
 * cached container, and queuing a chat message packet; the class also holds two fixed BigInteger
 * constants.
 */
package osrs;

import java.math.BigInteger;

import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("ce")
public final class GameUtils {

	@ObfuscatedName("ad")
	static final BigInteger rsaModulus = new BigInteger("80782894952180643741752986186714059433953886149239752893425047584684715842049");
	@ObfuscatedName("an")
	static final BigInteger rsaExponent = new BigInteger("7237300117305667488707183861728052766358166655052137727439795191253340127955075499635575104901523446809299097934591732635674173519120047404024393881551683");

	@ObfuscatedName("af")
	@ObfuscatedSignature(
		signature="(IIII)I",
		garbageValue="1630366833"
	)
	static final int bilinearInterpolate(int x, int y, int scale) {
		// Because scale - 1 is used as a mask, scale must be a power of two; x = 37 with scale 16
		// gives cellX 2 and fracX 5.
		int cellX = x / scale;
		int fracX = x & scale - 1;
		int cellY = y / scale;
		int fracY = y & scale - 1;
		// The four grid corners are blended along x for the top and bottom rows, and the two
		// results are then blended along y by fracY.
		int topLeft = NoiseField.sample(cellX, cellY);
		int topRight = NoiseField.sample(cellX + 1, cellY);
		int bottomLeft = NoiseField.sample(cellX, cellY + 1);
		int bottomRight = NoiseField.sample(cellX + 1, cellY + 1);
		int top = Interpolation.interpolate(topLeft, topRight, fracX, scale);
		int bottom = Interpolation.interpolate(bottomLeft, bottomRight, fracX, scale);
		return Interpolation.interpolate(top, bottom, fracY, scale);
	}

	@ObfuscatedName("az")
	@ObfuscatedSignature(
		signature="(IIS)I",
		garbageValue="4804"
	)
	static int sumCountByKey(int containerId, int itemId) {
		ItemContainerData container;
		// Returns 0 when the container is not cached or the item id is -1.
		if((container = (ItemContainerData)ItemContainerData.cache.get(containerId)) == null) {
			return 0;
		} else if(itemId == -1) {
			return 0;
		} else {
			int total = 0;

			// An item held in several slots is summed over all of them; itemIds must be at least
			// as long as itemQuantities.
			for(int i = 0; i < container.itemQuantities.length; ++i) {
				if(container.itemIds[i] == itemId) {
					total += container.itemQuantities[i];
				}
			}

			return total;
		}
	}

	@ObfuscatedName("nn")
	@ObfuscatedSignature(
		signature="(Ljava/lang/String;I)V",
		garbageValue="-1194165105"
	)
	static final void sendMessage(String message) {
		// An empty message sends nothing; otherwise the packet holds the length byte from
		// stringSlotLength followed by the string.
		if(!message.equals("")) {
			Checks packet;
			(packet = PacketBuilder.create(PacketType.kind14, client.packetWriter.isaacCipher)).buffer.writeByte(SampleRecorder.stringSlotLength(message));
			packet.buffer.writeString(message);
			client.packetWriter.queuePacket(packet);
		}
	}

}
