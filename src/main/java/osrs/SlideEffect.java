package osrs;

/**
 * A music task that fades a song out: the song in the given slot of the song list when the task is
 * built. Over duration runs its player's volume falls to 0; then, when stop is set, the player
 * stops the song.
 */
public final class SlideEffect extends MidiTask {

	private Effect song;

	private boolean stop;

	private int duration;

	private int elapsed;

	public SlideEffect(MidiTask parent, int index, boolean stop, int duration) {
		super(parent);
		// Looked up once, when the task is built; an index past the list gives null, and execute
		// then ends at once.
		this.song = index < EffectRegistry.sampleQueues.size() ? (Effect) EffectRegistry.sampleQueues.get(index) : null;
		this.stop = stop;
		this.duration = duration;
		this.name = "SlideEffect";
	}

	@Override
	public final boolean execute() {
		if (this.song == null || this.song.player == null) {
			return true;
		}

		++this.elapsed;
		// Progress stops at 1. For example, duration 4 gives 0.25, 0.5, 0.75, then 1; a duration
		// of 0 or less reaches 1 on the first run.
		this.song.progress = this.elapsed >= this.duration ? 1.0F : (float) this.elapsed / (float) this.duration;
		this.song.player.setVolume((int) (this.song.volume * (1.0F - this.song.progress)));
		if (this.song.progress < 1.0F) {
			return false;
		}

		if (this.stop) {
			this.song.player.reset();
		}

		this.song.finished = true;
		return true;
	}
}
