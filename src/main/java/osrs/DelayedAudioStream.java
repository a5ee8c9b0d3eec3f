/*
 * Mixes a set of child audio streams into one buffer, and splits each mix or skip call at the
 * sample positions where queued delay events fall due. Sources sit in one deque and are mixed or
 * skipped together. Delay events sit in a second deque ordered by delay, and nextEventTime caches
 * the head's delay, or -1 when none is queued. elapsed counts samples handled since the last
 * rebase. When a chunk reaches nextEventTime, advanceDelays subtracts elapsed from every event,
 * and the head event is asked for its next delay. The head is then reinserted in order or dropped
 * from the queue.
 */
package osrs;

import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("bp")
public class DelayedAudioStream extends AudioStream {

    /**
     * Delay of the earliest queued event, measured against the current elapsed base; -1 means no
     * event is pending and mixing runs without splits.
     */
    @ObfuscatedName("ao")
    private int nextEventTime;

    /**
     * Kept in ascending delay order by insertDelay, so the first node is the one due next.
     */
    @ObfuscatedName("ah")
    @ObfuscatedSignature(
            signature = "Lpm;"
    )
    private NodeDeque delayEvents;

    @ObfuscatedName("ay")
    @ObfuscatedSignature(
            signature = "Lpm;"
    )
    NodeDeque sources;

    /**
     * Samples consumed since delays were last rebased; calls split a chunk at nextEventTime -
     * elapsed, and advanceDelays folds this back to zero.
     */
    @ObfuscatedName("az")
    private int elapsed;

    public DelayedAudioStream() {
        this.delayEvents = new NodeDeque();
        this.nextEventTime = -1;
        this.sources = new NodeDeque();
        this.elapsed = 0;
    }

    /**
     * Unlinks the stream from whatever list holds it, under this stream's lock; detachNode does
     * the same.
     */
    @ObfuscatedName("aa")
    @ObfuscatedSignature(
            signature = "(Lbn;)V"
    )
    public final synchronized void removeNode(RawPcmStream rawPcmStream) {
        HashNode.unlink(rawPcmStream);
    }

    /**
     * Each source adds its samples into the same span, so the sources sum; the walk starts with
     * takeFirst and steps with previousNode until null.
     */
    @ObfuscatedName("ac")
    private void fillSamples(int[] samples, int offset, int length) {
        AudioStream audioStream = (AudioStream) NodeDeque.takeFirst(this.sources);

        while (audioStream != null) {
            audioStream.mix(samples, offset, length);
            audioStream = (AudioStream) this.sources.previousNode();
        }

    }

    /**
     * Returns the next source of the walk that tail begins, so tail followed by repeated copy
     * calls visits the child streams.
     */
    @Override
    @ObfuscatedName("ae")
    @ObfuscatedSignature(
            signature = "()Lbn;"
    )
    protected final AudioStream copy() {
        return (AudioStream) this.sources.previousNode();
    }

    /**
     * Rebases the schedule: with elapsed at 25, an event at delay 40 becomes 15 and nextEventTime
     * drops by 25, so elapsed can restart at 0. Nothing changes when elapsed is zero or negative.
     */
    @ObfuscatedName("ag")
    private void advanceDelays() {
        if (this.elapsed > 0) {
            DelayEvent delayEvent = (DelayEvent) NodeDeque.takeFirst(this.delayEvents);

            while (delayEvent != null) {
                delayEvent.delay -= this.elapsed;
                delayEvent = (DelayEvent) this.delayEvents.previousNode();
            }

            this.nextEventTime -= this.elapsed;
            this.elapsed = 0;
        }
    }

    @ObfuscatedName("ah")
    @ObfuscatedSignature(
            signature = "(Lbn;)V"
    )
    public final synchronized void detachNode(RawPcmStream rawPcmStream) {
        HashNode.unlink(rawPcmStream);
    }

    /**
     * Takes the event out of the queue and refreshes nextEventTime from the new head; an empty
     * queue gives -1, which stops all further splitting.
     */
    @ObfuscatedName("am")
    @ObfuscatedSignature(
            signature = "(Lca;)V"
    )
    private void requeueDelay(DelayEvent delayEvent) {
        HashNode.unlink(delayEvent);
        HashNode hashNode;
        if ((hashNode = this.delayEvents.sentinel.next) == this.delayEvents.sentinel) {
            this.nextEventTime = -1;
        } else {
            this.nextEventTime = ((DelayEvent) hashNode).delay;
        }

    }

    @Override
    @ObfuscatedName("an")
    @ObfuscatedSignature(
            signature = "()Lbn;"
    )
    protected final AudioStream tail() {
        return (AudioStream) NodeDeque.takeFirst(this.sources);
    }

    /**
     * Scans forward from position past every event whose delay is less than or equal to the new
     * one, so equal delays keep their arrival order; it stops at the sentinel when no later event
     * exists.
     */
    @ObfuscatedName("ao")
    @ObfuscatedSignature(
            signature = "(Ltf;Lca;)V"
    )
    private void insertDelay(HashNode position, DelayEvent delayEvent) {
        for (; this.delayEvents.sentinel != position && ((DelayEvent) position).delay <= delayEvent.delay; position = position.next) {
            ;
        }

        NodeDeque.linkBefore(delayEvent, position);
        // The inserted event may now be the head, so nextEventTime is reread from the first node.
        this.nextEventTime = ((DelayEvent) this.delayEvents.sentinel.next).delay;
    }

    @ObfuscatedName("as")
    private void skipSources(int samplesCount) {
        AudioStream audioStream = (AudioStream) NodeDeque.takeFirst(this.sources);

        while (audioStream != null) {
            audioStream.skipSamples(samplesCount);
            audioStream = (AudioStream) this.sources.previousNode();
        }

    }

    @Override
    @ObfuscatedName("ax")
    protected final int pendingSamples() {
        return 0;
    }

    /**
     * Example: with elapsed 0, nextEventTime 100 and length 256, the first pass mixes 100 samples,
     * moves offset by 100, rebases delays and services the due event, then loops on the remaining
     * 156.
     */
    @Override
    @ObfuscatedName("at")
    public final synchronized void mixSamples(int[] samples, int offset, int length) {
        do {
            // No event is pending, so the whole chunk is mixed at once and elapsed is left alone.
            if (this.nextEventTime < 0) {
                this.fillSamples(samples, offset, length);
                return;
            }

            // The chunk ends strictly before the next event, so it is mixed in one piece and only
            // counted in elapsed.
            if (length + this.elapsed < this.nextEventTime) {
                this.elapsed += length;
                this.fillSamples(samples, offset, length);
                return;
            }

            // Samples left until the event; a chunk ending exactly at the event lands here too, so
            // that event is serviced in this call and length reaches 0.
            int step = this.nextEventTime - this.elapsed;
            this.fillSamples(samples, offset, step);
            offset += step;
            length -= step;
            this.elapsed += step;
            this.advanceDelays();
            DelayEvent event;
            // After rebasing, the head is the due event; its monitor is held while its next delay
            // is read and it is rescheduled.
            synchronized (event = (DelayEvent) NodeDeque.takeFirst(this.delayEvents)) {
                int delay;
                // A negative next delay ends the event: its delay is zeroed and it leaves the
                // queue. Otherwise it is reinserted, searching from its old successor, because as
                // head every other event lies after it.
                if ((delay = event.nextDelay()) < 0) {
                    event.delay = 0;
                    this.requeueDelay(event);
                } else {
                    event.delay = delay;
                    this.insertDelay(event.next, event);
                }
            }
        } while (length != 0);

    }

    /**
     * New sources go to the front of the sources deque.
     */
    @ObfuscatedName("ay")
    @ObfuscatedSignature(
            signature = "(Lbn;)V"
    )
    public final synchronized void addSource(AudioStream audioStream) {
        this.sources.linkFirst(audioStream);
    }

    /**
     * Follows mixSamples step for step but advances sources with skipSamples, so events fire at
     * the same sample positions while nothing is written.
     */
    @Override
    @ObfuscatedName("bf")
    public final synchronized void skipSamples(int samplesCount) {
        do {
            if (this.nextEventTime < 0) {
                this.skipSources(samplesCount);
                return;
            }

            if (this.elapsed + samplesCount < this.nextEventTime) {
                this.elapsed += samplesCount;
                this.skipSources(samplesCount);
                return;
            }

            int step = this.nextEventTime - this.elapsed;
            this.skipSources(step);
            samplesCount -= step;
            this.elapsed += step;
            this.advanceDelays();
            DelayEvent event;
            synchronized (event = (DelayEvent) NodeDeque.takeFirst(this.delayEvents)) {
                int delay;
                if ((delay = event.nextDelay()) < 0) {
                    event.delay = 0;
                    this.requeueDelay(event);
                } else {
                    event.delay = delay;
                    this.insertDelay(event.next, event);
                }
            }
        } while (samplesCount != 0);

    }
}
