/*
 * Keeps HashNode objects in a circular doubly linked ring around a sentinel that links to itself
 * when empty. Nodes enter on either side of the sentinel, and popFirst removes from the
 * sentinel.previous side. One cursor, set by lastNode or takeFirst, lets nextNode and previousNode
 * step through the ring until they reach the sentinel. addLast and clear delegate to linkLast and
 * unlinkAll.
 */
package osrs;

import java.util.Iterator;

import net.runelite.api.Deque;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("pm")
public class NodeDeque implements Deque {

   @ObfuscatedName("ay")
   @ObfuscatedSignature(
      signature = "Ltf;"
   )
   public HashNode sentinel = new HashNode();
   @ObfuscatedName("ah")
   @ObfuscatedSignature(
      signature = "Ltf;"
   )
   private HashNode cursor;

   public NodeDeque() {
      this.sentinel.previous = this.sentinel;
      this.sentinel.next = this.sentinel;
   }

   @ObfuscatedName("az")
   @ObfuscatedSignature(
      signature = "(Ltf;)V"
   )
   public final void linkFirst(HashNode node) {
      // A non-null next marks a node already linked somewhere, so it is unlinked first to keep
      // that other ring intact.
      if(node.next != null) {
         HashNode.unlink(node);
      }

      // The node becomes sentinel.previous, the end popFirst removes from, so linkFirst then
      // popFirst behaves as a stack.
      node.next = this.sentinel;
      node.previous = this.sentinel.previous;
      node.next.previous = node;
      node.previous.next = node;
   }

   @ObfuscatedName("ad")
   @ObfuscatedSignature(
      signature = "()Ltf;"
   )
   public final HashNode popFirst() {
      HashNode node;
      if((node = this.sentinel.previous) == this.sentinel) {
         return null;
      } else {
         HashNode.unlink(node);
         return node;
      }
   }

   @ObfuscatedName("ao")
   @ObfuscatedSignature(
      signature = "(Ltf;Ltf;)V"
   )
   public static void linkBefore(HashNode newNode, HashNode oldNode) {
      if(newNode.next != null) {
         HashNode.unlink(newNode);
      }

      // newNode is placed between oldNode and oldNode.next; passing the sentinel as oldNode makes
      // it the new sentinel.next.
      newNode.next = oldNode.next;
      newNode.previous = oldNode;
      newNode.next.previous = newNode;
      newNode.previous.next = newNode;
   }

   @ObfuscatedName("ay")
   public final void unlinkAll() {
      while(true) {
         HashNode node;
         // Unlinks one node per pass until only the sentinel remains, then clears the cursor so no
         // walk continues into removed nodes.
         if((node = this.sentinel.previous) == this.sentinel) {
            this.cursor = null;
            return;
         }

         HashNode.unlink(node);
      }
   }

   @ObfuscatedName("ac")
   @ObfuscatedSignature(
      signature = "()Ltf;"
   )
   public final HashNode nextNode() {
      HashNode node;
      // Returns the cursor node and advances along next; reaching the sentinel clears the cursor
      // and returns null. For example, with sentinel.next = A and A.next = B, lastNode returns A,
      // then nextNode returns B, then null.
      if((node = this.cursor) == this.sentinel) {
         this.cursor = null;
         return null;
      } else {
         this.cursor = node.next;
         return node;
      }
   }

   @ObfuscatedName("at")
   @ObfuscatedSignature(
      signature = "()Ltf;"
   )
   public final HashNode previousNode() {
      HashNode node;
      if((node = this.cursor) == this.sentinel) {
         this.cursor = null;
         return null;
      } else {
         this.cursor = node.previous;
         return node;
      }
   }

   @ObfuscatedName("ax")
   @ObfuscatedSignature(
      signature = "()Ltf;"
   )
   public final HashNode lastNode() {
      HashNode node;
      if((node = this.sentinel.next) == this.sentinel) {
         this.cursor = null;
         return null;
      } else {
         this.cursor = node.next;
         return node;
      }
   }

   @ObfuscatedName("ah")
   @ObfuscatedSignature(
      signature = "(Ltf;)V"
   )
   public final void linkLast(HashNode node) {
      if(node.next != null) {
         HashNode.unlink(node);
      }

      // The node becomes sentinel.next, the side where lastNode starts its walk.
      node.next = this.sentinel.next;
      node.previous = this.sentinel;
      node.next.previous = node;
      node.previous.next = node;
   }

   @ObfuscatedName("ae")
   @ObfuscatedSignature(
      signature = "()Ltf;"
   )
   private HashNode prepareFirst() {
      HashNode node;
      if((node = this.sentinel.previous) == this.sentinel) {
         this.cursor = null;
         return null;
      } else {
         this.cursor = node.next;
         return node;
      }
   }

   @ObfuscatedName("nz")
   @ObfuscatedSignature(
      signature = "(Lpm;)Ltf;"
   )
   public static HashNode takeFirst(NodeDeque deque) {
      if(deque == null) {
         deque.prepareFirst();
      }

      HashNode node;
      if((node = deque.sentinel.previous) == deque.sentinel) {
         deque.cursor = null;
         return null;
      } else {
         // Setting the cursor to node.previous lets previousNode walk from sentinel.previous
         // toward sentinel.next.
         deque.cursor = node.previous;
         return node;
      }
   }

   @Override
   public void addLast(Object element) {
      HashNode linked = (HashNode) element;
      this.linkLast(linked);
   }

   @Override
   public void clear() {
      this.unlinkAll();
   }

   @Override
   public Iterator iterator() {
      return new jO(this);
   }
}
