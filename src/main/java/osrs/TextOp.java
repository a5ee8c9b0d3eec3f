/*
 * A state update that stores a text value under an int key in an EntityHolder's parameter table.
 * read takes the key and text from the stream. apply normalizes the text, then inserts it,
 * replaces a differing string, or leaves an equal one untouched.
 */
package osrs;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("gb")
public final class TextOp extends StateUpdate {
   @ObfuscatedName("ay")
   @ObfuscatedGetter(
      intValue = 2102778867
   )
   private int number;
   @ObfuscatedSignature(
           signature = "Lfv;"
   )
   private AnimSequence2 owner;
   @ObfuscatedName("ah")
   private String text;

   @ObfuscatedSignature(
           signature = "(Lfv;)V"
   )
   TextOp(AnimSequence2 owner) {
      this.owner = owner;
   }

   @Override
   @ObfuscatedName("ah")
   @ObfuscatedSignature(
           signature = "(Lgq;B)V",
      garbageValue = "0"
   )
   final void apply(EntityHolder holder) {
      int key = this.number;
      String value;
      // Null text is stored as "", and text over 80 characters is cut to its first 80.
      if((value = this.text) == null) {
         value = "";
      } else if(value.length() > 80) {
         value = value.substring(0, 80);
      }

      if(holder.parameters != null) {
         HashNode node;
         if((node = NodeHashTable.getNode(holder.parameters, key)) != null) {
            ObjectWrapper wrapper;
            // An existing String under the key is kept when equal; otherwise it is unlinked and a
            // new wrapper goes in under the same key.
            if(node instanceof ObjectWrapper && (wrapper = (ObjectWrapper)node).value instanceof String) {
               if(value.equals(wrapper.value)) {
                  return;
               }

               HashNode.unlink(wrapper);
               holder.parameters.addNodeToBucket(new ObjectWrapper(value), wrapper.key);
               return;
            }

            // A node of another kind under this key is removed before the new value is added.
            HashNode.unlink(node);
         }
      } else {
         // The table is created on first use.
         holder.parameters = new NodeHashTable(4);
      }

      holder.parameters.addNodeToBucket(new ObjectWrapper(value), key);
   }

   @Override
   @ObfuscatedName("ay")
   @ObfuscatedSignature(
           signature = "(Lvy;I)V",
      garbageValue = "-1355269794"
   )
   final void read(Buffer input) {
      // Payload is a 4-byte key followed by a string.
      this.number = input.readInt();
      this.text = input.readString();
   }
}
