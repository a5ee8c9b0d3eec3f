/*
 * Holds one Grand Exchange offer slot read from a packet buffer, and exposes it through the
 * GrandExchangeOffer interface. getState turns the state byte's flags into an offer state.
 * readSlot stores a freshly read offer into client.field869 by slot. fixedToDouble is a standalone
 * lookup into SineTable.
 */
package osrs;

import net.runelite.api.GrandExchangeOffer;
import net.runelite.api.GrandExchangeOfferState;
import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("pu")
public class GrandExchangeOfferImpl implements GrandExchangeOffer {
   /**
    * Flag byte: 0 is an empty slot, bit value 8 marks a sell offer and bit value 4 marks
    * completion.
    */
   @ObfuscatedName("ay")
   byte state;
   @ObfuscatedName("ad")
   @ObfuscatedGetter(
      intValue = 1143661643
   )
   public int itemId;
   @ObfuscatedName("az")
   @ObfuscatedGetter(
      intValue = -219996791
   )
   public int totalQuantity;
   @ObfuscatedName("an")
   @ObfuscatedGetter(
      intValue = -2134705951
   )
   public int quantitySold;
   @ObfuscatedName("ah")
   @ObfuscatedGetter(
      intValue = 708435427
   )
   public int price;
   @ObfuscatedName("ao")
   @ObfuscatedGetter(
      intValue = -2086438493
   )
   public int spent;

   public GrandExchangeOfferImpl() {
   }

   @ObfuscatedSignature(
      signature = "(Lvy;Z)V",
      garbageValue = "0"
   )
   public GrandExchangeOfferImpl(BitPacketBuffer buffer) {
      this.state = buffer.readByte();
      this.itemId = buffer.readShort();
      this.price = buffer.readInt();
      this.totalQuantity = buffer.readInt();
      this.quantitySold = buffer.readInt();
      this.spent = buffer.readInt();
   }

   @Override
   public int getQuantitySold() {
      return this.quantitySold;
   }

   @Override
   public int getTotalQuantity() {
      return this.totalQuantity;
   }

   /**
    * Empty is tested first; a completed offer with fewer sold than total counts as cancelled.
    * State 12 with 3 of 10 sold is CANCELLED_SELL, while 10 of 10 is SOLD.
    */
   @Override
   public GrandExchangeOfferState getState() {
      boolean isSell = (this.state & 8) == 8;
      boolean complete = (this.state & 4) == 4;
      if (this.state == 0) {
         return GrandExchangeOfferState.EMPTY;
      } else if (complete && this.getQuantitySold() < this.getTotalQuantity()) {
         return isSell ? GrandExchangeOfferState.CANCELLED_SELL : GrandExchangeOfferState.CANCELLED_BUY;
      } else if (isSell) {
         return complete ? GrandExchangeOfferState.SOLD : GrandExchangeOfferState.SELLING;
      } else {
         return complete ? GrandExchangeOfferState.BOUGHT : GrandExchangeOfferState.BUYING;
      }
   }

   @Override
   public int getItemId() {
      return this.itemId;
   }

   @Override
   public int getSpent() {
      return this.spent;
   }

   @Override
   public int getPrice() {
      return this.price;
   }

   @ObfuscatedName("ah")
   @ObfuscatedSignature(
      signature = "(II)D",
      garbageValue = "849686759"
   )
   public static double fixedToDouble(int fixed) {
      return (double)SineTable.table[fixed & 2047] / 65536.0D;
   }

   // Reads the UPDATE_GE_OFFER packet (client.handlePacket): the slot's new offer replaces its old
   // one, and the host's hook for the slot is called, as when ClientState empties the slots.
   static void readSlot(BitPacketBuffer buffer) {
      // The slot byte comes before the offer fields that the constructor reads.
      int slot = buffer.readUByte();
      client.field869[slot] = new GrandExchangeOfferImpl(buffer);
      client.method2094(slot);
   }
}
