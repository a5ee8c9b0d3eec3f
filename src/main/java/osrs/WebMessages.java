/*
 * Holds messages about opening a page in a browser, and writes seven codec values into a packet's
 * buffer in a fixed order.
 */
package osrs;

import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("ox")
public final class WebMessages {
	@ObfuscatedName("fc")
	public static String supportMessage = "Please visit the support page for assistance.";
	@ObfuscatedName("kg")
	public static String pageUrl = "";
	@ObfuscatedName("ki")
	public static String browserOpenedMessage = "Page has opened in the browser.";
	@ObfuscatedName("ln")
	public static String pageError = "";

	@ObfuscatedName("gx")
	@ObfuscatedSignature(signature = "(Lmb;B)V", garbageValue = "71")
	static void registerHandlers(Checks packet) {
		Buffer.writeRegistered(packet.buffer, ChatChannelType.friends.codec);
		Buffer.writeRegistered(packet.buffer, ChatListSender.defaultType.codec);
		packet.buffer.writeByteValue(ValueType.registry.codec);
		packet.buffer.writeShortValue(ClanType.ownerType.codec);
		Buffer.writeRegistered(packet.buffer, AudioMixer.archive.codec);
		Buffer.writeRegistered(packet.buffer, ArchiveIndex.sharedIndex.codec);
		packet.buffer.writeIntValue(SortItem.sortKey.codec);
	}
}
