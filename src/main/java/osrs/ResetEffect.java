package osrs;

/**
 * A music task that clears the fade state (started, finished, failed, progress) of every song in
 * the song list, before new fades run on them.
 */
public final class ResetEffect extends MidiTask {

	public ResetEffect(MidiTask parent) {
		super(parent);
		this.name = "ResetEffect";
	}

	@Override
	public final boolean execute() {
		// Null slots are skipped; every other song is reset, whatever its state.
		for (int index = 0; index < EffectRegistry.sampleQueues.size(); ++index) {
			Effect song = (Effect) EffectRegistry.sampleQueues.get(index);
			if (song != null) {
				song.started = false;
				song.finished = false;
				song.failed = false;
				song.progress = 0.0F;
			}
		}

		// Always true: the reset finishes in a single run.
		return true;
	}
}
