/*
 * Per-voice playback record stored as a hash node. It links a SynthPatch, an instrument source, a
 * PCM sound and its output stream with int fields for note, channel, pitch, pan, gain, slide,
 * vibrato and envelope progress. The only behavior the class defines is clearReferences.
 */
package osrs;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("ne")
public final class RenderState extends HashNode {

	@ObfuscatedName("aa")
	int releasePosition;

	@ObfuscatedName("ac")
	int gain;

	@ObfuscatedName("ad")
	@ObfuscatedGetter(intValue = -704590895)
	int slot;

	@ObfuscatedName("ae")
	int pan;

	@ObfuscatedName("af")
	@ObfuscatedGetter(intValue = -2083696343)
	int pitch;

	@ObfuscatedName("ag")
	@ObfuscatedSignature(signature = "Lbe;")
	RawPcmStream stream;

	@ObfuscatedName("ah")
	@ObfuscatedSignature(signature = "Lnb;")
	SynthPatch synth;

	@ObfuscatedName("ak")
	@ObfuscatedGetter(intValue = 1197323759)
	int decayPosition;

	@ObfuscatedName("al")
	@ObfuscatedGetter(intValue = -1384021765)
	int volumeEnvelopePosition;

	@ObfuscatedName("an")
	@ObfuscatedGetter(intValue = -194910087)
	int note;

	/**
	 * Same type as the per-note entries of SynthPatch.sources, which carry volume and release
	 * envelopes, decay and vibrato settings.
	 */
	@ObfuscatedName("ao")
	@ObfuscatedSignature(signature = "Lmx;")
	ArchiveIndex2 instrument;

	@ObfuscatedName("aq")
	@ObfuscatedGetter(intValue = 1526091663)
	int volumeEnvelopeIndex;

	@ObfuscatedName("ar")
	@ObfuscatedGetter(intValue = -372044067)
	int cameraX;

	@ObfuscatedName("as")
	@ObfuscatedGetter(intValue = 235415007)
	int releaseEnvelopeIndex;

	@ObfuscatedName("at")
	@ObfuscatedGetter(intValue = -953989779)
	int slideOffset;

	@ObfuscatedName("au")
	@ObfuscatedGetter(intValue = -725892359)
	int slideProgress;

	@ObfuscatedName("av")
	@ObfuscatedGetter(intValue = 235415007)
	int vibratoPhase;

	@ObfuscatedName("aw")
	@ObfuscatedGetter(intValue = -1943828455)
	int clipLevel;

	@ObfuscatedName("ax")
	int age;

	@ObfuscatedName("ay")
	@ObfuscatedGetter(intValue = 235415007)
	int channel;

	@ObfuscatedName("az")
	@ObfuscatedSignature(signature = "Lbc;")
	PcmSound sound;

	RenderState() {
	}

	@ObfuscatedName("ay")
	@ObfuscatedSignature(signature = "(B)V", garbageValue = "-84")
	final void clearReferences() {
		this.synth = null;
		this.sound = null;
		this.instrument = null;
		this.stream = null;
	}
}
