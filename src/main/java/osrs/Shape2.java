package osrs;

/**
 * A path that the tween's progress moves along, giving a position in x, y and height.
 */
public abstract class Shape2 extends Tween2 {
   Shape2(int duration, int easing) {
      super(duration, easing);
   }

   public abstract int getX();

   public abstract int getY();

   public abstract int getSweep();


   // A chat message packet (NodeRef ops 5008, 5010; H7): PacketType.kind34, a var-byte packet: the
   // size byte, the chat type, the target (-1 for none, sent as 255) and the text as
   // NodeKeyComparator.writeString writes it.
   static Checks createChatPacket(int type, String text, int target) {
      Checks packet = PacketBuilder.create(PacketType.kind34, client.packetWriter.isaacCipher);
      // Placeholder size byte: writeSize fills it with the bytes written after start. For example,
      // type and target take 2 bytes, plus however many the text takes.
      packet.buffer.writeByte(0);
      int start = packet.buffer.offset;
      packet.buffer.writeByte(type);
      packet.buffer.writeByte(target);
      NodeKeyComparator.writeString(packet.buffer, text);
      packet.buffer.writeSize(packet.buffer.offset - start);
      return packet;
   }
}
