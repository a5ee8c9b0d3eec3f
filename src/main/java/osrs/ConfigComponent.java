package osrs;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import net.runelite.mapping.ObfuscatedName;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A remote content component a type 11 widget shows (RemoteConfig.component; ComponentRegistry
 * keeps them by location): its name, sort order and coordinates, its content items with the index
 * of each by id, its string values (script op 1709) and the assets it fetches through a NetTask.
 */
@ObfuscatedName("ic")
public final class ConfigComponent {

   String name;
   int order;
   float[] coordinates;
   HashMap indices = new HashMap();
   HashMap values = new HashMap();
   ArrayList contents = new ArrayList();
   // The content items under the name RemoteConfig.getEntries reads: the same list.
   ArrayList entries = this.contents;
   ArrayList assets = new ArrayList();

   /**
    * Fills component from json ("name", "order", "coordinates", "values", "contents" items with an
    * "id", "assets" urls, each asset requested on task); false when a key is missing or malformed.
    * Both versions share this layout.
    */
   static boolean parse(ConfigComponent component, JSONObject json, int version, NetTask task, byte unused) {
      try {
         // name is required: when it is missing, getString throws and parse returns false.
         component.name = json.getString("name");
         // optInt gives 0 when "order" is missing.
         component.order = json.optInt("order");
         JSONArray coordinates = json.optJSONArray("coordinates");
         if(coordinates != null) {
            // Left null when "coordinates" is absent.
            component.coordinates = new float[coordinates.length()];
            for(int index = 0; index < coordinates.length(); ++index) {
               component.coordinates[index] = (float)coordinates.getDouble(index);
            }
         }

         JSONObject values = json.optJSONObject("values");
         if(values != null) {
            for(Iterator keys = values.keys(); keys.hasNext(); ) {
               String key = (String)keys.next();
               component.values.put(key, values.getString(key));
            }
         }

         JSONArray contents = json.optJSONArray("contents");
         for(int index = 0; contents != null && index < contents.length(); ++index) {
            JSONObject item = contents.getJSONObject(index);
            // The index is the item's position before it is added, so the first item gets 0. A
            // repeated id maps to the later item.
            component.indices.put(item.getString("id"), Integer.valueOf(component.contents.size()));
            component.contents.add(item);
         }

         JSONArray assets = json.optJSONArray("assets");
         for(int index = 0; assets != null && index < assets.length(); ++index) {
            ComponentAsset asset = new ComponentAsset();
            // Requests are submitted while parsing, so a later failure leaves earlier requests out
            // and the component partly filled.
            asset.request = task.submitRequest(new URL(assets.getString(index)));
            component.assets.add(asset);
         }

         return true;
      } catch (Exception e) {
         return false;
      }
   }
}
