/*
 * Reads one setup record from the shared bit stream BitStreams.primary as it is built, keeping an
 * entry count and two 8-bit values per entry, and skipping the other fields it reads.
 */
package osrs;

import net.runelite.mapping.ObfuscatedName;

@ObfuscatedName("br")
public final class FloorSetup {

   @ObfuscatedName("ah")
   int partitionBits;
   @ObfuscatedName("ao")
   int[] books;
   @ObfuscatedName("ay")
   int count;
   @ObfuscatedName("az")
   int[] codebookIds;

   FloorSetup() {
      BitReader reader;
      (reader = BitStreams.primary).readBits(16);
      // One flag bit picks a 4-bit count plus one, giving 1 to 16, or else a count of 1.
      this.count = reader.readBit() != 0?reader.readBits(4) + 1:1;
      if(reader.readBit() != 0) {
         reader.readBits(8);
      }

      reader.readBits(2);
      if(this.count > 1) {
         this.partitionBits = reader.readBits(4);
      }

      this.codebookIds = new int[this.count];
      this.books = new int[this.count];

      for(int index = 0; index < this.count; ++index) {
         reader.readBits(8);
         this.codebookIds[index] = reader.readBits(8);
         this.books[index] = reader.readBits(8);
      }

   }
}
