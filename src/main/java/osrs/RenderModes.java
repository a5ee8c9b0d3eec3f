package osrs;

/**
 * The tile render modes by number, as the ::settilerendermode chat command names them: 0 camera,
 * 1 target.
 */
public enum RenderModes {
   /**
    * Order matters: each ordinal is the mode number the chat command takes.
    */
   CAMERA, TARGET;

   static RenderModes[] getModes() {
      return values();
   }
}
