/*
 * Five fixed GameUtil constants pair a code with a Codec id, and getId returns the second
 * constructor argument rather than code. The class also holds unrelated static helpers. decodeName
 * turns a base-37 long into a string. buildSceneLoader creates an EffectSource for one cache
 * index, clearLoadState empties the BufferPoolCounts state, and resetClientState clears a group of
 * client flags and counters, but only after its loader calls leave the compared values equal.
 */
package osrs;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("dw")
public final class GameUtil implements Codec {

    @ObfuscatedName("ad")
    @ObfuscatedSignature(signature="Ldw;")
    static final GameUtil ENTRY_4_9 = new GameUtil(4, 9);
    @ObfuscatedName("ah")
    @ObfuscatedSignature(signature="Ldw;")
    static final GameUtil ENTRY_1_1 = new GameUtil(1, 1);
    @ObfuscatedName("ao")
    @ObfuscatedSignature(signature="Ldw;")
    static final GameUtil ENTRY_3_8 = new GameUtil(3, 8);
    @ObfuscatedName("ay")
    @ObfuscatedSignature(signature="Ldw;")
    static final GameUtil ENTRY_0_NEG1 = new GameUtil(0, -1);
    @ObfuscatedName("az")
    @ObfuscatedSignature(signature="Ldw;")
    static final GameUtil ENTRY_2_7 = new GameUtil(2, 7);
    @ObfuscatedName("jn")
    static int[] lookup;
    @ObfuscatedName("ae")
    @ObfuscatedGetter(intValue=532784169)
    private int value;
    @ObfuscatedName("an")
    @ObfuscatedGetter(intValue=1023890417)
    final int code;

    private GameUtil(int code, int value) {
        this.code = code;
        this.value = value;
    }

    @ObfuscatedName("ah")
    @Override
    @ObfuscatedSignature(signature="(B)I", garbageValue="118")
    public final int getId() {
        // getId exposes value, so ENTRY_4_9 reports 9, not its code 4.
        return this.value;
    }

    /**
     * Reads the long as base-37 digits from least to most significant, maps each digit through
     * Base37Alphabet.chars, then reverses the builder so the most significant digit comes first.
     */
    @ObfuscatedName("ah")
    public static String decodeName(long encoded) {
        // Zero, negative values and values at or above the upper bound all give null.
        if (encoded > 0L && encoded < 6582952005840035281L) {
            // A lowest digit of 0 makes the whole value invalid, so null is returned.
            if (encoded % 37L == 0L) {
                return null;
            }
            // Counts digits to size the builder; e.g. 1370 = 1·37² + 0·37 + 1 has three digits,
            // produced in the order 1, 0, 1.
            int length = 0;
            for (long remaining = encoded; remaining != 0L; remaining /= 37L) {
                ++length;
            }
            StringBuilder builder = new StringBuilder(length);
            while (0L != encoded) {
                long previous = encoded;
                encoded /= 37L;
                // previous - encoded * 37 is previous mod 37, which is the digit just removed.
                builder.append(Base37Alphabet.chars[(int) (previous - encoded * 37L)]);
            }
            return builder.reverse().toString();
        }
        return null;
    }

    @ObfuscatedName("gs")
    @ObfuscatedSignature(signature="(IZZZZI)Lok;", garbageValue="2090910213")
    static EffectSource buildSceneLoader(int index, boolean discardGroups, boolean discardFiles, boolean priority, boolean checkCrc) {
        RequestHandle handle = null;
        // With no KeyFile.dataFile the handle stays null and is passed on as null.
        if (KeyFile.dataFile != null) {
            handle = new RequestHandle(index, KeyFile.dataFile, IndexStores.indexFiles[index], 1000000);
        }
        // The index and the four flags pass straight through; the final constructor argument is
        // always false here.
        return new EffectSource(handle, Clock.handle, OverheadDef.definitionRegistry, index, discardGroups, discardFiles, priority, checkCrc, false);
    }

    @ObfuscatedName("hj")
    @ObfuscatedSignature(signature="(I)V", garbageValue="686864867")
    static final void clearLoadState() {
        // These three fields are cleared together, so the next load starts from index 0 with no
        // spare or cache.
        BufferPoolCounts.spare = null;
        BufferPoolCounts.cache = null;
        BufferPoolCounts.index = 0;
    }

    @ObfuscatedName("hm")
    @ObfuscatedSignature(signature="(B)V", garbageValue="5")
    static final void resetClientState() {
        // These two calls run first; the reset below happens only when every pair compared
        // afterwards is equal, so it depends on what they leave behind.
        StateLoader.load(LoaderState.active, AudioMixer.tickCount, KeyboardState.counter);
        Fonts.transition(client.friendManager.state, TaskDrainer.pollCount);
        if (Node.state == LoaderState.active && AudioMixer.tickCount == ChatLine.active && KeyboardState.counter == PreferenceStore.cacheIndex && client.friendManager.state == ModeState.idle && Camera.tileY == TaskDrainer.pollCount) {
            client.field841 = false;
            client.field889 = false;
            client.field718 = false;
            client.field836 = false;
            WorldListLoader.worldIndex = 0;
            client.field893 = 0;
            CameraCounters.count = 0;
            SortOrder.lastIndex = 0;
            MouseCounters.count = 0;
            ValueType.counter = 0;
            BlendMode.lastIndex = 0;
            FrameCounters.count = 0;
            WorldEntityGroup.sharedCount = 0;
            Mode2.sequence = 0;
            client.field699 = null;
            client.field840 = null;
            client.field793 = null;
        }
    }

}
