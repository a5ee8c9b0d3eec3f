package osrs;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

/**
 * Shared static state. pendingSounds stays null until something assigns it. The counters start at
 * zero and the two sound lists start with capacity 3.
 */
@ObfuscatedName("mh")
public final class EffectRegistry {

    @ObfuscatedName("ac")
    @ObfuscatedGetter(intValue=1151624493)
    static int bufferCount;
    @ObfuscatedName("ad")
    public static LinkedList freeBuffers;
    @ObfuscatedName("ae")
    public static ArrayList sounds;
    @ObfuscatedName("an")
    public static ArrayList sampleQueues;
    @ObfuscatedName("ao")
    public static ArrayList pendingSounds;
    @ObfuscatedName("aq")
    @ObfuscatedGetter(intValue=709477055)
    static int readPos;
    @ObfuscatedName("as")
    @ObfuscatedGetter(intValue=959714837)
    static int writePos;
    @ObfuscatedName("at")
    public static final List pendingTasks;
    @ObfuscatedName("au")
    @ObfuscatedGetter(intValue=2077797037)
    static int activeCount;
    @ObfuscatedName("ax")
    public static ArrayList listeners;
    @ObfuscatedName("ay")
    @ObfuscatedSignature(signature="Lpq;")
    static CacheIndex archiveRef;
    @ObfuscatedName("az")
    @ObfuscatedSignature(signature="Lpq;")
    static CacheIndex indexRef;

    static {
        activeCount = 0;
        bufferCount = 0;
        readPos = 0;
        writePos = 0;
        freeBuffers = new LinkedList();
        sounds = new ArrayList(3);
        sampleQueues = new ArrayList(3);
        pendingSounds = null;
        pendingTasks = new ArrayList();
        listeners = new ArrayList();
    }

    // The archive of music tracks the songs scripts ask for are read from (MenuEntryBuilder); set at start.
    static CacheIndex musicArchive;

    // The song list (sampleQueues) under the name EffectUtils and Layout use.
    public static ArrayList effects = sampleQueues;

    // The song list and the music task queue under the names Layout uses (the same objects).
    public static ArrayList pending = sampleQueues;
    public static final List commands = pendingTasks;
}
