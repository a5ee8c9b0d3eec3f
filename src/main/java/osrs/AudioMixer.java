/*
 * Mixes a prioritised set of audio streams into an int buffer in 256-frame blocks, and paces
 * output against a clock. It grows the output capacity as demand rises and retries after failures.
 * The open, reset, resize, flush and close hooks are empty here. mix drives everything under the
 * object lock: it reads the position, picks a block target, re-ranks streams into eight level
 * buckets under a cost limit, renders, and every 2000 clock units retunes the target. Static
 * helpers add a coordinate hash, form-style percent encoding and the rebuild of a tile's
 * ground-item pile.
 */
package osrs;

import java.util.concurrent.ScheduledExecutorService;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("bq")
public class AudioMixer {
   /**
    * Divisor of the pacing maths: the budget refills by rate >> 4, and catch-up steps advance
    * lastTime by 256000 / rate.
    */
   @ObfuscatedName("ad")
   @ObfuscatedGetter(
      intValue = 323263577
   )
   public static int rate;
   /**
    * When true, each block clears 512 ints instead of 256.
    */
   @ObfuscatedName("an")
   public static boolean stereo;
   /**
    * Shut down and set to null by shutdown once no mixer slot of MixerTask.instance holds a mixer.
    */
   @ObfuscatedName("ax")
   static ScheduledExecutorService executor;
   @ObfuscatedName("fb")
   @ObfuscatedSignature(
      signature = "Lok;"
   )
   static EffectSource archive;
   @ObfuscatedName("uo")
   @ObfuscatedGetter(
      intValue = 1930587711
   )
   static int tickCount;
   /**
    * Block target ahead of offset, in samples; set by the periodic check to the smaller of the
    * last two peaks.
    */
   @ObfuscatedName("aw")
   @ObfuscatedGetter(
      intValue = 1729245287
   )
   private int pending;
   /**
    * Clock time of the last rendered or skipped block; the catch-up loop in mix compares against
    * it.
    */
   @ObfuscatedName("al")
   @ObfuscatedGetter(
      longValue = -9098802176499279333L
   )
   private long lastTime = Clock.now();
   /**
    * Eight singly linked lists keyed by level >> 5, so levels 0–255 land in buckets 0–7; tails
    * holds each list's last node for O(1) appends.
    */
   @ObfuscatedName("bi")
   @ObfuscatedSignature(
      signature = "[Lbn;"
   )
   private AudioStream[] heads = new AudioStream[8];
   @ObfuscatedName("bz")
   @ObfuscatedSignature(
      signature = "[Lbn;"
   )
   private AudioStream[] tails = new AudioStream[8];
   /**
    * Zero means no pending retry; otherwise mix returns early until the clock passes it, then
    * re-runs resize.
    */
   @ObfuscatedName("ai")
   @ObfuscatedGetter(
      longValue = -3167251829314267789L
   )
   private long retryAt = 0L;
   /**
    * Cap on the summed pendingSamples cost per ranking pass; reaching it ends the pass.
    */
   @ObfuscatedName("ak")
   @ObfuscatedGetter(
      intValue = 1358623715
   )
   private int limit = 32;
   @ObfuscatedName("ag")
   @ObfuscatedGetter(
      intValue = -474399613
   )
   int offset;
   /**
    * Largest drop between the previous call's final position and the current reading within one
    * check window.
    */
   @ObfuscatedName("ar")
   @ObfuscatedGetter(
      intValue = 1007287475
   )
   private int peak = 0;
   @ObfuscatedName("ab")
   @ObfuscatedGetter(
      longValue = 205761756168129153L
   )
   private long nextCheck = 0L;
   /**
    * When set, the next periodic check only clears it, so a window that began with a reopen never
    * drives the retune.
    */
   @ObfuscatedName("aj")
   private boolean needsReset = true;
   /**
    * Counts down 256 per block; the stream ranking pass only runs when it is at or below zero.
    */
   @ObfuscatedName("bd")
   @ObfuscatedGetter(
      intValue = 940450061
   )
   private int budget = 0;
   @ObfuscatedName("aa")
   @ObfuscatedSignature(
      signature = "Lbn;"
   )
   private AudioStream current;
   @ObfuscatedName("av")
   @ObfuscatedGetter(
      intValue = -1048911801
   )
   int capacity;
   /**
    * Output block; a null buffer makes mix a no-op, and shutdown sets it to null.
    */
   @ObfuscatedName("af")
   protected int[] buffer;
   @ObfuscatedName("ap")
   @ObfuscatedGetter(
      intValue = 905456165
   )
   private int prevE = 0;
   /**
    * Peak of the previous check window, paired with peak to pick the next pending value.
    */
   @ObfuscatedName("am")
   @ObfuscatedGetter(
      intValue = 310071645
   )
   private int lastLevel = 0;

   protected AudioMixer() {
   }

   /**
    * Does nothing in this class; called on every failure, on capacity growth and on shutdown.
    */
   @ObfuscatedName("ad")
   @ObfuscatedSignature(
      signature = "(B)V",
      garbageValue = "0"
   )
   protected void reset() {
   }

   @ObfuscatedName("ah")
   @ObfuscatedSignature(
      signature = "(II)V",
      garbageValue = "2008767536"
   )
   protected void resize(int size) throws Exception {
   }

   /**
    * A failed open schedules a retry 2000 clock units ahead, which mix honours before doing any
    * work.
    */
   @ObfuscatedName("aj")
   @ObfuscatedSignature(
      signature = "(S)V",
      garbageValue = "-19562"
   )
   public final synchronized void start() {
      this.needsReset = true;

      try {
         this.open();
      } catch (Exception e) {
         this.reset();
         this.retryAt = Clock.now() + 2000L;
      }

   }

   @ObfuscatedName("am")
   @ObfuscatedSignature(
      signature = "(Lbn;I)V",
      garbageValue = "238570419"
   )
   public final synchronized void setSource(DelayedAudioStream source) {
      this.current = source;
   }

   @ObfuscatedName("an")
   @ObfuscatedSignature(
      signature = "(I)V",
      garbageValue = "-376770394"
   )
   protected void open() throws Exception {
   }

   @ObfuscatedName("ao")
   protected void flush() throws Exception {
   }

   /**
    * Only the first try block renders; the second keeps the source's position advancing when
    * output falls far behind.
    */
   @ObfuscatedName("ap")
   @ObfuscatedSignature(
      signature = "(B)V",
      garbageValue = "61"
   )
   public final synchronized void mix() {
      if (this.buffer != null) {
         long now = Clock.now();

         try {
            if (0L != this.retryAt) {
               if (now < this.retryAt) {
                  return;
               }

               // Retry time has passed: reallocate at the current capacity and flag the next check
               // window to be skipped.
               this.resize(this.capacity);
               this.retryAt = 0L;
               this.needsReset = true;
            }

            int position = this.getCapacity();
            if (this.prevE - position > this.peak) {
               this.peak = this.prevE - position;
            }

            int target;
            // Clamps the target so one more 256 block fits in 16384: the target is at most 16128.
            if ((target = this.pending + this.offset) + 256 > 16384) {
               target = 16384 - 256;
            }

            // Example: capacity 2048, target 2000 gives 2256 > 2048, so capacity becomes 3072 and
            // the target still fits; at 16384 the target and pending shrink instead.
            if (target + 256 > this.capacity) {
               this.capacity += 1024;
               if (this.capacity > 16384) {
                  this.capacity = 16384;
               }

               this.reset();
               this.resize(this.capacity);
               position = 0;
               this.needsReset = true;
               if (target + 256 > this.capacity) {
                  target = this.capacity - 256;
                  this.pending = target - this.offset;
               }
            }

            for (; position < target; position += 256) {
               int length = 256;
               if (stereo) {
                  length = 512;
               }

               BufferUtil.clear(this.buffer, 0, length);
               this.budget -= 256;
               // Re-ranks streams about once per rate / 16 samples; with rate 22050 each pass adds
               // 1378 to the budget.
               if (this.current != null && this.budget <= 0) {
                  this.budget += rate >> 4;
                  AudioStreams.prepare(this.current);
                  this.insert(this.current, this.current.getVolume());
                  int spent = 0;
                  int remaining = 255;

                  int step;
                  outer:
                  for(step = 7; remaining != 0; --step) {
                     int bucket;
                     int threshold;
                     if (step < 0) {
                        bucket = step & 3;
                        threshold = -(step >> 2);
                     } else {
                        bucket = step;
                        threshold = 0;
                     }

                     // each set nibble bit selects a bucket, visited four apart
                     for(int bits = remaining >>> bucket & 286331153; bits != 0; ++threshold) {
                        if ((bits & 1) != 0) {
                           remaining &= ~(1 << bucket);
                           AudioStream previous = null;
                           AudioStream stream = this.heads[bucket];

                           while (stream != null) {
                              PcmSound group;
                              // A stream whose shared PcmSound has been used more than the
                              // threshold is skipped, and its bucket bit is set again so a later,
                              // higher threshold reaches it.
                              if ((group = stream.buffer) != null && group.usage > threshold) {
                                 remaining |= 1 << bucket;
                                 previous = stream;
                                 stream = stream.next;
                                 continue;
                              }

                              stream.active = true;
                              int cost = stream.pendingSamples();
                              spent += cost;
                              if (group != null) {
                                 group.usage += cost;
                              }

                              // Spending up to limit aborts the whole pass, leaving lower buckets
                              // unvisited.
                              if (spent >= this.limit) {
                                 break outer;
                              }

                              AudioStream child = stream.tail();
                              if (child != null) {
                                 // Children enter buckets at parent level times child volume >> 8;
                                 // level 128 with volume 128 gives 64, bucket 2.
                                 int level = stream.offset;

                                 for(; child != null; child = stream.copy()) {
                                    this.insert(child, level * child.getVolume() >> 8);
                                 }
                              }

                              // Unlinks the visited stream, fixing the head or the previous link,
                              // and the tail when it was last.
                              AudioStream next = stream.next;
                              stream.next = null;
                              if (previous == null) {
                                 this.heads[bucket] = next;
                              } else {
                                 previous.next = next;
                              }

                              if (next == null) {
                                 this.tails[bucket] = previous;
                              }

                              stream = next;
                           }
                        }

                        bits >>>= 4;
                        bucket += 4;
                     }
                  }

                  // Drops every list, so streams not reached this pass are not carried over; the
                  // next pass rebuilds from current.
                  for(step = 0; step < 8; ++step) {
                     AudioStream stream = this.heads[step];

                     AudioStream next;
                     for(this.tails[step] = null; stream != null; stream = next) {
                        next = stream.next;
                        stream.next = null;
                     }

                     this.heads[step] = null;
                  }
               }

               if (this.budget < 0) {
                  this.budget = 0;
               }

               if (this.current != null) {
                  this.current.mix(this.buffer, 0, 256);
               }

               this.lastTime = Clock.now();
               this.flush();
            }

            // Every 2000 clock units: two windows in a row with no peak mean output is not
            // draining, so the device is reset and retried. Otherwise pending takes the smaller
            // recent peak, e.g. lastLevel 1200 and peak 900 give pending 900.
            if (now > this.nextCheck) {
               if (!this.needsReset) {
                  if (this.peak == 0 && this.lastLevel == 0) {
                     this.reset();
                     this.retryAt = now + 2000L;
                     return;
                  }

                  this.pending = Math.min(this.lastLevel, this.peak);
                  this.lastLevel = this.peak;
               } else {
                  this.needsReset = false;
               }

               this.peak = 0;
               this.nextCheck = now + 2000L;
            }

            // Saved so the next call can measure how far the position fell.
            this.prevE = position;
         } catch (Exception e) {
            this.reset();
            this.retryAt = now + 2000L;
         }

         try {
            // A jump of over 500000 is not caught up; pulling now back to lastTime makes the loop
            // below do nothing.
            if (now > 500000L + this.lastTime) {
               now = this.lastTime;
            }

            // While more than 5000 behind, skip 256 samples in the source and advance lastTime by
            // 256000 / rate, e.g. 11 at rate 22050.
            while(now > this.lastTime + 5000L) {
               this.budget -= 256;
               if (this.budget < 0) {
                  this.budget = 0;
               }

               if (this.current != null) {
                  this.current.skipSamples(256);
               }

               this.lastTime += (long)(256000 / rate);
            }
         } catch (Exception e) {
            // Any failure while catching up ends it by treating the clock as current.
            this.lastTime = now;
         }

      }
   }

   @ObfuscatedName("ay")
   @ObfuscatedSignature(
      signature = "(I)V",
      garbageValue = "-934813238"
   )
   protected void close() throws Exception {
   }

   @ObfuscatedName("az")
   @ObfuscatedSignature(
      signature = "(I)I",
      garbageValue = "1560665771"
   )
   protected int getCapacity() throws Exception {
      // Read by mix as the current position before each render.
      return this.capacity;
   }

   @ObfuscatedName("bu")
   @ObfuscatedSignature(
      signature = "(B)V",
      garbageValue = "-82"
   )
   public final synchronized void shutdown() {
      if (MixerTask.instance != null) {
         boolean allClosed = true;

         for(int index = 0; index < 2; ++index) {
            if (this == MixerTask.instance.mixers[index]) {
               MixerTask.instance.mixers[index] = null;
            }

            if (MixerTask.instance.mixers[index] != null) {
               allClosed = false;
            }
         }

         if (allClosed) {
            executor.shutdownNow();
            executor = null;
            MixerTask.instance = null;
         }
      }

      this.reset();
      this.buffer = null;
   }

   @ObfuscatedName("bx")
   @ObfuscatedSignature(
      signature = "(Lbn;II)V",
      garbageValue = "705422506"
   )
   private void insert(AudioStream stream, int level) {
      // Stores the level on the stream so it becomes the parent level for that stream's children
      // in mix.
      int bucket = level >> 5;
      AudioStream tail;
      if ((tail = this.tails[bucket]) == null) {
         this.heads[bucket] = stream;
      } else {
         tail.next = stream;
      }

      this.tails[bucket] = stream;
      stream.offset = level;
   }

   @ObfuscatedName("mg")
   public final void clear() {
      // Only when this mixer holds no buffer are the source's queued sources emptied, under that
      // source's lock.
      if (this.buffer == null) {
         DelayedAudioStream source = client.runningClient.method2039();
         synchronized(source) {
            source.sources.clear();
         }
      }

   }

   @ObfuscatedName("al")
   @ObfuscatedSignature(
      signature = "(III)I",
      garbageValue = "-1488118055"
   )
   static final int noise(int x, int y) {
      // Integer hash of a coordinate pair giving 0–255; noise(0, 0) reduces to 1376312589 >> 19 =
      // 2625, and 2625 & 255 = 65.
      int seed = x + y * 57;
      int mixed = seed ^ seed << 13;
      int value = mixed * (mixed * mixed * 15731 + 789221) + 1376312589 & 0x7fffffff;
      return value >> 19 & 0xff;
   }

   @ObfuscatedName("ay")
   @ObfuscatedSignature(
      signature = "(Ljava/lang/CharSequence;I)Ljava/lang/String;",
      garbageValue = "817321018"
   )
   public static String urlEncode(CharSequence sequence) {
      // Letters, digits and . - * _ pass through, a space becomes '+', and any other char becomes
      // % plus two uppercase hex digits of its TextEncoding byte; byte 47 gives high 2, low 15, so
      // %2F.
      int length = sequence.length();
      StringBuilder builder = new StringBuilder(length);

      for(int index = 0; index < length; ++index) {
         char character = sequence.charAt(index);
         if (character >= 'a' && character <= 'z' || character >= 'A' && character <= 'Z'
               || character >= '0' && character <= '9' || character == '.' || character == '-' || character == '*'
               || character == '_') {
            builder.append(character);
         } else if (character == ' ') {
            builder.append('+');
         } else {
            byte encoded = TextEncoding.charToByte(character);
            builder.append('%');
            // Masking with 0xf after the shift discards the sign extension of a negative byte.
            int high = encoded >> 4 & 0xf;
            if (high >= 10) {
               builder.append((char)(high + 55));
            } else {
               builder.append((char)(high + 48));
            }

            int low = encoded & 0xf;
            if (low >= 10) {
               builder.append((char)(low + 55));
            } else {
               builder.append((char)(low + 48));
            }
         }
      }

      return builder.toString();
   }

   @ObfuscatedName("br")
   @ObfuscatedSignature(
      signature = "(Lbq;I)V"
   )
   public static void markReset(AudioMixer mixer, int unused) {
      if (mixer == null) {
         mixer.needsReset = true;
      }

      mixer.needsReset = true;
   }

   @ObfuscatedName("ku")
   @ObfuscatedSignature(
      signature = "(Ldz;IIII)V",
      garbageValue = "218938967"
   )
   static final void updateItemPile(ClientSlot view, int plane, int x, int y) {
      NodeDeque pile;
      if ((pile = view.tileLists[plane][x][y]) == null) {
         view.scene.removeItemPile(plane, x, y);
         client.method2010(view, plane, x, y);
         return;
      }

      long bestValue = -99999999L;
      TileItem best = null;

      for(TileItem item = (TileItem)NodeDeque.takeFirst(pile); item != null; item = (TileItem)pile.previousNode()) {
         BitWidths definition = BitWidths.forId(item.id);
         long value = definition.price * -1439711833;
         if (definition.stackable * 95096631 == 1) {
            // Stackable items weigh by quantity + 1, except at Integer.MAX_VALUE, where adding one
            // would overflow the int.
            value *= item.quantity < Integer.MAX_VALUE ? (long)(item.quantity + 1) : item.quantity;
         }

         if (value > bestValue) {
            bestValue = value;
            best = item;
         }
      }

      if (best == null) {
         view.scene.removeItemPile(plane, x, y);
         client.method2010(view, plane, x, y);
         return;
      }

      // Moves the winner to the front of the deque before the scan for other ids.
      pile.linkFirst(best);
      TileItem second = null;
      TileItem third = null;

      for(TileItem item = (TileItem)NodeDeque.takeFirst(pile); item != null; item = (TileItem)pile.previousNode()) {
         if (item.id != best.id) {
            if (second == null) {
               second = item;
            }

            // Third is the first item whose id differs from both best and second.
            if (item.id != second.id && third == null) {
               third = item;
            }
         }
      }

      long tag = SceneTags.computeTag(x, y, 3, false, 0, view.keyBase);
      CollisionMap scene = view.scene;
      // Tiles are 128 units wide, so (x << 7) + 64 is the tile centre; x = 3 gives 448.
      int height = Heights.getTileHeight(view, (x << 7) + 64, (y << 7) + 64, plane);
      int sceneX = x + scene.offset;
      int sceneY = y + scene.offset;
      ItemLayerObject itemPile = new ItemLayerObject();
      itemPile.first = best;
      itemPile.x = (x << 7) + 64;
      itemPile.y = (y << 7) + 64;
      itemPile.z = height;
      itemPile.tag = tag;
      itemPile.second = second;
      itemPile.third = third;
      itemPile.plane = plane;
      int maxHeight = 0;
      int index = scene.getTileIndex(plane, sceneX, sceneY);
      if (scene.isTileLoaded(index)) {
         int count = scene.objectCounts[index];

         for(int objectIndex = 0; objectIndex < count; ++objectIndex) {
            SceneGameObject object = scene.objects[index][objectIndex];
            // Pile height is the tallest model among objects with config bit 0x100 set, after
            // their bounds are calculated.
            if ((object.config & 0x100) == 256 && object.renderable instanceof Model) {
               Model model = (Model)object.renderable;
               model.calculateBoundsCylinder();
               if (model.height > maxHeight) {
                  maxHeight = model.height;
               }
            }
         }
      }

      itemPile.height = maxHeight;
      if (!scene.isTileLoaded(index)) {
         scene.tileFlags[index] |= 1;
      }

      if (scene.tiles[plane][sceneX][sceneY] == null) {
         scene.tiles[plane][sceneX][sceneY] = new SceneTile(scene, index);
      }

      // Zones cover 8 by 8 tiles, hence the shift by 3.
      SceneZone chunk = scene.zones[sceneX >> 3][sceneY >> 3];
      // Either bit of 0x3000 marks an existing pile, which is removed from the zone list before
      // replacement.
      if ((scene.tileFlags[index] & 0x3000) != 0) {
         chunk.itemPiles.remove(scene.itemPiles[index]);
      }

      scene.itemPiles[index] = itemPile;
      scene.tileFlags[index] &= ~0x3000;
      // 0x2000 marks a pile raised onto an object, 0x1000 a pile on bare ground.
      scene.tileFlags[index] |= maxHeight != 0 ? 8192 : 4096;
      chunk.itemPiles.add(itemPile);
      client.method2010(view, plane, x, y);
   }
}
