/*
 * Carries one byte slot update: read takes an index and a byte from a Buffer, and apply writes
 * that byte into an EntityHolder's values array and calls refresh. The file also holds static
 * helpers that set a camera target, queue NPC moves along a found path, and check movement through
 * PathChecker.
 */
package osrs;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("fj")
public final class ByteVarpSync extends StateUpdate {
    @ObfuscatedName("ah")
    private byte value;

    @ObfuscatedName("ay")
    @ObfuscatedGetter(intValue = -59590313)
    private int index;
    @ObfuscatedSignature(signature = "Lfv;")
    private AnimSequence2 reader;

    @ObfuscatedSignature(signature = "(Lfv;)V")
    ByteVarpSync(AnimSequence2 reader) {
        this.reader = reader;
        // The -1 means nothing has been read; apply indexes values with it directly, so read must
        // come first.
        this.index = -1;
    }

    @Override
    @ObfuscatedName("ah")
    @ObfuscatedSignature(signature = "(Lgq;B)V", garbageValue = "0")
    final void apply(EntityHolder varpTarget) {
        int index = this.index;
        byte value = this.value;
        // The values 126 and 127 are never written.
        if (value != 126 && value != 127) {
            // The write is skipped when the index equals varpTarget.offset, unless the scaled
            // lastIndex is not -1 and its entry holds 125 or more. It is also skipped when the
            // value is unchanged, so refresh runs only after a real change.
            if ((varpTarget.offset != index || varpTarget.lastIndex * 505072089 != -1 && varpTarget.values[varpTarget.lastIndex * 505072089] >= 125)
                    && varpTarget.values[index] != value) {
                varpTarget.values[index] = value;
                varpTarget.refresh();
            }
        }
    }

    @Override
    @ObfuscatedName("ay")
    @ObfuscatedSignature(signature = "(Lvy;I)V", garbageValue = "-1355269794")
    final void read(Buffer buffer) {
        this.index = buffer.readIndex();
        this.value = buffer.readByte();
    }

    @ObfuscatedName("au")
    @ObfuscatedSignature(signature = "(III)V", garbageValue = "-792671172")
    public static final void setCameraTarget(int x, int y) {
        // Stores the target, sets mode 0 and clears smooth, so whatever mode was set before is
        // replaced.
        Camera.targetX = x;
         Camera.targetY = y;
         Camera.targetSet = true;
         Camera.mode = 0;
         Camera.smooth = false;
    }

    @ObfuscatedName("kk")
    @ObfuscatedSignature(signature = "(Ldz;Ldx;IILkq;I)V", garbageValue = "-2028366493")
    static final void drawPathMarkers(ClientSlot slot, Npc npc, int destX, int destY, FacingMode moveType) {
        int startX = npc.pathX[0];
        int startY = npc.pathY[0];
        int size = npc.size();
        CollisionMap2 collisionMap = slot.collisionMaps[slot.plane];
        // The start and destination must each lie at least size tiles inside every edge of the
        // current plane's collision map; otherwise nothing is queued.
        if (startX >= size && startX < collisionMap.width - size && startY >= size && startY < collisionMap.height - size && destX >= size && destX < collisionMap.width - size && destY >= size && destY < collisionMap.height - size) {
            // findPath fills client.field891 and client.field892 with step coordinates and returns
            // how many it wrote.
            int steps = client.field881.findPath(startX, startY, npc.size(), Direction.toDirection(destX, destY), collisionMap, true, client.field891, client.field892);
            if (steps > 0) {
                // Every step except the last is queued; zero or one step queues nothing.
                for (int step = 0; step < steps - 1; ++step) {
                    Npc.queueMove(npc, client.field891[step], client.field892[step], moveType, (byte) -31);
                }
            }
        }
    }

    @ObfuscatedName("kx")
    @ObfuscatedSignature(signature = "(IIIIIIB)Z", garbageValue = "27")
    static boolean canMove(int arg0, int arg1, int arg2, int arg3, int arg4, int arg5) {
        // Forwards all six arguments unchanged, checking them against the scene of
        // class45.localPlayerView.
        return PathChecker.check(class45.localPlayerView.scene, arg0, arg1, arg2, arg3, arg4, arg5);
    }
}
