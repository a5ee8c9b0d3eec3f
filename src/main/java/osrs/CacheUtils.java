/*
 * Static helpers that share state only through static fields of other classes. One loads and
 * caches health-bar definitions by decoding an opcode stream from an archive. Another reverses the
 * low bits of an integer. Another finds or creates the on-disk cache directory and then opens its
 * data and index files. The last two answer three keyboard-state script opcodes and report whether
 * a client counter has reached a threshold.
 */
package osrs;

import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import net.runelite.api.events.PostHealthBarConfig;
import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("bx")
public final class CacheUtils {
    @ObfuscatedName("fo")
    @ObfuscatedSignature(
        signature = "Lth;"
    )
    static Settings settings;
    @ObfuscatedName("gr")
    @ObfuscatedGetter(
        intValue = -2093912385
    )
    static int value;
    @ObfuscatedName("jl")
    @ObfuscatedSignature(
        signature = "Ldz;"
    )
    static ClientSlot clientSlot;

    static {
        // Runs once when the class loads, so ImageIO keeps its stream data in memory instead of
        // writing temporary files to disk.
        ImageIO.setUseCache(false);
    }

    /**
     * Returns the definition for id from HealthBarDefinition.cache when present. Otherwise it
     * decodes one from the archive, caches it and returns it, so repeated calls for the same id do
     * the decoding only once.
     */
    @ObfuscatedName("ah")
    @ObfuscatedSignature(
        signature = "(II)Ljc;",
        garbageValue = "-1834814068"
    )
    public static HealthBarDefinition loadDefinition(int id) {
        HealthBarDefinition definition = (HealthBarDefinition)HealthBarDefinition.cache.get(id);
        if(definition != null) {
            return definition;
        } else {
            byte[] data = HealthBarDefinition.archive.loadFileWithOverlay(33, id);
            definition = new HealthBarDefinition();
            definition.id = id;
            // With no data the result keeps every default except id, and it is still cached below,
            // so later calls for this id return it without reading the archive again.
            if(data != null) {
                Buffer buffer = new Buffer(data);
                HealthBarDefinition target = definition;

                while(true) {
                    // Each pass reads one opcode and then that opcode's payload, if any; the loop
                    // ends only on opcode 0.
                    int opcode = Buffer.readSmart(buffer);
                    // Opcode 0 ends the definition
                    if(opcode == 0) {
                        // The event is posted after every property has been decoded, so listeners
                        // see the complete definition; it is posted before the definition enters
                        // the cache.
                        PostHealthBarConfig event = new PostHealthBarConfig();
                        event.setHealthBarConfig(target);
                        client.runningClient.getCallbacks().post(event);
                        break;
                    }

                    int code = opcode;
                    Buffer input = buffer;
                    HealthBarDefinition current = target;
                    // Codes 1 and 6 read a value and drop it, which moves the buffer past that
                    // payload so the next opcode is read from the right position.
                    if(code == 1) {
                        input.readUShort();
                    } else if(code == 2) {
                        current.widthPixels = Buffer.readSmart(input);
                    } else if(code == 3) {
                        current.heightPixels = Buffer.readSmart(input);
                    } else if(code == 4) {
                        // Code 4 carries no payload and forces spriteMode to 0, while code 11
                        // reads an explicit spriteMode; whichever comes later in the stream wins.
                        current.spriteMode = 0;
                    } else if(code == 5) {
                        current.flag = input.readUShort();
                    } else if(code == 6) {
                        Buffer.readSmart(input);
                    } else if(code == 7) {
                        current.xOffset = Buffer.readUnsignedShort(input);
                    } else if(code == 8) {
                        current.yOffset = Buffer.readUnsignedShort(input);
                    } else if(code == 11) {
                        current.spriteMode = input.readUShort();
                    } else if(code == 14) {
                        current.spriteId = Buffer.readSmart(input);
                    } else if(code == 15) {
                        current.spriteIndex = Buffer.readSmart(input);
                    }
                }
            }

            // The cache is filled here for both the decoded and the empty case.
            HealthBarDefinition.cache.put(definition, id);
            return definition;
        }
    }

    /**
     * Returns the lowest `bits` bits of value in reverse order. For example, value 3 (binary 0011)
     * with bits 4 gives result 1, 3, 6, then 12 (binary 1100). Bits above `bits` are ignored, and
     * bits of 0 returns 0. The unsigned shift brings in zeros even when value is negative.
     */
    @ObfuscatedName("ax")
    @ObfuscatedSignature(
        signature = "(III)I",
        garbageValue = "-1094768085"
    )
    public static int reverseBits(int value, int bits) {
        int result = 0;

        for(int remaining = bits; remaining > 0; --remaining) {
            result = result << 1 | value & 1;
            value >>>= 1;
        }

        return result;
    }

    /**
     * Builds the game name, works out a home directory, then tries up to four candidate cache
     * directories before opening the cache files inside the one it picks. It sets several static
     * fields of other classes that later cache access reads.
     */
    @ObfuscatedName("ay")
    @ObfuscatedSignature(
        signature = "(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;IIB)V",
        garbageValue = "1"
    )
    public static void initCacheDirectory(String gameName, String modeName, String storeName, int unusedIndex, int unusedCount) throws IOException {
        // For example, "game" with mode "beta" becomes "game-beta"; a null or empty mode leaves
        // the name as it is.
        if(modeName != null && !modeName.isEmpty()) {
            gameName = gameName + "-" + modeName;
        }

        // Glyph.indexCount fixes how many index files are opened at the end of this method.
        Glyph.indexCount = 23;
        PlayerEntity.cacheId = 0;

        try {
            ValueType.cachedName = System.getProperty("os.name");
        } catch (Exception e) {
            ValueType.cachedName = "Unknown";
        }

        // The name is lower-cased so the startsWith("win") check below matches whatever case the
        // platform reports.
        AudioResampler.label = ValueType.cachedName.toLowerCase();
        Body.userHome = null;

        // The client-specific home property takes precedence, and user.home is read only when it
        // is absent; a SecurityException from either read is swallowed, leaving the value null.
        try {
            Body.userHome = System.getProperty("jagex.userhome");
        } catch (Exception e) {
            ;
        }

        if(Body.userHome == null) {
            try {
                Body.userHome = System.getProperty("user.home");
            } catch (Exception e) {
                ;
            }
        }

        if(Body.userHome != null) {
            Body.userHome = Body.userHome + "/";
        }

        // The USERPROFILE or HOME lookup runs only when neither system property produced a value.
        try {
            if(AudioResampler.label.startsWith("win")) {
                if(Body.userHome == null) {
                    Body.userHome = client.method1739("USERPROFILE");
                }
            } else if(Body.userHome == null) {
                Body.userHome = client.method1739("HOME");
            }

            if(Body.userHome != null) {
                Body.userHome = Body.userHome + "/";
            }
        } catch (Exception e) {
            ;
        }

        // "~/" is the last resort, so userHome is never null past this point.
        if(Body.userHome == null) {
            Body.userHome = "~/";
        }

        StorageRoots.paths = new String[]{"c:/rscache/", "/rscache/", "c:/windows/", "c:/winnt/", "c:/", Body.userHome, "/tmp/", ""};
        CacheFolders.names = new String[]{".jagex_cache_" + PlayerEntity.cacheId, ".file_store_" + PlayerEntity.cacheId};
        // attempt is passed to CacheDirResolver.resolve, so each pass can yield a different
        // candidate directory.
        int attempt = 0;

        // Try candidate directories until one holds only usable files
        searchLoop:
        while(attempt < 4) {
            KeyFile.cacheDir = CacheDirResolver.resolve(gameName, storeName, attempt);
            if(!KeyFile.cacheDir.exists()) {
                KeyFile.cacheDir.mkdirs();
            }

            File[] files = KeyFile.cacheDir.listFiles();
            // When the directory cannot be listed, the search stops and keeps that directory.
            if(files == null) {
                break;
            }

            File[] entries = files;
            int fileIndex = 0;

            while(true) {
                if(fileIndex >= entries.length) {
                    // Every entry passed the check, so this directory is kept and the outer search
                    // ends.
                    break searchLoop;
                }

                File entry = entries[fileIndex];
                if(!QueueNode.testWritable(entry, false)) {
                    // The first entry that fails the check abandons this directory and moves to
                    // the next attempt.
                    break;
                }

                ++fileIndex;
            }

            // After four failed attempts, the directory from the last attempt stays in
            // KeyFile.cacheDir.
            ++attempt;
        }

        File directory = KeyFile.cacheDir;
        File file = directory;
        CacheRoot.baseDir = directory;
        // If even the chosen directory does not exist at this point, initialisation fails with a
        // RuntimeException and no cache file is opened.
        if(!directory.exists()) {
            throw new RuntimeException("");
        } else {
            CacheRoot.enabled = true;
            SampleRecorder.openRandomFile();
            // The data file is given a limit of 1048576000 (1000 × 1048576), while the idx255 and
            // numbered index files are each given 1048576.
            KeyFile.dataFile = new SeekableBuffer(new CacheFile(ScriptUtil.getCacheFile("main_file_cache.dat2"), "rw", 1048576000L), 5200, 0);
            KeyFile.index255 = new SeekableBuffer(new CacheFile(ScriptUtil.getCacheFile("main_file_cache.idx255"), "rw", 1048576L), 6000, 0);
            IndexStores.indexFiles = new SeekableBuffer[Glyph.indexCount];

            // This opens one index file per index, named main_file_cache.idx0 through idx(n-1),
            // where n is Glyph.indexCount.
            for(int index = 0; index < Glyph.indexCount; ++index) {
                IndexStores.indexFiles[index] = new SeekableBuffer(new CacheFile(ScriptUtil.getCacheFile("main_file_cache.idx" + index), "rw", 1048576L), 6000, 0);
            }

        }
    }

    /**
     * Runs keyboard script opcodes against ScriptStack.intStack, with ClientState.resetCounter as
     * the stack pointer. Each handled opcode pops a key code, pushes 1 or 0 and returns 1. Any
     * other opcode returns 2 and leaves the stack untouched.
     */
    @ObfuscatedName("bw")
    @ObfuscatedSignature(
        signature = "(ILdm;ZB)I",
        garbageValue = "-56"
    )
    static int runClientScriptOp(int opcode) {
        if(opcode == 3500) {
            int keyCode = ScriptStack.intStack[--ClientState.resetCounter];
            ScriptStack.intStack[++ClientState.resetCounter - 1] = KeyboardBuffer.isKeyHeld(client.keyboardBuffer, keyCode, (byte)8)?1:0;
            return 1;
        } else if(opcode == 3501) {
            int keyCode = ScriptStack.intStack[--ClientState.resetCounter];
            // Key codes outside 0..111 push 0 instead of indexing pressEdge; the same range check
            // guards releaseEdge under 3502.
            ScriptStack.intStack[++ClientState.resetCounter - 1] = keyCode >= 0 && keyCode < 112 && client.keyboardBuffer.pressEdge[keyCode]? 1:0;
            return 1;
        } else if(opcode == 3502) {
            int keyCode = ScriptStack.intStack[--ClientState.resetCounter];
            ScriptStack.intStack[++ClientState.resetCounter - 1] = keyCode >= 0 && keyCode < 112 && client.keyboardBuffer.releaseEdge[keyCode]?1:0;
            return 1;
        } else {
            return 2;
        }
    }

    @ObfuscatedName("oj")
    @ObfuscatedSignature(
        signature = "(I)Z",
        garbageValue = "716080260"
    )
    public static boolean isReady() {
        return client.field720 >= 2;
    }
}
