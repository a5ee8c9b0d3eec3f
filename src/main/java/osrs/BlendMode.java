/*
 * Defines exactly four Codec instances, each built once in a static field through the private
 * constructor, so no other instances can exist. The class also carries static holders: a sprite,
 * file data, a counter and lastIndex. Its values helper builds an array of MapElementType
 * constants rather than of this class.
 */
package osrs;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

/**
 * Four fixed modes. Each pairs a value with a separate byte, and getId returns that byte, not
 * the value.
 */
@ObfuscatedName("lf")
public final class BlendMode implements Codec {
   @ObfuscatedName("ah")
   @ObfuscatedSignature(
      signature = "Llf;"
   )
   static final BlendMode modeThree = new BlendMode(3, (byte)1);
   @ObfuscatedName("ao")
   @ObfuscatedSignature(
      signature = "Llf;"
   )
   static final BlendMode modeTwo = new BlendMode(2, (byte)3);
   @ObfuscatedName("at")
   @ObfuscatedSignature(
      signature = "Lvf;"
   )
   static Sprite sprite;
   @ObfuscatedName("ay")
   @ObfuscatedSignature(
      signature = "Llf;"
   )
   static final BlendMode modeZero = new BlendMode(0, (byte)0);
   @ObfuscatedName("az")
   @ObfuscatedSignature(
      signature = "Llf;"
   )
   static final BlendMode modeOne = new BlendMode(1, (byte)2);
   @ObfuscatedName("ju")
   static byte[][] fileData;
   @ObfuscatedName("tq")
   @ObfuscatedGetter(
      intValue = 58883679
   )
   static int counter;
   @ObfuscatedName("ad")
   @ObfuscatedGetter(
      intValue = -1870578927
   )
   final int value;
   @ObfuscatedName("an")
   private byte flag;

   /**
    * Private, so the four static fields are the only instances. The value field is final; flag is
    * never reassigned in this class.
    */
   private BlendMode(int value, byte flag) {
      this.value = value;
      this.flag = flag;
   }

   @Override
   @ObfuscatedName("ah")
   @ObfuscatedSignature(
      signature = "(B)I",
      garbageValue = "118"
   )
   public final int getId() {
      // The stored byte widens to int. The four flags are 0 to 3, so the result is always
      // non-negative.
      return this.flag;
   }

   @ObfuscatedName("ay")
   @ObfuscatedSignature(
      signature = "(I)[Lmr;",
      garbageValue = "-1935350685"
   )
   public static MapElementType[] values() {
      // Builds a new fourteen-element array on each call, typeZero through typeThirteen in order.
      // Changing the returned array does not affect any later call.
      return new MapElementType[]{MapElementType.typeZero, MapElementType.typeOne, MapElementType.typeTwo, MapElementType.typeThree, MapElementType.typeFour, MapElementType.typeFive, MapElementType.typeSix, MapElementType.typeSeven, MapElementType.typeEight, MapElementType.typeNine, MapElementType.typeTen, MapElementType.typeEleven, MapElementType.typeTwelve, MapElementType.typeThirteen};
   }


   // An index GameUtil.resetClientState zeroes (a holder under the name it calls).
   static int lastIndex;
}
