/*
 * Fills fixed sine and cosine lookup tables when the class loads. It also holds two helpers: one
 * adds context text to a shared exception wrapper, and one sends a packet for a selected clan
 * channel entry.
 */
package osrs;

import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("td")
public final class TableLookup {
    @ObfuscatedName("ae")
    static final int[] cosTable = new int[16384];
    @ObfuscatedName("an")
    static final int[] sinTable = new int[16384];

    static {
        // Each entry is the sine or cosine of i times a fixed step, scaled by 16384 and truncated
        // to int. For example, index 0 gives sin 0 and cos 16384.
        for(int i = 0; i < 16384; ++i) {
            sinTable[i] = (int)(16384.0D * Math.sin((double)i * 3.834951969714103E-4D));
            cosTable[i] = (int)(16384.0D * Math.cos((double)i * 3.834951969714103E-4D));
        }
    }

    @ObfuscatedName("ah")
    @ObfuscatedSignature(
            signature = "(Ljava/lang/Throwable;Ljava/lang/String;)Lwg;"
    )
    public static IllegalStateWrapper wrapWithContext(Throwable throwable, String context) {
        IllegalStateWrapper wrapper;
        if(throwable instanceof IllegalStateWrapper) {
            wrapper = (IllegalStateWrapper)throwable;
        } else {
            wrapper = new IllegalStateWrapper(throwable, "");
        }

        // A context ending in "()" adds nothing. Otherwise it is appended after a space, except
        // when the message is still empty: "a" plus "b" gives "a b".
        if(!context.endsWith("()")) {
            if(wrapper.message.length() != 0) {
                wrapper.message = wrapper.message + " ";
            }

            wrapper.message = wrapper.message + context;
        }

        return wrapper;
    }

    @ObfuscatedName("nj")
    @ObfuscatedSignature(
            signature = "(III)V",
            garbageValue = "399679247"
    )
    static final void sendMenuSelect(int listIndex, int position) {
        if(client.clanChannels[listIndex] != null && position >= 0 && position < client.clanChannels[listIndex].getCount()) {
            ClanMemberEntry member = client.clanChannels[listIndex].entries.get(position);
            if(member.rank == -1) {
                Checks packet = PacketBuilder.create(PacketType.kind12, client.packetWriter.isaacCipher);
                // The leading byte counts the bytes that follow it: 1 for listIndex, 2 for the
                // short position, plus the space the display name takes.
                packet.buffer.writeByte(3 + SampleRecorder.stringSlotLength(PlayerName.getDisplay(member.displayName, -393438538)));
                packet.buffer.writeByte(listIndex);
                packet.buffer.writeShort(position);
                packet.buffer.writeString(PlayerName.getDisplay(member.displayName, -1256908114));
                client.packetWriter.send(packet);
            }
        }

    }
}
