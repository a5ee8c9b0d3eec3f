package osrs;

/**
 * Holds the client's render configuration (the ::settilerendermode chat command sets its tile
 * render mode).
 */
public class SoundTables {

   /**
    * One shared instance for the whole client; being final, it is changed in place and never
    * replaced.
    */
   static final RenderConfig renderConfig = new RenderConfig();
}
