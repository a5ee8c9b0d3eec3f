package osrs;

/**
 * A song in the music player's list: where its MIDI file is, the synthesizer that plays it, and
 * how far the tasks that load and start it have come.
 */
public class Effect {

	// The archive and file of the song's MIDI data.
	CacheIndex archive;

	int groupId;

	int fileId;

	// Volume to play at, and whether the song loops.
	int volume;

	boolean looping;

	// The synthesizer that plays the song.
	SoundSourceTable player;

	// The song once read from the archive.
	PatchLoader track;

	// Loads the song's sound effects and samples.
	RegionLoader soundLoader;

	// Set by the loading task once every patch and sample is ready.
	boolean loaded;

	/**
	 * FadeEffect sets started when it first loads the song into its player, and finished once full
	 * volume is reached.
	 */
	boolean started;

	boolean finished;

	/**
	 * Set when a fade-in finds no track loaded.
	 */
	boolean failed;

	// How far a fade has come, 0 to 1.
	float progress;

	/**
	 * player and track start as null; EffectRenderer.load may take a player from pendingSounds.
	 */
	Effect(CacheIndex archive, int groupId, int fileId, int volume, boolean looping) {
		this.archive = archive;
		this.groupId = groupId;
		this.fileId = fileId;
		this.volume = volume;
		this.looping = looping;
	}
}
