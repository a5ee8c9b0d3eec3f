package osrs;

import java.util.Random;

import net.runelite.mapping.ObfuscatedName;

/**
 * One track of a SoundEffect: up to ten oscillators that share a pitch and a volume envelope, with
 * optional vibrato, tremolo and on/off gating, an echo and a filter. Pitch values are in Hz and
 * volume values in output units (32767 is full scale).
 */
@ObfuscatedName("cu")
public class SoundTrack {

	// Pitch of the oscillators (its form is their waveform) and their volume.
	SoundEnvelope pitch;

	SoundEnvelope volume;

	// Vibrato: rate in Hz (its form is the waveform) and depth in cents.
	SoundEnvelope pitchModifier;

	SoundEnvelope pitchModifierAmplitude;

	// Tremolo: rate in Hz (its form is the waveform) and depth in percent.
	SoundEnvelope volumeModifier;

	SoundEnvelope volumeModifierAmplitude;

	// Gating: the sound is on for attack ms, then off for release ms, and so on.
	SoundEnvelope release;

	SoundEnvelope attack;

	// Per oscillator: volume in percent (0 for none), pitch offset in cents and delay in ms.
	int[] keys = new int[10];

	int[] values = new int[10];

	int[] offsets = new int[10];

	// Echo delay in ms, and the echo's share in percent.
	int startOffset;

	int endOffset;

	// The track's length and its delay in the sound, in ms.
	int start;

	int duration;

	SoundFilter filter;

	SoundEnvelope filterEnvelope;

	// Renders sampleCount samples at 22050 per second; lengthMs is the track's length. Samples are
	// in -32768..32767.
	final int[] render(int sampleCount, int lengthMs) {
		int[] output = new int[sampleCount];
		// Without a pitch or a volume envelope there is nothing to play, so the track renders as
		// silence of the asked length.
		if (sampleCount == 0 || this.pitch == null || this.volume == null) {
			return output;
		}

		double[] samples = new double[sampleCount];
		double[] phases = new double[10];
		double vibratoPhase = 0.0D;
		double tremoloPhase = 0.0D;
		// Noise is seeded the same way every time, so a sound always renders the same.
		Random noise = new Random(0L);

		for (int sample = 0; sample < sampleCount; ++sample) {
			double point = sample / (double) sampleCount;
			double frequency = this.pitch.value(point);
			double amplitude = this.volume.value(point);
			if (this.pitchModifier != null && this.pitchModifierAmplitude != null) {
				// Phase grows by rate / 22050 cycles per sample, so a 5 Hz vibrato completes one
				// cycle every 4410 samples.
				vibratoPhase += this.pitchModifier.value(point) / 22050.0D;
				// 1200 cents make an octave, so a depth of 100 at the wave's peak raises the pitch
				// by a semitone (a factor of about 1.059).
				frequency *= Math.pow(2.0D, this.pitchModifierAmplitude.value(point) * wave(this.pitchModifier.form, vibratoPhase, noise) / 1200.0D);
			}

			if (this.volumeModifier != null && this.volumeModifierAmplitude != null) {
				tremoloPhase += this.volumeModifier.value(point) / 22050.0D;
				// Scales by 1 where the wave is at 1 and by 1 - depth / 100 where it is at -1, so
				// a depth of 100 takes the trough to silence.
				amplitude *= 1.0D - this.volumeModifierAmplitude.value(point) / 100.0D * (1.0D - wave(this.volumeModifier.form, tremoloPhase, noise)) / 2.0D;
			}

			double sum = 0.0D;
			for (int oscillator = 0; oscillator < 10; ++oscillator) {
				// An oscillator sounds only after its delay: 50 ms starts it at sample 1102 (50 *
				// 22050 / 1000, integer division).
				if (this.keys[oscillator] != 0 && sample >= this.offsets[oscillator] * 22050 / 1000) {
					// Each oscillator keeps its own phase, so its cents offset detunes it; +1200
					// plays an octave above the shared pitch.
					phases[oscillator] += frequency * Math.pow(2.0D, this.values[oscillator] / 1200.0D) / 22050.0D;
					sum += wave(this.pitch.form, phases[oscillator], noise) * this.keys[oscillator] / 100.0D;
				}
			}

			samples[sample] = sum * amplitude;
		}

		if (this.release != null && this.attack != null) {
			boolean on = false;
			// Because next starts at 0, sample 0 flips on to true, so the first stretch is an
			// attack stretch.
			int next = 0;

			for (int sample = 0; sample < sampleCount; ++sample) {
				if (sample >= next) {
					on = !on;
					double point = sample / (double) sampleCount;
					// Each stretch lasts at least one sample; 10 ms, for example, is 220 samples.
					next = sample + Math.max(1, (int) ((on ? this.attack : this.release).value(point) * 22050.0D / 1000.0D));
				}

				if (!on) {
					samples[sample] = 0.0D;
				}
			}
		}

		// Echo delay in samples: 100 ms gives 2205.
		int delay = this.startOffset * 22050 / 1000;
		if (delay > 0 && this.endOffset > 0) {
			// The loop runs forward in place, so echoes echo again, each repeat being endOffset
			// percent of the one before.
			for (int sample = delay; sample < sampleCount; ++sample) {
				samples[sample] += samples[sample - delay] * this.endOffset / 100.0D;
			}
		}

		if (this.filter != null) {
			this.filter.apply(samples, this.filterEnvelope);
		}

		for (int sample = 0; sample < sampleCount; ++sample) {
			// Summed oscillators and echoes can pass full scale, so the result is clamped to the
			// 16-bit range before the cast truncates it.
			output[sample] = (int) Math.max(-32768.0D, Math.min(32767.0D, samples[sample]));
		}

		return output;
	}

	// A waveform's value, -1 to 1, at a phase in cycles.
	private static double wave(int form, double phase, Random noise) {
		double cycle = phase - Math.floor(phase);
		// Form 1 is a square wave, 2 a sine, 3 a saw rising from -1 to 1 and 4 noise (its phase is
		// ignored); any other form is silence.
		if (form == 1) {
			return cycle < 0.5D ? 1.0D : -1.0D;
		} else if (form == 2) {
			return Math.sin(2.0D * Math.PI * cycle);
		} else if (form == 3) {
			return 2.0D * cycle - 1.0D;
		} else if (form == 4) {
			return noise.nextDouble() * 2.0D - 1.0D;
		} else {
			return 0.0D;
		}
	}
}
