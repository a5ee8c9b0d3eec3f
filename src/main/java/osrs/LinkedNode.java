/*
 * Doubly linked node with previous and next references. The static unlink removes a node from its
 * list when previous is set, joining its neighbours and clearing its own links.
 */
package osrs;

import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("tg")
public class LinkedNode {
   @ObfuscatedName("ad")
   @ObfuscatedSignature(
      signature = "Ltg;"
   )
   public LinkedNode previous;
   @ObfuscatedName("ao")
   @ObfuscatedSignature(
      signature = "Ltg;"
   )
   public LinkedNode next;

   @ObfuscatedName("ay")
   private void unlinkSelf() {
      if(this.next != null) {
         this.next.next = this.next;
         this.previous.previous = this.previous;
         this.next = null;
         this.next = null;
      }

   }

   @ObfuscatedName("kz")
   @ObfuscatedSignature(
      signature = "(Ltg;)V"
   )
   public static void unlink(LinkedNode node) {
      if(node == null) {
         node.unlinkSelf();
      }

      // A non-null previous marks membership, and next must then be non-null as well. The
      // neighbours are joined first, and clearing afterwards makes a repeat call do nothing.
      if(node.previous != null) {
         node.previous.next = node.next;
         node.next.previous = node.previous;
         node.next = null;
         node.previous = null;
      }

   }
}
