package osrs;

/**
 * Keeps a world view's npcs (ClientSlot.players, listed in playerIndices) in step with the npc
 * update packet, and turns them each cycle. No reader of the npcs' moves came with the game's
 * files, only their update blocks (SortableComparator.readEntityUpdates); this reader's bit layout
 * follows PlayerSync's records:
 * for each npc the view holds, in list order, 1 bit (0: unchanged), else a 2-bit type: 0 update
 * blocks only, 1 a step (3-bit direction as PlayerSync's walk codes) then 1 bit "has blocks",
 * 2 two steps (two directions) then that bit, 3 removal; then the npcs that come into view, each
 * a 16-bit index (65535 ends the list), 7-bit x and y in the view, a 16-bit definition id and the
 * "has blocks" bit. The update blocks follow, byte-aligned, for the npcs with the bit, in order.
 */
final class NpcSync {

   /** The x and y steps of the 3-bit direction codes (PlayerSync.readPlayerUpdate's walk). */
   private static final int[] STEP_X = {-1, 0, 1, -1, 1, -1, 0, 1};
   private static final int[] STEP_Y = {-1, -1, -1, 0, 0, 1, 1, 1};

   /** Reads an npc update of length bytes for the view (client.handlePacket). */
   static void readUpdates(ClientSlot slot, BitPacketBuffer buffer, int length) {
      // The start offset is kept so the end check can compare the bytes read with the packet
      // length.
      int start = buffer.offset;
      // field570 counts the indices put in field578 for update blocks. It restarts at 0 for each
      // packet.
      client.field570 = 0;
      BitPacketBuffer.resetBitPosition(buffer, (byte) 0);
      // The list is rebuilt in place. A kept npc is written at playerCount, which never passes i,
      // so entries not yet read are never overwritten.
      int count = slot.playerCount;
      slot.playerCount = 0;

      for(int i = 0; i < count; ++i) {
         int index = slot.playerIndices[i];
         Player npc = slot.players[index];
         if(buffer.readBits(1) == 0) {
            slot.playerIndices[slot.playerCount++] = index;
            continue;
         }

         int type = buffer.readBits(2);
         if(type == 3) {
            // A removed npc is cleared from players and left out of the rebuilt list.
            slot.players[index] = null;
            continue;
         }

         slot.playerIndices[slot.playerCount++] = index;
         // The type is also the number of steps: 0, 1 or 2.
         for(int step = 0; step < type; ++step) {
            int direction = buffer.readBits(3);
            Npc.queueMove(npc, npc.pathX[0] + STEP_X[direction], npc.pathY[0] + STEP_Y[direction], npc.moveType, (byte) 0);
         }

         // Type 0 always has blocks and reads no flag bit. The short-circuit makes sure the bit is
         // read only for types 1 and 2.
         if(type == 0 || buffer.readBits(1) == 1) {
            client.field578[client.field570++] = index;
         }
      }

      // 65535 ends the list, so that value can never be an npc index.
      for(int index; (index = buffer.readBits(16)) != 65535; ) {
         // An npc already in view means the stream is out of step.
         if(slot.players[index] != null) {
            throw new RuntimeException(String.valueOf(index));
         }

         Player npc = new Player();
         npc.worldView = slot;
         int x = buffer.readBits(7);
         int y = buffer.readBits(7);
         Animation2 definition = ActorDefinitionLoader.load(buffer.readBits(16));
         npc.setDefinition(definition);
         WorldViewStore.copyHeader(npc);
         Npc.queueMove(npc, x, y, FacingMode.NONE_NEG1, (byte) 0);
         slot.players[index] = npc;
         slot.playerIndices[slot.playerCount++] = index;
         if(buffer.readBits(1) == 1) {
            client.field578[client.field570++] = index;
         }
      }

      // The update blocks start on a byte boundary, so bits left in the last byte are skipped.
      buffer.alignToByte();
      SortableComparator.readEntityUpdates(slot, buffer);
      // A mismatch means the bit layout and the server disagree. The message gives the bytes read,
      // then the length.
      if(length != buffer.offset - start) {
         throw new RuntimeException(buffer.offset - start + " " + length);
      }
   }

   /** Turns every view's npcs towards their facing, a step a cycle (client.cycle). */
   static void turnNpcs() {
      for (ClientSlot slot : (Iterable<ClientSlot>) client.worldViews) {
         for(int i = 0; i < slot.playerCount; ++i) {
            // Only listed indices are read, and removed npcs are never listed, so each entry found
            // here was kept or added by readUpdates.
            FacingMode.updateFacing(slot, slot.players[slot.playerIndices[i]], 1);
         }
      }
   }
}
