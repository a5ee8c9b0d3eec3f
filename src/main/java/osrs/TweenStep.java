package osrs;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;

/**
 * One step of a move: where it ends and how many cycles it takes.
 */
@ObfuscatedName("sm")
public class TweenStep {
   /**
    * Where the step ends, as a full Movement state.
    */
   Movement target;
   // Read as duration * -449024203.
   @ObfuscatedGetter(intValue = -449024203)
   int duration;
}
