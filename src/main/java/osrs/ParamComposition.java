/*
 * Stores typed param values for a struct in a hash table keyed by param id. The table is created
 * lazily on the first put. Each put and get checks the value's type against the param definition
 * returned by client.runningClient.method2400. An int goes in an IntNode and a string in an
 * ObjectWrapper. When no value is stored, a getter returns the definition's default, or throws if
 * the requested type does not match. The class also has a static search that finds a Codec by id.
 */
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
   private void putParam(int paramId, HashNode node) {
      // The definition is looked up for every put, and it decides which node type is allowed.
      ParamDefinition definition = client.runningClient.method2400(paramId);
      ParamDefinition paramDefinition = definition;
      // A string param must receive an ObjectWrapper, and an int param any other node (setValue
      // passes an IntNode). A mismatch throws, and the message names the direction of the
      // mismatch.
      if(definition.isStringParam() != node instanceof ObjectWrapper) {
         if(paramDefinition.isStringParam()) {
            throw new IllegalArgumentException("trying to put int into string param");
         } else {
            throw new IllegalArgumentException("trying to put string into int param");
         }
      } else {
         // The table is created on the first put with size 16, so a composition that never gets
         // values keeps params null.
         if(this.getParams() == null) {
            this.setParams(new NodeHashTable(16));
         }

         // The param id is widened to a long because the table is keyed by long.
         this.getParams().put(node, (long)paramId);
      }
   }

   @Override
   public String getStringValue(int paramId) {
      HashNode node;
      // A stored value wins over the default. The cast relies on putParam having allowed only
      // ObjectWrappers for string params.
      if((node = this.getParam(paramId)) != null) {
         ObjectWrapper wrapper = (ObjectWrapper)node;
         return (String)wrapper.value;
      } else {
         ParamDefinition definition;
         // With nothing stored, the definition decides the result. An int param throws, and a
         // string param returns its stringDefault.
         if(!(definition = client.runningClient.method2400(paramId)).isStringParam()) {
            throw new IllegalArgumentException("trying to get string from int param");
         } else {
            return definition.stringDefault;
         }
      }
   }

   @ObfuscatedName("al")
   @ObfuscatedSignature(
      signature = "(Ljf;ILjava/lang/String;I)Ljava/lang/String;",
      garbageValue = "-634217919"
   )
   public static String getStringValueOr(ParamComposition composition, int paramId, String defaultValue) {
      return composition == null?ParamLookup.getTextOr(composition.params, paramId, defaultValue):ParamLookup.getTextOr(composition.params, paramId, defaultValue);
   }

   @ObfuscatedName("el")
   @ObfuscatedSignature(
      signature = "(I)Ltf;"
   )
   private HashNode getParam(int paramId) {
      // With no table yet, nothing is stored, so both getters fall back to the definition
      // defaults.
      if(this.getParams() == null) {
         return null;
      } else {
         return (HashNode)this.getParams().get((long)paramId);
      }
   }

   @Override
   public void setParams(IterableHashTable table) {
      // Only a NodeHashTable is accepted, and any other IterableHashTable fails the cast.
      this.params = (NodeHashTable)table;
   }

   @Override
   public void setValue(int paramId, int value) {
      // Int values are wrapped in IntNode, so putParam's type check sees a non-string node.
      this.putParam(paramId, new IntNode(value));
   }

   @Override
   public void setValue(int paramId, String value) {
      // String values are wrapped in ObjectWrapper, which putParam treats as a string node.
      this.putParam(paramId, new ObjectWrapper(value));
   }

   @ObfuscatedName("ay")
   @ObfuscatedSignature(
      signature = "([Lpd;II)Lpd;",
      garbageValue = "-1909362778"
   )
   public static Codec findByIndex(Codec[] codecs, int targetId) {
      // The match is on each codec's getId, not on its array position. The first match is
      // returned, and null if none matches.
      Codec[] candidates = codecs;

      for(int index = 0; index < candidates.length; ++index) {
         Codec codec = candidates[index];
         if(targetId == codec.getId()) {
            return codec;
         }
      }

      return null;
   }

   @Override
   public int getIntValue(int paramId) {
      HashNode node;
      if((node = this.getParam(paramId)) != null) {
         IntNode intNode = (IntNode)node;
         return intNode.getValue();
      } else {
         ParamDefinition definition;
         // This mirrors getStringValue. With nothing stored, a string param throws and an int
         // param returns its intDefault.
         if((definition = client.runningClient.method2400(paramId)).isStringParam()) {
            throw new IllegalArgumentException("trying to get int from string param");
         } else {
            return definition.intDefault;
         }
      }
   }

   ParamComposition() {
      // An id of -1 marks a composition whose id has not been assigned.
      this.id = -1;
   }

   static {
      // The cache is created when the class loads, and effectSource starts null.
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
