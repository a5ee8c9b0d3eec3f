/*
 * Records mouse and focus events into static volatile fields and gives the rest of the client a
 * snapshot of them for each cycle. At reentry depth zero, each mouse handler first passes the
 * event through the client's callbacks, which may return a different event or consume it. Only an
 * unconsumed event changes the shared fields. poll() copies those fields into the public ones
 * while holding the instance's lock, then clears the pending press, so a press is reported by at
 * most one poll. The class also holds a two-key comparison for SortItem values and a builder for a
 * clan-channel member packet.
 */
package osrs;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("bf")
public final class ItemComparator implements FocusListener, MouseListener, MouseMotionListener {
   /**
    * poll() locks this object, and handlers called on it hold the same monitor through their
    * synchronized modifier. Handlers change the shared fields only while it is non-null.
    */
   @ObfuscatedName("ao")
   @ObfuscatedSignature(
      signature = "Lbf;"
   )
   public static ItemComparator instance = new ItemComparator();
   @ObfuscatedName("av")
   @ObfuscatedGetter(
      intValue = 820326979
   )
   public static int lastClickX = 0;
   @ObfuscatedName("aw")
   @ObfuscatedGetter(
      intValue = 54128059
   )
   public static int lastClickY = 0;
   @ObfuscatedName("au")
   @ObfuscatedGetter(
      intValue = 54128059
   )
   public static int lastModifiers = 0;
   /**
    * Button code of the press that poll() has not yet seen: 1, 2 or 4 from mousePressed, reset to
    * 0 by poll() after it copies the value.
    */
   @ObfuscatedName("af")
   @ObfuscatedGetter(
      intValue = 1715819817
   )
   static volatile int buttonState = 0;
   /**
    * Position of the latest press in component coordinates, kept with pressY and pressTime; a
    * release does not clear them.
    */
   @ObfuscatedName("aa")
   @ObfuscatedGetter(
      intValue = 1731558015
   )
   static volatile int pressX = 0;
   @ObfuscatedName("ai")
   @ObfuscatedGetter(
      longValue = 2043095713508668419L
   )
   public static long lastEventTime = 0L;
   @ObfuscatedName("ak")
   @ObfuscatedGetter(
      intValue = 536695409
   )
   static volatile int pressY = 0;
   @ObfuscatedName("ag")
   @ObfuscatedGetter(
      intValue = 107791339
   )
   public static int lastEventType = 0;
   @ObfuscatedName("as")
   @ObfuscatedGetter(
      intValue = -1325943563
   )
   public static int lastButton = 0;
   @ObfuscatedName("ac")
   @ObfuscatedGetter(
      intValue = 1366721987
   )
   public static int clickCount = 0;
   @ObfuscatedName("aq")
   @ObfuscatedGetter(
      longValue = 7494149260762752325L
   )
   public static long lastDragTime = 0L;
   /**
    * Latest pointer position from mouseMoved; mouseExited sets it and mouseX to -1.
    */
   @ObfuscatedName("ax")
   @ObfuscatedGetter(
      intValue = -639100369
   )
   static volatile int mouseY = -1;
   @ObfuscatedName("at")
   @ObfuscatedGetter(
      longValue = -7774804721691637273L
   )
   static volatile long eventWhen = -1L;
   /**
    * Reset to 0 by every mouse event that reaches the state updates; the handlers never increase
    * it.
    */
   @ObfuscatedName("ad")
   @ObfuscatedGetter(
      intValue = -1935338615
   )
   public static volatile int pollCounter = 0;
   /**
    * Counts nested handler calls on this instance. The callbacks are consulted only at depth zero,
    * so an event forwarded from mouseEntered or mouseDragged to mouseMoved is not sent to them a
    * second time.
    */
   @ObfuscatedName("up")
   private int reentryDepth;
   /**
    * Button currently held: copied from buttonState on a press, cleared on any release and on
    * focus loss.
    */
   @ObfuscatedName("an")
   @ObfuscatedGetter(
      intValue = 2124270049
   )
   static volatile int heldButton = 0;
   @ObfuscatedName("ae")
   @ObfuscatedGetter(
      intValue = 2010003039
   )
   static volatile int mouseX = -1;
   @ObfuscatedName("al")
   @ObfuscatedGetter(
      longValue = 5545250730838176113L
   )
   static volatile long pressTime = 0L;

   ItemComparator() {
   }

   /**
    * Stores the pointer position and event time. mouseEntered and mouseDragged reach this method
    * with the depth already raised.
    */
   @Override
   public final synchronized void mouseMoved(MouseEvent event) {
      // Only the outermost call goes through the callbacks
      if(this.reentryDepth == 0) {
         // The callbacks may hand back a different event, and the rest of the method works on what
         // they return.
         event = client.runningClient.getCallbacks().mouseMoved(event);
      }

      if(!event.isConsumed()) {
         // Raising the depth before the update makes any handler reentered from here skip the
         // callbacks. The finally block lowers it again even if the update throws.
         ++this.reentryDepth;

         try {
            if(instance != null) {
               pollCounter = 0;
               client.method2100(-1);
               mouseX = event.getX();
               mouseY = event.getY();
               eventWhen = event.getWhen();
            }
         } finally {
            --this.reentryDepth;
         }

      }
   }

   /**
    * Clears the held button but keeps the press position and time. Any release clears it, even
    * while another button is still down.
    */
   @Override
   public final synchronized void mouseReleased(MouseEvent event) {
      if(this.reentryDepth == 0) {
         event = client.runningClient.getCallbacks().mouseReleased(event);
      }

      if(!event.isConsumed()) {
         ++this.reentryDepth;

         try {
            if(instance != null) {
               pollCounter = 0;
               client.method2100(-1);
               heldButton = 0;
            }

            // A popup trigger is consumed here, as mousePressed and mouseClicked also do.
            if(event.isPopupTrigger()) {
               event.consume();
            }
         } finally {
            --this.reentryDepth;
         }

      }
   }

   /**
    * Entering the component counts as a move, so the entry position and time are recorded through
    * mouseMoved.
    */
   @Override
   public final synchronized void mouseEntered(MouseEvent event) {
      if(this.reentryDepth == 0) {
         event = client.runningClient.getCallbacks().mouseEntered(event);
      }

      if(!event.isConsumed()) {
         ++this.reentryDepth;

         try {
            this.mouseMoved(event);
         } finally {
            --this.reentryDepth;
         }

      }
   }

   @Override
   public final synchronized void mouseExited(MouseEvent event) {
      if(this.reentryDepth == 0) {
         event = client.runningClient.getCallbacks().mouseExited(event);
      }

      if(!event.isConsumed()) {
         ++this.reentryDepth;

         try {
            if(instance != null) {
               pollCounter = 0;
               client.method2100(-1);
               // -1 marks the pointer as outside the component; eventWhen is still updated so the
               // exit has a time.
               mouseX = -1;
               mouseY = -1;
               eventWhen = event.getWhen();
            }
         } finally {
            --this.reentryDepth;
         }

      }
   }

   /**
    * Dragging only moves the pointer; the button state stays as the press set it.
    */
   @Override
   public final synchronized void mouseDragged(MouseEvent event) {
      if(this.reentryDepth == 0) {
         event = client.runningClient.getCallbacks().mouseDragged(event);
      }

      if(!event.isConsumed()) {
         ++this.reentryDepth;

         try {
            this.mouseMoved(event);
         } finally {
            --this.reentryDepth;
         }

      }
   }

   @Override
   public final void focusGained(FocusEvent event) {
   }

   /**
    * Clearing the held button here keeps a button released while focus was elsewhere from looking
    * held. This handler skips the callbacks and the reentry count.
    */
   @Override
   public final synchronized void focusLost(FocusEvent event) {
      if(instance != null) {
         heldButton = 0;
      }

   }

   /**
    * Records where and when a press happened and which button code it maps to, both as the pending
    * press for poll() and as the held button.
    */
   @Override
   public final synchronized void mousePressed(MouseEvent event) {
      if(this.reentryDepth == 0) {
         event = client.runningClient.getCallbacks().mousePressed(event);
      }

      if(!event.isConsumed()) {
         ++this.reentryDepth;

         try {
            if(instance != null) {
               pollCounter = 0;
               client.method2100(-1);
               pressX = event.getX();
               pressY = event.getY();
               // The time comes from Clock.now(), not from event.getWhen() as eventWhen does in
               // the move handlers.
               pressTime = Clock.now();
               MouseEvent pressed = event;
               int button = event.getButton();
               // Alt or middle button -> 4, meta or right button -> 2, otherwise 1
               if(!pressed.isAltDown() && button != 2) {
                  if(!pressed.isMetaDown() && button != 3) {
                     buttonState = 1;
                  } else {
                     buttonState = 2;
                  }
               } else {
                  buttonState = 4;
               }

               if(buttonState != 0) {
                  heldButton = buttonState;
               }
            }

            if(event.isPopupTrigger()) {
               event.consume();
            }
         } finally {
            --this.reentryDepth;
         }

      }
   }

   /**
    * Not synchronized, and records no state: the click only goes through the callbacks, and a
    * popup trigger they leave unconsumed is consumed here.
    */
   @Override
   public final void mouseClicked(MouseEvent event) {
      MouseEvent result;
      if(!(result = client.runningClient.getCallbacks().mouseClicked(event)).isConsumed() && result.isPopupTrigger()) {
         result.consume();
      }

   }

   /**
    * Each game cycle (CanvasInput.poll): the mouse as the cycle sees it. The button held
    * (clickCount: 1 left, 2 right, 4 middle, 0 none), the position (lastModifiers, read times
    * -637324015, and lastButton) and the press since the last cycle: its button (lastClickX, 0 for
    * none), position (lastEventType, lastClickY) and time (lastEventTime).
    */
   static void poll() {
      // Holding the lock keeps a handler from changing fields partway through the copy, so
      // position, held button and press all come from the same moment.
      synchronized(instance) {
         clickCount = heldButton;
         lastModifiers = mouseX * 1967021041;
         lastButton = mouseY;
         lastClickX = buttonState;
         lastEventType = pressX;
         lastClickY = pressY;
         lastEventTime = pressTime;
         // The next poll reports 0 unless another press arrives first. heldButton is not cleared,
         // so a held button shows in every poll until it is released.
         buttonState = 0;
      }
   }

   /**
    * Orders two items by key, negating the result when descending. Only a tie falls through to
    * fallbackKey, and -1 there means the tie stands. Example: a primary compare of 3 with
    * descending true returns -3; a primary 0 with fallbackKey -1 returns 0.
    */
   @ObfuscatedName("an")
   @ObfuscatedSignature(
      signature = "(Lcx;Lcx;IZIZI)I",
      garbageValue = "-1698347438"
   )
   static int compareKeys(SortItem first, SortItem second, int key, boolean descending, int fallbackKey, boolean fallbackDescending) {
      int result;
      if((result = KeyComparator.compare(first, second, key, descending)) != 0) {
         return descending?-result:result;
      } else if(fallbackKey == -1) {
         return 0;
      } else {
         result = KeyComparator.compare(first, second, fallbackKey, fallbackDescending);
         return fallbackDescending?-result:result;
      }
   }

   /**
    * Sends an option for one member of a clan channel, only when that channel exists and
    * memberIndex is within its member count. The first byte gives the size of the rest: 4 covers
    * the channel byte, member short and boolean, plus the name's slot length. For example, a slot
    * of 6 gives 10.
    */
   @ObfuscatedName("nw")
   @ObfuscatedSignature(
      signature = "(IIZB)V",
      garbageValue = "-8"
   )
   static final void sendMenuOption(int channelIndex, int memberIndex, boolean flag) {
      if(client.clanChannels[channelIndex] != null && memberIndex >= 0 && memberIndex < client.clanChannels[channelIndex].getCount()) {
         ClanMemberEntry entry = client.clanChannels[channelIndex].members.get(memberIndex);
         Checks packet = PacketBuilder.create(PacketType.kind95, client.packetWriter.isaacCipher);
         packet.buffer.writeByte(4 + SampleRecorder.stringSlotLength(PlayerName.getDisplay(entry.displayName, -65130019)));
         packet.buffer.writeByte(channelIndex);
         packet.buffer.writeShort(memberIndex);
         Buffer.writeBoolean(packet.buffer, flag, -1108868416);
         packet.buffer.writeString(PlayerName.getDisplay(entry.displayName, 1636939750));
         client.packetWriter.send(packet);
      }

   }
}
