/*
 * Collects unrelated static helpers. updateParticle applies mask-selected deltas from a
 * BitPacketBuffer to a Movement. lookupFrame reads one id from cached ItemContainerData.
 * drawTarget adds a scene object offset from the local player when the newest camera effect has
 * type 60. drawWidget forwards a menu entry's fields to ClientScriptOps.handleMenuAction.
 */
package osrs;

import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("by")
public final class Renderer2 {
   @ObfuscatedName("ay")
   @ObfuscatedSignature(
      signature = "Lps;"
   )
   public static LinkedNodeList instance = new LinkedNodeList();

   /**
    * Applies up to four deltas from the buffer to movement. Returns false when the mask byte is
    * zero, before any delta is read; with no movement the deltas are read and dropped.
    */
   @ObfuscatedName("ay")
   @ObfuscatedSignature(
      signature = "(Lvy;Lks;I)Z",
      garbageValue = "1407636165"
   )
   public static boolean updateParticle(BitPacketBuffer buffer, Movement movement) {
      byte mask;
      if((mask = buffer.readMask()) == 0) {
         return false;
      } else {
         // The four reads use mask offsets 0, 2, 4 and 6 in this order. They happen even when
         // movement is null, so the buffer still advances past them.
         int offsetXDelta = DeltaDecoder.readDelta(buffer, mask, 0);
         int accelDelta = DeltaDecoder.readDelta(buffer, mask, 2);
         int offsetYDelta = DeltaDecoder.readDelta(buffer, mask, 4);
         int angleDelta = DeltaDecoder.readDelta(buffer, mask, 6);
         int marker = -84;
         int angleStep = angleDelta;
         int offsetYStep = offsetYDelta;
         int accelStep = accelDelta;
         int offsetXStep = offsetXDelta;
         Movement target = movement;
         if(movement == null) {
            return true;
         }

         // offsetX, accel and offsetY are added to directly, while the angle goes through
         // setAngle.
         target.offsetX += offsetXStep;
         target.accel += accelStep;
         target.offsetY += offsetYStep;
         target.setAngle(target.angle + angleStep);
         return true;
      }
   }

   @ObfuscatedName("ay")
   @ObfuscatedSignature(
      signature = "(III)I",
      garbageValue = "554766994"
   )
   static int lookupFrame(int frameId, int itemIndex) {
      ItemContainerData data;
      // Returns -1 when frameId has no cached entry or itemIndex falls outside itemIds. The cache
      // is only read here. Example: with three itemIds, index 3 gives -1.
      if((data = (ItemContainerData)ItemContainerData.cache.get(frameId)) == null) {
         return -1;
      } else if(itemIndex >= 0 && itemIndex < data.itemIds.length) {
         return data.itemIds[itemIndex];
      } else {
         return -1;
      }
   }

   @ObfuscatedName("ic")
   @ObfuscatedSignature(
      signature = "(Ldz;B)V",
      garbageValue = "0"
   )
   static void drawTarget(ClientSlot slot) {
      // last is -1 when there are no camera effects, and the check below rules that out before
      // types is indexed.
      int last = client.cameraEffects.count - 1;
      // Acts only for the active slot, and only when the newest effect is of type 60.
      if(BoolVarpSync.activeSlot == slot && last >= 0 && client.cameraEffects.types[last] == 60) {
         // The effect value is shifted left by seven bits, that is multiplied by 128, to form the
         // angle.
         int angle = client.cameraEffects.values[last] << 7;
         // Distance shrinks as zoom grows but never drops below 384. Zoom 500 gives max(384, 1000)
         // = 1000, and zoom 900 gives max(384, 200) = 384.
         int distance = Math.max(384, 2000 - (client.cameraZoom << 1));
         int x = GameState.localPlayer.getX() - (int)(GrandExchangeOfferImpl.fixedToDouble(angle) * (double)distance);
         int y = GameState.localPlayer.getY() - (int)(IntTween.getSine(angle) * (double)distance);
         // Height is sampled at the player's own position, not at the offset point x, y.
         int height = CanvasWrapper.sampleTerrainHeight(slot, GameState.localPlayer.getX(), GameState.localPlayer.getY(), GameState.localPlayer.getPlane());
         slot.scene.addObject(slot.plane, x, y, height, 60, NodeRef.sharedStore, angle, 0L, false);
      }
   }

   @ObfuscatedName("ln")
   @ObfuscatedSignature(
      signature = "(Lcr;IIS)V",
      garbageValue = "512"
   )
   static final void drawWidget(MenuSelection entry, int mouseX, int mouseY) {
      // A null entry is ignored. mouseX and mouseY are passed through unchanged.
      if(entry != null) {
         ClientScriptOps.handleMenuAction(entry.x, entry.y, entry.action, entry.itemId, entry.arg0, entry.flags, entry.name, entry.text, mouseX, mouseY);
      }

   }
}
