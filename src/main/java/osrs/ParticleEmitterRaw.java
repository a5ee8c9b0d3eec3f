package osrs;

/**
 * ClientSettings.applySettings under the name Quaternion.runScript calls.
 */
public final class ParticleEmitterRaw {

	static void applySettings(int varpId) {
		// The varp id is passed on unchanged.
		ClientSettings.applySettings(varpId);
	}
}
