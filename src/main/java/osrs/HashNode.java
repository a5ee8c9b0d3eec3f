package osrs;

import net.runelite.mapping.ObfuscatedName;

/**
 * The node that hash tables, linked lists and deques link: a key and the two links of the list it
 * is in. An unlinked node has null links.
 */
@ObfuscatedName("tf")
public class HashNode implements net.runelite.api.Node {
   public long key;
   public HashNode previous;
   public HashNode next;

   /** Takes the node out of the list it is in; an unlinked node is left as it is. */
   public static void unlink(HashNode node) {
      // A null previous marks an unlinked node, so unlinking the same node twice does nothing.
      if (node.previous != null) {
         node.previous.next = node.next;
         node.next.previous = node.previous;
         // Both links are cleared so the node reads as unlinked and can be linked into another
         // list.
         node.next = null;
         node.previous = null;
      }
   }

   // unlink by the name SoundSourceTable calls it.
   public static void remove(HashNode node) {
      unlink(node);
   }
}
