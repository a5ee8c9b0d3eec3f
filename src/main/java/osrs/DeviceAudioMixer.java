package osrs;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.SourceDataLine;

/**
 * An AudioMixer that plays through a javax.sound line: 16-bit signed little-endian samples at
 * AudioMixer.rate, mono or stereo. The line's buffer holds capacity frames.
 */
final class DeviceAudioMixer extends AudioMixer {

	private AudioFormat format;

	private SourceDataLine line;

	// Frames the line's buffer holds.
	private int frames;

	private byte[] bytes;

	@Override
	protected void open() {
		// The last two arguments make the samples signed (true) and little-endian (bigEndian
		// false).
		this.format = new AudioFormat((float) AudioMixer.rate, 16, AudioMixer.stereo ? 2 : 1, true, false);
		// Holds one block of 256 frames at 2 bytes per sample: 1024 bytes in stereo, 512 in mono.
		this.bytes = new byte[256 << (AudioMixer.stereo ? 2 : 1)];
	}

	@Override
	protected void resize(int size) throws Exception {
		try {
			// Line sizes are in bytes: frames times 4 in stereo, times 2 in mono.
			DataLine.Info info = new DataLine.Info(SourceDataLine.class, this.format, size << (AudioMixer.stereo ? 2 : 1));
			this.line = (SourceDataLine) AudioSystem.getLine(info);
			this.line.open(this.format, size << (AudioMixer.stereo ? 2 : 1));
			this.line.start();
			this.frames = size;
		} catch (Exception e) {
			// Closes any line that was half opened before the error is passed on.
			this.reset();
			throw e;
		}
	}

	// Frames written to the line and not yet played.
	@Override
	protected int getCapacity() {
		// available counts free bytes. For example, 1024 stereo frames with 2048 bytes free give
		// 1024 - 512 = 512.
		return this.frames - (this.line.available() >> (AudioMixer.stereo ? 2 : 1));
	}

	// Writes the mixed block of 256 frames; the mixer's samples carry 8 bits below the 16 played.
	@Override
	protected void flush() {
		// This counts samples, not frames, so stereo has two per frame.
		int count = AudioMixer.stereo ? 512 : 256;

		for (int index = 0; index < count; ++index) {
			// Dropping the 8 extra bits leaves a 16-bit sample.
			int sample = this.buffer[index] >> 8;
			// Outside -32768..32767 the sample clamps: sample >> 31 is 0 or -1, giving 32767 or
			// -32768.
			if ((sample + 32768 & ~0xffff) != 0) {
				sample = sample >> 31 ^ 0x7fff;
			}

			// The low byte goes first, as the format is little-endian.
			this.bytes[index << 1] = (byte) sample;
			this.bytes[(index << 1) + 1] = (byte) (sample >> 8);
		}

		// Two bytes are written per sample.
		this.line.write(this.bytes, 0, count << 1);
	}

	// Closes the line; resize opens a new one.
	@Override
	protected void reset() {
		if (this.line != null) {
			this.line.close();
			this.line = null;
		}
	}
}
