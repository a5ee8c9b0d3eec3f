/*
 * Mixes a deque of voices into integer sample buffers, rendering each voice in chunks of at most
 * clipLevel samples and calling SoundSourceTable.mixVoice between chunks until it returns true.
 * When a channel has the 4 bit in channelFlags and the releasePosition test is negative, a 20-bit
 * phase accumulator in cameraX advances by a per-sample step. Each time that phase wraps, the
 * voice gets a fresh RawPcmStream of the same sound, and the old stream fades out, passing to
 * mixer if it is still ramping. mixSamples and skipSamples take the same path; skipSamples only
 * advances state and writes no audio.
 */
package osrs;

import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("nv")
public final class LoopingSoundStream extends AudioStream {
   @ObfuscatedName("ah")
   @ObfuscatedSignature(
      signature = "Lpm;"
   )
   NodeDeque pending;
   @ObfuscatedName("az")
   @ObfuscatedSignature(
      signature = "Lbp;"
   )
   DelayedAudioStream mixer;
   @ObfuscatedName("ay")
   @ObfuscatedSignature(
      signature = "Lma;"
   )
   private SoundSourceTable sources;
   @ObfuscatedName("jh")
   static int[][] buffers;

   @ObfuscatedSignature(
      signature = "(Lma;)V"
   )
   LoopingSoundStream(SoundSourceTable sources) {
      this.pending = new NodeDeque();
      this.mixer = new DelayedAudioStream();
      this.sources = sources;
   }

   @Override
   @ObfuscatedName("ae")
   @ObfuscatedSignature(
      signature = "()Lbn;"
   )
   protected final AudioStream copy() {
      // Resumes the walk from the deque's current cursor and returns the first voice stream found,
      // or null once previousNode yields null.
      RenderState state;
      while((state = (RenderState)this.pending.previousNode()) != null) {
         if(state.stream != null) {
            return state.stream;
         }
      }

      return null;
   }

   @ObfuscatedName("ah")
   @ObfuscatedSignature(
      signature = "(Lne;II)V",
      garbageValue = "-622400505"
   )
   private void advance(RenderState state, int count) {
      // Keeps the phase accumulator in step with skipped samples, following fillLooped's logic
      // without producing output.
      if((this.sources.channelFlags[state.channel] & 4) != 0 && state.releasePosition * 819626183 < 0) {
         int step = this.sources.channelPitchStep[state.channel] / AudioMixer.rate;
         // remaining is the number of samples until the phase passes 1048575, rounded up; step
         // 1000 and cameraX 1048000 give (1000 + 1048575 - 1048000) / 1000 = 1.
         int remaining = (step + 1048575 - state.cameraX) / step;
         // the position wraps within 20 bits
         state.cameraX = step * count + state.cameraX & 1048575;
         // If the wrap falls inside this skip, the stream restarts from the sound, and only the
         // samples past the wrap, cameraX / step, are skipped in the new stream.
         if(remaining <= count) {
            if(this.sources.channelPanFactor[state.channel] == 0) {
               state.stream = RawPcmStream.createStream(state.sound, state.stream.getRate(), state.stream.getTargetVolume(), state.stream.getPan());
            } else {
               state.stream = RawPcmStream.createStream(state.sound, state.stream.getRate(), 0, state.stream.getPan());
               this.sources.updateVoice(state, state.synth.pitchOffsets[state.note] < 0);
            }

            if(state.synth.pitchOffsets[state.note] < 0) {
               state.stream.setLoopCount(-1);
            }

            count = state.cameraX / step;
         }
      }

      // Without the loop flag, or with releasePosition nonnegative, the stream skips the whole count.
      state.stream.skipSamples(count);
   }

   @Override
   @ObfuscatedName("an")
   @ObfuscatedSignature(
      signature = "()Lbn;"
   )
   protected final AudioStream tail() {
      RenderState state = (RenderState)NodeDeque.takeFirst(this.pending);
      return state == null?null:(state.stream != null?state.stream:this.copy());
   }

   @Override
   @ObfuscatedName("at")
   protected final void mixSamples(int[] samples, int offset, int length) {
      // Retired, fading streams are rendered before the live voices.
      this.mixer.mix(samples, offset, length);

      for(RenderState state = (RenderState)NodeDeque.takeFirst(this.pending); state != null; state = (RenderState)this.pending.previousNode()) {
         if(!SoundSourceTable.isVoiceDone(this.sources, state, -558785047)) {
            int position = offset;
            int remaining = length;

            do {
               // When the rest of the buffer fits within clipLevel, it is rendered and clipLevel
               // is reduced. For example, clipLevel 100 and length 256 render 100 samples, then
               // hand the remaining 156 to mixVoice, and the loop repeats while mixVoice returns
               // false.
               if(remaining <= state.clipLevel) {
                  fillLooped(this, state, samples, position, remaining, position + remaining);
                  state.clipLevel -= remaining;
                  break;
               }

               // The last argument is the buffer's end index, so a stream retired inside this
               // chunk can finish rendering to the end of the whole buffer.
               fillLooped(this, state, samples, position, state.clipLevel, position + remaining);
               position += state.clipLevel;
               remaining -= state.clipLevel;
            } while(!SoundSourceTable.mixVoice(this.sources, state, samples, position, remaining));
         }
      }

   }

   @Override
   @ObfuscatedName("ax")
   protected final int pendingSamples() {
      return 0;
   }

   @Override
   @ObfuscatedName("bf")
   protected final void skipSamples(int count) {
      // Follows the same chunking as mixSamples, but it moves voices with advance and passes a
      // null buffer to mixVoice.
      this.mixer.skipSamples(count);

      for(RenderState state = (RenderState)NodeDeque.takeFirst(this.pending); state != null; state = (RenderState)this.pending.previousNode()) {
         if(!SoundSourceTable.isVoiceDone(this.sources, state, -1590069172)) {
            int remaining = count;

            do {
               if(remaining <= state.clipLevel) {
                  this.advance(state, remaining);
                  state.clipLevel -= remaining;
                  break;
               }

               this.advance(state, state.clipLevel);
               remaining -= state.clipLevel;
            } while(!SoundSourceTable.mixVoice(this.sources, state, null, 0, remaining));
         }
      }

   }

   @ObfuscatedName("uq")
   @ObfuscatedSignature(
      signature = "(Lnv;Lne;[IIIII)V",
      garbageValue = "1738538147"
   )
   private static void fillLooped(LoopingSoundStream loopingSoundStream, RenderState state, int[] buffer, int offset, int length, int end) {
      // Only looped voices run the wrap loop below; others mix the chunk straight through at the
      // end.
      if((loopingSoundStream.sources.channelFlags[state.channel] & 4) != 0 && state.releasePosition * 819626183 < 0) {
         int step = loopingSoundStream.sources.channelPitchStep[state.channel] / AudioMixer.rate;

         while(true) {
            int frames;
            // frames is the number of samples left before the phase wraps; if the chunk ends
            // first, only the phase moves here, and the stream is mixed once after the loop.
            if((frames = (step + 1048575 - state.cameraX) / step) > length) {
               state.cameraX += step * length;
               break;
            }

            state.stream.mix(buffer, offset, frames);
            offset += frames;
            length -= frames;
            // Subtracting 1048576 brings the phase back under the wrap point while keeping the
            // overshoot.
            state.cameraX += step * frames - 1048576;
            // The crossfade lasts a hundredth of the output rate, capped at 262144 / step samples;
            // a rate of 22050 gives 220, and step 2048 caps that at 128.
            int fadeLength = AudioMixer.rate / 100;
            int limit;
            if((limit = 262144 / step) < fadeLength) {
               fadeLength = limit;
            }

            // the old stream fades out while its replacement takes over
            RawPcmStream previous = state.stream;
            if(loopingSoundStream.sources.channelPanFactor[state.channel] == 0) {
               state.stream = RawPcmStream.createStream(state.sound, previous.getRate(), previous.getTargetVolume(), previous.getPan());
            } else {
               state.stream = RawPcmStream.createStream(state.sound, previous.getRate(), 0, previous.getPan());
               loopingSoundStream.sources.updateVoice(state, state.synth.pitchOffsets[state.note] < 0);
               state.stream.fadeTo(fadeLength, previous.getTargetVolume());
            }

            if(state.synth.pitchOffsets[state.note] < 0) {
               state.stream.setLoopCount(-1);
            }

            previous.fadeOut(fadeLength);
            // The retired stream renders up to the end of the whole buffer; it is kept in mixer
            // for later calls only if it is still ramping afterwards.
            previous.mix(buffer, offset, end - offset);
            if(previous.isRamping()) {
               loopingSoundStream.mixer.addSource((AudioStream)previous);
            }
         }
      }

      // Renders what is left of the chunk after the last wrap, or the whole chunk when the loop
      // path was not taken.
      state.stream.mix(buffer, offset, length);
   }
}
