/*
 * Hash node that also sits in a second doubly linked list through prev and next, keyed by a long.
 * unlink and detach perform the same splice, so either one removes the node.
 */
package osrs;

import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("tm")
public class AnimBase extends HashNode {
   @ObfuscatedName("eg")
   @ObfuscatedSignature(
      signature = "Ltm;"
   )
   public AnimBase prev;
   @ObfuscatedName("ei")
   public long key;
   @ObfuscatedName("ej")
   @ObfuscatedSignature(
      signature = "Ltm;"
   )
   public AnimBase next;

   @ObfuscatedName("kc")
   public final void unlink() {
      // A null prev means the node is not linked, so both methods do nothing then. Whenever prev
      // is set, next must be set too, because it is dereferenced.
      if(this.prev != null) {
         this.prev.next = this.next;
         this.next.prev = this.prev;
         this.next = null;
         this.prev = null;
      }

   }

   @ObfuscatedName("pi")
   public final void detach() {
      if(this.prev != null) {
         this.prev.next = this.next;
         this.next.prev = this.prev;
         this.next = null;
         this.prev = null;
      }

   }
}
