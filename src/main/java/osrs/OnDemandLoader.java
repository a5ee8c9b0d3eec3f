/*
 * Fetches cache files over a BufferedConnection, keyed by (group << 16) + file, and delivers each
 * verified file to its requesting EffectSource. queueRequest files a request as urgent
 * (prefetchTable) or normal (requestQueue plus cacheTable). Each pump call sends up to 200 of each
 * kind as 4-byte messages, moving them to secondaryTable or activeTable. pump then reads
 * responses: an 8-byte header, then body blocks of up to 512 bytes that each follow a marker byte.
 * Bytes are XOR-decoded when xorKey is set, the data is CRC-checked and handed to storeData.
 * setConnection requeues everything in flight after a reconnect. Request filing synchronizes on
 * the loader.
 */
package osrs;

import java.io.IOException;
import java.util.zip.CRC32;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("pa")
public final class OnDemandLoader {

    /**
     * Number of normal requests waiting in requestQueue. queueRequest increments it and pump
     * decrements it on send.
     */
    @ObfuscatedName("aa")
    @ObfuscatedGetter(intValue = 578012545)
    private int queuedCount = 0;

    /**
     * Holds the index response (key 16711935); dispatchCallback reads two ints per group from it.
     */
    @ObfuscatedName("ab")
    @ObfuscatedSignature(signature = "Lvy;")
    Buffer dataBuffer;

    /**
     * Number of urgent requests waiting in prefetchTable to be sent.
     */
    @ObfuscatedName("ac")
    @ObfuscatedGetter(intValue = -315141703)
    int prefetchCount = 0;

    /**
     * Milliseconds since data last arrived, summed from capped elapsed times. Over 30000 it forces
     * the connection to close.
     */
    @ObfuscatedName("ae")
    @ObfuscatedGetter(intValue = -1096464379)
    private int idleTime = 0;

    /**
     * Normal requests not yet sent, mirroring requestQueue so a key can be found or promoted
     * quickly.
     */
    @ObfuscatedName("af")
    @ObfuscatedSignature(signature = "Lub;")
    ItemCache cacheTable = new ItemCache(4096);

    /**
     * The request whose response is being read, or null while the next header is awaited.
     */
    @ObfuscatedName("ag")
    @ObfuscatedSignature(signature = "Lpc;")
    private CacheNode2 currentRequest;

    /**
     * Allocated per response and sized from the header.
     */
    @ObfuscatedName("ai")
    @ObfuscatedSignature(signature = "Lvy;")
    private Buffer responseBuffer;

    /**
     * Indexed by group 0..255; each non-null entry is notified when the index response arrives.
     */
    @ObfuscatedName("aj")
    @ObfuscatedSignature(signature = "[Lok;")
    EffectSource[] callbacks = new EffectSource[256];

    /**
     * Normal requests already sent and awaiting a response.
     */
    @ObfuscatedName("ak")
    @ObfuscatedSignature(signature = "Lub;")
    private ItemCache activeTable = new ItemCache(4096);

    /**
     * In pump, the number of normal requests in flight; pump sends no more once it reaches 200.
     */
    @ObfuscatedName("al")
    @ObfuscatedGetter(intValue = -150234431)
    int activeCount = 0;

    @ObfuscatedName("an")
    @ObfuscatedSignature(signature = "Lsq;")
    private BufferedConnection connection;

    @ObfuscatedName("ap")
    private CRC32 crc = new CRC32();

    /**
     * Send order for normal requests: pump always takes the node right after the sentinel.
     */
    @ObfuscatedName("aq")
    @ObfuscatedSignature(signature = "Lpn;")
    NodeList requestQueue = new NodeList();

    /**
     * In pump, the position within the current 512-byte body block, stored so that it is only ever
     * read as delay * 1583644273.
     */
    @ObfuscatedName("ar")
    int delay = 0;

    /**
     * In pump, the number of urgent requests in flight, capped at 200 for sending.
     */
    @ObfuscatedName("as")
    @ObfuscatedGetter(intValue = -1574586861)
    int prefetchDelay = 0;

    @ObfuscatedName("at")
    @ObfuscatedSignature(signature = "Lub;")
    private ItemCache prefetchTable = new ItemCache(4096);

    /**
     * Urgent requests already sent and awaiting a response; it is searched first when a header
     * arrives.
     */
    @ObfuscatedName("au")
    @ObfuscatedSignature(signature = "Lub;")
    private ItemCache secondaryTable = new ItemCache(32);

    /**
     * True when the current response matched secondaryTable. It chooses which in-flight counter
     * drops and is passed to storeData.
     */
    @ObfuscatedName("av")
    private boolean usingSecondary;

    /**
     * Small buffer that receives each 8-byte header and each 1-byte block marker.
     */
    @ObfuscatedName("aw")
    @ObfuscatedSignature(signature = "Lvy;")
    private Buffer readBuffer = new Buffer(8);

    /**
     * Clock time of the previous pump, used to compute the elapsed interval.
     */
    @ObfuscatedName("ax")
    @ObfuscatedGetter(longValue = 4500052521144206431L)
    private long lastTime;

    /**
     * Consecutive CRC mismatches; pump resets it after a file passes.
     */
    @ObfuscatedName("bb")
    @ObfuscatedGetter(intValue = 94194841)
    public int retries = 0;

    @ObfuscatedName("bh")
    int timer = -1265555835;

    @ObfuscatedName("bu")
    int timeout = 15769751;

    /**
     * Zero disables XOR decoding. A nonzero key is announced by setConnection and applied to every
     * received byte.
     */
    @ObfuscatedName("bw")
    private byte xorKey = 0;

    /**
     * Connection failures; pump resets it after a file passes its CRC check.
     */
    @ObfuscatedName("bx")
    @ObfuscatedGetter(intValue = 794022525)
    public int failureCount = 0;

    /**
     * Closes and drops the connection unless guard is 3318, in which case the connection is left
     * as it is. Close errors are ignored.
     */
    @ObfuscatedName("ac")
    private void closeConnection(short guard) {
        if (connection != null) {
            if(guard == 3318) {
                return;
            }

            try {
                connection.close();
            } catch (Exception ignored) {
            }

            connection = null;
        }

    }

    /**
     * Each group's entry in the index response is 8 bytes, starting after the 5-byte
     * compression/length header: group 2 reads bytes 21..28. When the entry lies past the end, a
     * callback with reversed set is reset; otherwise RuntimeException is thrown.
     */
    @ObfuscatedName("ad")
    @ObfuscatedSignature(signature = "(Lok;II)V", garbageValue = "6968583")
    final void dispatchCallback(EffectSource callback, int group) {
        dataBuffer.offset = (group << 3) + 5;

        if (dataBuffer.offset >= dataBuffer.array.length) {
            if (callback.reversed) {
                callback.reset();
                return;
            }

            throw new RuntimeException("");
        }

        int loadState = dataBuffer.readInt();
        int readyCount = dataBuffer.readInt();
        callback.isFileReady(loadState, readyCount);
    }

    /**
     * Gives a queued normal request priority: pump sends from the node after the sentinel, so this
     * file goes out next. Only keys still in cacheTable are affected.
     */
    @ObfuscatedName("ae")
    final void moveToFront(int group, int file) {
        synchronized (this) {
            long key = file + (group << 16);
            AnimBase node;
            if ((node = (CacheNode2) cacheTable.get(key)) != null) {
                NodeList queue = requestQueue;
                // relink the node directly after the queue's sentinel
                if (node.previous != null) {
                    node.unlink();
                }
                node.previous = queue.sentinel;
                node.next = queue.sentinel.next;
                node.previous.next = node;
                node.next.previous = node;
            }

        }
    }

    /**
     * Sends the 4-byte message [2 if logout else 3, 0, 0, 0]. A write failure closes the
     * connection, counts a failure and clears it.
     */
    @ObfuscatedName("ah")
    @ObfuscatedSignature(signature = "(ZI)V", garbageValue = "-1932547567")
    public final void sendLoginState(boolean logout) {
        if (connection != null) {
            try {
                Buffer buffer = new Buffer(4);
                buffer.writeByte(logout ? 2 : 3);
                buffer.writeMedium(0);
                connection.write(buffer.array, 0, 4);

            } catch (IOException e) {
                try {
                    connection.close();
                } catch (Exception ignored) {
                }

                ++failureCount;
                connection = null;
            }

        }
    }

    /**
     * Under the loader lock, it ignores keys already in activeTable or secondaryTable. An urgent
     * request for a key in prefetchTable re-puts that node there. Otherwise it builds a CacheNode2
     * holding the owner, crc and xorKey (stored in size), placed in activeTable when urgent or at
     * the front of requestQueue and in cacheTable when not.
     */
    @ObfuscatedName("an")
    @ObfuscatedSignature(signature = "(Lok;IIIBZI)V")
    private void enqueue(EffectSource callback, int group, int file, int crc, byte xorKey, boolean urgent) {
        synchronized (this) {
            long key = file + (group << 16);
            if (activeTable.get(key) != null || secondaryTable.get(key) != null) {
                return;
            }

            AnimBase prefetched;
            if ((prefetched = (CacheNode2) prefetchTable.get(key)) != null) {
                if (urgent) {
                    prefetched.unlink();
                    ItemCache.put(prefetchTable, prefetched, key);
                    prefetchDelay = (delay - 9075329) * -1574586861;
                    delay = queuedCount * 9075329 - 37657463;
                }

            } else {
                if (!urgent && activeTable.get(key) != null) {
                    return;
                }

                CacheNode2 request = new CacheNode2();
                request.owner = callback;
                request.crc = crc;
                request.size = xorKey;
                if (urgent) {
                    ItemCache.put(activeTable, request, key);
                    timer -= 37657463;
                } else {
                    requestQueue.linkFirst(request);
                    ItemCache.put(cacheTable, request, key);
                    activeCount = (timeout + 9075329) * -150234431;
                }

            }
        }
    }

    /**
     * Returns readBuffer.offset * 99 / (dataBuffer length minus the request's size) + 1 when the
     * file is the current request, and 0 for any other file.
     */
    @ObfuscatedName("ax")
    private int progressOf(int group, int file) {
        if (currentRequest != null && (group << 16) + file == currentRequest.key) {
            return readBuffer.offset * 99 / (dataBuffer.array.length - currentRequest.size) + 1;
        }
        return 0;
    }

    /**
     * Goes through the same steps as pump on this instance: a clock update capped at 200 ms, early
     * returns, sending, up to 100 receive steps, and closing the connection on IOException. Its
     * counters are read and written through different fields and multiplied constants, so it does
     * not track the same state pump does.
     */
    @ObfuscatedName("ay")
    private boolean process() {
        long time = Clock.now();
        int elapsed = (int) (time - lastTime);
        lastTime = time;
        if (elapsed > 200) {
            elapsed = 200;
        }
        delay = queuedCount * 9075329 + elapsed * -1884011315;

        if (this.activeCount == 0) {
            if (this.activeCount * 1411148243 == 0 && prefetchDelay * 98064539 == 0 && timer * -315141703 == 0) {
                return true;
            }

            if (connection == null) {
                return false;
            }

        } else if (connection == null) {
            return false;
        }

        try {
            if (idleTime > 30000) {
                throw new IOException();
            }

            while (this.activeCount * 1411148243 < 200 && prefetchDelay * 1097138819 > 0) {
                HashNode polled;
                // walks the buckets of the active table for its next entry
                nextEntry: {
                    ItemCache table;
                    // When no chain is in progress, it advances index past empty buckets (those
                    // whose first link is the bucket itself), yielding null once index reaches
                    // size.
                    if ((table = this.activeTable).index <= 0 || table.buckets[table.index - 1] == table.current) {
                        HashNode candidate;
                        do {
                            if (table.index >= table.size) {
                                polled = null;
                                break nextEntry;
                            }
                        } while ((candidate = table.buckets[table.index++].next) == table.buckets[table.index - 1]);
                        table.current = candidate.next;
                        polled = candidate;
                    } else {
                        HashNode current = table.current;
                        table.current = current.next;
                        polled = current;
                    }
                }

                HashNode request = (CacheNode2) polled;
                Buffer buffer;
                (buffer = new Buffer(4)).writeByte(1);
                buffer.writeMedium((int) request.key);
                connection.write(buffer.array, 0, 4);

                ItemCache.put(activeTable, request, request.key);

                this.delay = this.prefetchCount * -37657463 - -37657463;
                timeout = idleTime * -1884011315 - 808680421;
            }
            while (this.delay * -150234431 < 200 && this.prefetchCount * 207361545 > 0) {
                NodeList queue = requestQueue;
                AnimBase head = queue.sentinel.next;
                CacheNode2 v = (CacheNode2) (head == queue.sentinel ? null : head);
                Buffer buffer;
                (buffer = new Buffer(4)).writeByte(0);
                buffer.writeMedium((int) v.key);
                connection.write(buffer.array, 0, 4);

                v.detach();
                ItemCache.put(activeTable, v, v.key);

                this.activeCount = (timeout - 9075329) * -150234431;
                idleTime = prefetchDelay * -1014158201 + 1063457349;
            }

            for (int attempt = 0; attempt < 100; ++attempt) {
                int available;
                if ((available = connection.available()) < 0) {
                    throw new IOException();
                }

                if (available == 0) {
                    break;
                }

                this.activeCount = 0;
                int expect = 0;
                if (currentRequest == null) {
                    expect = 8;
                } else if (timeout * 1583644273 == 0) {
                    expect = 1;
                }

                if (expect > 0) {
                    int count;
                    if ((count = expect - this.responseBuffer.offset) > available) {
                        count = available;
                    }

                    connection.read(this.dataBuffer.array, readBuffer.offset, count);

                    if (xorKey != 0) {
                        for (int index = 0; index < count; ++index) {
                            this.dataBuffer.array[index + this.dataBuffer.offset] = (byte) (this.dataBuffer.array[index + this.dataBuffer.offset] ^ xorKey);
                        }
                    }

                    this.responseBuffer.offset += count;
                    if (readBuffer.offset < expect) {
                        break;
                    }

                    if (currentRequest == null) {
                        this.dataBuffer.offset = 0;
                        int type = Buffer.readSmart(responseBuffer);
                        int idx = readBuffer.readShort();
                        int compression = Buffer.readSmart(dataBuffer);
                        int length = this.responseBuffer.readInt();

                        long hash = idx + (type << 16);
                        CacheNode2 v = (CacheNode2) cacheTable.get(hash);

                        usingSecondary = true;
                        if (v == null) {
                            v = (CacheNode2) secondaryTable.get(hash);
                            usingSecondary = false;
                        }

                        if (v == null) {
                            throw new IOException();
                        }

                        int headerSize = compression == 0 ? 5 : 9;
                        if (length < 0 || (long) length + headerSize + v.size > Integer.MAX_VALUE) {
                            throw new IOException();
                        }

                        currentRequest = v;
                        dataBuffer = new Buffer(currentRequest.size + length + headerSize);
                        dataBuffer.writeByte(compression);
                        readBuffer.writeInt(length);
                        delay = -495184760;
                        responseBuffer.offset = 0;

                    } else if (prefetchCount * -983773575 == 0) {
                        if (dataBuffer.array[0] == -1) {
                            timer = 1011843729;
                            readBuffer.offset = 0;

                        } else {
                            currentRequest = null;
                        }
                    }
                } else {
                    int total = dataBuffer.array.length - currentRequest.size;
                    int count;
                    if ((count = 512 - idleTime * 1317225597) > total - responseBuffer.offset) {
                        count = total - responseBuffer.offset;
                    }

                    if (count > available) {
                        count = available;
                    }

                    connection.read(dataBuffer.array, dataBuffer.offset, count);
                    if (xorKey != 0) {
                        for (int index = 0; index < count; ++index) {
                            responseBuffer.array[index + readBuffer.offset] = (byte) (responseBuffer.array[index + readBuffer.offset] ^ xorKey);
                        }
                    }

                    responseBuffer.offset += count;
                    this.activeCount = prefetchDelay * 1792071259 + count * -810047151;
                    if (responseBuffer.offset == total) {
                        if (currentRequest.key == 16711935L) {
                            this.dataBuffer = this.dataBuffer;

                            for (int group = 0; group < 256; ++group) {
                                EffectSource callback = callbacks[group];
                                if (callback != null) {
                                    dispatchCallback(callback, group);
                                }
                            }

                        } else {
                            crc.reset();
                            crc.update(responseBuffer.array, 0, total);
                            int checksum = (int) crc.getValue();
                            if (currentRequest.crc != checksum) {
                                try {
                                    connection.close();
                                } catch (Exception ignored) {
                                }

                                retries = failureCount * -410091187 + 1;
                                connection = null;
                                xorKey = (byte) ((int) (Math.random() * 255.0D + 1.0D));
                                return false;
                            }

                            failureCount = 0;
                            failureCount = 0;
                            currentRequest.owner.storeData((int) (currentRequest.key & 65535L), dataBuffer.array, (currentRequest.key & 16711680L) == 16711680L, usingSecondary);
                        }

                        HashNode.unlink(currentRequest);
                        if (usingSecondary) {
                            timeout = this.activeCount * 1991505217 - -808680421;
                        } else {
                            this.activeCount = idleTime * -2011549555 - 1;
                        }

                        timer = 0;
                        currentRequest = null;
                        readBuffer = null;

                    } else if (prefetchDelay * -422077973 != 512) {
                        break;
                    } else {
                        this.activeCount = 0;
                    }
                }
            }
            return true;
        } catch (IOException e) {
            try {
                connection.close();
            } catch (Exception ignored) {
            }

            failureCount = retries * -1622630523 + 1;
            connection = null;
            return false;
        }
    }

    /**
     * Replaces any old connection and resets all per-response read state. Every in-flight request
     * is moved back to waiting: urgent ones from secondaryTable to prefetchTable, and normal ones
     * from activeTable to the end of requestQueue and cacheTable. The counters are adjusted so
     * pump resends them all.
     */
    @ObfuscatedName("az")
    @ObfuscatedSignature(signature = "(Lsq;ZI)V", garbageValue = "231801779")
    public final void setConnection(BufferedConnection connection, boolean logout) {
        if (this.connection != null) {
            try {
                this.connection.close();

            } catch (Exception ignored) {
            }

            this.connection = null;
        }

        this.connection = connection;
        sendLoginState(logout);
        readBuffer.offset = 0;
        this.currentRequest = null;
        this.responseBuffer = null;
        delay = 0;

        HashNode request;
        while ((request = (CacheNode2) secondaryTable.pollNext()) != null) {
            ItemCache.put(prefetchTable, request, request.key);
            ++prefetchCount;
            --prefetchDelay;
        }

        CacheNode2 pending;
        while ((pending = (CacheNode2) activeTable.pollNext()) != null) {
            requestQueue.linkLast(pending);
            ItemCache.put(cacheTable, pending, ((HashNode) pending).key);
            ++queuedCount;
            --activeCount;
        }

        // A nonzero xorKey is announced as [4, key, 0, 0] so received data can be decoded with it.
        // A failed write drops the connection again.
        if (xorKey != 0) {
            try {
                Buffer buffer;
                (buffer = new Buffer(4)).writeByte(4);
                buffer.writeByte(xorKey);
                buffer.writeShort(0);
                this.connection.write(buffer.array, 0, 4);
            } catch (IOException e) {

                try {
                    this.connection.close();
                } catch (Exception ignored) {
                }

                ++this.failureCount;
                this.connection = null;
            }
        }

        // Restarting the clock here keeps the time spent disconnected out of idleTime.
        this.idleTime = 0;
        lastTime = Clock.now();
    }

    @ObfuscatedName("sy")
    @ObfuscatedSignature(signature = "(Lok;IIIBZ)V")
    public final void request(EffectSource callback, int group, int file, int crc, byte xorKey, boolean urgent) {
        queueRequest(this, callback, group, file, crc, xorKey, urgent);
    }

    /** Whether an urgent request for the file waits to be sent or is in flight. */
    final synchronized boolean isUrgentPending(int index, int file) {
        long key = file + (index << 16);
        return prefetchTable.get(key) != null || secondaryTable.get(key) != null;
    }

    /**
     * The key is (group << 16) + file, so group 2 file 10 gives 131082. A key already urgent is
     * ignored. A queued normal request asked for urgently is moved to prefetchTable and counted as
     * urgent. A normal request already in flight is not repeated.
     */
    @ObfuscatedName("yo")
    @ObfuscatedSignature(signature = "(Lpa;Lok;IIIBZI)V", garbageValue = "-2140838067")
    public static void queueRequest(OnDemandLoader loader, EffectSource callback, int index, int file, int crc, byte xorKey, boolean urgent) {
        if (loader == null) {
            loader.enqueue(callback, index, index, index, xorKey, urgent);
        }

        synchronized (loader) {
            long key = file + (index << 16);
            if (loader.prefetchTable.get(key) != null || loader.secondaryTable.get(key) != null) {
                return;
            }

            AnimBase queued;
            if ((queued = (CacheNode2) loader.cacheTable.get(key)) != null) {
                if (urgent) {
                    queued.unlink();
                    ItemCache.put(loader.prefetchTable, queued, key);
                    --loader.queuedCount;
                    ++loader.prefetchCount;
                }

            } else {
                if (!urgent && loader.activeTable.get(key) != null) {
                    return;
                }

                CacheNode2 request = new CacheNode2();
                request.owner = callback;
                request.crc = crc;
                // size receives the xorKey byte; pump allocates that many bytes beyond each
                // response and leaves them out of reading and the CRC.
                request.size = xorKey;
                if (urgent) {
                    ItemCache.put(loader.prefetchTable, request, key);
                    ++loader.prefetchCount;
                } else {
                    loader.requestQueue.linkFirst(request);
                    ItemCache.put(loader.cacheTable, request, key);
                    ++loader.queuedCount;
                }

            }
        }
    }

    /**
     * When guard is 3318, the connection is kept; otherwise it is closed with errors ignored and
     * then cleared.
     */
    @ObfuscatedName("ft")
    @ObfuscatedSignature(signature = "(Lpa;S)V")
    public static void disconnect(OnDemandLoader loader, short guard) {
        if (loader == null) {
            loader.closeConnection(guard);
        }

        if (loader.connection != null) {
            if(guard == 3318) {
                return;
            }

            try {
                loader.connection.close();
            } catch (Exception ignored) {
            }

            loader.connection = null;
        }

    }

    /**
     * Percentage of the current file received: responseBuffer.offset * 99 / (header plus payload)
     * + 1. With 1000 bytes expected and 500 read, this is 49500 / 1000 + 1 = 50; a complete file
     * gives 100. Any file not currently downloading gives 0.
     */
    @ObfuscatedName("fu")
    @ObfuscatedSignature(signature = "(Lpa;III)I", garbageValue = "1504854630")
    public static int getProgress(OnDemandLoader onDemandLoader, int index, int file) {
        if (onDemandLoader == null) {
            return onDemandLoader.progressOf(index, index);
        }
        if (onDemandLoader.currentRequest != null && (index << 16) + file == ((HashNode) onDemandLoader.currentRequest).key) {
            return onDemandLoader.responseBuffer.offset * 99 / (onDemandLoader.responseBuffer.array.length - onDemandLoader.currentRequest.size) + 1;
        }
        return 0;
    }

    @ObfuscatedName("rr")
    @ObfuscatedSignature(signature = "(Lpa;B)Z")
    public static boolean pump(OnDemandLoader onDemandLoader, byte unused) {
        if (onDemandLoader == null) {
            onDemandLoader.process();
        }

        // Capping elapsed at 200 ms lets a single long stall add at most 200 to idleTime.
        long time = Clock.now();
        int elapsed = (int) (time - onDemandLoader.lastTime);
        onDemandLoader.lastTime = time;
        if (elapsed > 200) {
            elapsed = 200;
        }

        onDemandLoader.idleTime += elapsed;

        // With nothing waiting or in flight, it reports success even without a connection;
        // otherwise a missing connection returns false so the caller can reconnect.
        if (onDemandLoader.activeCount == 0) {
            if (onDemandLoader.prefetchDelay == 0 && onDemandLoader.queuedCount == 0 && onDemandLoader.prefetchCount == 0) {
                return true;
            }

            if (onDemandLoader.connection == null) {
                return false;
            }

        } else if (onDemandLoader.connection == null) {
            return false;
        }

        try {
            if (onDemandLoader.idleTime > 30000) {
                throw new IOException();
            }

            // Urgent sends are [1, key as 3 bytes]. The medium holds the 16-bit file and the low 8
            // bits of the group.
            while (onDemandLoader.prefetchDelay < 200 && onDemandLoader.prefetchCount > 0) {
                HashNode request = (CacheNode2) onDemandLoader.prefetchTable.pollNext();
                Buffer buffer;
                (buffer = new Buffer(4)).writeByte(1);
                buffer.writeMedium((int) request.key);
                onDemandLoader.connection.write(buffer.array, 0, 4);
                ItemCache.put(onDemandLoader.secondaryTable, request, request.key);
                --onDemandLoader.prefetchCount;
                ++onDemandLoader.prefetchDelay;
            }

            // Normal sends are [0, key] taken from the queue head. queuedCount > 0 is relied on to
            // mean the queue has a node.
            while (onDemandLoader.activeCount < 200 && onDemandLoader.queuedCount > 0) {
                NodeList queue = onDemandLoader.requestQueue;
                AnimBase head = queue.sentinel.next;
                CacheNode2 v = (CacheNode2) (head == queue.sentinel ? null : head);
                Buffer buffer;
                (buffer = new Buffer(4)).writeByte(0);
                buffer.writeMedium((int) ((HashNode) v).key);
                onDemandLoader.connection.write(buffer.array, 0, 4);
                v.unlink();
                ItemCache.put(onDemandLoader.activeTable, v, ((HashNode) v).key);
                --onDemandLoader.queuedCount;
                ++onDemandLoader.activeCount;
            }

            // At most 100 read steps per call, and any step that lacks enough bytes breaks out, so
            // the call never waits on the socket.
            for (int attempt = 0; attempt < 100; ++attempt) {
                int available;
                if ((available = onDemandLoader.connection.available()) < 0) {
                    throw new IOException();
                }

                if (available == 0) {
                    break;
                }

                onDemandLoader.idleTime = 0;
                // The next read is an 8-byte header when no response is open, a 1-byte marker when
                // the block position is zero, and otherwise body bytes.
                int expect = 0;
                if (onDemandLoader.currentRequest == null) {
                    expect = 8;
                } else if (onDemandLoader.delay * 1583644273 == 0) {
                    expect = 1;
                }

                if (expect > 0) {
                    int count;
                    if ((count = expect - onDemandLoader.readBuffer.offset) > available) {
                        count = available;
                    }

                    // Partial reads resume on a later call because readBuffer.offset is kept
                    // between calls.
                    onDemandLoader.connection.read(onDemandLoader.readBuffer.array, onDemandLoader.readBuffer.offset, count);

                    if (onDemandLoader.xorKey != 0) {
                        for (int index = 0; index < count; ++index) {
                            onDemandLoader.readBuffer.array[index + onDemandLoader.readBuffer.offset] = (byte) (onDemandLoader.readBuffer.array[index + onDemandLoader.readBuffer.offset] ^ onDemandLoader.xorKey);
                        }
                    }

                    onDemandLoader.readBuffer.offset += count;
                    if (onDemandLoader.readBuffer.offset < expect) {
                        break;
                    }

                    // The header gives the group, the file (unsigned short), compression and
                    // payload length. The response is matched against urgent requests first, then
                    // normal ones; an unknown key is treated as a stream error.
                    if (onDemandLoader.currentRequest == null) {
                        onDemandLoader.readBuffer.offset = 0;
                        int type = Buffer.readSmart(onDemandLoader.readBuffer);
                        int idx = onDemandLoader.readBuffer.readUnsignedShort();
                        int compression = Buffer.readSmart(onDemandLoader.readBuffer);
                        int length = onDemandLoader.readBuffer.readInt();

                        long hash = idx + (type << 16);
                        CacheNode2 v = (CacheNode2) onDemandLoader.secondaryTable.get(hash);
                        onDemandLoader.usingSecondary = true;
                        if (v == null) {
                            v = (CacheNode2) onDemandLoader.activeTable.get(hash);
                            onDemandLoader.usingSecondary = false;
                        }

                        if (v == null) {
                            throw new IOException();
                        }

                        // Compressed entries reserve 4 more header bytes. The long sum rejects
                        // lengths that would overflow the array size: with length 1000,
                        // compression 0 and size 0, the buffer is 1005 bytes.
                        int headerSize = compression == 0 ? 5 : 9;
                        if (length < 0 || (long) length + headerSize + v.size > Integer.MAX_VALUE) {
                            throw new IOException();
                        }

                        onDemandLoader.currentRequest = v;
                        onDemandLoader.responseBuffer = new Buffer(length + headerSize + onDemandLoader.currentRequest.size);
                        // Writing compression and length first means the stored array holds the
                        // same header the server sent, followed by the payload.
                        onDemandLoader.responseBuffer.writeByte(compression);
                        onDemandLoader.responseBuffer.writeInt(length);
                        onDemandLoader.delay = -495184760;
                        onDemandLoader.readBuffer.offset = 0;

                    } else if (onDemandLoader.delay * 1583644273 == 0) {
                        if (onDemandLoader.readBuffer.array[0] == -1) {
                            onDemandLoader.delay = 1011843729;
                            onDemandLoader.readBuffer.offset = 0;

                        } else {
                            onDemandLoader.currentRequest = null;
                        }
                    }
                } else {
                    // total is the header plus payload, excluding the trailing size bytes. A read
                    // is limited by the space left in the block, the bytes left in the file and
                    // the bytes available. With total 1005, offset 1000 and a block position of
                    // 100, it reads min(412, 5, available) bytes.
                    int total = onDemandLoader.responseBuffer.array.length - onDemandLoader.currentRequest.size;
                    int count;
                    if ((count = 512 - onDemandLoader.delay * 1583644273) > total - onDemandLoader.responseBuffer.offset) {
                        count = total - onDemandLoader.responseBuffer.offset;
                    }

                    if (count > available) {
                        count = available;
                    }

                    onDemandLoader.connection.read(onDemandLoader.responseBuffer.array, onDemandLoader.responseBuffer.offset, count);
                    if (onDemandLoader.xorKey != 0) {
                        for (int index = 0; index < count; ++index) {
                            onDemandLoader.responseBuffer.array[index + onDemandLoader.responseBuffer.offset] = (byte) (onDemandLoader.responseBuffer.array[index + onDemandLoader.responseBuffer.offset] ^ onDemandLoader.xorKey);
                        }
                    }

                    onDemandLoader.responseBuffer.offset += count;
                    onDemandLoader.delay += count * 1011843729;
                    if (total == onDemandLoader.responseBuffer.offset) {
                        // Key 16711935 is group 255 file 255 under (group << 16) + file. That
                        // response is kept as dataBuffer and fanned out to every registered
                        // callback, with no CRC check.
                        if (((HashNode) onDemandLoader.currentRequest).key == 16711935L) {
                            onDemandLoader.dataBuffer = onDemandLoader.responseBuffer;

                            for (int group = 0; group < 256; ++group) {
                                EffectSource callback = onDemandLoader.callbacks[group];
                                if (callback != null) {
                                    onDemandLoader.dispatchCallback(callback, group);
                                }
                            }

                        } else {
                            // The CRC32 covers all total bytes. On a mismatch the connection is
                            // dropped and a new random key in 1..255 is chosen (never 0), so the
                            // next setConnection announces XOR encoding.
                            onDemandLoader.crc.reset();
                            onDemandLoader.crc.update(onDemandLoader.responseBuffer.array, 0, total);
                            int checksum = (int) onDemandLoader.crc.getValue();
                            if (checksum != onDemandLoader.currentRequest.crc) {
                                try {
                                    onDemandLoader.connection.close();
                                } catch (Exception ignored) {
                                }

                                ++onDemandLoader.retries;
                                onDemandLoader.connection = null;
                                onDemandLoader.xorKey = (byte) ((int) (Math.random() * 255.0D + 1.0D));
                                return false;
                            }

                            onDemandLoader.retries = 0;
                            onDemandLoader.failureCount = 0;
                            // storeData receives the file (low 16 bits of the key), whether the
                            // group is 255, and whether the request was urgent.
                            onDemandLoader.currentRequest.owner.storeData((int) (((HashNode) onDemandLoader.currentRequest).key & 65535L), onDemandLoader.responseBuffer.array, (((HashNode) onDemandLoader.currentRequest).key & 16711680L) == 16711680L, onDemandLoader.usingSecondary);
                        }

                        // Removes the finished request from its table and frees one in-flight slot
                        // of the matching kind.
                        HashNode.unlink(onDemandLoader.currentRequest);
                        if (onDemandLoader.usingSecondary) {
                            --onDemandLoader.prefetchDelay;
                        } else {
                            --onDemandLoader.activeCount;
                        }

                        onDemandLoader.delay = 0;
                        onDemandLoader.currentRequest = null;
                        onDemandLoader.responseBuffer = null;

                    } else if (onDemandLoader.delay * 1583644273 != 512) {
                        break;
                    } else {
                        onDemandLoader.delay = 0;
                    }
                }
            }

            return true;
        } catch (IOException e) {
            try {
                onDemandLoader.connection.close();
            } catch (Exception ignored) {
            }

            ++onDemandLoader.failureCount;
            onDemandLoader.connection = null;
            return false;
        }
    }
}
