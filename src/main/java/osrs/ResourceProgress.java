/*
 * Tracks loading of a named resource from a cache index as a state of 0, 33, 66 or 100. setName
 * resets the state and runs one pass of checks. Each pass moves past a stage only when its files
 * are present and stops at the first missing one, so repeated passes move the state forward. A
 * null name counts as finished at 100.
 */
package osrs;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("ui")
public final class ResourceProgress {

	@ObfuscatedName("ad")
	private String name;

	@ObfuscatedName("ae")
	@ObfuscatedGetter(intValue = 1318039913)
	int state = 0;

	@ObfuscatedName("an")
	@ObfuscatedSignature(signature = "Lpq;")
	private CacheIndex source;

	@ObfuscatedName("ax")
	boolean finished = false;

	@ObfuscatedSignature(signature = "(Lpq;)V")
	ResourceProgress(CacheIndex source) {
		this.source = source;
	}

	@ObfuscatedName("ah")
	private int resolveState() {
		if (this.name != null) {
			// The stages fall through within one pass; for example, with only the first file
			// present, one pass leaves the state at 33.
			if (this.state < 33) {
				if (!this.source.hasFile(MapArchiveType.details.name, this.name)) {
					return this.state;
				}

				this.state = 33;
			}

			if (this.state == 33) {
				// Waits here only when fileExists is true and hasFile is false; when the file does
				// not exist at all, the stage is passed.
				if (this.source.fileExists(MapArchiveType.compositeMap.name, this.name) && !this.source.hasFile(MapArchiveType.compositeMap.name, this.name)) {
					return this.state;
				}

				this.state = 66;
			}

			if (this.state == 66) {
				// The last check passes the name as the first argument and the labels archive name
				// as the second.
				if (!this.source.hasFile(this.name, MapArchiveType.labels.name)) {
					return this.state;
				}

				this.state = 100;
				this.finished = true;
			}
		} else {
			this.state = 100;
			this.finished = true;
		}

		return this.state;
	}

	@ObfuscatedName("ay")
	@ObfuscatedSignature(signature = "(Ljava/lang/String;I)V", garbageValue = "-536495632")
	final void setName(String name) {
		// The guard ignores null, empty, or the very same String reference; an equal but different
		// String object still resets progress.
		if (name != null && !name.isEmpty() && name != this.name) {
			this.name = name;
			this.state = 0;
			this.finished = false;
			resolveStateOf(this, -1504363742);
		}
	}

	@ObfuscatedName("ph")
	@ObfuscatedSignature(signature = "(Lui;I)I")
	public static int resolveStateOf(ResourceProgress progress, int garbageValue) {
		if (progress == null) {
			return progress.resolveState();
		} else {
			// The stages are the same as in resolveState, but the first two check the compositeMap
			// and compositeTexture archives.
			if (progress.name != null) {
				if (progress.state < 33) {
					if (!progress.source.hasFile(MapArchiveType.compositeMap.name, progress.name)) {
						return progress.state;
					}

					progress.state = 33;
				}

				if (progress.state == 33) {
					if (progress.source.fileExists(MapArchiveType.compositeTexture.name, progress.name) && !progress.source.hasFile(MapArchiveType.compositeTexture.name, progress.name)) {
						return progress.state;
					}

					progress.state = 66;
				}

				if (progress.state == 66) {
					if (!progress.source.hasFile(progress.name, MapArchiveType.labels.name)) {
						return progress.state;
					}

					progress.state = 100;
					progress.finished = true;
				}
			} else {
				progress.state = 100;
				progress.finished = true;
			}

			return progress.state;
		}
	}
}
