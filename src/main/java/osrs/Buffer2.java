package osrs;

/**
 * "Close" on a widget (ClientScriptOps op 26).
 */
public final class Buffer2 {

	/** Tells the server to close the open interface (PacketType.kind24, no payload). */
	static void flush() {
		// Built with the cipher of the same writer that then sends it.
		client.packetWriter.send(PacketBuilder.create(PacketType.kind24, client.packetWriter.isaacCipher));
	}
}
