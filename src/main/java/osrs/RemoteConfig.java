/*
 * Loads one remote configuration in stages. load starts a URL request and queues the config in
 * loading. parseLoading, run each cycle, reads finished responses through parseResponse and polls
 * asset requests through refreshState, then drops a config once its response is cleared and its
 * state is not 1. A response with version below 2 is parsed into the config's own component, while
 * version 2 rebuilds ComponentRegistry.INSTANCE and takes the entry at this config's location. The
 * state field holds raw values that take their meaning from getState's multiplication, and a null
 * config reads as 0.
 */
package osrs;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

import org.json.JSONObject;

@ObfuscatedName("ii")
public final class RemoteConfig {

   /**
    * Key looked up in ComponentRegistry for version 2 responses; load replaces it only with a
    * non-empty value.
    */
   @ObfuscatedName("aa")
   private String location;
   @ObfuscatedName("ac")
   @ObfuscatedSignature(
      signature = "Lim;"
   )
   ConfigSettings settings;
   @ObfuscatedName("af")
   String label;
   @ObfuscatedName("ak")
   @ObfuscatedSignature(
      signature = "Len;"
   )
   private UrlRequest response;
   @ObfuscatedName("al")
   @ObfuscatedGetter(
      intValue = 771654159
   )
   private int version;
   @ObfuscatedName("aq")
   private String url;
   /**
    * Raw value whose meaning comes from multiplying it by 1910697539, as getState does.
    */
   @ObfuscatedName("as")
   int state;
   @ObfuscatedName("au")
   @ObfuscatedSignature(
      signature = "Lic;"
   )
   ConfigComponent component;
   // The session the config's content registered with (ScriptWidgetOps op 1151).
   ClientSetting session;

   /**
    * component stays null until a response or a copy sets it, so methods that read it need one set
    * first.
    */
   public RemoteConfig() {
      this.version = 0;
      this.state = 1436922261;
   }

   @ObfuscatedSignature(
      signature = "(Lii;)V"
   )
   public RemoteConfig(RemoteConfig other) {
      this.version = 0;
      this.state = 1436922261;
      if(other != null) {
         this.settings = other.settings;
         this.component = other.component;
         this.state = other.state;
         this.url = other.url;
         this.label = other.label;
         this.location = other.location;
         this.response = null;
         this.version = other.version;
      }

   }

   @ObfuscatedName("ae")
   @ObfuscatedSignature(
      signature = "(Ljava/lang/String;B)I",
      garbageValue = "89"
   )
   public final int lookupIndex(String key) {
      if(this.component.indices.containsKey(key)) {
         return ((Integer)this.component.indices.get(key)).intValue();
      } else {
         return -1;
      }
   }

   @ObfuscatedName("af")
   @ObfuscatedSignature(
      signature = "(B)Ljava/lang/String;",
      garbageValue = "96"
   )
   public final String getName() {
      ConfigComponent current = this.component;
      return current.name;
   }

   @ObfuscatedName("ah")
   @ObfuscatedSignature(
      signature = "(Ljava/lang/String;Ljava/lang/String;Lez;I)Z",
      garbageValue = "-545197436"
   )
   public final boolean load(String url, String location, NetTask task) {
      if(url != null && !url.isEmpty()) {
         if(task == null) {
            return false;
         } else {
            this.response = null;

            try {
               this.url = url;
               this.response = task.submitRequest(new URL(this.url));
               this.state = 0;
               loading.add(this);
            } catch (MalformedURLException e) {
               this.response = null;
               this.state = -1452721748;
               return false;
            }

            if(!location.isEmpty()) {
               this.location = location;
            }

            return true;
         }
      } else {
         return false;
      }
   }

   @ObfuscatedName("ak")
   @ObfuscatedSignature(
      signature = "(Lez;I)V",
      garbageValue = "-1659335661"
   )
   final void parseResponse(NetTask task) {
      // Does nothing until the request reports done.
      if(this.response != null && this.response.isDone()) {
         UrlRequest request = this.response;
         byte[] data;
         // With no body, the request is dropped and the failure state set.
         if((data = request.data) == null) {
            this.response = null;
            this.state = -1452721748;

         } else {
            try {
               ClassResolver resolver = new ClassResolver(data);
               JSONObject json;
               // Returns with response still set, so the next cycle parses the same body again and
               // parseLoading keeps the config queued.
               if((json = resolver.json) == null) {
                  return;
               }

               try {
                  // A missing or non-integer version clears the response and marks the config
                  // failed.
                  this.version = json.getInt("version");
               } catch (Exception e) {
                  this.response = null;
                  this.state = -31598974;
                  return;
               }

               if(this.version < 2) {
                  if(!ConfigComponent.parse(this.component, json, this.version, task, (byte)-10)) {
                     this.state = -31598974;
                  }
               } else if(this.version == 2) {
                  ComponentRegistry registry = ComponentRegistry.INSTANCE;
                  int registryVersion = this.version;
                  registry.entries.clear();

                  try {
                     registry.version = registryVersion;
                     // These values are discarded, so the calls act only as presence checks. A
                     // missing field throws, the catch swallows it and the array is never loaded,
                     // leaving the registry empty so the lookup below finds nothing.
                     json.getLong("lastfullsyncat");
                     json.getLong("lastcardupdatedat");
                     registry.loadComponents(json.getJSONArray("crmcomponents"), registry.version, task);
                  } catch (Exception e) {
                     ;
                  }

                  // Replaces the config's component, with null when the location is absent.
                  this.component = (ConfigComponent)registry.entries.get(this.location);
                  if(this.component != null) {
                     refreshState(this, 875894095);
                     this.state = -1436922261;
                  } else {
                     this.state = -1468521235;
                  }
               }
            } catch (UnsupportedEncodingException e) {
               this.response = null;
               this.state = -31598974;
               return;
            }

            // Whenever a component is set, this overrides the states chosen above: one with assets
            // gets -1436922261, and one without gets 1421122774.
            if(this.component != null) {
               this.state = this.component.assets.size() > 0?-1436922261:1421122774;
            }

            this.response = null;
         }
      }

   }

   /** The configs load has requested that parseLoading has still to read or whose assets are still coming. */
   static final java.util.List<RemoteConfig> loading = new java.util.concurrent.CopyOnWriteArrayList<RemoteConfig>();

   /**
    * Reads each loading config whose request is done (parseResponse) and checks the assets of
    * those that fetch some until every one is in (refreshState); WorldListLoader.pump calls it each
    * cycle.
    */
   static void parseLoading(NetTask task) {
      // loading is a CopyOnWriteArrayList, so this loop walks a snapshot and removing the current
      // config inside it is allowed.
      for (RemoteConfig config : loading) {
         config.parseResponse(task);
         if (getState(config) == 1) {
            refreshState(config, 875894095);
         }
         // A config leaves the queue only when it has no pending response and is not in state 1,
         // for example after a failure or once refreshState has finished.
         if (config.response == null && getState(config) != 1) {
            loading.remove(config);
         }
      }
   }

   @ObfuscatedName("aq")
   @ObfuscatedSignature(
      signature = "(B)[F",
      garbageValue = "-31"
   )
   public final float[] getCoordinates() {
      ConfigComponent current;
      return (current = this.component).coordinates;
   }

   @ObfuscatedName("xs")
   @ObfuscatedSignature(
      signature = "(Lii;B)Ljava/util/ArrayList;"
   )
   public static ArrayList getEntries(RemoteConfig config) {
      // Returns the component's own list, so a non-null config needs a component set.
      return config != null?config.component.entries:null;
   }

   @ObfuscatedName("yh")
   @ObfuscatedSignature(
      signature = "(Lii;B)I"
   )
   public static int getState(RemoteConfig config) {
      // The product, with int wraparound, is the state number compared elsewhere: 1 in
      // parseLoading and below 3 in loadFromString.
      return config == null?0:config.state * 1910697539;
   }

   @ObfuscatedName("af")
   @ObfuscatedSignature(
      signature = "(II)Ljava/lang/String;",
      garbageValue = "1684634399"
   )
   static final String formatCount(int count) {
      // Under 100000, the exact count is shown in yellow. Under 10000000, whole thousands are
      // shown in white, so 1999999 gives 1999K. Anything larger shows whole millions in green, so
      // 12345678 gives 12M.
      return count < 100000?"<col=ffff00>" + count + "</col>":(count < 10000000?"<col=ffffff>" + count / 1000 + "K</col>":"<col=00ff80>" + count / 1000000 + "M</col>");
   }

   @ObfuscatedName("am")
   @ObfuscatedSignature(
      signature = "(I)V",
      garbageValue = "-2113223016"
   )
   static void resetOverlayFlags() {
      // The flags change only when loadWorldList returns true.
      if(WorldListLoader.loadWorldList()) {
         ConfigFlags.triggered = true;
         ConfigFlags.tickCount = 0;
         ConfigFlags.cycleCount = 0;
      }

   }

   @ObfuscatedName("dz")
   @ObfuscatedSignature(
      signature = "(Lii;I)V"
   )
   public static void refreshState(RemoteConfig config, int check) {
      // This first pass returns with no change as soon as an asset's request is still running; an
      // asset without a request counts as finished.
      Iterator iterator = config.component.assets.iterator();

      ComponentAsset asset;
      do {
         if(!iterator.hasNext()) {
            iterator = config.component.assets.iterator();

            while(iterator.hasNext()) {
               // Callers here pass 875894095, which is above this bound, so the scan proceeds; a
               // check at or below it returns with no change.
               if(check <= 246688503) {
                  return;
               }

               ComponentAsset loaded;
               UrlRequest request;
               byte[] data;
               if((loaded = (ComponentAsset)iterator.next()).request != null && (data = (request = loaded.request).data) != null) {
                  if(check <= 246688503) {
                     return;
                  }

                  // The first asset whose request delivered a non-empty body sets 1421122774 and
                  // ends the call.
                  if(data.length > 0) {
                     config.state = 1421122774;
                     return;
                  }
               }
            }

            // Reached when no asset delivered data, including when the asset list is empty. The
            // response is dropped so parseLoading can release the config unless this raw value
            // reads as 1.
            config.response = null;
            config.state = 1405323287;
            return;
         }
      } while((asset = (ComponentAsset)iterator.next()).request == null || asset.request.isDone());

   }

   @ObfuscatedName("fw")
   @ObfuscatedSignature(
      signature = "(Lii;Ljava/lang/String;Lez;I)Z"
   )
   public static boolean loadFromString(RemoteConfig config, String text, NetTask task) {
      if(config == null) {
         return false;
      } else {
         JSONObject json;
         try {
            ClassResolver resolver = new ClassResolver(text.getBytes());
            json = resolver.json;

            try {
               config.version = json.getInt("version");
            } catch (Exception e) {
               config.response = null;
               config.state = -31598974;
               return false;
            }

            if(!ConfigComponent.parse(config.component, json, config.version, task, (byte)-30)) {
               config.state = -31598974;
            }

            // This overrides any failure set just above, so a failed parse still ends in one of
            // the two asset-count states.
            config.state = config.component.assets.size() > 0?-1436922261:1421122774;
         } catch (UnsupportedEncodingException e) {
            config.state = -31598974;
         }

         // Uses the same multiplication as getState and returns true for states below 3.
         if(config.state * 1910697539 < 3) {
            return true;
         } else {
            return false;
         }
      }
   }

   @ObfuscatedName("iu")
   @ObfuscatedSignature(
      signature = "(Lii;I)Lim;"
   )
   public static ConfigSettings getSettings(RemoteConfig config) {
      return config != null?config.settings:null;
   }

   @ObfuscatedName("lm")
   @ObfuscatedSignature(
      signature = "(III)V",
      garbageValue = "-309856839"
   )
   static void sendPacket(int first, int second) {
      Checks packet;
      (packet = PacketBuilder.create(PacketType.kind52, client.packetWriter.isaacCipher)).buffer.writeInt(first);
      Buffer.writeValue(packet.buffer, second);
      client.packetWriter.send(packet);
   }

   // Menu ops 1008-1012 (ClientScriptOps.handleMenuAction): a var-byte packet (kind43) with the
   // op, the entry's identifier and both tiles in WorldTile.pack's form.
   static void sendPacket(int op, int identifier, WorldTile first, WorldTile second) {
      Checks packet = PacketBuilder.create(PacketType.kind43, client.packetWriter.isaacCipher);
      // Placeholder for the var-byte size; start marks the first payload byte after it.
      packet.buffer.writeByte(0);
      int start = packet.buffer.offset;
      packet.buffer.writeShort(op);
      packet.buffer.writeInt(identifier);
      packet.buffer.writeInt(first.pack());
      packet.buffer.writeInt(second.pack());
      // The payload is 2 + 4 + 4 + 4 = 14 bytes, and that count is written into the placeholder
      // before sending.
      packet.buffer.writeSize(packet.buffer.offset - start);
      client.packetWriter.send(packet);
   }

   // "Continue" on the widget (ScriptWidgetOps op 1121): WidgetTargeting.begin.
   static void refreshState(int widgetId, int childIndex) {
      WidgetTargeting.begin(widgetId, childIndex);
   }
}
