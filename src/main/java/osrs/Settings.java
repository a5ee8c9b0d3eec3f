/*
 * Holds eleven int values that default to -1 and a 3 by 5 int table, and fills them from an
 * opcode-tagged byte stream. decode fetches the settings group's data from a source and reads one
 * unsigned byte opcode at a time until it reads a zero. Opcode 1 skips an int, 2 reads the eleven
 * values in a fixed order, and 3 reads fifteen ints into the table. setCache stores its source in
 * DbRowType.loader, and get forwards to ConfigLoader.loadConfig.
 */
package osrs;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("th")
public class Settings {
   @ObfuscatedName("ey")
   @ObfuscatedSignature(
      signature = "Lok;"
   )
   static EffectSource cache;
   @ObfuscatedName("aa")
   @ObfuscatedGetter(
      intValue = -1431655765
   )
   private int minValue = 1;
   /**
    * Like every valueN field, this starts at -1 and is set only by opcode 2 in decode.
    */
   @ObfuscatedName("ac")
   @ObfuscatedGetter(
      intValue = -386319745
   )
   public int value1 = -1;
   @ObfuscatedName("ad")
   @ObfuscatedGetter(
      intValue = 673540619
   )
   public int value2 = -1;
   @ObfuscatedName("ae")
   @ObfuscatedGetter(
      intValue = -1424382797
   )
   public int value3 = -1;
   @ObfuscatedName("af")
   private int stepA = 1;
   @ObfuscatedName("ah")
   @ObfuscatedGetter(
      intValue = -874753849
   )
   public int value4 = -1;
   @ObfuscatedName("ak")
   @ObfuscatedGetter(
      intValue = -1431655765
   )
   private int stepB = 1;
   /**
    * Three rows of five, written only by opcode 3.
    */
   @ObfuscatedName("al")
   public final int[][] table = new int[3][5];
   @ObfuscatedName("an")
   @ObfuscatedGetter(
      intValue = -819112465
   )
   public int value5 = -1;
   @ObfuscatedName("ao")
   @ObfuscatedGetter(
      intValue = 1636138719
   )
   public int value6 = -1;
   @ObfuscatedName("aq")
   @ObfuscatedGetter(
      intValue = -858993459
   )
   private int stepC = 1;
   @ObfuscatedName("as")
   private int stepD = 2;
   @ObfuscatedName("at")
   @ObfuscatedGetter(
      intValue = -1264433171
   )
   public int value7 = -1;
   @ObfuscatedName("au")
   @ObfuscatedGetter(
      intValue = -2093006963
   )
   public int value8 = -1;
   @ObfuscatedName("ax")
   @ObfuscatedGetter(
      intValue = 612064461
   )
   public int value9 = -1;
   @ObfuscatedName("ay")
   @ObfuscatedGetter(
      intValue = 1995491485
   )
   public int value10 = -1;
   @ObfuscatedName("az")
   @ObfuscatedGetter(
      intValue = -1285545511
   )
   public int value11 = -1;

   @ObfuscatedName("ay")
   @ObfuscatedSignature(
      signature = "(Lpq;B)V",
      garbageValue = "88"
   )
   public static void setCache(EffectSource source) {
      // Writes DbRowType.loader, not the static cache field of this class.
      DbRowType.loader = source;
   }

   @ObfuscatedName("op")
   @ObfuscatedSignature(
      signature = "(Lth;Lpq;I)V"
   )
   public static void decode(Settings settings, EffectSource source, int index) {
      // A null settings skips the fetch and every read.
      if(settings != null) {
         // Data always comes from the settings group id of source, whatever index is passed.
         byte[] data = CacheIndex.getFileDataOf(source, CacheGroups.settings.id);
         Buffer buffer = new Buffer(data);

         int opcode;
         // An opcode other than 1, 2 or 3 reads nothing more, so the next byte is taken as the
         // next opcode.
         while((opcode = Buffer.readUnsignedByte(buffer)) != 0) {
            switch(opcode) {
            case 1:
               buffer.readInt();
               break;
            case 2:
               // The stream fixes the order, not the field numbers: value10 is read first and
               // value8 last, each with Buffer.readValue.
               settings.value10 = Buffer.readValue(buffer);
               settings.value4 = Buffer.readValue(buffer);
               settings.value11 = Buffer.readValue(buffer);
               settings.value6 = Buffer.readValue(buffer);
               settings.value2 = Buffer.readValue(buffer);
               settings.value5 = Buffer.readValue(buffer);
               settings.value3 = Buffer.readValue(buffer);
               settings.value9 = Buffer.readValue(buffer);
               settings.value7 = Buffer.readValue(buffer);
               settings.value1 = Buffer.readValue(buffer);
               settings.value8 = Buffer.readValue(buffer);
               break;
            // Case 3 is the last label, so ending without a break still leaves the switch.
            case 3:
               // Fills table[0][0..4], then row 1, then row 2, reading fifteen ints with readInt.
               for(int row = 0; row < settings.table.length; ++row) {
                  for(int column = 0; column < settings.table[row].length; ++column) {
                     settings.table[row][column] = buffer.readInt();
                  }
               }
            }
         }

      }
   }


   /** The varp definition (ConfigLoader.loadConfig) under the name ClientState.resetGameState calls. */
   static EnumNameList get(int id) {
      return ConfigLoader.loadConfig(id);
   }
}
