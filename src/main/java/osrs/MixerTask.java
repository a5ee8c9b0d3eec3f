package osrs;

/**
 * The job the audio executor runs every 10 ms: it has each registered AudioMixer mix its next
 * blocks. It has two mixer slots; AudioMixer.shutdown empties a mixer's slot.
 */
public class MixerTask implements Runnable {

	// The running task, null while no mixer is registered.
	static MixerTask instance;

	volatile AudioMixer[] mixers = new AudioMixer[2];

	@Override
	public void run() {
		for (int index = 0; index < 2; ++index) {
			// Each slot is read once into a local, so a slot emptied during the loop is not used
			// after its null check.
			AudioMixer mixer = this.mixers[index];
			if (mixer != null) {
				mixer.mix();
			}
		}
	}
}
