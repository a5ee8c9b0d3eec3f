/*
 * Collects key presses, releases and typed characters from KeyHandler callbacks. While
 * Overlays.inputDeferred is set, presses and releases are only appended to pressedKeys and
 * pendingKeys. Otherwise they also set the per-key flags, go into the pressed and released logs,
 * and, together with keyTyped, feed a 128-slot ring of key code and character pairs. nextEvent
 * drains that ring one event at a time into keyCode and keyChar, and resetState clears counts,
 * logs and edge flags and moves the ring's readable window.
 */
package osrs;

import java.util.Arrays;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("kc")
public class KeyboardBuffer implements KeyHandler {
   @ObfuscatedName("an")
   private int[] pendingKeys;
   @ObfuscatedName("ad")
   @ObfuscatedGetter(
      intValue = 1194474427
   )
   public int pressedCount = 0;
   @ObfuscatedName("ac")
   @ObfuscatedGetter(
      intValue = -1411319837
   )
   private int prevTail = 0;
   @ObfuscatedName("ah")
   private char[] charBuffer;
   @ObfuscatedName("af")
   public char keyChar;
   @ObfuscatedName("jr")
   public int releasedTotal;
   @ObfuscatedName("ae")
   @ObfuscatedGetter(
      intValue = -2034379675
   )
   private int releasedCount = 0;
   @ObfuscatedName("aa")
   @ObfuscatedGetter(
      intValue = -821031549
   )
   public int keyCode;
   @ObfuscatedName("ma")
   public int[] releasedLog;
   /**
    * Set on press and cleared on release for key codes 0 to 111, and resetState clears all of it.
    */
   @ObfuscatedName("as")
   boolean[] pressEdge = new boolean[112];
   @ObfuscatedName("ax")
   @ObfuscatedGetter(
      intValue = -1411319837
   )
   private int readIndex = 0;
   @ObfuscatedName("az")
   private int[] keyCodes;
   /**
    * True between a key's press and its release; resetState does not touch it, so it carries over
    * across resets.
    */
   @ObfuscatedName("au")
   boolean[] heldState = new boolean[112];
   @ObfuscatedName("aq")
   boolean[] releaseEdge = new boolean[112];
   @ObfuscatedName("at")
   @ObfuscatedGetter(
      intValue = -1411319837
   )
   private int writeIndex = 0;
   @ObfuscatedName("ao")
   public int[] pressedKeys;
   @ObfuscatedName("ds")
   public int pressedTotal;
   @ObfuscatedName("pv")
   public int[] pressedLog;

   public KeyboardBuffer() {
      this.keyCodes = new int[128];
      this.charBuffer = new char[128];
      this.pressedKeys = new int[128];
      this.pendingKeys = new int[128];
      this.pressedLog = new int[this.pressedKeys.length];
      this.releasedLog = new int[this.pendingKeys.length];
   }

   @Override
   @ObfuscatedName("ah")
   public final boolean keyReleased(int key) {
      if(Overlays.inputDeferred) {
         if(this.releasedCount < this.pendingKeys.length) {
            this.pendingKeys[this.releasedCount++] = key;
         }
      } else {
         this.heldState[key] = false;
         this.pressEdge[key] = false;
         this.releaseEdge[key] = true;
         if(this.releasedCount < 128) {
            this.pendingKeys[(this.releasedCount += 1) - 1] = key;
         }

         if(this.releasedTotal < this.releasedLog.length) {
            this.releasedLog[this.releasedTotal++] = key;
         }
      }

      return true;
   }

   @ObfuscatedName("al")
   @ObfuscatedSignature(
      signature = "(I)Z",
      garbageValue = "-1914191137"
   )
   public final boolean nextEvent() {
      // The ring is empty for nextEvent when the read position has caught up with prevTail, both
      // compared after multiplying by fixed constants.
      if(this.prevTail * 1099385205 == this.readIndex * 667815763) {
         return false;
      } else {
         this.keyCode = this.keyCodes[this.readIndex * 667815763];
         this.keyChar = this.charBuffer[this.readIndex * 667815763];
         // Advancing wraps with & 127, so after slot 127 the next read is slot 0.
         this.readIndex = (this.readIndex * 667815763 + 1 & 127) * 1524305115;
         return true;
      }
   }

   @ObfuscatedName("av")
   private boolean isKeyUp(int key) {
      return key >= 0 && key < 112?this.releaseEdge[key]:false;
   }

   @Override
   @ObfuscatedName("ay")
   public final boolean keyPressed(int key) {
      if(Overlays.inputDeferred) {
         if(this.pressedCount < this.pressedKeys.length) {
            this.pressedKeys[this.pressedCount++] = key;
         }
      } else {
         int code = key;
         int next;
         // A full ring drops the event: with writeIndex at 5 and the read position at 6, next is 6
         // and nothing is written, so the ring holds at most 127 events.
         if((next = this.writeIndex + 1 & 127) != this.readIndex * 667815763) {
            this.keyCodes[this.writeIndex] = code;
            // A press carries character 0, while keyTyped stores key code -1 with the character,
            // which lets a reader of keyCode and keyChar tell the two apart.
            this.charBuffer[this.writeIndex] = 0;
            this.writeIndex = next;
         }

         this.heldState[key] = true;
         this.pressEdge[key] = true;
         this.releaseEdge[key] = false;
         if(this.pressedCount < 128) {
            this.pressedKeys[(this.pressedCount += 1) - 1] = key;
         }

         if(this.pressedTotal < this.pressedLog.length) {
            this.pressedLog[this.pressedTotal++] = key;
         }
      }

      return true;
   }

   @Override
   @ObfuscatedName("az")
   public final boolean keyTyped(char typed) {
      // Typed characters are dropped entirely while input is deferred, unlike presses and
      // releases, which are still listed.
      if(!Overlays.inputDeferred) {
         int next;
         if((next = this.writeIndex + 1 & 127) != this.readIndex * 667815763) {
            this.keyCodes[this.writeIndex] = -1;
            this.charBuffer[this.writeIndex] = typed;
            this.writeIndex = next;
         }
      }

      return true;
   }

   @ObfuscatedName("et")
   @ObfuscatedSignature(
      signature = "(Lkc;IB)Z"
   )
   public static boolean isKeyHeld(KeyboardBuffer buffer, int key, byte unused) {
      if(buffer == null) {
         buffer.isKeyUp(key);
      }

      // Any code outside 0 to 111, such as 200, reports false instead of indexing past the array.
      return key >= 0 && key < 112?buffer.heldState[key]:false;
   }

   @ObfuscatedName("vd")
   @ObfuscatedSignature(
      signature = "(Lkc;I)V"
   )
   public static void resetState(KeyboardBuffer buffer, int unused) {
      if(buffer == null) {
         int marker = 310936192;
         int next;
         if((next = buffer.readIndex + 1 & 127) != buffer.prevTail * 667815763) {
            buffer.pendingKeys[buffer.releasedCount * 1008607911] = marker;
            buffer.charBuffer[buffer.writeIndex * -1361724481] = 0;
            buffer.readIndex = next;
         }
      } else {
         buffer.pressedTotal = 0;
         buffer.releasedTotal = 0;
         // readIndex takes the old prevTail and prevTail takes writeIndex, each through a fixed
         // multiplier, which sets the span nextEvent walks before it reports empty.
         buffer.readIndex = buffer.prevTail * 1598313239;
         buffer.prevTail = buffer.writeIndex * 1746304733;
         buffer.pressedCount = 0;
         buffer.releasedCount = 0;
         Arrays.fill(buffer.pressEdge, false);
         Arrays.fill(buffer.releaseEdge, false);
      }
   }
}
