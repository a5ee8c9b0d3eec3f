package osrs;

/**
 * A client option scripts switch on and off (RegionLoader.executeClientCommand, op 3110).
 */
public final class ScriptSettings {
   /**
    * False until op 3110 sets it; static, so every script shares one value.
    */
   static boolean enabled;
}
