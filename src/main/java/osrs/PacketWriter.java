package osrs;


/**
 * The client's writer of game packets to the server (client.packetWriter): packets are built with its
 * isaacCipher and handed to send, which queues them in order for the connection.
 */
public final class PacketWriter {

   // The cipher that packets built for this connection use.
   StreamCipher isaacCipher;
   // Packets sent and not yet written to the connection, oldest first.
   final java.util.concurrent.ConcurrentLinkedDeque<Checks> pending = new java.util.concurrent.ConcurrentLinkedDeque<Checks>();

   // Queues the packet after those sent before it.
   void send(Checks packet) {
      // The deque is thread-safe, so adding to it takes no lock.
      this.pending.addLast(packet);
   }

   // Drops the packets not yet written, so nothing of an old session goes out after a reset (ClientState.resetGameState).
   void clearPending() {
      // Only outgoing packets are dropped. The incoming fields below are reset separately.
      this.pending.clear();
   }

   // The incoming packet state that a session reset clears (ClientState.resetGameState, CacheIndex.resetClientState):
   // bytes buffered to send, the buffer packets are read into, the packet being read and the three before it,
   // its size and the cycles since data last came.
   int pendingSize;
   /**
    * One incoming packet must fit in its fixed 40000 bytes.
    */
   final BitPacketBuffer inBuffer = new BitPacketBuffer(40000);
   ServerPacket currentPacket;
   ServerPacket lastPacket;
   ServerPacket secondLastPacket;
   ServerPacket thirdLastPacket;
   int packetSize;
   int idleCycles;

   // send under the name ClientState and other first-commit callers use.
   void queuePacket(Checks packet) {
      // Same as send: it adds the packet at the tail.
      this.send(packet);
   }
}
