/*
 * Keeps a short list of Hitsplat entries in start-cycle order, with a shared HealthBarDefinition
 * whose duration extends how long each entry stays visible. insert adds an entry or updates one in
 * place and caps the list at four. findNode, and getUpdate which forwards to it, pick the entry
 * showing at a given cycle and unlink entries that are finished. The file also holds a
 * file-writability test and an accessor for the client's keyboard buffer.
 */
package osrs;

import java.io.File;
import java.io.RandomAccessFile;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("ex")
public final class QueueNode extends HashNode {
	@ObfuscatedName("au")
	@ObfuscatedGetter(intValue = -899894429)
	static int counter;
	@ObfuscatedName("og")
	@ObfuscatedSignature(signature = "Lna;")
	static WidgetDef currentLocation;
	@ObfuscatedName("ao")
	@ObfuscatedSignature(signature = "Lps;")
	LinkedNodeList nodes = new LinkedNodeList();
	@ObfuscatedName("az")
	@ObfuscatedSignature(signature = "Ljc;")
	HealthBarDefinition context;

	@ObfuscatedSignature(signature = "(Ljc;)V")
	QueueNode(HealthBarDefinition context) {
		this.context = context;
	}

	@ObfuscatedName("ah")
	@ObfuscatedSignature(signature = "(II)Ldp;", garbageValue = "-66124549")
	final Hitsplat findNode(int cycle) {
		Hitsplat current = (Hitsplat) LinkedNodeList.nextFrom(this.nodes, (HashNode) null);
		// An empty list, or a first entry that starts after cycle, means nothing is showing yet.
		if (current != null && current.startCycle <= cycle) {
			// Drop entries superseded by a later one that has already started.
			for (Hitsplat next = (Hitsplat) this.nodes.next(); next != null && next.startCycle <= cycle; next = (Hitsplat) this.nodes.next()) {
				// Unlinking each passed entry leaves the latest started one at the head.
				HashNode.unlink(current);
				current = next;
			}

			// The remaining entry shows until startCycle plus its duration plus context.duration.
			// Example: start 100, duration 20 and context 30 show up to cycle 149, and the entry
			// is unlinked from cycle 150.
			if (this.context.duration + current.startCycle + current.duration > cycle) {
				return current;
			} else {
				HashNode.unlink(current);
				return null;
			}
		} else {
			return null;
		}
	}

	@ObfuscatedName("az")
	@ObfuscatedSignature(signature = "(Ljava/io/File;ZB)Z", garbageValue = "48")
	static boolean testWritable(File file, boolean deleteAfter) {
		try {
			RandomAccessFile access = new RandomAccessFile(file, "rw");
			// Reads the first byte and writes that same byte back at offset 0, so a writable
			// non-empty file keeps its content.
			int firstByte = access.read();
			access.seek(0L);
			access.write(firstByte);
			access.seek(0L);
			access.close();
			if (deleteAfter) {
				file.delete();
			}

			return true;
		} catch (Exception e) {
			// Any exception while opening, reading or writing yields false, and deleteAfter is
			// then skipped.
			return false;
		}
	}

	@ObfuscatedName("gb")
	@ObfuscatedSignature(signature = "(I)Lkc;", garbageValue = "-1509113256")
	public static KeyboardBuffer getViewport() {
		return client.keyboardBuffer;
	}

	@ObfuscatedName("gc")
	@ObfuscatedSignature(signature = "(Lex;IIIII)V", garbageValue = "-1002957734")
	public static void insert(QueueNode queue, int cycle, int duration, int start, int end) {
		Hitsplat previous;
		if (queue == null) {
			previous = null;
			int count = 0;
			LinkedNodeList list = queue.nodes;
			Hitsplat first = (Hitsplat) LinkedNodeList.nextFrom(list, (HashNode) null);

			Hitsplat current;
			for (current = first; current != null; current = (Hitsplat) LinkedNodeList.nextFrom(queue.nodes, (HashNode) null)) {
				++count;
				if (current.packedCycle * -927886757 == cycle) {
					current.update(cycle, cycle, cycle, cycle);
					return;
				}

				if (current.packedCycle * -927886757 <= cycle) {
					previous = current;
				}
			}

			if (previous == null) {
				if (count < 4 && cycle != -2041316332) {
					queue.nodes.addFirst(new Hitsplat(cycle, cycle, cycle, cycle));
					return;
				}
			} else {
				LinkedNodeList.insertAfter(new Hitsplat(cycle, cycle, cycle, cycle), previous);
				if (count >= 4 && cycle != -2041316332) {
					HashNode.unlink(queue.nodes.next());
				}
			}
		} else {
			previous = null;
			int count = 0;
			LinkedNodeList list = queue.nodes;
			Hitsplat current = (Hitsplat) LinkedNodeList.nextFrom(list, (HashNode) null);

			// Walks the list in order, counting entries and remembering the last one whose
			// startCycle is at or before cycle.
			while (current != null) {
				++count;
				// An entry with the same start cycle is updated in place, so start cycles stay
				// unique.
				if (current.startCycle == cycle) {
					current.update(cycle, duration, start, end);
					return;
				}

				if (current.startCycle <= cycle) {
					previous = current;
				}

				current = (Hitsplat) queue.nodes.next();
			}

			// With no earlier entry, the new one goes to the head only while fewer than four
			// exist; otherwise it is dropped.
			if (previous == null) {
				if (count < 4) {
					queue.nodes.addFirst(new Hitsplat(cycle, duration, start, end));
					return;
				}
			} else {
				// Otherwise the new entry goes right after the latest earlier one, keeping start
				// order, and a list that already held four loses its head. Example: with starts
				// 10, 20, 30 and 40 and cycle 25, the new entry goes after 20 and 10 is removed.
				LinkedNodeList.insertAfter(new Hitsplat(cycle, duration, start, end), previous);
				if (count >= 4) {
					HashNode.unlink(LinkedNodeList.nextFrom(queue.nodes, (HashNode) null));
				}
			}
		}

	}


   /** The update showing at cycle (findNode), by the name ObjectType calls. */
   final Hitsplat getUpdate(int cycle) {
      return this.findNode(cycle);
   }
}
