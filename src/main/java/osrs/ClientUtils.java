/*
 * Static client helpers: a lock-guarded TimeZone cache keyed by id and primed with London when the
 * class loads, a chat line lookup by id, an overlay text box drawn at the top-left that flags the
 * labels it covers, and a reset of scene state and of friends chat member ranks.
 */
package osrs;

import java.util.Calendar;
import java.util.HashMap;
import java.util.TimeZone;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("mq")
public final class ClientUtils {
   @ObfuscatedName("at")
   @ObfuscatedGetter(
      intValue = 656922949
   )
   public static int tickCount;
   /**
    * Maps zone id to TimeZone; every access locks the map itself, so each id yields one shared
    * instance.
    */
   @ObfuscatedName("az")
   private static HashMap timeZoneCache;
   @ObfuscatedName("tk")
   @ObfuscatedSignature(
      signature = "Lbq;"
   )
   static AudioMixer dataCache;
   @ObfuscatedName("vq")
   @ObfuscatedSignature(
      signature = "Lpl;"
   )
   static EntryList textureCache;

   static {
      timeZoneCache = new HashMap();
      // The Calendar is discarded; the lasting effect is that the London zone is cached before any
      // other lookup.
      Calendar.getInstance(getTimeZone("Europe/London"));
   }

   @ObfuscatedName("ad")
   @ObfuscatedSignature(
      signature = "(II)Lct;",
      garbageValue = "-61851399"
   )
   static ChatLine getComponent(int id) {
      // Looks the id up in the chat lines by id; the result is cast to ChatLine.
      return (ChatLine)NodeHashTable.getNode(ChatState.messagesById, id);
   }

   @ObfuscatedName("ay")
   @ObfuscatedSignature(
      signature = "(Ljava/lang/String;I)Ljava/util/TimeZone;",
      garbageValue = "1996536510"
   )
   private static TimeZone getTimeZone(String id) {
      TimeZone zone = null;
      // The check and the put share one lock, so two threads asking for the same new id can't
      // store different instances.
      synchronized(timeZoneCache) {
         if ((TimeZone)timeZoneCache.get(id) == null) {
            TimeZone created = TimeZone.getTimeZone(id);
            timeZoneCache.put(id, created);
            zone = created;
         } else {
            zone = (TimeZone)timeZoneCache.get(id);
         }

         return zone;
      }
   }

   @ObfuscatedName("ig")
   @ObfuscatedSignature(
      signature = "(Ljava/lang/String;ZI)V",
      garbageValue = "-571040366"
   )
   static final void drawDebugLabel(String text) {
      // Does nothing unless the overlay switch is on. Example: text 100 pixels wide on one line
      // gives a height of 13, and a black box outlined in white at (6,6), sized 108 by 21.
      if (client.debugOverlay) {
         int textWidth = Fonts.defaultFont.stringWidth(text, 250);
         int textHeight = Font.lineCount(Fonts.defaultFont, text, 250) * 13;
         Rasterizer2D.fillRect(6, 6, textWidth + 8, textHeight + 4 + 4, 0);
         Rasterizer2D.drawRect(6, 6, textWidth + 8, textHeight + 4 + 4, 16777215);
         Fonts.defaultFont.drawString(text, 10, 10, textWidth, textHeight, 16777215, -1, 1, 1, 0);
         int boxWidth = textWidth + 4 + 4;
         int boxHeight = textHeight + 4 + 4;

         // flag every label that overlaps the drawn box, then the text area inside it
         int n;
         for(n = 0; n < client.labelCount; ++n) {
            if (client.labelWidths[n] + client.labelX[n] > 6 && client.labelX[n] < boxWidth + 6 && client.labelY[n] + client.labelHeights[n] > 6 && client.labelHeights[n] < boxHeight + 6) {
               client.field776[n] = true;
            }
         }

         // The second pass tests against the text area at (10,10), sized to the measured text
         // without the 4 pixels of padding on each side.
         n = textHeight;
         int areaWidth = textWidth;
         byte areaX = 10;
         byte areaY = 10;

         for(int j = 0; j < client.labelCount; ++j) {
            if (client.labelX[j] + client.labelWidths[j] > areaX && client.labelX[j] < areaWidth + areaX && client.labelY[j] + client.labelHeights[j] > areaY && client.labelHeights[j] < n + areaY) {
               client.field776[j] = true;
            }
         }

      }
   }

   @ObfuscatedName("nl")
   @ObfuscatedSignature(
      signature = "(S)V",
      garbageValue = "-5805"
   )
   static final void resetEntries() {
      SceneState.reset();
      // Without a friends chat handler only the scene resets; otherwise every member's rank state
      // goes back to DEFAULT.
      if (ScreenMode.handler != null) {
         FriendsChat list = ScreenMode.handler;

         for(int i = 0; i < list.size; ++i) {
            ChatMember item = (ChatMember)list.get(i);
            item.rankState = MemberRankKind.DEFAULT;
         }

      }
   }
}
