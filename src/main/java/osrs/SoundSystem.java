package osrs;

/**
 * The sound system that resetSoundState stops.
 */
final class SoundSystem {
   /** The running sound system. */
   static SoundSystem a = new SoundSystem();

   /** Stops the sound system; a stopped one has nothing more to stop. */
   final void a() {
   }
}
