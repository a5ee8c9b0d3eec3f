package osrs;

import java.util.ArrayDeque;

/**
 * The client's writer of game packets to the server (client.field573): packets are built with its
 * isaacCipher and handed to send, which queues them in order for the connection.
 */
public final class PacketWriter {

   // The cipher that packets built for this connection use.
   StreamCipher isaacCipher;
   // Packets sent and not yet written to the connection, oldest first.
   final ArrayDeque<Checks> pending = new ArrayDeque<Checks>();

   // Queues the packet after those sent before it.
   void send(Checks packet) {
      this.pending.addLast(packet);
   }
}
