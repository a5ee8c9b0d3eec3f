package osrs;

/**
 * The music player's song list under the name the song tasks use: the same list as
 * EffectRegistry.sampleQueues.
 */
public final class MusicQueue {

	/**
	 * The same list object is bound once at class load. Changes to the list show under both names,
	 * but a later reassignment of EffectRegistry.sampleQueues is not followed.
	 */
	static java.util.ArrayList sampleQueues = EffectRegistry.sampleQueues;
}
