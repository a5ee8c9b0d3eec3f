/*
 * Sets a clan channel's name and, when a name is present, its two flag bytes. read takes the name
 * and, only if it is non-null, skips one byte and then reads flagB and flagA. apply copies the
 * fields across under the same condition.
 */
package osrs;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("gz")
public final class ClanNameUpdateEntry extends ClanUpdateEntry {

   @ObfuscatedName("ah")
   private byte flagA;
   @ObfuscatedName("ay")
   private String name;
   @ObfuscatedName("az")
   private byte flagB;
   @ObfuscatedSignature(
      signature = "Lgv;"
   )
   private ClanUpdate clan;
   @ObfuscatedName("gc")
   @ObfuscatedGetter(
      intValue = -188441259
   )
   static int counter;

   @ObfuscatedSignature(
      signature = "(Lgv;)V"
   )
   ClanNameUpdateEntry(ClanUpdate clan) {
      this.clan = clan;
   }

   @ObfuscatedName("ah")
   @ObfuscatedSignature(
      signature = "(Lgk;I)V",
      garbageValue = "-1263140647"
   )
   final void apply(ClanChannel channel) {
      // A null name is still written, which clears the channel's name but leaves its flags as they
      // were.
      channel.name = this.name;
      if(this.name != null) {
         channel.flagB = this.flagB;
         channel.flagA = this.flagA;
      }

   }

   @ObfuscatedName("ay")
   @ObfuscatedSignature(
      signature = "(Lvy;I)V",
      garbageValue = "1969161379"
   )
   final void read(Buffer buffer) {
      this.name = buffer.readString();
      if(this.name != null) {
         // A byte skipped before the flags; its value is not kept.
         Buffer.readUnsignedByte(buffer);
         this.flagB = buffer.readByte();
         this.flagA = buffer.readByte();
      }

   }
}
