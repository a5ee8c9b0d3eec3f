/*
 * Holds one definition's sprite ids, text, colour, position, width, and the varbit, varp and child
 * table that can swap it for another definition, and loads its images through shared static
 * caches. Each sprite getter returns null for a negative id; otherwise it returns the primaryCache
 * entry for that id, or loads the sprite from primaryArchive with ChatLineList.loadSprite and
 * caches it when the load succeeds. loadModel builds a Font from archive bytes and keeps it in
 * secondaryCache. resolveChild picks a child definition from the current varbit or varp value, and
 * the short methods at the end forward to these under other names.
 */
package osrs;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("kd")
public final class OverheadDef extends AnimBase {
   @ObfuscatedName("ag")
   @ObfuscatedGetter(
      intValue = 1270620965
   )
   public int xPosition = 0;
   @ObfuscatedName("ai")
   @ObfuscatedGetter(
      intValue = 768545391
   )
   public int textureId = -1;
   @ObfuscatedName("aq")
   @ObfuscatedGetter(
      intValue = -1584396285
   )
   public int textColor = 16777215;
   @ObfuscatedName("am")
   @ObfuscatedGetter(
      intValue = -751369181
   )
   public int cycleId = -1;
   /**
    * Source of every sprite loaded here, and the archive whose group loadModel checks with
    * ArchiveBuffer.loadArchive before reading font bytes.
    */
   @ObfuscatedName("ah")
   @ObfuscatedSignature(
      signature = "Lpq;"
   )
   static CacheIndex primaryArchive;
   /**
    * Supplies the font bytes that loadModel reads for a non-null definition.
    */
   @ObfuscatedName("az")
   @ObfuscatedSignature(
      signature = "Lpq;"
   )
   static CacheIndex tertiaryArchive;
   @ObfuscatedName("vc")
   @ObfuscatedSignature(
      signature = "Lpa;"
   )
   static OnDemandLoader definitionRegistry;
   @ObfuscatedName("aw")
   @ObfuscatedGetter(
      intValue = -1979431219
   )
   public int opacity = 0;
   @ObfuscatedName("ap")
   @ObfuscatedGetter(
      intValue = 2052084467
   )
   public int yPosition = 0;
   /**
    * Id read by getActiveSprite.
    */
   @ObfuscatedName("ak")
   @ObfuscatedGetter(
      intValue = -425735521
   )
   int secondarySpriteId = -1;
   @ObfuscatedName("av")
   @ObfuscatedGetter(
      intValue = 1963234727
   )
   int spriteId = -1;
   @ObfuscatedName("af")
   @ObfuscatedGetter(
      intValue = -1551936187
   )
   public int width = 70;
   @ObfuscatedName("al")
   @ObfuscatedGetter(
      intValue = 271682969
   )
   int hoverSpriteId = -1;
   @ObfuscatedName("ay")
   @ObfuscatedSignature(
      signature = "Lpq;"
   )
   static CacheIndex secondaryArchive;
   /**
    * Created with size 64 and keyed by sprite id; the primary, hover, active and loadSprite
    * lookups all share it, so two fields with the same id share one entry.
    */
   @ObfuscatedName("ad")
   @ObfuscatedSignature(
      signature = "Lmi;"
   )
   public static LruCache primaryCache = new LruCache(64);
   /**
    * Group id of the font that loadModel builds; -1 means none.
    */
   @ObfuscatedName("as")
   @ObfuscatedGetter(
      intValue = 1508234575
   )
   int modelId = -1;
   /**
    * Used by resolveChild as an index into BitMasks.bufferA only when varbitId is -1.
    */
   @ObfuscatedName("bu")
   @ObfuscatedGetter(
      intValue = 2112634023
   )
   int varpId = -1;
   @ObfuscatedName("aj")
   @ObfuscatedGetter(
      intValue = -390406083
   )
   int varbitId = -1;
   @ObfuscatedName("ao")
   @ObfuscatedSignature(
      signature = "Lmi;"
   )
   public static LruCache tertiaryCache = new LruCache(64);
   /**
    * Created with size 20; loadModel stores fonts in it keyed by modelId.
    */
   @ObfuscatedName("an")
   @ObfuscatedSignature(
      signature = "Lmi;"
   )
   public static LruCache secondaryCache = new LruCache(20);
   /**
    * May contain any number of %1 markers, which formatText replaces.
    */
   @ObfuscatedName("ar")
   String text = "";
   /**
    * Id read by loadSprite and, through it, by getMiddleSprite.
    */
   @ObfuscatedName("aa")
   @ObfuscatedGetter(
      intValue = -1841557453
   )
   int activeSpriteId = -1;
   @ObfuscatedName("ft")
   @ObfuscatedSignature(
      signature = "Lok;"
   )
   static EffectSource resourceLoader;
   /**
    * Child definition ids indexed by the varbit or varp value; the last entry is the default, and
    * -1 in a slot means no child. resolveChild needs this array to be non-null and non-empty.
    */
   @ObfuscatedName("ab")
   public int[] childIndices;

   OverheadDef() {}

   @ObfuscatedName("ac")
   @ObfuscatedSignature(
      signature = "(I)Lvf;",
      garbageValue = "1310089348"
   )
   public final Sprite getPrimarySprite() {
      // A negative spriteId means no sprite and skips both the cache and the archive.
      if(this.spriteId < 0) {
         return null;
      } else {
         Sprite cached;
         if((cached = (Sprite)primaryCache.get(this.spriteId)) != null) {
            return cached;
         } else {
            Sprite loaded;
            if((loaded = ChatLineList.loadSprite(primaryArchive, this.spriteId, 0)) != null) {
               // Only a successful load is cached, so a failed load is tried again on the next
               // call.
               primaryCache.put(loaded, this.spriteId);
            }

            return loaded;
         }
      }
   }

   @ObfuscatedName("an")
   @ObfuscatedSignature(
      signature = "(IB)Ljava/lang/String;",
      garbageValue = "-1"
   )
   public final String formatText(int value) {
      String result;
      int index;
      // Each pass searches from the start again and splices the formatted value over the first
      // remaining %1, so "x %1 of %1" ends with both markers replaced by the same formatted value;
      // text with no marker is returned unchanged.
      for(result = this.text; (index = result.indexOf("%1")) >= 0; result = result.substring(0, index) + ValueFormatter.format(value, false) + result.substring(index + 2)) {
         ;
      }

      return result;
   }

   @ObfuscatedName("at")
   @ObfuscatedSignature(
      signature = "(I)Lvf;",
      garbageValue = "1647383178"
   )
   public final Sprite getHoverSprite() {
      // Follows the same cache-then-archive steps as getPrimarySprite, keyed by hoverSpriteId.
      if(this.hoverSpriteId < 0) {
         return null;
      } else {
         Sprite cached;
         if((cached = (Sprite)primaryCache.get(this.hoverSpriteId)) != null) {
            return cached;
         } else {
            Sprite loaded;
            if((loaded = ChatLineList.loadSprite(primaryArchive, this.hoverSpriteId, 0)) != null) {
               primaryCache.put(loaded, this.hoverSpriteId);
            }

            return loaded;
         }
      }
   }

   @ObfuscatedName("ax")
   @ObfuscatedSignature(
      signature = "(I)Lvf;",
      garbageValue = "1188272615"
   )
   public final Sprite getActiveSprite() {
      // Reads secondarySpriteId, not activeSpriteId, which only loadSprite uses.
      if(this.secondarySpriteId < 0) {
         return null;
      } else {
         Sprite cached;
         if((cached = (Sprite)primaryCache.get(this.secondarySpriteId)) != null) {
            return cached;
         } else {
            Sprite loaded;
            if((loaded = ChatLineList.loadSprite(primaryArchive, this.secondarySpriteId, 0)) != null) {
               primaryCache.put(loaded, this.secondarySpriteId);
            }

            return loaded;
         }
      }
   }

   @ObfuscatedName("xt")
   @ObfuscatedSignature(
      signature = "(Lkd;I)Lvf;"
   )
   public static Sprite loadSprite(OverheadDef def, int unused) {
      if(def == null) {
         OverheadDef alias;
         if((alias = def).hoverSpriteId * 1668625323 < 0) {
            return null;
         } else {
            LruCache cache = primaryCache;
            long key;
            AnimBase node;
            if((node = (AnimBase)NodeHashTable.getNode(cache.table, key = (long)(alias.hoverSpriteId * 1668625323))) != null) {
               cache.queue.addLast(node);
            }

            Sprite sprite;
            if((sprite = (Sprite)node) == null) {
               Sprite loaded;
               if((loaded = ChatLineList.loadSprite(primaryArchive, alias.spriteId * 762452629, 0)) != null) {
                  LruCache target = tertiaryCache;
                  long targetKey = (long)(alias.spriteId * 762452629);
                  target.put(loaded, targetKey);
               }

               sprite = loaded;
            }

            return sprite;
         }
      } else {
         // For a definition, looks up activeSpriteId through the same cache-then-archive steps as
         // the instance sprite getters.
         Sprite cached;
         if(def.activeSpriteId < 0) {
            return null;
         } else if((cached = (Sprite)primaryCache.get(def.activeSpriteId)) != null) {
            return cached;
         } else {
            Sprite loaded;
            if((loaded = ChatLineList.loadSprite(primaryArchive, def.activeSpriteId, 0)) != null) {
               primaryCache.put(loaded, def.activeSpriteId);
            }

            return loaded;
         }
      }
   }

   @ObfuscatedName("zv")
   @ObfuscatedSignature(
      signature = "(Lkd;I)Lqw;"
   )
   public static Font loadModel(OverheadDef def, int unused) {
      if(def == null) {
         OverheadDef alias = def;
         if(def.hoverSpriteId * -1194378457 != -1) {
            LruCache cache = tertiaryCache;
            long key = (long)(alias.spriteId * -20314087);
            AnimBase node;
            if((node = (AnimBase)NodeHashTable.getNode(cache.table, key)) != null) {
               cache.queue.addLast(node);
            }

            Font cached;
            if((cached = (Font)node) == null) {
               CacheIndex archive = secondaryArchive;
               CacheIndex source = secondaryArchive;
               int group = alias.hoverSpriteId * -1194378457;
               Font loaded;
               if(!ArchiveBuffer.loadArchive(archive, group, 0)) {
                  loaded = null;
               } else {
                  byte[] data;
                  if((data = source.loadFileWithOverlay(group, 0)) == null) {
                     loaded = null;
                  } else {
                     int[] buffer = RenderContextFactory.tempBuffer;
                     int[] offsets = SpriteHeaders.xOffsets;
                     int[] widths = SpriteWidths.widths;
                     int[] pixelMap = SpritePixelMap.values;
                     loaded = new Font(data, buffer, offsets, offsets, widths, SpritePixelData.pixels);
                     RenderContextFactory.tempBuffer = null;
                     SpriteHeaders.yOffsets = null;
                     SpriteHeaders.xOffsets = null;
                     SpriteWidths.widths = null;
                     SpritePixelMap.values = null;
                     SpritePixelData.pixels = null;
                  }
               }

               if(loaded != null) {
                  LruCache target = secondaryCache;
                  long targetKey = (long)(alias.activeSpriteId * -205661579);
                  // a full cache drops its oldest entry before the new one goes in
                  if(target.remaining == 0) {
                     AnimBase evicted;
                     HashNode.unlink(evicted = IntrusiveList.removeFirst(target.queue));
                     evicted.unlink();
                     if(evicted == target.placeholder) {
                        HashNode.unlink(evicted = IntrusiveList.removeFirst(target.queue));
                        evicted.unlink();
                     }
                  } else {
                     --target.remaining;
                  }

                  target.table.put(loaded, targetKey);
                  target.queue.addLast(loaded);
               }

            }
         }
      }

      // Only -1 is treated as no font here, and the lookup goes to secondaryCache, not the sprite
      // cache.
      if(def.modelId == -1) {
         return null;
      } else {
         Font cached;
         // A cache hit returns at once, without touching either archive.
         if((cached = (Font)secondaryCache.get(def.modelId)) != null) {
            return cached;
         } else {
            CacheIndex archive = primaryArchive;
            CacheIndex source = tertiaryArchive;
            int group = def.modelId;
            Font loaded;
            // Both steps must succeed: the group has to be available in primaryArchive, and
            // tertiaryArchive must return bytes for file 0 of it. Either failure yields null and
            // leaves the cache untouched.
            if(!ArchiveBuffer.loadArchive(archive, group, 0)) {
               loaded = null;
            } else {
               byte[] data;
               if((data = source.loadFileWithOverlay(group, 0)) == null) {
                  loaded = null;
               } else {
                  int[] buffer = RenderContextFactory.tempBuffer;
                  int[] xOffsets = SpriteHeaders.xOffsets;
                  int[] yOffsets = SpriteHeaders.yOffsets;
                  int[] widths = SpriteWidths.widths;
                  int[] pixelMap = SpritePixelMap.values;
                  // The Font takes the bytes plus arrays read from static fields of
                  // RenderContextFactory, SpriteHeaders, SpriteWidths and SpritePixelData.
                  loaded = new Font(data, buffer, xOffsets, yOffsets, widths, SpritePixelData.pixels);
                  // Those static fields are set to null right after, so the arrays handed to this
                  // Font are not picked up by a later load.
                  RenderContextFactory.tempBuffer = null;
                  SpriteHeaders.xOffsets = null;
                  SpriteHeaders.yOffsets = null;
                  SpriteWidths.widths = null;
                  SpritePixelMap.values = null;
                  SpritePixelData.pixels = null;
               }
            }

            if(loaded != null) {
               // Fonts are cached under modelId only when loading worked, so a missing group is
               // retried on each call.
               secondaryCache.put(loaded, (long)def.modelId);
            }

            return loaded;
         }
      }
   }

   @ObfuscatedName("hm")
   @ObfuscatedSignature(
      signature = "(Lkd;I)Lkd;"
   )
   public static OverheadDef resolveChild(OverheadDef def, int unused) {
      if(def == null) {
         OverheadDef alias = def;
         int index = -1;
         if(alias.hoverSpriteId * -569170363 != -1) {
            index = Varbit.getVarbit(alias.varpId * -1715215237);
         } else if(alias.spriteId * -2023882495 != -1) {
            index = BitMasks.bufferA[alias.activeSpriteId * 2127011261];
         }

         int childId;
         if(index >= 0 && index < alias.childIndices.length - 1) {
            childId = alias.childIndices[index];
         } else {
            childId = alias.childIndices[alias.childIndices.length - 1];
         }

         if(childId != -1) {
            return Camera.loadConfigDefinition(childId);
         } else {
            return null;
         }
      } else {
         int index = -1;
         // varbitId takes priority and varpId is read only when varbitId is -1; with both at -1,
         // index stays -1 and the default child is used.
         if(def.varbitId != -1) {
            index = Varbit.getVarbit(def.varbitId);
         } else if(def.varpId != -1) {
            index = BitMasks.bufferA[def.varpId];
         }

         int childId;
         // Only indices 0 to length-2 are used directly; anything else, including negatives, falls
         // to the last entry. With childIndices {10, 11, 12}, index 1 gives 11, while index 2, 5
         // or -1 all give 12.
         if(index >= 0 && index < def.childIndices.length - 1) {
            childId = def.childIndices[index];
         } else {
            childId = def.childIndices[def.childIndices.length - 1];
         }

         // A -1 child id means the definition resolves to nothing, and the caller gets null.
         if(childId != -1) {
            return Camera.loadConfigDefinition(childId);
         } else {
            return null;
         }
      }
   }

   @ObfuscatedName("ua")
   @ObfuscatedSignature(
      signature = "(Lmu;)I"
   )
   public static int getEntryCount(MidiSequencer sequencer) {
      // Counts the sequencer's entries as the length of its trackStarts array.
      return sequencer == null?sequencer.trackStarts.length:sequencer.trackStarts.length;
   }

   // The archive keyed list tables are read from (RegionLoader.getCachedEntry); to be set with the other archives at start.
   static CacheIndex defaults;


   /** The icon sprite (getPrimarySprite), by the name ObjectType calls. */
   static Sprite getIconSprite(OverheadDef def, int unused) {
      return def.getPrimarySprite();
   }


   /** The left sprite (getHoverSprite), by the name ObjectType calls. */
   final Sprite getLeftSprite() {
      return this.getHoverSprite();
   }


   /** The middle sprite (loadSprite), by the name ObjectType calls. */
   final Sprite getMiddleSprite() {
      // Passing this, which is never null, takes loadSprite's activeSpriteId path.
      return loadSprite(this, 0);
   }


   /** The right sprite (getActiveSprite), by the name ObjectType calls. */
   final Sprite getRightSprite() {
      return this.getActiveSprite();
   }


   /** The font (loadModel), by the name ObjectType calls. */
   static Font getFont(OverheadDef def, int unused) {
      // For a non-null def, loadModel goes straight to the modelId lookup.
      return loadModel(def, unused);
   }


   /** The child the varbit or varp picks (resolveChild), by the name ObjectType calls. */
   static OverheadDef transform(OverheadDef def, int unused) {
      // For a non-null def, this uses the varbitId and varpId lookup of resolveChild.
      return resolveChild(def, unused);
   }


   /** The text for value (formatText), by the name ObjectType calls. */
   final String formatValue(int value) {
      return this.formatText(value);
   }
}
