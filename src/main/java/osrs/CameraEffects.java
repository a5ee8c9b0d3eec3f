package osrs;

/**
 * The camera effects in force, oldest first: each a type and a value (client.cameraEffects).
 * Renderer2.drawTarget draws a marker when the newest has type 60, its value the angle in 128ths.
 */
public final class CameraEffects {
   int count;
   /**
    * Room for 16 effects; entry i of types pairs with entry i of values, so count stays at most
    * 16.
    */
   int[] types = new int[16];
   int[] values = new int[16];
}
