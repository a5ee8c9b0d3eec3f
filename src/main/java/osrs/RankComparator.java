/*
 * Orders SortEntry objects by ascending rank. A static helper resets sound state by calling
 * SoundSystem.a.a and clearing class45 fields.
 */
package osrs;

import java.util.Comparator;

import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("py")
final class RankComparator implements Comparator {

    @Override
    public final int compare(Object first, Object second) {
        SortEntry left = (SortEntry) first;
        SortEntry right = (SortEntry) second;
        // Yields -1, 0 or 1 by comparison rather than subtraction, so ranks of opposite sign
        // cannot overflow the result.
        return left.rank < right.rank ? -1 : (right.rank == left.rank ? 0 : 1);
    }

    @Override
    public final boolean equals(Object other) {
        return super.equals(other);
    }

    @ObfuscatedName("bb")
    @ObfuscatedSignature(
            signature = "(B)V",
            garbageValue = "40"
    )
    protected static final void resetSoundState() {
        SoundSystem.a.a();

        int index;
        for (index = 0; index < 32; ++index) {
            class45.field263[index] = 0L;
        }

        for (index = 0; index < 32; ++index) {
            class45.field264[index] = 0L;
        }

        class45.field259 = 0;
    }
}
