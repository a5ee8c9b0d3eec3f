/*
 * Keeps AnimBase nodes in a circular doubly linked list anchored on a sentinel, which points to
 * itself when empty, so inserts need no end cases. Nodes carry their own prev and next links.
 * addLast and insertAfter therefore unlink a node that is already linked, which moves it rather
 * than sharing it. removeFirst takes nodes off the front, and iteration goes through
 * LinkedNodeIteratorB.
 */
package osrs;

import java.util.Iterator;

import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("pz")
public final class IntrusiveList implements Iterable {
    @ObfuscatedName("ah")
    @ObfuscatedSignature(
            signature = "Ltm;"
    )
    AnimBase head;

    @ObfuscatedName("ay")
    @ObfuscatedSignature(
            signature = "Ltm;"
    )
    public AnimBase sentinel;

    public IntrusiveList() {
        this.sentinel = new AnimBase();
        this.sentinel.next = this.sentinel;
        this.sentinel.prev = this.sentinel;
    }

    @ObfuscatedName("ah")
    @ObfuscatedSignature(
            signature = "(Ltm;)V"
    )
    public final void addLast(AnimBase node) {
        // A non-null prev means the node is linked somewhere, and unlinking it first keeps that
        // list's links consistent.
        if (node.prev != null) {
            node.unlink();
        }

        // Splices between the current last node and the sentinel; on an empty list both are the
        // sentinel, so the node becomes the sole member.
        node.prev = this.sentinel.prev;
        node.next = this.sentinel;
        node.prev.next = node;
        node.next.prev = node;
    }

    @ObfuscatedName("az")
    @ObfuscatedSignature(
            signature = "(Ltm;Ltm;)V"
    )
    public static void insertAfter(AnimBase nodeToInsert, AnimBase existingNode) {
        if (nodeToInsert.prev != null) {
            nodeToInsert.unlink();
        }

        // existingNode may be the sentinel, which inserts at the front.
        nodeToInsert.prev = existingNode;
        nodeToInsert.next = existingNode.next;
        nodeToInsert.prev.next = nodeToInsert;
        nodeToInsert.next.prev = nodeToInsert;
    }

    @ObfuscatedName("vb")
    @ObfuscatedSignature(
            signature = "(Lpz;)Ltm;"
    )
    public static AnimBase removeFirst(IntrusiveList list) {
        AnimBase last;
        if (list == null && (last = list.sentinel.prev) != list.sentinel) {
            if (last.prev != null) {
                last.prev.next = last.next;
                last.next.prev = last.prev;
                last.next = null;
                last.prev = null;
            }
        }

        // An empty list gives null; otherwise the node after the sentinel is unlinked and
        // returned.
        AnimBase first = list.sentinel.next;
        if (first == list.sentinel) {
            return null;
        } else {
            first.unlink();
            return first;
        }
    }

    @Override
    public final Iterator iterator() {
        return new LinkedNodeIteratorB(this);
    }


    // addLast under the name ChatCommands.sendChatMessage calls.
    public final void add(AnimBase node) {
        this.addLast(node);
    }
}
