package osrs;

/**
 * "Continue" on a widget (ClientScriptOps op 30, ScriptWidgetOps op 1121 through
 * RemoteConfig.refreshState): tells the server the widget's pause is over.
 */
public final class WidgetTargeting {

	/** Sends the widget id and child index (PacketType.kind98). */
	static void begin(int widgetId, int childIndex) {
		// The packet body is the 4-byte widget id followed by the 2-byte child index, in that
		// order.
		Checks packet = PacketBuilder.create(PacketType.kind98, client.packetWriter.isaacCipher);
		packet.buffer.writeInt(widgetId);
		packet.buffer.writeShort(childIndex);
		client.packetWriter.send(packet);
	}
}
