package osrs;

import net.runelite.api.IterableHashTable;
import net.runelite.api.ParamHolder;
import net.runelite.api.StructComposition;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("jf")
public class ParamComposition extends AnimBase implements ParamHolder, StructComposition {
   @ObfuscatedName("ah")
   @ObfuscatedSignature(
      signature = "Lmi;"
   )
   public static LruCache cache;
   @ObfuscatedName("ay")
   @ObfuscatedSignature(
      signature = "Lpq;"
   )
   public static EffectSource effectSource;
   @ObfuscatedName("ca")
   @ObfuscatedSignature(
      signature = "Lol;"
   )
   static CacheSource resourceGroup;
   @ObfuscatedName("fr")
   @ObfuscatedSignature(
      signature = "Lok;"
   )
   static EffectSource altEffectSource;
   @ObfuscatedName("jw")
   static int[] lookupTable;
   @ObfuscatedName("az")
   @ObfuscatedSignature(
      signature = "Lue;"
   )
   NodeHashTable params;
   @ObfuscatedName("jy")
   public int id;

   @ObfuscatedName("eg")
   @ObfuscatedSignature(
      signature = "(ILtf;)V"
   )
   private void putParam(int var1, HashNode var2) {
      ParamDefinition var3 = client.runningClient.method2400(var1);
      ParamDefinition var4 = var3;
      // A node whose type disagrees with the param definition is rejected before anything is
      // stored, so the table never holds an int under a string param or the reverse.
      if(var3.isStringParam() != var2 instanceof ObjectWrapper) {
         if(var4.isStringParam()) {
            throw new IllegalArgumentException("trying to put int into string param");
         } else {
            throw new IllegalArgumentException("trying to put string into int param");
         }
      } else {
         // The table is created on the first put, with 16 buckets. Until then getParam returns
         // null and readers fall back to definition defaults.
         if(this.getParams() == null) {
            this.setParams(new NodeHashTable(16));
         }

         this.getParams().put(var2, (long)var1);
      }
   }

   @Override
   public String getStringValue(int var1) {
      HashNode var2;
      if((var2 = this.getParam(var1)) != null) {
         // The cast relies on the putParam type check. If an int node is stored under this id, the
         // cast throws ClassCastException rather than the IllegalArgumentException below.
         ObjectWrapper var3 = (ObjectWrapper)var2;
         return (String)var3.value;
      } else {
         ParamDefinition var4;
         if(!(var4 = client.runningClient.method2400(var1)).isStringParam()) {
            throw new IllegalArgumentException("trying to get string from int param");
         } else {
            // With no stored value, the definition's default is returned.
            return var4.stringDefault;
         }
      }
   }

   @ObfuscatedName("al")
   @ObfuscatedSignature(
      signature = "(Ljf;ILjava/lang/String;I)Ljava/lang/String;",
      garbageValue = "-634217919"
   )
   public static String getStringValueOr(ParamComposition var0, int var1, String var2) {
      return var0 == null?ParamLookup.getTextOr(var0.params, var1, var2):ParamLookup.getTextOr(var0.params, var1, var2);
   }

   @ObfuscatedName("el")
   @ObfuscatedSignature(
      signature = "(I)Ltf;"
   )
   private HashNode getParam(int var1) {
      if(this.getParams() == null) {
         return null;
      } else {
         return (HashNode)this.getParams().get((long)var1);
      }
   }

   @Override
   public void setParams(IterableHashTable var1) {
      // Only a NodeHashTable is accepted; any other table type throws ClassCastException.
      this.params = (NodeHashTable)var1;
   }

   @Override
   public void setValue(int var1, int var2) {
      this.putParam(var1, new IntNode(var2));
   }

   @Override
   public void setValue(int var1, String var2) {
      this.putParam(var1, new ObjectWrapper(var2));
   }

   @ObfuscatedName("ay")
   @ObfuscatedSignature(
      signature = "([Lpd;II)Lpd;",
      garbageValue = "-1909362778"
   )
   public static Codec findByIndex(Codec[] var0, int var1) {
      Codec[] var2 = var0;

      // Linear scan in which the first codec with a matching id wins; null if none match.
      for(int var3 = 0; var3 < var2.length; ++var3) {
         Codec var4 = var2[var3];
         if(var1 == var4.getId()) {
            return var4;
         }
      }

      return null;
   }

   @Override
   public int getIntValue(int var1) {
      HashNode var2;
      if((var2 = this.getParam(var1)) != null) {
         IntNode var3 = (IntNode)var2;
         return var3.getValue();
      } else {
         ParamDefinition var4;
         if((var4 = client.runningClient.method2400(var1)).isStringParam()) {
            throw new IllegalArgumentException("trying to get int from string param");
         } else {
            return var4.intDefault;
         }
      }
   }

   ParamComposition() {
      // Stays -1 until an id is assigned.
      this.id = -1;
   }

   static {
      cache = new LruCache(64);
      effectSource = null;
   }

   @Override
   public IterableHashTable getParams() {
      return this.params;
   }

   @Override
   public int getId() {
      return this.id;
   }
}
