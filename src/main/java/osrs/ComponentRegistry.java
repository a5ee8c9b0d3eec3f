/*
 * Builds the shared table of desktop game components from a JSON array. Each item for the "osrs"
 * game that is not removed and not for a mobile, android or ios platform is parsed into a
 * ConfigComponent. The parsed component is kept, keyed by its "location", only if its contents
 * come out non-empty. The kept entries are then ordered by their order field, and the map is
 * replaced with an insertion-ordered copy before listeners are notified. RemoteConfig clears
 * INSTANCE.entries and sets version before each load, then looks up its own location in the
 * result.
 */
package osrs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@ObfuscatedName("ij")
public final class ComponentRegistry {

   @ObfuscatedName("ao")
   @ObfuscatedSignature(
      signature = "Lij;"
   )
   static final ComponentRegistry INSTANCE = new ComponentRegistry();
   @ObfuscatedName("aw")
   static byte[][][] buffers;
   @ObfuscatedName("ah")
   Map entries = new HashMap();
   @ObfuscatedName("az")
   @ObfuscatedGetter(
      intValue = 903243181
   )
   int version = 0;

   ComponentRegistry() {
   }

   @ObfuscatedName("ah")
   @ObfuscatedSignature(
      signature = "(Lorg/json/JSONArray;ILez;I)V",
      garbageValue = "-531552182"
   )
   final void loadComponents(JSONArray array, int version, NetTask task) throws JSONException {
      // A null array leaves the map untouched and sends no update.
      if(array != null) {
         for(int index = 0; index < array.length(); ++index) {
            JSONObject item;
            String platform;
            if((item = array.getJSONObject(index)).getString("game").equals("osrs") && !item.getBoolean("removed") && !(platform = item.getString("platform")).equals("mobile") && !platform.equals("android") && !platform.equals("ios")) {
               ConfigComponent component = new ConfigComponent();

               try {
                  ConfigComponent.parse(component, item, version, task, (byte)13);
               } catch (Exception e) {
                  // A parse exception is swallowed, and the component is still kept if its
                  // contents are non-empty.
                  ;
               }

               if(!component.contents.isEmpty()) {
                  String location = item.getString("location");
                  // A later item with the same location replaces the earlier one.
                  this.entries.put(location, component);
               }
            }
         }

         HashMap sortedMap = new LinkedHashMap();
         ArrayList<Map.Entry> list = new ArrayList<>();
         list.addAll(this.entries.entrySet());
         // bubble sort the entries by their component order
         boolean sorted = false;
         // Swaps happen only on a strictly greater order, so equal orders keep the HashMap's
         // iteration order. For example, orders 3,1,2 become 1,2,3 after one pass with two swaps,
         // and a second clean pass ends the loop.
         while(!sorted) {
            sorted = true;
            for(int position = 0; position < list.size() - 1; ++position) {
               ConfigComponent current;
               ConfigComponent next;
               if((current = (ConfigComponent)list.get(position).getValue()).order > (next = (ConfigComponent)list.get(position + 1).getValue()).order) {
                  Map.Entry entry = list.get(position);
                  list.set(position, list.get(position + 1));
                  list.set(position + 1, entry);
                  sorted = false;
               }
            }
         }

         for(Map.Entry entry : list) {
            sortedMap.put(entry.getKey(), entry.getValue());
         }

         // A LinkedHashMap keeps the sorted order for later iteration, which a HashMap would not.
         this.entries = sortedMap;
         ComponentListeners.notifyUpdated();
      }
   }

   @ObfuscatedName("fp")
   @ObfuscatedSignature(
      signature = "(I)Ltp;",
      garbageValue = "-919439345"
   )
   static DeviceIdentity getHandle() {
      // Returns the DeviceIdentity held in IdHolder.sharedCache; nothing here sets it.
      return IdHolder.sharedCache;
   }
}
