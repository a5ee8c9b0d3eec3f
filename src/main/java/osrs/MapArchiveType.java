/*
 * Names map archive types by fixed strings. Five instances are built once, but only four are kept
 * in fields. The class also has two static helpers working on outside state: one clears the slots
 * of a cached item container, and one is a script step that replaces the top of the shared string
 * stack with a widget's remote config value.
 */
package osrs;

import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("le")
public final class MapArchiveType {
   @ObfuscatedName("ad")
   @ObfuscatedSignature(
      signature = "Lle;"
   )
   public static final MapArchiveType labels = new MapArchiveType("labels");
   @ObfuscatedName("ah")
   @ObfuscatedSignature(
      signature = "Lle;"
   )
   public static final MapArchiveType compositeMap = new MapArchiveType("compositemap");
   @ObfuscatedName("ay")
   @ObfuscatedSignature(
      signature = "Lle;"
   )
   public static final MapArchiveType details;
   @ObfuscatedName("az")
   @ObfuscatedSignature(
      signature = "Lle;"
   )
   public static final MapArchiveType compositeTexture;
   @ObfuscatedName("cb")
   @ObfuscatedSignature(
      signature = "Lql;"
   )
   static Rect archive;
   @ObfuscatedName("jc")
   static byte[][] fileData;
   @ObfuscatedName("an")
   public final String name;

   static {
      // The "area" instance is created but stored in no field, so nothing here can reach it.
      new MapArchiveType("area");
      details = new MapArchiveType("details");
      compositeTexture = new MapArchiveType("compositetexture");
   }

   private MapArchiveType(String name) {
      this.name = name;
   }

   @ObfuscatedName("ad")
   @ObfuscatedSignature(
      signature = "(IB)V",
      garbageValue = "-34"
   )
   static void resetContainer(int containerId) {
      // A container that is not in the cache is left untouched. A cached one has every slot reset
      // to id -1 and quantity 0, and its arrays keep their length.
      ItemContainerData container = (ItemContainerData)ItemContainerData.cache.get(containerId);
      if(container != null) {
         for(int index = 0; index < container.itemIds.length; ++index) {
            container.itemIds[index] = -1;
            container.itemQuantities[index] = 0;
         }
      }

   }

   @ObfuscatedName("av")
   @ObfuscatedSignature(
      signature = "(Lna;B)I",
      garbageValue = "8"
   )
   static int pushSelectorValue(WidgetDef widget) {
      // For any widget type other than 11, the top string-stack entry is overwritten in place with
      // an empty string. The stack depth is unchanged, and the result is 1 on both branches.
      if(widget.type != 11) {
         ScriptStack.stringStack[QueueNode.counter - 1] = "";
         return 1;
      } else {
         // Pops the key and then writes the result into the same slot, so QueueNode.counter ends
         // where it started. The result is null when the widget has no remote config, is inactive
         // or lacks the key.
         String key = ScriptStack.stringStack[--QueueNode.counter];
         String[] stack = ScriptStack.stringStack;
         int slot = QueueNode.counter++;
         String result;
         if(widget.type == 11 && widget.remoteConfig != null && widget.isActive()) {
            RemoteConfig config = widget.remoteConfig;
            String lookupKey = key;
            ConfigComponent component = config.component;
            Object value;
            if(component.values.containsKey(lookupKey)) {
               value = component.values.get(lookupKey);
            } else {
               value = null;
            }

            String text = (String)value;
            result = text;
         } else {
            result = null;
         }

         stack[slot] = result;
         return 1;
      }
   }
}
