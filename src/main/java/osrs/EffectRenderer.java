package osrs;

import java.util.ArrayList;

/**
 * Starts a list of songs. The songs that were playing fade out (fadeOutDelay runs, then over
 * fadeOutDuration runs) and stop; the new songs take their slots, each on the player of its slot,
 * load, and, unless loadOnly is set, fade in the same way. The four timings are kept in
 * EffectRegistry for later fades, and the songs as the requested ones (EffectRegistry.sounds).
 */
public final class EffectRenderer {

	static void load(ArrayList songs, int fadeOutDelay, int fadeOutDuration, int fadeInDelay, int fadeInDuration, boolean loadOnly) {
		// The four timings are stored in bufferCount, readPos, writePos and activeCount, in that
		// order.
		EffectRegistry.bufferCount = fadeOutDelay;
		EffectRegistry.readPos = fadeOutDuration;
		EffectRegistry.writePos = fadeInDelay;
		EffectRegistry.activeCount = fadeInDuration;
		// The requested list is replaced outright, not merged with the old one.
		EffectRegistry.sounds.clear();
		EffectRegistry.sounds.addAll(songs);
		ArrayList fadeOuts = new ArrayList();

		// Fade-outs for the old songs are built before the slots are cleared; empty slots get
		// none.
		for (int index = 0; index < EffectRegistry.sampleQueues.size(); ++index) {
			if (EffectRegistry.sampleQueues.get(index) != null) {
				fadeOuts.add(new WeightedEffect(new SlideEffect(null, index, true, fadeOutDuration), fadeOutDelay));
			}
		}

		EffectRegistry.sampleQueues.clear();

		for (int index = 0; index < songs.size(); ++index) {
			Effect song = (Effect) songs.get(index);
			// A song with no player takes the pending player of the same slot, but only when that
			// index exists.
			if (song.player == null && EffectRegistry.pendingSounds != null && index < EffectRegistry.pendingSounds.size()) {
				song.player = (SoundSourceTable) EffectRegistry.pendingSounds.get(index);
			}

			EffectRegistry.sampleQueues.add(song);
		}

		// Only first is queued; load is built with first as its parent, and the fade-ins with load
		// as theirs.
		MidiTask first = new ConcurrentMidiTask(null, fadeOuts);
		MidiTask load = new LoadSongTask(first, EffectRegistry.archiveRef, EffectRegistry.indexRef, SharedState.connection);
		if (!loadOnly) {
			ArrayList fadeIns = new ArrayList();

			// One fade-in per new song, by slot. They are built after the slots are filled, so
			// each FadeEffect finds its song.
			for (int index = 0; index < songs.size(); ++index) {
				fadeIns.add(new WeightedEffect(new FadeEffect(null, index, true, fadeInDuration), fadeInDelay));
			}

			new ConcurrentMidiTask(load, fadeIns);
		}

		EffectRegistry.pendingTasks.add(first);
	}

	// Fades every song out (fadeOutDelay runs, then over fadeOutDuration runs), stops them and
	// empties the song list.
	static void stop(int fadeOutDelay, int fadeOutDuration) {
		// Nothing new is started; the slots are emptied right after the fade-outs are built.
		EffectRegistry.sounds.clear();
		ArrayList fadeOuts = new ArrayList();

		for (int index = 0; index < EffectRegistry.sampleQueues.size(); ++index) {
			if (EffectRegistry.sampleQueues.get(index) != null) {
				fadeOuts.add(new WeightedEffect(new SlideEffect(null, index, true, fadeOutDuration), fadeOutDelay));
			}
		}

		EffectRegistry.sampleQueues.clear();
		EffectRegistry.pendingTasks.add(new ConcurrentMidiTask(null, fadeOuts));
	}
}
