/*
 * Plays 8-bit signed PCM from a PcmSound into an int mix buffer, with a fixed-point position and
 * rate, wrapping or ping-pong loops (endless or counted), and linear volume and pan ramps.
 * mixSamples chooses a branch by loop mode and calls mixSegment or mixSegmentReverse up to the
 * next loop bound; these pick one of the static kernels by stereo mode, ramp state and whether the
 * step is a whole sample, and each kernel writes the new index and volumes back into the stream.
 * skipSamples and advance move the position and ramp the same way without producing output. When a
 * ramp's frame count runs out, updateRampTarget continues or closes it. When playback runs off
 * either end of the data or a fade-out completes, the stream removes itself with HashNode.unlink.
 */
package osrs;

public class RawPcmStream extends AudioStream {

	// Playback position in 1/256 sample units.
	private int index;

	/**
	 * Loop bounds in whole samples; they are shifted left by 8 before being compared with index.
	 * If the loop end is not after its start, looping is disabled by forcing loopCount to 0.
	 */
	private int loopStart;

	private int loopEnd;

	/**
	 * Position step per output frame, in 1/256 sample units, and its sign gives the direction. 256
	 * plays one source sample per frame forwards and -256 plays one per frame backwards.
	 */
	private int rate;

	// Integer.MIN_VALUE marks a fade-out that ends the stream.
	private int targetVolume;

	/**
	 * Pan runs from 0 to 16384 with 8192 centred. A negative value makes the right volume the
	 * negation of the left, and getPan reports it as -1.
	 */
	private int pan;

	/**
	 * Current volume for mono output. During a ramp it moves by monoStep each output frame,
	 * together with leftVolume and rightVolume for stereo.
	 */
	private int monoVolume;

	private int monoStep;

	/**
	 * A negative value loops endlessly, zero plays through to the end of the data, and a positive
	 * value is the number of loop passes left. Each wrap or reflection uses up one pass.
	 */
	private int loopCount;

	/**
	 * Output frames left in the current volume ramp. When it is zero, the volumes hold the steady
	 * values that updateVolumes derives from targetVolume and pan.
	 */
	private int rampRemaining;

	/**
	 * Per-frame increments added to leftVolume and rightVolume while rampRemaining is positive.
	 */
	private int leftStep;

	private int leftVolume;

	private int rightStep;

	private int rightVolume;

	/**
	 * When set, playback reverses direction at both loop bounds instead of wrapping to the other
	 * end.
	 */
	private boolean pingPong;

	/**
	 * Returns null for a sound with no samples, so every stream built here has at least one
	 * sample. Rate and volume are used as given, in internal units.
	 */
	public static RawPcmStream createStream(PcmSound sound, int rate, int volume, int pan) {
		if ((sound.samples == null) || (sound.samples.length == 0)) {
			return null;
		}
		return new RawPcmStream(sound, rate, volume, pan);
	}

	/**
	 * Like createStream, this refuses empty sample data. The pan is centred by the constructor it
	 * calls.
	 */
	public static RawPcmStream createStreamAtVolume(PcmSound sound, int rate, int volume) {
		if ((sound.samples == null) || (sound.samples.length == 0)) {
			return null;
		}
		// Converts a percentage rate into a 1/256-sample step per output frame. For example, with
		// sampleRate equal to the mixer rate and rate 100, the step is 256. The volume is shifted
		// left by 6 to the internal scale.
		return new RawPcmStream(sound, (int) ((((long) sound.sampleRate) << 8) * rate / (AudioMixer.rate * 100)),
				volume << 6);
	}

	/**
	 * Starts at the first sample with centred pan 8192. Current volumes are set straight to the
	 * target, so playback begins without a ramp.
	 */
	private RawPcmStream(PcmSound source, int rate, int volume) {
		this.buffer = source;
		loopStart = source.loopStart;
		loopEnd = source.loopEnd;
		pingPong = source.pingPong;
		this.rate = rate;
		targetVolume = volume;
		pan = 8192;
		index = 0;
		updateVolumes();
	}

	private RawPcmStream(PcmSound source, int rate, int volume, int pan) {
		this.buffer = source;
		loopStart = source.loopStart;
		loopEnd = source.loopEnd;
		pingPong = source.pingPong;
		this.rate = rate;
		targetVolume = volume;
		this.pan = pan;
		index = 0;
		updateVolumes();
	}

	/**
	 * Snaps the mono, left and right volumes to the values implied by targetVolume and pan, with
	 * no ramp. Each caller replaces the fade-out marker with 0 before calling, so the marker never
	 * reaches the pan formulas.
	 */
	private void updateVolumes() {
		monoVolume = targetVolume;
		leftVolume = computeLeftVolume(targetVolume, pan);
		rightVolume = computeRightVolume(targetVolume, pan);
	}

	/**
	 * 0.0001220703125 equals 1/8192, so the gain is sqrt(pan / 8192); at pan 8192 both channels
	 * equal volume. Left squared plus right squared stays at 2 * volume squared across the range,
	 * and adding 0.5 rounds to the nearest integer.
	 */
	private static int computeRightVolume(int volume, int pan) {
		if (pan < 0) {
			return -volume;
		}
		return (int) (volume * Math.sqrt(pan * 0.0001220703125) + 0.5);
	}

	/**
	 * Mirror of computeRightVolume using 16384 - pan. For example, volume 6400 at pan 4096 gives
	 * left 6400 * sqrt(1.5) = 7838 and right 6400 * sqrt(0.5) = 4525.
	 */
	private static int computeLeftVolume(int volume, int pan) {
		if (pan < 0) {
			return volume;
		}
		return (int) (volume * Math.sqrt((16384 - pan) * 0.0001220703125) + 0.5);
	}

	/**
	 * Reports 0 only when the stream is silent and no ramp is running, and 1 in every other case.
	 */
	@Override
	protected final int pendingSamples() {
		if ((targetVolume == 0) && (rampRemaining == 0)) {
			return 0;
		}
		return 1;
	}

	@Override
	protected final AudioStream tail() {
		return null;
	}

	@Override
	protected final AudioStream copy() {
		return null;
	}

	/**
	 * Moves the position and any ramp forward by length output frames without writing output,
	 * following the same loop rules as mixSamples.
	 */
	@Override
	public final synchronized void skipSamples(int length) {
		if (rampRemaining > 0) {
			// If the ramp ends within this skip, volumes jump to their targets. A finished
			// fade-out also zeroes every volume and unlinks the stream, and the position then
			// advances only by the frames the fade covered.
			if (length >= rampRemaining) {
				if (targetVolume == Integer.MIN_VALUE) {
					targetVolume = 0;
					rightVolume = 0;
					leftVolume = 0;
					monoVolume = 0;
					HashNode.unlink(this);
					length = rampRemaining;
				}
				rampRemaining = 0;
				updateVolumes();
			} else {
				// The ramp continues partway: each volume moves linearly, so a step of -2 over 100
				// frames lowers it by 200.
				monoVolume += monoStep * length;
				leftVolume += leftStep * length;
				rightVolume += rightStep * length;
				rampRemaining -= length;
			}
		}
		PcmSound sound = this.buffer;
		int start = loopStart << 8;
		int end = loopEnd << 8;
		int limit = sound.samples.length << 8;
		int loopLength;
		// An empty or inverted loop is ignored, so only the end-of-data checks below apply.
		if ((loopLength = end - start) <= 0) {
			loopCount = 0;
		}
		// A stream before the start that is moving backwards or standing still is finished and
		// unlinked, while one moving forwards restarts at 0. The next block mirrors this at the
		// end of the data and pulls a backwards stream to limit - 1.
		if (index < 0) {
			if (rate <= 0) {
				clearRamp(this);
				HashNode.unlink(this);
				return;
			}
			index = 0;
		}
		if (index >= limit) {
			if (rate >= 0) {
				clearRamp(this);
				HashNode.unlink(this);
				return;
			}
			index = limit - 1;
		}
		// The position moves in a single jump; the branches below fold any overshoot of the loop
		// back into range.
		index += rate * length;
		if (loopCount < 0) {
			if (!pingPong) {
				if (rate < 0) {
					if (index >= start) {
						return;
					}
					// Backward wrap keeps the distance past start, modulo the loop length, below
					// end - 1. For example, with start 256, end 2560 and index 100, the result is
					// 2559 - 2459 % 2304 = 2404.
					index = end - 1 - (end - 1 - index) % loopLength;
					return;
				}
				if (index < end) {
					return;
				}
				// Forward wrap: start 256, end 2560 (loop length 2304) and index 2700 give 256 +
				// 2444 % 2304 = 396.
				index = start + (index - start) % loopLength;
				return;
			}
			if (rate < 0) {
				if (index >= start) {
					return;
				}
				// Mirrors an overshoot below start back inside the loop and flips direction, so
				// start 256 and index 200 become 311.
				index = start + start - 1 - index;
				rate = -rate;
			}
			// Reflection repeats for as long as the step still crosses a bound. For example, end
			// 2560 and index 2600 become 2519, now moving backwards.
			while (index >= end) {
				index = end + end - 1 - index;
				rate = -rate;
				if (index >= start) {
					return;
				}
				index = start + start - 1 - index;
				rate = -rate;
			}
		} else {
			// For counted loops, each reflection or wrap uses one count. When the count reaches 0
			// the block exits and the end-of-data checks below take over, from the already folded
			// position.
			loop: {
				if (loopCount > 0) {
					if (pingPong) {
						if (rate < 0) {
							if (index >= start) {
								return;
							}
							index = start + start - 1 - index;
							rate = -rate;
							if (--loopCount == 0) {
								break loop;
							}
						}
						do {
							if (index < end) {
								return;
							}
							index = end + end - 1 - index;
							rate = -rate;
							if (--loopCount == 0) {
								break;
							}
							if (index >= start) {
								return;
							}
							index = start + start - 1 - index;
							rate = -rate;
						} while (--loopCount != 0);
					} else if (rate < 0) {
						if (index >= start) {
							return;
						}
						int loops;
						// loops is the number of whole loop lengths the position lies before end -
						// 1. If that is fewer than the remaining count, those wraps are taken and
						// the remaining count is kept.
						if ((loops = (end - 1 - index) / loopLength) < loopCount) {
							index += loopLength * loops;
							loopCount -= loops;
							return;
						}
						index += loopLength * loopCount;
						loopCount = 0;
					} else {
						if (index < end) {
							return;
						}
						int loops;
						// For example, start 256, loop length 2304, index 5000 and loopCount 3
						// give loops 2, so index becomes 392 and loopCount 1. Once loops reaches
						// the count, only loopCount lengths are removed and playback runs on
						// through the rest of the data.
						if ((loops = (index - start) / loopLength) < loopCount) {
							index -= loopLength * loops;
							loopCount -= loops;
							return;
						}
						index -= loopLength * loopCount;
						loopCount = 0;
					}
				}
			}
			// With no loops left the stream runs to the data edges. Crossing an edge parks index
			// exactly on -1 or limit, which isFinished reports as ended, and unlinks the stream.
			if (rate < 0) {
				if (index < 0) {
					index = -1;
					clearRamp(this);
					HashNode.unlink(this);
					return;
				}
			} else if (index >= limit) {
				index = limit;
				clearRamp(this);
				HashNode.unlink(this);
			}
		}
	}

	/**
	 * Adds length frames of this stream into buffer starting at frame offset; in stereo each frame
	 * takes two ints. Each branch mixes up to the next loop bound, and the kernel stores the new
	 * index and returns the next free frame. If the index is still inside the bound, the output is
	 * full and the method returns. Otherwise the position is wrapped or reflected and mixing
	 * continues from that frame.
	 */
	@Override
	public final synchronized void mixSamples(int[] buffer, int offset, int length) {
		// A silent stream that is not ramping writes nothing but still advances, so its timing and
		// loop state stay correct.
		if ((targetVolume == 0) && (rampRemaining == 0)) {
			skipSamples(length);
			return;
		}
		PcmSound sound = this.buffer;
		int start = loopStart << 8;
		int end = loopEnd << 8;
		int limit = sound.samples.length << 8;
		int loopLength;
		if ((loopLength = end - start) <= 0) {
			loopCount = 0;
		}
		int position = offset;
		int stop = length + offset;
		if (index < 0) {
			if (rate <= 0) {
				clearRamp(this);
				HashNode.unlink(this);
				return;
			}
			index = 0;
		}
		if (index >= limit) {
			if (rate >= 0) {
				clearRamp(this);
				HashNode.unlink(this);
				return;
			}
			index = limit - 1;
		}
		if (loopCount < 0) {
			// The last argument to each segment call is the sample to interpolate against beyond
			// the bound. For wrapping loops it is the sample at the other end of the loop, for
			// ping-pong it is the bound's own sample, and it is 0 once playback runs off the data.
			if (pingPong) {
				if (rate < 0) {
					position = mixSegmentReverse(buffer, offset, start, stop, sound.samples[loopStart]);
					if (index >= start) {
						return;
					}
					index = start + start - 1 - index;
					rate = -rate;
				}
				while (true) {
					position = mixSegment(buffer, position, end, stop, sound.samples[loopEnd - 1]);
					if (index < end) {
						return;
					}
					index = end + end - 1 - index;
					rate = -rate;
					position = mixSegmentReverse(buffer, position, start, stop, sound.samples[loopStart]);
					if (index >= start) {
						return;
					}
					index = start + start - 1 - index;
					rate = -rate;
				}
			}
			if (rate < 0) {
				while (true) {
					position = mixSegmentReverse(buffer, position, start, stop, sound.samples[loopEnd - 1]);
					if (index >= start) {
						return;
					}
					index = end - 1 - (end - 1 - index) % loopLength;
				}
			}
			while (true) {
				position = mixSegment(buffer, position, end, stop, sound.samples[loopStart]);
				if (index < end) {
					return;
				}
				index = start + (index - start) % loopLength;
			}
		}
		// Counted loops follow the same rules as in skipSamples, but each stretch is mixed before
		// the position is folded.
		loop: {
			if (loopCount > 0) {
				if (pingPong) {
					if (rate < 0) {
						position = mixSegmentReverse(buffer, offset, start, stop, sound.samples[loopStart]);
						if (index >= start) {
							return;
						}
						index = start + start - 1 - index;
						rate = -rate;
						if (--loopCount == 0) {
							break loop;
						}
					}
					do {
						position = mixSegment(buffer, position, end, stop, sound.samples[loopEnd - 1]);
						if (index < end) {
							return;
						}
						index = end + end - 1 - index;
						rate = -rate;
						if (--loopCount == 0) {
							break;
						}
						position = mixSegmentReverse(buffer, position, start, stop, sound.samples[loopStart]);
						if (index >= start) {
							return;
						}
						index = start + start - 1 - index;
						rate = -rate;
					} while (--loopCount != 0);
				} else {
					if (rate < 0) {
						while (true) {
							position = mixSegmentReverse(buffer, position, start, stop, sound.samples[loopEnd - 1]);
							if (index >= start) {
								return;
							}
							int loops;
							// If the wraps needed reach the remaining count, only loopCount
							// lengths are applied. The block is then left so that the rest of the
							// data plays out.
							if ((loops = (end - 1 - index) / loopLength) >= loopCount) {
								index += loopLength * loopCount;
								loopCount = 0;
								break loop;
							}
							index += loopLength * loops;
							loopCount -= loops;
						}
					}
					while (true) {
						position = mixSegment(buffer, position, end, stop, sound.samples[loopStart]);
						if (index < end) {
							return;
						}
						int loops;
						if ((loops = (index - start) / loopLength) >= loopCount) {
							index -= loopLength * loopCount;
							loopCount = 0;
							break;
						}
						index -= loopLength * loops;
						loopCount -= loops;
					}
				}
			}
		}
		// The final segment runs to the edge of the data with 0 as the sample beyond it, so
		// interpolation there blends towards silence instead of reading past the array.
		if (rate < 0) {
			mixSegmentReverse(buffer, position, 0, stop, 0);
			if (index < 0) {
				index = -1;
				clearRamp(this);
				HashNode.unlink(this);
				return;
			}
		} else {
			mixSegment(buffer, position, limit, stop, 0);
			if (index >= limit) {
				index = limit;
				clearRamp(this);
				HashNode.unlink(this);
			}
		}
	}

	/**
	 * Performs the same steps as skipSamples: it moves the position and any ramp forward by length
	 * frames without output.
	 */
	public final synchronized void advance(int length) {
		if (rampRemaining > 0) {
			if (length >= rampRemaining) {
				if (targetVolume == Integer.MIN_VALUE) {
					targetVolume = 0;
					rightVolume = 0;
					leftVolume = 0;
					monoVolume = 0;
					HashNode.unlink(this);
					length = rampRemaining;
				}
				rampRemaining = 0;
				updateVolumes();
			} else {
				monoVolume += monoStep * length;
				leftVolume += leftStep * length;
				rightVolume += rightStep * length;
				rampRemaining -= length;
			}
		}
		PcmSound sound = this.buffer;
		int start = loopStart << 8;
		int end = loopEnd << 8;
		int limit = sound.samples.length << 8;
		int loopLength;
		if ((loopLength = end - start) <= 0) {
			loopCount = 0;
		}
		if (index < 0) {
			if (rate <= 0) {
				clearRamp(this);
				HashNode.unlink(this);
				return;
			}
			index = 0;
		}
		if (index >= limit) {
			if (rate >= 0) {
				clearRamp(this);
				HashNode.unlink(this);
				return;
			}
			index = limit - 1;
		}
		index += rate * length;
		if (loopCount < 0) {
			if (!pingPong) {
				if (rate < 0) {
					if (index >= start) {
						return;
					}
					index = end - 1 - (end - 1 - index) % loopLength;
					return;
				}
				if (index < end) {
					return;
				}
				index = start + (index - start) % loopLength;
				return;
			}
			if (rate < 0) {
				if (index >= start) {
					return;
				}
				index = start + start - 1 - index;
				rate = -rate;
			}
			while (index >= end) {
				index = end + end - 1 - index;
				rate = -rate;
				if (index >= start) {
					return;
				}
				index = start + start - 1 - index;
				rate = -rate;
			}
		} else {
			loop: {
				if (loopCount > 0) {
					if (pingPong) {
						if (rate < 0) {
							if (index >= start) {
								return;
							}
							index = start + start - 1 - index;
							rate = -rate;
							if (--loopCount == 0) {
								break loop;
							}
						}
						do {
							if (index < end) {
								return;
							}
							index = end + end - 1 - index;
							rate = -rate;
							if (--loopCount == 0) {
								break;
							}
							if (index >= start) {
								return;
							}
							index = start + start - 1 - index;
							rate = -rate;
						} while (--loopCount != 0);
					} else if (rate < 0) {
						if (index >= start) {
							return;
						}
						int loops;
						if ((loops = (end - 1 - index) / loopLength) < loopCount) {
							index += loopLength * loops;
							loopCount -= loops;
							return;
						}
						index += loopLength * loopCount;
						loopCount = 0;
					} else {
						if (index < end) {
							return;
						}
						int loops;
						if ((loops = (index - start) / loopLength) < loopCount) {
							index -= loopLength * loops;
							loopCount -= loops;
							return;
						}
						index -= loopLength * loopCount;
						loopCount = 0;
					}
				}
			}
			if (rate < 0) {
				if (index < 0) {
					index = -1;
					clearRamp(this);
					HashNode.unlink(this);
					return;
				}
			} else if (index >= limit) {
				index = limit;
				clearRamp(this);
				HashNode.unlink(this);
			}
		}
	}

	/**
	 * Estimates loudness on a 0 to 255 scale from the absolute mono volume times 3/64. With no
	 * loops it is reduced by the fraction of the data already played, and with loops remaining by
	 * the fraction before the loop start; endless loops get no reduction. For example, monoVolume
	 * 6400 gives 300, and halfway through unlooped data 150.
	 */
	@Override
	final int getVolume() {
		int volume = monoVolume * 3 >> 6;
		// Branch-free absolute value: for negative v, v ^ (v >> 31) is ~v and v >>> 31 adds the
		// missing 1.
		volume = (volume ^ volume >> 31) + (volume >>> 31);
		if (loopCount == 0) {
			volume -= volume * index / (this.buffer.samples.length << 8);
		} else if (loopCount >= 0) {
			volume -= volume * loopStart / this.buffer.samples.length;
		}
		if (volume > 255) {
			return 255;
		}
		return volume;
	}

	/**
	 * True once the position is outside the data, which is where playback leaves it (at -1 or
	 * limit) after running off either end.
	 */
	public final boolean isFinished() {
		return (index < 0) || (index >= (this.buffer.samples.length << 8));
	}

	/**
	 * Mixes forwards from output frame offset until the position reaches end or the output reaches
	 * stop, and returns the next free frame. While a ramp runs, it mixes at most rampRemaining
	 * frames with a ramped kernel. Adding offset before the call and subtracting the returned
	 * frame after it reduces rampRemaining by exactly the frames mixed. When the ramp count
	 * reaches 0, updateRampTarget either starts a correction or settles the volumes, and the loop
	 * then mixes the rest. A finished fade-out returns stop instead, so the output counts as full.
	 */
	private int mixSegment(int[] buffer, int offset, int end, int stop, int nextSample) {
		PcmSound sound = this.buffer;
		byte[] samples = sound.samples;
		while (true) {
			if (rampRemaining > 0) {
				int rampStop;
				if ((rampStop = offset + rampRemaining) > stop) {
					rampStop = stop;
				}
				rampRemaining += offset;
				// Whole-sample steps that start on a whole sample need no interpolation, so the
				// direct-copy kernels are used.
				if ((rate == 256) && ((index & 0xFF) == 0)) {
					if (AudioMixer.stereo) {
						offset = mixStereoRamped(samples, buffer, index, offset, leftVolume, rightVolume, leftStep, rightStep, rampStop, end, this);
					} else {
						offset = mixMonoForwardRamped(samples, buffer, index, offset, monoVolume, monoStep, rampStop, end, this);
					}
				} else if (AudioMixer.stereo) {
					offset = mixStereoInterpolatedRamped(samples, buffer, index, offset, leftVolume, rightVolume, leftStep, rightStep, rampStop, end, this, rate, nextSample);
				} else {
					offset = mixMonoInterpolatedRamped(samples, buffer, index, offset, monoVolume, monoStep, rampStop, end, this, rate, nextSample);
				}
				rampRemaining -= offset;
				if (rampRemaining == 0) {
					if (updateRampTarget()) {
						return stop;
					}
					continue;
				}
				return offset;
			}
			if ((rate == 256) && ((index & 0xFF) == 0)) {
				if (AudioMixer.stereo) {
					return mixStereoNearest(samples, buffer, index, offset, leftVolume, rightVolume, stop, end, this);
				}
				return mixMonoForward(samples, buffer, index, offset, monoVolume, stop, end, this);
			}
			if (AudioMixer.stereo) {
				return mixStereoInterpolated(samples, buffer, index, offset, leftVolume, rightVolume, stop, end, this, rate, nextSample);
			}
			return mixMonoInterpolated(samples, buffer, index, offset, monoVolume, stop, end, this, rate, nextSample);
		}
	}

	/**
	 * Backward counterpart of mixSegment. It stops once the position falls below start, and takes
	 * the direct path only for a rate of exactly -256 on a whole sample.
	 */
	private int mixSegmentReverse(int[] buffer, int offset, int start, int stop, int nextSample) {
		PcmSound sound = this.buffer;
		byte[] samples = sound.samples;
		while (true) {
			if (rampRemaining > 0) {
				int rampStop;
				if ((rampStop = offset + rampRemaining) > stop) {
					rampStop = stop;
				}
				rampRemaining += offset;
				if ((rate == -256) && ((index & 0xFF) == 0)) {
					if (AudioMixer.stereo) {
						offset = mixStereoBackwardRamped(samples, buffer, index, offset, leftVolume, rightVolume, leftStep, rightStep, rampStop, start, this);
					} else {
						offset = mixMonoBackwardRamped(samples, buffer, index, offset, monoVolume, monoStep, rampStop, start, this);
					}
				} else if (AudioMixer.stereo) {
					offset = mixStereoInterpolatedBackwardRamped(samples, buffer, index, offset, leftVolume, rightVolume, leftStep, rightStep, rampStop, start, this, rate, nextSample);
				} else {
					offset = mixMonoInterpolatedBackwardRamped(samples, buffer, index, offset, monoVolume, monoStep, rampStop, start, this, rate, nextSample);
				}
				rampRemaining -= offset;
				if (rampRemaining == 0) {
					if (updateRampTarget()) {
						return stop;
					}
					continue;
				}
				return offset;
			}
			if ((rate == -256) && ((index & 0xFF) == 0)) {
				if (AudioMixer.stereo) {
					return mixStereoBackward(samples, buffer, index, offset, leftVolume, rightVolume, stop, start, this);
				}
				return mixMonoBackward(samples, buffer, index, offset, monoVolume, stop, start, this);
			}
			if (AudioMixer.stereo) {
				return mixStereoInterpolatedBackward(samples, buffer, index, offset, leftVolume, rightVolume, stop, start, this, rate, nextSample);
			}
			return mixMonoInterpolatedBackward(samples, buffer, index, offset, monoVolume, stop, start, this, rate, nextSample);
		}
	}

	/**
	 * Sets the speed but keeps the current direction: while playing backwards, the new rate is
	 * stored negated.
	 */
	public final synchronized void setRate(int rate) {
		if (this.rate < 0) {
			this.rate = -rate;
		} else {
			this.rate = rate;
		}
	}

	/**
	 * Hides the fade-out marker, so 0 is reported while a fade-out is pending.
	 */
	public final synchronized int getTargetVolume() {
		return targetVolume == Integer.MIN_VALUE ? 0 : targetVolume;
	}

	public final synchronized int getRate() {
		return rate < 0 ? -rate : rate;
	}

	public final synchronized int getPan() {
		return pan < 0 ? -1 : pan;
	}

	/**
	 * The position is in 1/256 sample units and is clamped to -1 through length << 8. Both
	 * extremes count as ended for isFinished, so the clamp can park a stream on an end.
	 */
	public final synchronized void setPosition(int p) {
		PcmSound source = this.buffer;
		int max = source.samples.length << 8;
		if (p < -1) {
			p = -1;
		}
		if (p > max) {
			p = max;
		}
		index = p;
	}

	/**
	 * Takes the value as given: negative loops endlessly, zero plays through to the end, and a
	 * positive value sets the passes left.
	 */
	public final synchronized void setLoopCount(int loopCount) {
		this.loopCount = loopCount;
	}

	public final boolean isRamping() {
		return rampRemaining != 0;
	}

	/**
	 * Called when a ramp's frame count reaches 0. Because ramp steps are truncated integer
	 * quotients, volumes can stop short of their targets. Any channel that still differs gets a
	 * step of 1 or -1 per frame, for as many frames as the nearest unmatched channel needs. For
	 * example, mono 10 below and left 4 below give a 4-frame round, then a 6-frame round. Returns
	 * true only when a fade-out finished and the stream was unlinked.
	 */
	private boolean updateRampTarget() {
		int targetLeft;
		int targetRight;
		int targetMono;
		if ((targetMono = targetVolume) == Integer.MIN_VALUE) {
			targetLeft = 0;
			targetRight = 0;
			targetMono = 0;
		} else {
			targetLeft = computeLeftVolume(targetVolume, pan);
			targetRight = computeRightVolume(targetVolume, pan);
		}
		// All channels are on target: a fade-out ends in silence and unlinks the stream, while any
		// other ramp settles on the exact target values.
		if ((monoVolume == targetMono) && (leftVolume == targetLeft) && (rightVolume == targetRight)) {
			if (targetVolume == Integer.MIN_VALUE) {
				targetVolume = 0;
				rightVolume = 0;
				leftVolume = 0;
				monoVolume = 0;
				HashNode.unlink(this);
				return true;
			}
			updateVolumes();
			return false;
		}
		if (monoVolume < targetMono) {
			monoStep = 1;
			rampRemaining = targetMono - monoVolume;
		} else if (monoVolume > targetMono) {
			monoStep = -1;
			rampRemaining = monoVolume - targetMono;
		} else {
			monoStep = 0;
		}
		// rampRemaining keeps the smallest non-zero distance, since every step is 1 or -1 and no
		// channel may overshoot its target.
		if (leftVolume < targetLeft) {
			leftStep = 1;
			if ((rampRemaining == 0) || ((rampRemaining > targetLeft - leftVolume))) {
				rampRemaining = targetLeft - leftVolume;
			}
		} else if (leftVolume > targetLeft) {
			leftStep = -1;
			if ((rampRemaining == 0) || (rampRemaining > leftVolume - targetLeft)) {
				rampRemaining = leftVolume - targetLeft;
			}
		} else {
			leftStep = 0;
		}
		if (rightVolume < targetRight) {
			rightStep = 1;
			if ((rampRemaining == 0) || ((rampRemaining > targetRight - rightVolume))) {
				rampRemaining = targetRight - rightVolume;
			}
		} else if (rightVolume > targetRight) {
			rightStep = -1;
			if ((rampRemaining == 0) || (rampRemaining > rightVolume - targetRight)) {
				rampRemaining = rightVolume - targetRight;
			}
		} else {
			rightStep = 0;
		}
		return false;
	}

	/**
	 * Starts a linear ramp from the current volumes to targetVolume at targetPan, lasting duration
	 * frames; a duration of 0 applies the change at once. If left and right already match the
	 * target, any running ramp is cancelled. The duration is capped at the largest volume
	 * distance, so the channel that moves most changes by at least 1 per frame. For example,
	 * ramping from 0 to 6400 centred over 10000 frames becomes 6400 frames at step 1.
	 */
	public final synchronized void rampVolumeTo(int duration, int targetVolume, int targetPan) {
		if (duration == 0) {
			setVolumeAndPan(targetVolume, targetPan);
			return;
		}
		int left = computeLeftVolume(targetVolume, targetPan);
		int right = computeRightVolume(targetVolume, targetPan);
		if ((left == leftVolume) && (right == rightVolume)) {
			rampRemaining = 0;
			return;
		}
		int maxDelta = targetVolume - monoVolume;
		if (monoVolume - targetVolume > maxDelta) {
			maxDelta = monoVolume - targetVolume;
		}
		if (left - leftVolume > maxDelta) {
			maxDelta = left - leftVolume;
		}
		if (leftVolume - left > maxDelta) {
			maxDelta = leftVolume - left;
		}
		if (right - rightVolume > maxDelta) {
			maxDelta = right - rightVolume;
		}
		if (rightVolume - right > maxDelta) {
			maxDelta = rightVolume - right;
		}
		if (duration > maxDelta) {
			duration = maxDelta;
		}
		rampRemaining = duration;
		this.targetVolume = targetVolume;
		pan = targetPan;
		// Truncating division: a distance of 1000 over 300 frames gives step 3 and stops at 900.
		// updateRampTarget closes the last 100.
		monoStep = (targetVolume - monoVolume) / duration;
		leftStep = (left - leftVolume) / duration;
		rightStep = (right - rightVolume) / duration;
	}

	/**
	 * Ramps every volume to zero over duration frames, capped at the largest absolute volume.
	 * targetVolume holds Integer.MIN_VALUE so that reaching zero unlinks the stream. A duration of
	 * 0, or already-silent channels, ends the stream at once.
	 */
	public final synchronized void fadeOut(int duration) {
		if (duration == 0) {
			silence(0);
			HashNode.unlink(this);
			return;
		}
		if ((leftVolume == 0) && (rightVolume == 0)) {
			rampRemaining = 0;
			targetVolume = 0;
			monoVolume = 0;
			HashNode.unlink(this);
			return;
		}
		int maxVolume = -monoVolume;
		if (monoVolume > maxVolume) {
			maxVolume = monoVolume;
		}
		if (-leftVolume > maxVolume) {
			maxVolume = -leftVolume;
		}
		if (leftVolume > maxVolume) {
			maxVolume = leftVolume;
		}
		if (-rightVolume > maxVolume) {
			maxVolume = -rightVolume;
		}
		if (rightVolume > maxVolume) {
			maxVolume = rightVolume;
		}
		if (duration > maxVolume) {
			duration = maxVolume;
		}
		rampRemaining = duration;
		targetVolume = Integer.MIN_VALUE;
		// These quotients round toward zero, so volumes can stop short of zero. updateRampTarget
		// then finishes the fade in steps of 1.
		monoStep = -monoVolume / duration;
		leftStep = -leftVolume / duration;
		rightStep = -rightVolume / duration;
	}

	/**
	 * Forces backward playback: the first line takes the absolute value of rate and the second
	 * negates it, so calling reverse twice still plays backwards.
	 */
	public final synchronized void reverse() {
		rate = (rate ^ rate >> 31) + (rate >>> 31);
		rate = -rate;
	}

	/**
	 * Takes a volume on the external scale, shifts it by 6 to the internal scale, and applies it
	 * at once with the current pan.
	 */
	public final synchronized void setVolume(int volume) {
		setVolumeAndPan(volume << 6, getPan());
	}

	public final synchronized void setVolumeLevel(int volume) {
		setVolumeAndPan(volume << 6, getPan());
	}

	/**
	 * Ramps to the given volume while keeping the pan. Unlike setVolume, the volume here is
	 * already on the internal scale and is not shifted.
	 */
	public final synchronized void fadeTo(int duration, int volume) {
		rampVolumeTo(duration, volume, getPan());
	}

	/**
	 * Applies volume and pan at once and cancels any ramp, including a pending fade-out.
	 */
	private synchronized void setVolumeAndPan(int volume, int pan) {
		targetVolume = volume;
		this.pan = pan;
		rampRemaining = 0;
		updateVolumes();
	}

	/**
	 * Sets the volume to 0 at once and keeps the pan.
	 */
	private synchronized void silence(int value) {
		setVolumeAndPan(0, getPan());
	}

	/**
	 * Performs the same steps as rampVolumeTo.
	 */
	public final synchronized void rampVolume(int duration, int targetVolume, int targetPan) {
		if (duration == 0) {
			setVolumeAndPan(targetVolume, targetPan);
			return;
		}
		int left = computeLeftVolume(targetVolume, targetPan);
		int right = computeRightVolume(targetVolume, targetPan);
		if ((left == leftVolume) && (right == rightVolume)) {
			rampRemaining = 0;
			return;
		}
		int maxDelta = targetVolume - monoVolume;
		if (monoVolume - targetVolume > maxDelta) {
			maxDelta = monoVolume - targetVolume;
		}
		if (left - leftVolume > maxDelta) {
			maxDelta = left - leftVolume;
		}
		if (leftVolume - left > maxDelta) {
			maxDelta = leftVolume - left;
		}
		if (right - rightVolume > maxDelta) {
			maxDelta = right - rightVolume;
		}
		if (rightVolume - right > maxDelta) {
			maxDelta = rightVolume - right;
		}
		if (duration > maxDelta) {
			duration = maxDelta;
		}
		rampRemaining = duration;
		this.targetVolume = targetVolume;
		pan = targetPan;
		monoStep = (targetVolume - monoVolume) / duration;
		leftStep = (left - leftVolume) / duration;
		rightStep = (right - rightVolume) / duration;
	}

	// Stereo output buffers interleave left and right values.
	private static int mixStereoNearest(byte[] samples, int[] buffer, int position, int offset, int leftVolume, int rightVolume, int stop, int end, RawPcmStream stream) {
		// Reads one source sample per frame and scales it by volume << 2. This matches the
		// interpolating kernels, where (s << 8) * v >> 6 equals s * v * 4.
		int sampleIndex = position >> 8;
		int endIndex = end >> 8;
		int left = leftVolume << 2;
		int right = rightVolume << 2;
		int last;
		// Frames that fit before endIndex, capped at stop. For example, offset 10, sample 5 and
		// endIndex 20 give last 25.
		if ((last = offset + endIndex - sampleIndex) > stop) {
			last = stop;
		}
		int out = offset << 1;
		int outEnd = last << 1;
		// out and outEnd are both even, so out < outEnd - 6 means out + 8 <= outEnd. The unrolled
		// loop therefore runs only while four whole frames remain, and the loop below mixes the
		// rest.
		outEnd -= 6;
		while (out < outEnd) {
			byte sample0 = samples[sampleIndex++];
			buffer[out++] += sample0 * left;
			buffer[out++] += sample0 * right;
			byte sample1 = samples[sampleIndex++];
			buffer[out++] += sample1 * left;
			buffer[out++] += sample1 * right;
			byte sample2 = samples[sampleIndex++];
			buffer[out++] += sample2 * left;
			buffer[out++] += sample2 * right;
			byte sample3 = samples[sampleIndex++];
			buffer[out++] += sample3 * left;
			buffer[out++] += sample3 * right;
		}
		outEnd += 6;
		while (out < outEnd) {
			byte sample = samples[sampleIndex++];
			buffer[out++] += sample * left;
			buffer[out++] += sample * right;
		}
		// The index lands on a whole sample; reaching the bound leaves it exactly at end, which
		// the caller's check detects.
		stream.index = sampleIndex << 8;
		return out >> 1;
	}

	private static int mixStereoBackward(byte[] samples, int[] buffer, int position, int offset, int leftVolume, int rightVolume, int stop, int start, RawPcmStream stream) {
		// Frames cover samples from the current one down to startIndex inclusive. This leaves
		// index one sample below start, so the caller's index >= start test sees the bound.
		int sampleIndex = position >> 8;
		int startIndex = start >> 8;
		int left = leftVolume << 2;
		int right = rightVolume << 2;
		int last;
		if ((last = sampleIndex + offset - (startIndex - 1)) > stop) {
			last = stop;
		}
		int out = offset << 1;
		int outEnd = last << 1;
		outEnd -= 6;
		while (out < outEnd) {
			byte sample0 = samples[sampleIndex--];
			buffer[out++] += sample0 * left;
			buffer[out++] += sample0 * right;
			byte sample1 = samples[sampleIndex--];
			buffer[out++] += sample1 * left;
			buffer[out++] += sample1 * right;
			byte sample2 = samples[sampleIndex--];
			buffer[out++] += sample2 * left;
			buffer[out++] += sample2 * right;
			byte sample3 = samples[sampleIndex--];
			buffer[out++] += sample3 * left;
			buffer[out++] += sample3 * right;
		}
		outEnd += 6;
		while (out < outEnd) {
			byte sample = samples[sampleIndex--];
			buffer[out++] += sample * left;
			buffer[out++] += sample * right;
		}
		stream.index = sampleIndex << 8;
		return out >> 1;
	}

	private static int mixMonoForward(byte[] samples, int[] buffer, int position, int offset, int volume, int stop, int end, RawPcmStream stream) {
		// Mono direct copy, one int per frame. limit - 3 lets the unrolled loop run only while
		// four frames remain.
		int sampleIndex = position >> 8;
		int endIndex = end >> 8;
		int scaled = volume << 2;
		int limit;
		if ((limit = offset + endIndex - sampleIndex) > stop) {
			limit = stop;
		}
		limit -= 3;
		while (offset < limit) {
			buffer[offset++] += samples[sampleIndex++] * scaled;
			buffer[offset++] += samples[sampleIndex++] * scaled;
			buffer[offset++] += samples[sampleIndex++] * scaled;
			buffer[offset++] += samples[sampleIndex++] * scaled;
		}
		limit += 3;
		while (offset < limit) {
			buffer[offset++] += samples[sampleIndex++] * scaled;
		}
		stream.index = sampleIndex << 8;
		return offset;
	}

	private static int mixMonoBackward(byte[] samples, int[] buffer, int position, int offset, int volume, int stop, int start, RawPcmStream stream) {
		// Mono backward direct copy, counting frames down to startIndex inclusive as in the stereo
		// version.
		int sampleIndex = position >> 8;
		int startIndex = start >> 8;
		int scaled = volume << 2;
		int limit;
		if ((limit = offset + sampleIndex - (startIndex - 1)) > stop) {
			limit = stop;
		}
		limit -= 3;
		while (offset < limit) {
			buffer[offset++] += samples[sampleIndex--] * scaled;
			buffer[offset++] += samples[sampleIndex--] * scaled;
			buffer[offset++] += samples[sampleIndex--] * scaled;
			buffer[offset++] += samples[sampleIndex--] * scaled;
		}
		limit += 3;
		while (offset < limit) {
			buffer[offset++] += samples[sampleIndex--] * scaled;
		}
		stream.index = sampleIndex << 8;
		return offset;
	}

	private static int mixMonoForwardRamped(byte[] samples, int[] buffer, int position, int offset, int volume, int volumeStep, int stop, int end, RawPcmStream stream) {
		// The volume grows by volumeStep per frame, scaled by 4 like the volume itself. Left and
		// right volumes are advanced in one step by the frames about to be mixed, keeping them in
		// step with monoVolume.
		int sampleIndex = position >> 8;
		int endIndex = end >> 8;
		int scaled = volume << 2;
		int delta = volumeStep << 2;
		int limit;
		if ((limit = offset + endIndex - sampleIndex) > stop) {
			limit = stop;
		}
		stream.leftVolume += stream.leftStep * (limit - offset);
		stream.rightVolume += stream.rightStep * (limit - offset);
		limit -= 3;
		while (offset < limit) {
			buffer[offset++] += samples[sampleIndex++] * scaled;
			scaled += delta;
			buffer[offset++] += samples[sampleIndex++] * scaled;
			scaled += delta;
			buffer[offset++] += samples[sampleIndex++] * scaled;
			scaled += delta;
			buffer[offset++] += samples[sampleIndex++] * scaled;
			scaled += delta;
		}
		limit += 3;
		while (offset < limit) {
			buffer[offset++] += samples[sampleIndex++] * scaled;
			scaled += delta;
		}
		stream.monoVolume = scaled >> 2;
		stream.index = sampleIndex << 8;
		return offset;
	}

	private static int mixMonoBackwardRamped(byte[] samples, int[] buffer, int position, int offset, int volume, int volumeStep, int stop, int start, RawPcmStream stream) {
		int sampleIndex = position >> 8;
		int startIndex = start >> 8;
		int scaled = volume << 2;
		int delta = volumeStep << 2;
		int limit;
		if ((limit = offset + sampleIndex - (startIndex - 1)) > stop) {
			limit = stop;
		}
		stream.leftVolume += stream.leftStep * (limit - offset);
		stream.rightVolume += stream.rightStep * (limit - offset);
		limit -= 3;
		while (offset < limit) {
			buffer[offset++] += samples[sampleIndex--] * scaled;
			scaled += delta;
			buffer[offset++] += samples[sampleIndex--] * scaled;
			scaled += delta;
			buffer[offset++] += samples[sampleIndex--] * scaled;
			scaled += delta;
			buffer[offset++] += samples[sampleIndex--] * scaled;
			scaled += delta;
		}
		limit += 3;
		while (offset < limit) {
			buffer[offset++] += samples[sampleIndex--] * scaled;
			scaled += delta;
		}
		stream.monoVolume = scaled >> 2;
		stream.index = sampleIndex << 8;
		return offset;
	}

	private static int mixStereoRamped(byte[] samples, int[] buffer, int position, int offset, int leftVolume, int rightVolume, int leftStep, int rightStep, int stop, int end, RawPcmStream stream) {
		// Left and right volumes change per frame, while monoVolume is advanced in one step by the
		// number of frames mixed.
		int sampleIndex = position >> 8;
		int endIndex = end >> 8;
		int left = leftVolume << 2;
		int right = rightVolume << 2;
		int leftDelta = leftStep << 2;
		int rightDelta = rightStep << 2;
		int last;
		if ((last = endIndex + offset - sampleIndex) > stop) {
			last = stop;
		}
		stream.monoVolume += stream.monoStep * (last - offset);
		int out = offset << 1;
		int outEnd = last << 1;
		outEnd -= 6;
		while (out < outEnd) {
			byte sample0 = samples[sampleIndex++];
			buffer[out++] += sample0 * left;
			left += leftDelta;
			buffer[out++] += sample0 * right;
			right += rightDelta;
			byte sample1 = samples[sampleIndex++];
			buffer[out++] += sample1 * left;
			left += leftDelta;
			buffer[out++] += sample1 * right;
			right += rightDelta;
			byte sample2 = samples[sampleIndex++];
			buffer[out++] += sample2 * left;
			left += leftDelta;
			buffer[out++] += sample2 * right;
			right += rightDelta;
			byte sample3 = samples[sampleIndex++];
			buffer[out++] += sample3 * left;
			left += leftDelta;
			buffer[out++] += sample3 * right;
			right += rightDelta;
		}
		outEnd += 6;
		while (out < outEnd) {
			byte sample = samples[sampleIndex++];
			buffer[out++] += sample * left;
			left += leftDelta;
			buffer[out++] += sample * right;
			right += rightDelta;
		}
		stream.leftVolume = left >> 2;
		stream.rightVolume = right >> 2;
		stream.index = sampleIndex << 8;
		return out >> 1;
	}

	private static int mixStereoBackwardRamped(byte[] samples, int[] buffer, int position, int offset, int leftVolume, int rightVolume, int leftStep, int rightStep, int stop, int start, RawPcmStream stream) {
		// Backward counterpart of mixStereoRamped, with the same frame count as mixStereoBackward.
		int sampleIndex = position >> 8;
		int startIndex = start >> 8;
		int left = leftVolume << 2;
		int right = rightVolume << 2;
		int leftDelta = leftStep << 2;
		int rightDelta = rightStep << 2;
		int last;
		if ((last = sampleIndex + offset - (startIndex - 1)) > stop) {
			last = stop;
		}
		stream.monoVolume += stream.monoStep * (last - offset);
		int out = offset << 1;
		int outEnd = last << 1;
		outEnd -= 6;
		while (out < outEnd) {
			byte sample0 = samples[sampleIndex--];
			buffer[out++] += sample0 * left;
			left += leftDelta;
			buffer[out++] += sample0 * right;
			right += rightDelta;
			byte sample1 = samples[sampleIndex--];
			buffer[out++] += sample1 * left;
			left += leftDelta;
			buffer[out++] += sample1 * right;
			right += rightDelta;
			byte sample2 = samples[sampleIndex--];
			buffer[out++] += sample2 * left;
			left += leftDelta;
			buffer[out++] += sample2 * right;
			right += rightDelta;
			byte sample3 = samples[sampleIndex--];
			buffer[out++] += sample3 * left;
			left += leftDelta;
			buffer[out++] += sample3 * right;
			right += rightDelta;
		}
		outEnd += 6;
		while (out < outEnd) {
			byte sample = samples[sampleIndex--];
			buffer[out++] += sample * left;
			left += leftDelta;
			buffer[out++] += sample * right;
			right += rightDelta;
		}
		stream.leftVolume = left >> 2;
		stream.rightVolume = right >> 2;
		stream.index = sampleIndex << 8;
		return out >> 1;
	}

	// Interpolating mixers: the low 8 bits of the position weight the neighbouring sample.
	private static int mixStereoInterpolated(byte[] samples, int[] buffer, int position, int offset, int leftVolume, int rightVolume, int stop, int end, RawPcmStream stream, int step, int nextSample) {
		// The first loop covers positions whose next sample still lies before end, that is
		// position <= end - 257, which gives (end - position + step - 257) / step frames. For
		// example, end 2560, position 2300 and step 128 give one frame. The tail then mixes 2428
		// and 2556 and stops at 2684. A step of 0 avoids the division and fills to stop from one
		// fixed position.
		int limit;
		if ((step == 0) || ((limit = offset + (end - position + step - 257) / step) > stop)) {
			limit = stop;
		}
		int out = offset << 1;
		int outEnd = limit << 1;
		while (out < outEnd) {
			int sampleIndex = position >> 8;
			byte sample = samples[sampleIndex];
			// Linear interpolation in 1/256 steps, then * volume >> 6. For a whole position this
			// equals sample * volume * 4, as in the direct kernels.
			int value = (sample << 8) + (position & 0xFF) * (samples[sampleIndex + 1] - sample);
			buffer[out++] += value * leftVolume >> 6;
			buffer[out++] += value * rightVolume >> 6;
			position += step;
		}
		int tailLimit;
		// The tail covers positions still before end, counted as (end - position) / step rounded
		// up. Their upper neighbour lies beyond the bound and is replaced by nextSample.
		if ((step == 0) || ((tailLimit = (out >> 1) + (end - position + step - 1) / step) > stop)) {
			tailLimit = stop;
		}
		int tailEnd = tailLimit << 1;
		while (out < tailEnd) {
			byte sample = samples[position >> 8];
			int value = (sample << 8) + (nextSample - sample) * (position & 0xFF);
			buffer[out++] += value * leftVolume >> 6;
			buffer[out++] += value * rightVolume >> 6;
			position += step;
		}
		stream.index = position;
		return out >> 1;
	}

	private static int mixStereoInterpolatedBackward(byte[] samples, int[] buffer, int position, int offset, int leftVolume, int rightVolume, int stop, int start, RawPcmStream stream, int step, int nextSample) {
		int limit;
		// With a negative step, the division truncates toward zero. The first loop runs while
		// position >= start + 256, so samples[sampleIndex - 1] is inside the range. The tail
		// continues down to start, blending with nextSample in place of the sample below the
		// bound.
		if ((step == 0) || ((limit = offset + (start + 256 - position + step) / step) > stop)) {
			limit = stop;
		}
		int out = offset << 1;
		int outEnd = limit << 1;
		while (out < outEnd) {
			int sampleIndex = position >> 8;
			byte sample = samples[sampleIndex - 1];
			int value = (samples[sampleIndex] - sample) * (position & 0xFF) + (sample << 8);
			buffer[out++] += value * leftVolume >> 6;
			buffer[out++] += value * rightVolume >> 6;
			position += step;
		}
		int tailLimit;
		if ((step == 0) || ((tailLimit = (out >> 1) + (start - position + step) / step) > stop)) {
			tailLimit = stop;
		}
		int tailEnd = tailLimit << 1;
		while (out < tailEnd) {
			int value = (nextSample << 8) + (position & 0xFF) * (samples[position >> 8] - nextSample);
			buffer[out++] += value * leftVolume >> 6;
			buffer[out++] += value * rightVolume >> 6;
			position += step;
		}
		stream.index = position;
		return out >> 1;
	}

	private static int mixStereoInterpolatedRamped(byte[] samples, int[] buffer, int position, int offset, int leftVolume, int rightVolume, int leftStep, int rightStep, int stop, int end, RawPcmStream stream, int step, int nextSample) {
		// Subtracting offset * monoStep here and adding mixed * monoStep at the end moves
		// monoVolume by exactly the frames mixed. For example, offset 100, a return of 160 and
		// step -1 lower it by 60.
		stream.monoVolume -= offset * stream.monoStep;
		int limit;
		if ((step == 0) || ((limit = offset + (end - position + step - 257) / step) > stop)) {
			limit = stop;
		}
		int out = offset << 1;
		int outEnd = limit << 1;
		while (out < outEnd) {
			int sampleIndex = position >> 8;
			byte sample = samples[sampleIndex];
			int value = (sample << 8) + (position & 0xFF) * (samples[sampleIndex + 1] - sample);
			buffer[out++] += value * leftVolume >> 6;
			leftVolume += leftStep;
			buffer[out++] += value * rightVolume >> 6;
			rightVolume += rightStep;
			position += step;
		}
		int tailLimit;
		if ((step == 0) || ((tailLimit = (out >> 1) + (end - position + step - 1) / step) > stop)) {
			tailLimit = stop;
		}
		int tailEnd = tailLimit << 1;
		while (out < tailEnd) {
			byte sample = samples[position >> 8];
			int value = (sample << 8) + (nextSample - sample) * (position & 0xFF);
			buffer[out++] += value * leftVolume >> 6;
			leftVolume += leftStep;
			buffer[out++] += value * rightVolume >> 6;
			rightVolume += rightStep;
			position += step;
		}
		int mixed = out >> 1;
		stream.monoVolume += stream.monoStep * mixed;
		stream.leftVolume = leftVolume;
		stream.rightVolume = rightVolume;
		stream.index = position;
		return mixed;
	}

	private static int mixStereoInterpolatedBackwardRamped(byte[] samples, int[] buffer, int position, int offset, int leftVolume, int rightVolume, int leftStep, int rightStep, int stop, int start, RawPcmStream stream, int step, int nextSample) {
		// Backward counterpart of mixStereoInterpolatedRamped, with the same bookkeeping for
		// monoVolume.
		stream.monoVolume -= offset * stream.monoStep;
		int limit;
		if ((step == 0) || ((limit = offset + (start + 256 - position + step) / step) > stop)) {
			limit = stop;
		}
		int out = offset << 1;
		int outEnd = limit << 1;
		while (out < outEnd) {
			int sampleIndex = position >> 8;
			byte sample = samples[sampleIndex - 1];
			int value = (samples[sampleIndex] - sample) * (position & 0xFF) + (sample << 8);
			buffer[out++] += value * leftVolume >> 6;
			leftVolume += leftStep;
			buffer[out++] += value * rightVolume >> 6;
			rightVolume += rightStep;
			position += step;
		}
		int tailLimit;
		if ((step == 0) || ((tailLimit = (out >> 1) + (start - position + step) / step) > stop)) {
			tailLimit = stop;
		}
		int tailEnd = tailLimit << 1;
		while (out < tailEnd) {
			int value = (nextSample << 8) + (position & 0xFF) * (samples[position >> 8] - nextSample);
			buffer[out++] += value * leftVolume >> 6;
			leftVolume += leftStep;
			buffer[out++] += value * rightVolume >> 6;
			rightVolume += rightStep;
			position += step;
		}
		int mixed = out >> 1;
		stream.monoVolume += stream.monoStep * mixed;
		stream.leftVolume = leftVolume;
		stream.rightVolume = rightVolume;
		stream.index = position;
		return mixed;
	}

	private static int mixMonoInterpolated(byte[] samples, int[] buffer, int position, int offset, int volume, int stop, int end, RawPcmStream stream, int step, int nextSample) {
		int limit;
		// Mono version of mixStereoInterpolated, with the same frame counts and one int written
		// per frame.
		if ((step == 0) || ((limit = offset + (step + (end - position) - 257) / step) > stop)) {
			limit = stop;
		}
		while (offset < limit) {
			int sampleIndex = position >> 8;
			byte sample = samples[sampleIndex];
			buffer[offset++] += ((sample << 8) + (samples[sampleIndex + 1] - sample) * (position & 0xFF)) * volume >> 6;
			position += step;
		}
		int tailLimit;
		if ((step == 0) || ((tailLimit = offset + (step + (end - position) - 1) / step) > stop)) {
			tailLimit = stop;
		}
		while (offset < tailLimit) {
			byte sample = samples[position >> 8];
			buffer[offset++] += ((sample << 8) + (nextSample - sample) * (position & 0xFF)) * volume >> 6;
			position += step;
		}
		stream.index = position;
		return offset;
	}

	private static int mixMonoInterpolatedBackward(byte[] samples, int[] buffer, int position, int offset, int volume, int stop, int start, RawPcmStream stream, int step, int nextSample) {
		int limit;
		// Mono version of mixStereoInterpolatedBackward, with the same frame counts.
		if ((step == 0) || ((limit = offset + (step + (start + 256 - position)) / step) > stop)) {
			limit = stop;
		}
		while (offset < limit) {
			int sampleIndex = position >> 8;
			byte sample = samples[sampleIndex - 1];
			buffer[offset++] += ((sample << 8) + (samples[sampleIndex] - sample) * (position & 0xFF)) * volume >> 6;
			position += step;
		}
		int tailLimit;
		if ((step == 0) || ((tailLimit = offset + (step + (start - position)) / step) > stop)) {
			tailLimit = stop;
		}
		while (offset < tailLimit) {
			buffer[offset++] += ((nextSample << 8) + (samples[position >> 8] - nextSample) * (position & 0xFF)) * volume >> 6;
			position += step;
		}
		stream.index = position;
		return offset;
	}

	private static int mixMonoInterpolatedRamped(byte[] samples, int[] buffer, int position, int offset, int volume, int volumeStep, int stop, int end, RawPcmStream stream, int step, int nextSample) {
		// The same subtract-then-add bookkeeping advances leftVolume and rightVolume by the frames
		// mixed, while the mono volume changes per frame.
		stream.leftVolume -= stream.leftStep * offset;
		stream.rightVolume -= stream.rightStep * offset;
		int limit;
		if ((step == 0) || ((limit = offset + (end - position + step - 257) / step) > stop)) {
			limit = stop;
		}
		while (offset < limit) {
			int sampleIndex = position >> 8;
			byte sample = samples[sampleIndex];
			buffer[offset++] += ((sample << 8) + (samples[sampleIndex + 1] - sample) * (position & 0xFF)) * volume >> 6;
			volume += volumeStep;
			position += step;
		}
		int tailLimit;
		if ((step == 0) || ((tailLimit = offset + (end - position + step - 1) / step) > stop)) {
			tailLimit = stop;
		}
		while (offset < tailLimit) {
			byte sample = samples[position >> 8];
			buffer[offset++] += ((sample << 8) + (nextSample - sample) * (position & 0xFF)) * volume >> 6;
			volume += volumeStep;
			position += step;
		}
		stream.leftVolume += stream.leftStep * offset;
		stream.rightVolume += stream.rightStep * offset;
		stream.monoVolume = volume;
		stream.index = position;
		return offset;
	}

	private static int mixMonoInterpolatedBackwardRamped(byte[] samples, int[] buffer, int position, int offset, int volume, int volumeStep, int stop, int start, RawPcmStream stream, int step, int nextSample) {
		// Backward counterpart of mixMonoInterpolatedRamped.
		stream.leftVolume -= stream.leftStep * offset;
		stream.rightVolume -= stream.rightStep * offset;
		int limit;
		if ((step == 0) || ((limit = offset + (start + 256 - position + step) / step) > stop)) {
			limit = stop;
		}
		while (offset < limit) {
			int sampleIndex = position >> 8;
			byte sample = samples[sampleIndex - 1];
			buffer[offset++] += ((sample << 8) + (samples[sampleIndex] - sample) * (position & 0xFF)) * volume >> 6;
			volume += volumeStep;
			position += step;
		}
		int tailLimit;
		if ((step == 0) || ((tailLimit = offset + (start - position + step) / step) > stop)) {
			tailLimit = stop;
		}
		while (offset < tailLimit) {
			buffer[offset++] += ((nextSample << 8) + (samples[position >> 8] - nextSample) * (position & 0xFF)) * volume >> 6;
			volume += volumeStep;
			position += step;
		}
		stream.leftVolume += stream.leftStep * offset;
		stream.rightVolume += stream.rightStep * offset;
		stream.monoVolume = volume;
		stream.index = position;
		return offset;
	}

	/**
	 * Ends any ramp at once and jumps the volumes to their targets, with a pending fade-out
	 * becoming silence. Called wherever playback runs off the data, just before unlinking.
	 */
	private static void clearRamp(RawPcmStream stream) {
		if (stream.rampRemaining != 0) {
			if (stream.targetVolume == Integer.MIN_VALUE) {
				stream.targetVolume = 0;
			}
			stream.rampRemaining = 0;
			stream.updateVolumes();
		}
	}
}
