/*
 * Keeps AnimBase nodes in a circular doubly linked ring around a self-linked sentinel, so
 * insertion needs no empty-list case: linkFirst puts a node at sentinel.next and linkLast at
 * sentinel.prev.
 */
package osrs;

import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("pn")
public final class NodeList {
   @ObfuscatedName("ay")
   @ObfuscatedSignature(
      signature = "Ltm;"
   )
   AnimBase sentinel = new AnimBase();

   public NodeList() {
      this.sentinel.prev = this.sentinel;
      this.sentinel.next = this.sentinel;
   }

   @ObfuscatedName("ay")
   @ObfuscatedSignature(
      signature = "(Ltm;)V"
   )
   public final void linkFirst(AnimBase node) {
      // A node already in a list, shown by a non-null next, is unlinked first so that list stays
      // consistent.
      if(node.next != null) {
         node.unlink();
      }

      node.next = this.sentinel.next;
      node.prev = this.sentinel;
      node.next.prev = node;
      node.prev.next = node;
   }

   @ObfuscatedName("ah")
   @ObfuscatedSignature(
      signature = "(Ltm;)V"
   )
   public final void linkLast(AnimBase node) {

      if(node.next != null) {
         node.unlink();
      }

      node.next = this.sentinel;
      node.prev = this.sentinel.prev;
      node.next.prev = node;
      node.prev.next = node;
   }
}
