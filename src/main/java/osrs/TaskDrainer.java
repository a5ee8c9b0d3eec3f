/*
 * Drains a shared priority queue of pending tasks on whatever thread invokes call, stopping when
 * the queue is empty or a shared cancel flag is set. Each removal holds the queue's own monitor,
 * and the payload runs through NodeRef.valueOf outside the lock. A static helper maps a position
 * to one of eight segments.
 */
package osrs;

import java.util.PriorityQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("no")
final class TaskDrainer implements Callable {

	@ObfuscatedName("gb")
	@ObfuscatedGetter(
		intValue = 1026790625
	)
	static int pollInterval;

	@ObfuscatedName("uv")
	@ObfuscatedGetter(
		intValue = 2099192279
	)
	static int pollCount;

	@ObfuscatedSignature(
		signature = "Lma;"
	)
	private SoundSourceTable taskSource;

	private AtomicBoolean cancelled;

	@ObfuscatedSignature(
		signature = "(Lma;Ljava/util/concurrent/atomic/AtomicBoolean;)V"
	)
	TaskDrainer(SoundSourceTable taskSource, AtomicBoolean cancelled) {
		this.taskSource = taskSource;
		this.cancelled = cancelled;
	}

	/**
	 * Runs queued tasks until the queue is empty or the drain is cancelled.
	 */
	@Override
	public final Object call() {
		PriorityQueue tasks = this.taskSource.pendingVoices;

		while (true) {
			SortableNode task;
			// Producers must lock this same queue for the empty check and the removal to act as
			// one step.
			synchronized (tasks) {
				if (tasks.isEmpty() || this.cancelled.get()) {
					return null;
				}

				task = (SortableNode) tasks.remove();
			}

			NodeRef.valueOf(task.payload, 1940326458);
		}
	}

	/**
	 * Returns which of eight consecutive 30-wide segments, separated by gaps, contains
	 * the position, or 0 if none does.
	 */
	@ObfuscatedName("as")
	@ObfuscatedSignature(
		signature = "(III)I",
		garbageValue = "1320044401"
	)
	static int findSegmentIndex(int offset, int position) {
		// With offset 0 and position 70, index 0 fails (70 > 30) and offset becomes 35. Index 1
		// fails (70 > 65) and offset becomes 85. Index 2 then returns 2.
		for (int index = 0; index < 8; index++) {
			if (position <= offset + 30) {
				return index;
			}

			offset += 30;
			offset += index != 1 && index != 3 ? 5 : 20;
		}

		// A position past all eight segments also gives 0, the same as the first segment.
		return 0;
	}
}
