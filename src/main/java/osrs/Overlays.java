package osrs;

public final class Overlays {
   /** While set, KeyboardBuffer only queues presses and releases and drops typed characters. */
   static boolean inputDeferred;

   // A value some menu action packets carry (ClientScriptOps.handleMenuAction).
   static int overlayHash;

   // Rebuilds the HSL palette (ClientScriptOps.paletteRgb) with each channel raised to gamma: 1.0 keeps it, lower values brighten (ScriptUtil.setGamma).
   static void applyGamma(float gamma) {
      for(int index = 0; index < 65536; ++index) {
         // The index packs hue in bits 10-15 (64 steps), saturation in bits 7-9 (8 steps) and
         // lightness in bits 0-6 (128 steps). Hue and saturation get half a step added, lightness
         // none. For example, index 32768 gives hue 0.5 + 0.0078125.
         int rgb = HslConverter.hslToRgb((double)(index >> 10 & 63) / 64.0 + 0.0078125, (double)(index >> 7 & 7) / 8.0 + 0.0625, (double)(index & 127) / 128.0);
         // Scaling by 256 makes the clamp needed: a channel at 255 gives 1.0 × 256 = 256, which is
         // held to 255.
         int red = Math.min(255, (int)(Math.pow((double)(rgb >> 16 & 255) / 255.0, gamma) * 256.0));
         int green = Math.min(255, (int)(Math.pow((double)(rgb >> 8 & 255) / 255.0, gamma) * 256.0));
         int blue = Math.min(255, (int)(Math.pow((double)(rgb & 255) / 255.0, gamma) * 256.0));
         ClientScriptOps.paletteRgb[index] = red << 16 | green << 8 | blue;
      }
   }

   /**
    * Puts in client.actorScreenX and client.actorScreenY where the point height above the actor's feet
    * lands in the viewport (Camera.instance, relative to the clip's corner), or -1 in both when it
    * lies behind the camera (ObjectType draws overhead text, bars and icons there).
    */
   static void positionActor(ClientSlot view, Actor actor, int height) {
      // A new array is made on each call.
      int[] point = new int[2];
      // Subtracting height from the terrain height puts the point height units above the ground. A
      // null camera gives -1 as well.
      if(Camera.instance != null && Camera.instance.toScreen(actor.sceneX, CanvasWrapper.sampleTerrainHeight(view, actor.sceneX, actor.sceneY, view.plane) - height, actor.sceneY, point)) {
         client.actorScreenX = point[0];
         client.actorScreenY = point[1];
      } else {
         client.actorScreenX = -1;
         client.actorScreenY = -1;
      }
   }
   /** The sequence definition (AnimSequence.get), under the name SortableComparator calls it by. */
   static AnimSequence getOverlay(int id) {
      return AnimSequence.get(id);
   }
   // RegionLoader op 3189's name for AnimSequence.get.
   static AnimSequence getSequence(int id) {
      return AnimSequence.get(id);
   }
}
