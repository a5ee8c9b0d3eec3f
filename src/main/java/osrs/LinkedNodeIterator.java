/*
 * Walks a LinkedNodeList from its first node to its sentinel, and remembers the last node returned
 * so that remove can unlink it. It keeps its own position and never touches the list's cursor.
 */
package osrs;

import java.util.Iterator;

import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("pr")
public final class LinkedNodeIterator implements Iterator {

    @ObfuscatedName("ah")
    @ObfuscatedSignature(
            signature = "Ltf;"
    )
    private HashNode nextNode;

    @ObfuscatedName("ay")
    @ObfuscatedSignature(
            signature = "Lps;"
    )
    private LinkedNodeList list;

    @ObfuscatedName("az")
    @ObfuscatedSignature(
            signature = "Ltf;"
    )
    private HashNode lastReturned = null;

    @ObfuscatedSignature(
            signature = "(Lps;)V"
    )
    LinkedNodeIterator(LinkedNodeList linkedNodeList) {
        this.list = linkedNodeList;
        this.nextNode = this.list != null ? this.list.sentinel.next : null;
        this.lastReturned = null;
    }

    @Override
    public final void remove() {
        // remove needs a preceding next call and works once per call, because lastReturned is
        // cleared after unlinking.
        if (this.lastReturned == null) {
            throw new IllegalStateException();
        } else {
            HashNode.unlink(this.lastReturned);
            this.lastReturned = null;
        }
    }

    @Override
    public final boolean hasNext() {
        // Reaching the sentinel ends the walk; a null nextNode means next already passed the end.
        if (this.list.sentinel == this.nextNode) {
            return false;
        } else {
            return this.nextNode != null;
        }
    }

    @Override
    public final Object next() {
        HashNode hashNode;
        // At the sentinel, next returns null instead of throwing, and clears nextNode and
        // lastReturned, so later hasNext calls return false and remove throws.
        if ((hashNode = this.nextNode) == this.list.sentinel) {
            hashNode = null;
            this.nextNode = null;
        } else {
            this.nextNode = hashNode.next;
        }

        this.lastReturned = hashNode;
        return hashNode;
    }
}
