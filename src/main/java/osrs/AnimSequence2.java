/*
 * Decodes a serialized batch of state updates and replays it onto an EntityHolder. The constructor
 * reads a long and an int that name the state the batch was built against. It then reads type
 * bytes until a zero byte, creating one StateUpdate subclass per type, letting it read its own
 * payload and appending it to a list in stream order. applyTransforms checks the holder's
 * timestamp and version against the batch, runs each update's apply in list order, then increments
 * the holder's version. parseAlignment and hasPendingTasks are static helpers that do not touch
 * the batch.
 */
package osrs;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("fv")
public final class AnimSequence2 {
   @ObfuscatedName("az")
   @ObfuscatedSignature(
           signature = "Lps;"
   )
   private LinkedNodeList transforms = new LinkedNodeList();
   @ObfuscatedName("ah")
   @ObfuscatedGetter(
      intValue = 246819445
   )
   public int version = -1;
   @ObfuscatedName("ay")
   @ObfuscatedGetter(
      longValue = 8826564680902898909L
   )
   private long timestamp;

   @ObfuscatedSignature(
           signature = "(Lvy;)V"
   )
   public AnimSequence2(BitPacketBuffer source) {
      Buffer input = source;
      this.timestamp = input.readLong();
      this.version = input.readInt();

      // A type byte of 0 ends the list. Types 1 to 15 each select one update class, and any other
      // value aborts decoding with a RuntimeException.
      for(int type = Buffer.readUnsignedByte(input); type != 0; type = Buffer.readUnsignedByte(input)) {
         StateUpdate op;
         if(type == 3) {
            op = new SequenceOp3(this);
         } else if(type == 1) {
            op = new ChatEntry(this);
         } else if(type == 13) {
            op = new SequenceOp13(this);
         } else if(type == 4) {
            op = new SequenceOp4(this);
         } else if(type == 6) {
            op = new SequenceOp6(this);
         } else if(type == 5) {
            op = new SequenceOp5(this);
         } else if(type == 2) {
            op = new LocationState(this);
         } else if(type == 7) {
            op = new SequenceOp7(this);
         } else if(type == 14) {
            op = new BoolVarpSync(this);
         } else if(type == 8) {
            op = new SequenceOp8(this);
         } else if(type == 9) {
            op = new SequenceOp9(this);
         } else if(type == 10) {
            op = new TextOp(this);
         } else if(type == 11) {
            op = new OffsetOp(this);
         } else if(type == 12) {
            op = new ByteVarpSync(this);
         } else {
            if(type != 15) {
               throw new RuntimeException("");
            }

            op = new BitField(this);
         }

         // Each update reads its payload straight after its type byte, so its read must consume
         // exactly its own fields or the next type byte is taken from the wrong position.
         op.read(input);
         this.transforms.addLast((HashNode)op);
      }
   }

   @ObfuscatedName("as")
   @ObfuscatedSignature(
           signature = "(Ljava/lang/String;I)I",
      garbageValue = "-1352185577"
   )
   static int parseAlignment(String value) {
      // "centre" gives 1, "bottom" or "right" give 2, and any other string gives 0; a null value
      // throws on equals.
      return value.equals("centre")?1:(!value.equals("bottom") && !value.equals("right")?0:2);
   }

   @ObfuscatedName("ax")
   @ObfuscatedSignature(
           signature = "(I)Z",
      garbageValue = "-2007114223"
   )
   public static boolean hasPendingTasks() {
      // True while EffectRegistry.sounds holds at least one entry.
      return !EffectRegistry.sounds.isEmpty();
   }

   @ObfuscatedName("gr")
   @ObfuscatedSignature(
           signature = "(Lfv;Lgq;B)V"
   )
   public static void applyTransforms(AnimSequence2 sequence, EntityHolder holder, byte unused) {
      // The batch applies only to the exact timestamp and version it was built for; on a mismatch
      // it throws before any update runs, so a holder is never half-updated by this call.
      if(holder.timestamp == sequence.timestamp && sequence.version == holder.version) {
         LinkedNodeList list = sequence.transforms;
         // Starting from null begins the walk at the list head; later steps call next() on the
         // same list.
         StateUpdate op = (StateUpdate)LinkedNodeList.nextFrom(list, null);

         while(op != null) {
            op.apply(holder);
            op = (StateUpdate)sequence.transforms.next();
         }

         // After the bump, a second call with the same batch fails the version check and throws.
         holder.version++;
      } else {
         throw new RuntimeException("");
      }
   }
}
