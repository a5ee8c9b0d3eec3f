package osrs;

/**
 * A music task that fades a song in: the song in the given slot of the song list when the task is
 * built. On its first run it starts the song from the beginning when restart is set or its player
 * is not playing; then over duration runs the player's volume rises to the song's volume.
 */
public final class FadeEffect extends MidiTask {

	private Effect song;

	private boolean restart;

	private int duration;

	private int elapsed;

	public FadeEffect(MidiTask parent, int index, boolean restart, int duration) {
		super(parent);
		// The song is fixed when the task is built, so later changes to the slot do not affect it.
		// An index past the end gives null, and the task ends on its first run.
		this.song = index < EffectRegistry.sampleQueues.size() ? (Effect) EffectRegistry.sampleQueues.get(index) : null;
		this.restart = restart;
		this.duration = duration;
		this.name = "FadeEffect";
	}

	@Override
	public final boolean execute() {
		if (this.song == null || this.song.player == null) {
			// Returning true ends the task.
			return true;
		}

		// Runs only on the first step; a song already playing is kept unless restart is set.
		if (this.elapsed == 0 && (this.restart || !SoundSourceTable.isPlaying(this.song.player))) {
			if (this.song.track == null) {
				// With no track to play, the song is marked failed and the task ends with an
				// error.
				this.song.failed = true;
				this.setError("FadeEffect: song not loaded");
				return true;
			}

			// Volume is set to 0 before loading, so the song starts silent and rises.
			this.song.player.setVolume(0);
			this.song.player.loadSong(this.song.track, this.song.looping);
			this.song.started = true;
		}

		++this.elapsed;
		// For example, duration 4 gives 0.25, 0.5, 0.75, then 1. A duration of 0 or less gives 1
		// on the first run.
		this.song.progress = this.elapsed >= this.duration ? 1.0F : (float) this.elapsed / (float) this.duration;
		this.song.player.setVolume((int) (this.song.volume * this.song.progress));
		if (this.song.progress < 1.0F) {
			// Returning false keeps the task running for another step.
			return false;
		}

		this.song.finished = true;
		return true;
	}
}
