/*
 * Loads a keyframed animation from two cache indexes and samples its curves to pose model bones.
 * The constructor reads the skeleton on the calling thread, then hands the track headers and key
 * data to a background task. isLoaded polls that task and must report true before any sampling,
 * since the key arrays stay null until the task finishes. applyTransform maps a bone to up to nine
 * track numbers, and sampleTrack/evaluateTrack turn each into a value, caching the current key
 * segment and its polynomial coefficients per track. extrapolate handles times outside the keyed
 * range, and setupCurve builds the same Bezier polynomials into a standalone CurveSegment.
 */
package osrs;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Future;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("fl")
public class MayaAnimation extends AnimBase {
  /**
   * Smallest step above 1.0f, set in the static block, used as a margin when pulling Bezier
   * control times back into the monotonic range.
   */
  @ObfuscatedName("aw")
  private static float epsilon;
  /**
   * Static scratch coefficients of the time cubic passed to PolynomialSolver; every instance
   * shares them, so each evaluation overwrites them.
   */
  @ObfuscatedName("cs")
  private static float[] cubicCoefficients;
  /**
   * Static scratch output for PolynomialSolver roots, zeroed before each solve.
   */
  @ObfuscatedName("jr")
  private static float[] roots;
  /**
   * True when assertions are off for this class, so the segment-search check in evaluateTrack is
   * skipped.
   */
  @ObfuscatedName("pt")
  private static boolean assertionsDisabled;
  /**
   * Per track, the start of its six-float block in valueCurves, or -1 when the track has no Bezier
   * curve and uses the Hermite form instead.
   */
  @ObfuscatedName("fz")
  private int[] curveOffsets;
  /**
   * Nine entries per skeleton instance, read by applyTransform as rotation X/Y/Z, translation
   * X/Y/Z and scale X/Y/Z. Each holds the track index plus one, so 0 means that channel is not
   * animated.
   */
  @ObfuscatedName("ai")
  private int[] boneTracks;
  @ObfuscatedName("az")
  @ObfuscatedSignature(
      signature = "[[Lff;"
   )
  CurveSegment[][] secondaryCurves;
  @ObfuscatedName("ah")
  @ObfuscatedSignature(
      signature = "[[Lff;"
   )
  public CurveSegment[][] curves;
  @ObfuscatedName("ao")
  @ObfuscatedSignature(
      signature = "Lhu;"
   )
  public FrameBase skeleton;
  /**
   * Frame time of every key, with all tracks packed back to back; keyRanges slices it.
   */
  @ObfuscatedName("lm")
  private short[] keyTimes;
  // five floats per key: value, in-tangent x/y, out-tangent x/y
  @ObfuscatedName("cr")
  private float[] keyData;
  // start and end key index per track
  @ObfuscatedName("io")
  private int[] keyRanges;
  /**
   * Packed cache reference: the high 16 bits pick the group and the low 16 bits the file in
   * indexA, e.g. 0x00030005 gives group 3, file 5.
   */
  @ObfuscatedName("ay")
  @ObfuscatedGetter(
      intValue = 1373393293
   )
  int id;
  /**
   * Six floats per curved track, located by curveOffsets: the value's constant, linear, quadratic
   * and cubic coefficients in the curve parameter, the segment end time, and a flag set when the
   * time mapping is the identity.
   */
  @ObfuscatedName("cy")
  private float[] valueCurves;
  // pre- and post-extrapolation mode per track
  @ObfuscatedName("it")
  private byte[] extrapolation;
  /**
   * Selects which entry of the model's rotations, scales and translations supplies the defaults
   * for channels without a track.
   */
  @ObfuscatedName("ad")
  @ObfuscatedGetter(
      intValue = 1557858399
   )
  int transformIndex;
  /**
   * One entry per auxiliary slot, holding the track index plus one or 0, filled from tracks whose
   * target type is not 1.
   */
  @ObfuscatedName("cw")
  public int[] auxiliaryTracks;
  /**
   * Background parse of the track data; isLoaded clears it once it is done.
   */
  @ObfuscatedName("at")
  private Future loadTask;
  /**
   * Further futures that must finish before the animation counts as loaded; starts empty and
   * becomes null once all are done.
   */
  @ObfuscatedName("ac")
  private List pendingTasks;
  /**
   * Per track, the key index of the segment last evaluated. It lets repeated sampling skip the
   * binary search and the coefficient rebuild.
   */
  @ObfuscatedName("nf")
  private int[] cachedKeys;
  /**
   * Set while parsing when any track has target type 4; read by isEventTrack.
   */
  @ObfuscatedName("an")
  private boolean hasEventTracks;
  /**
   * Five floats per track for the current segment. Bezier tracks store 0, then the linear,
   * quadratic and cubic coefficients of time against the curve parameter. Hermite tracks store the
   * cubic, quadratic and linear coefficients and the start value, in elapsed time. Index 4 holds
   * the segment start time in both cases.
   */
  @ObfuscatedName("pm")
  private float[] timeCurves;
  /** How many tracks the animation has (ModelTransform reads it). */
  int trackCount;

  /**
   * Reads the header's leading byte and skeleton id, builds the skeleton from indexB, then queues
   * the rest of the parse. The header buffer is carried into the task and read on from where this
   * constructor left it.
   */
  @ObfuscatedSignature(
      signature = "(Lpq;Lpq;IZ)V"
   )
  MayaAnimation(CacheIndex indexA, CacheIndex indexB, int id, boolean flag) {
    this.id = id;
    Buffer header = new Buffer(indexA.loadData(this.id >> 16 & '\uffff', this.id & '\uffff'));
    // Leading byte is read and discarded.
    Buffer.readUnsignedByte(header);
    int skeletonId = header.readUnsignedInt();
    byte[] bs;
    // flag only swaps which argument of getFileData receives the skeleton id.
    if (flag) {
      bs = indexB.getFileData(0, skeletonId);
    } else {
      bs = indexB.getFileData(skeletonId, 0);
    }

    this.skeleton = new FrameBase(skeletonId, bs);
    // Everything below runs on TaskPriority.executor, so the fields it sets are ready only once
    // isLoaded sees the future done.
    this.loadTask = TaskPriority.executor.submit(() -> {
      try {
        // Two header ints are skipped.
        header.readUnsignedInt();
        header.readUnsignedInt();
        this.transformIndex = Buffer.readUnsignedByte(header) * 1143034783 * 1557858399;
        // Nine channel slots per rig instance; zeroes mean no track.
        this.boneTracks = new int[this.skeleton.rig.instances.length * 9];
        this.auxiliaryTracks = new int[this.skeleton.auxiliaryCount * -1291891535 * 771980369];
        // Every per-track array is sized from this count: keyRanges and extrapolation hold two
        // entries per track, timeCurves five.
        int trackCount = this.trackCount = header.readUnsignedInt();
        int[] dataOffsets = new int[trackCount];
        this.keyRanges = new int[trackCount << 1];
        this.cachedKeys = new int[trackCount];
        // -1 forces a segment search on each track's first evaluation.
        Arrays.fill(this.cachedKeys, -1);
        this.curveOffsets = new int[trackCount];
        this.timeCurves = new float[trackCount * 5];
        this.extrapolation = new byte[trackCount << 1];
        int keyTotal = 0;
        int curveCount = 0;
        // First pass reads each track header and records where its keys start; the second pass
        // below fills the key arrays once the total key count is known.
        for (int track = 0; track < trackCount; track++) {
          int targetType = Buffer.readUnsignedByte(header);
          int targetIndex = Buffer.readUnsignedShort(header);
          int channel = Buffer.readUnsignedByte(header);
          int keyCount = header.readUnsignedInt();
          Buffer.readUnsignedByte(header);
          this.extrapolation[track << 1] = header.readByte();
          this.extrapolation[(track << 1) + 1] = header.readByte();
          boolean hasCurve = Buffer.readUnsignedByte(header) != 0;
          // Curved tracks get consecutive six-float blocks at 0, 6, 12 and so on.
          this.curveOffsets[track] = hasCurve ? 6 * curveCount++ : -1;
          // Each key takes 22 bytes, a 2-byte time plus five 4-byte floats, which is how far the
          // position is advanced past this track's keys.
          dataOffsets[track] = header.getPosition();
          // keyRanges holds half-open [start, end) ranges into the packed key arrays; e.g. tracks
          // with 4 and 3 keys get 0..4 and 4..7.
          this.keyRanges[track << 1] = keyTotal;
          this.keyRanges[(track << 1) + 1] = keyTotal + keyCount;
          keyTotal += keyCount;
          // skip the key data for now, it is read in a second pass
          header.setPosition(header.getPosition() + keyCount * 22);
          int[] targets;
          int stride;
          // Target type 1 addresses a bone with nine channel slots; every other type addresses a
          // single-slot auxiliary entry.
          if (targetType == 1) {
            targets = this.boneTracks;
            stride = 9;
          } else {
            targets = this.auxiliaryTracks;
            stride = 1;
          }

          // Channels 1..9 give slots 0..8, 10..15 give 0..5, and 16 gives 0; anything else,
          // including 0, gives -1. Slots beyond the stride are dropped, so auxiliary targets only
          // take channels 1, 10 and 16. E.g. bone 3 with channel 5 sets boneTracks[3 * 9 + 4].
          int slot = channel >= 0 && channel <= 9 ? channel - 1 : channel >= 10 && channel <= 15 ? channel - 10 : channel == 16 ? 0 : -1;
          if (slot >= 0 && slot < stride) {
            // Stored as track + 1 so that 0 stays free to mean no track; sampleTrack subtracts the
            // 1 again.
            targets[targetIndex * stride + slot] = track + 1;
          }

          if (targetType == 4) {
            this.hasEventTracks = true;
          }
        }

        this.valueCurves = new float[curveCount * 6];
        this.keyTimes = new short[keyTotal];
        this.keyData = new float[keyTotal * 5];
        // Second pass: jump to each track's saved offset and read its keys into the slice given by
        // keyRanges.
        for (int track = 0; track < trackCount; track++) {
          header.setPosition(dataOffsets[track]);
          int key = this.keyRanges[track << 1];
          int end = this.keyRanges[(track << 1) + 1];
          for (; key < end; key++) {
            this.keyTimes[key] = (short) header.readShort();
            for (int component = 0; component < 5; component++) {
              // Floats are stored as raw int bits.
              this.keyData[key * 5 + component] = Float.intBitsToFloat(header.readInt());
            }
          }
        }
      } catch (Exception e) {
        // Logs and rethrows, so the future completes with the exception; isDone is then true and
        // isLoaded treats the animation as loaded.
        client.field569.error("AnimMaya{}", this.id * 693393733 * 1373393293, e);
        throw e;
      }
    });
    this.pendingTasks = Collections.emptyList();
  }

  /**
   * Returns the value of a zero-based track at a fractional time. Outside the keyed range it holds
   * the end key's value when the mode is 0, or defers to extrapolate. Inside the range it finds
   * the segment, rebuilds that segment's coefficients only when the segment changed, and evaluates
   * a Bezier, Hermite, constant or stepped form.
   */
  @ObfuscatedName("ys")
  private float evaluateTrack(int track, float time) {
    int start = this.keyRanges[track << 1];
    int end = this.keyRanges[(track << 1) + 1];
    short firstTime = this.keyTimes[start];
    short lastTime = this.keyTimes[end - 1];
    if (time < (float)firstTime) {
      if (this.extrapolation[track << 1] == 0) {
        return this.keyData[start * 5];
      } else {
        return this.extrapolate(track, time, true);
      }
    } else if (time > (float)lastTime) {
      if (this.extrapolation[(track << 1) + 1] == 0) {
        return this.keyData[(end - 1) * 5];
      } else {
        return this.extrapolate(track, time, false);
      }
    } else {
      int frame = (int)time;
      int key;
      boolean keyChanged;
      // find the key segment containing the frame, starting from the cached one
      if ((key = this.cachedKeys[track]) < 0 || this.keyTimes[key] > frame || key + 1 < end && this.keyTimes[key + 1] <= frame) {
        // Binary search for the key with keyTimes[key] <= frame < keyTimes[key + 1]. Because frame
        // lies between the first and last key times, mid - 1 and mid + 1 are only read when they
        // exist. E.g. times 0, 10, 20 with frame 15: mid is 1, 15 >= 10 and 15 < 20, so key is 1.
        if (end - start > 0) {
          int low = start;
          int high = end - 1;

          do {
            int mid = high + low >> 1;
            if (frame < this.keyTimes[mid]) {
              if (frame > this.keyTimes[mid - 1]) {
                key = mid - 1;
                break;
              }

              high = mid - 1;
            } else {
              // Reached only when frame >= keyTimes[mid], so this is an exact hit.
              if (frame <= this.keyTimes[mid]) {
                key = mid;
                break;
              }

              if (frame < this.keyTimes[mid + 1]) {
                key = mid;
                break;
              }

              low = mid + 1;
            }
          } while (low <= high);
        }

        if (!assertionsDisabled && key == -1) {
          throw new AssertionError();
        }

        // keyChanged tells the code below whether the segment coefficients must be rebuilt.
        if (key != this.cachedKeys[track]) {
          this.cachedKeys[track] = key;
          keyChanged = true;
        } else {
          keyChanged = false;
        }
      } else {
        keyChanged = false;
      }

      int keyIndex = this.cachedKeys[track];
      int curveOffset = this.curveOffsets[track];
      if (end - start <= 0) {
        return 0.0F;
      }

      // The current key's out-tangent decides the form: both zero holds the key value, both
      // Float.MAX_VALUE steps, and anything else curves to the next key. The last key of a track
      // is always held.
      float outTangentX = this.keyData[keyIndex * 5 + 3];
      float outTangentY = this.keyData[keyIndex * 5 + 4];
      boolean constant = false;
      boolean stepped = false;
      if (0.0F != outTangentX || 0.0F != outTangentY) {
        if (Float.MAX_VALUE == outTangentX && Float.MAX_VALUE == outTangentY) {
          stepped = true;
        } else if (keyIndex + 1 < end) {
          // Coefficients are rebuilt only on a segment change, so they persist in timeCurves and
          // valueCurves across calls on the same segment.
          if (keyChanged) {
            float startTime = (float)this.keyTimes[keyIndex];
            float startValue = this.keyData[keyIndex * 5];
            // Control points sit a third of a tangent away from their key: forward from this key
            // along its out-tangent, and back from the next key along its in-tangent.
            float control1Time = startTime + 0.33333334F * outTangentX;
            float control1Value = outTangentY * 0.33333334F + startValue;
            float endTime = (float)this.keyTimes[keyIndex + 1];
            float endValue = this.keyData[(keyIndex + 1) * 5];
            // keyIndex * 5 + 6 is the next key's in-tangent x, the same as (keyIndex + 1) * 5 + 1.
            float control2Time = endTime - 0.33333334F * this.keyData[keyIndex * 5 + 6];
            float control2Value = endValue - this.keyData[(keyIndex + 1) * 5 + 2] * 0.33333334F;
            if (curveOffset != -1) {
              float duration;
              if ((duration = endTime - startTime) != 0.0F) {
                // Control times normalised to 0..1 over the segment. At exactly 1/3 and 2/3, time
                // equals the curve parameter, and the flag lets evaluation skip the cubic solve.
                float t1 = (control1Time - startTime) / duration;
                float t2 = (control2Time - startTime) / duration;
                this.valueCurves[curveOffset + 5] = t1 == 0.33333334F && t2 == 0.6666667F ? 1.0F : 0.0F;
                float originalT1 = t1;
                float originalT2 = t2;
                // Clamping keeps the first control time from going before the start and the second
                // from going past the end.
                if (t1 < 0.0F) {
                  t1 = 0.0F;
                }

                if (t2 > 1.0F) {
                  t2 = 1.0F;
                }

                // keep the time curve monotonic
                if (t1 > 1.0F || t2 < -1.0F) {
                  float remaining;
                  if ((remaining = 1.0F - t2) < 0.0F) {
                    remaining = 0.0F;
                  }

                  // When the quadratic test puts the pair outside the allowed region, remaining is
                  // pulled between the two roots of a quadratic in t1, with an epsilon margin.
                  // From t1 = 4/3 on, t1 and remaining are pinned just below 4/3 and 1/3.
                  if ((t1 > 1.0F || remaining > 1.0F) && 1.0F + t1 * (t1 - 2.0F + remaining) + (remaining - 2.0F) * remaining + epsilon > 0.0F) {
                    if (epsilon + t1 < 1.3333334F) {
                      float linear = t1 - 2.0F;
                      float shifted = t1 - 1.0F;
                      float root = (float)Math.sqrt(linear * linear - shifted * 4.0F * shifted);
                      float upper = (-linear + root) * 0.5F;
                      if (remaining + epsilon > upper) {
                        remaining = upper - epsilon;
                      } else {
                        float lower = 0.5F * (-linear - root);
                        if (remaining < lower + epsilon) {
                          remaining = lower + epsilon;
                        }
                      }
                    } else {
                      t1 = 1.3333334F - epsilon;
                      remaining = 0.33333334F - epsilon;
                    }
                  }

                  // The adjusted remaining span is turned back into the second control time.
                  t2 = 1.0F - remaining;
                }

                // When a control time moved, its value offset is scaled by the same ratio so the
                // handle keeps its direction; e.g. originalT1 = -0.2 clamped to 0 gives a zero
                // offset, so control1Value becomes startValue.
                if (t1 != originalT1 && originalT1 != 0.0F) {
                  control1Value = startValue + (control1Value - startValue) * t1 / originalT1;
                }

                if (t2 != originalT2 && originalT2 != 1.0F) {
                  control2Value = endValue - (endValue - control2Value) * (1.0F - t2) / (1.0F - originalT2);
                }

                this.timeCurves[track * 5 + 4] = startTime;
                this.valueCurves[curveOffset + 4] = endTime;
                // Power-basis coefficients of the Bezier through 0, t1, t2, 1: linear is 3*first,
                // quadratic is 3*bend, and cubic is last - middle - bend, i.e. 1 - 3*t2 + 3*t1.
                // E.g. t1 = 1/3 and t2 = 2/3 give linear 1 and the other terms 0, so time equals
                // the parameter.
                float first = t1;
                float middle = t2 - t1;
                float last = 1.0F - t2;
                float bend = middle - first;
                this.timeCurves[track * 5 + 3] = last - middle - bend;
                this.timeCurves[track * 5 + 2] = bend + bend + bend;
                this.timeCurves[track * 5 + 1] = first + first + first;
                this.timeCurves[track * 5] = 0.0F;
                // Same expansion for the values, with startValue as the constant term.
                float firstDelta = control1Value - startValue;
                float middleDelta = control2Value - control1Value;
                float lastDelta = endValue - control2Value;
                float deltaBend = middleDelta - firstDelta;
                this.valueCurves[curveOffset + 3] = lastDelta - middleDelta - deltaBend;
                this.valueCurves[curveOffset + 2] = deltaBend + deltaBend + deltaBend;
                this.valueCurves[curveOffset + 1] = firstDelta + firstDelta + firstDelta;
                this.valueCurves[curveOffset] = startValue;
              }
            } else {
              // hermite segment evaluated directly in time
              this.timeCurves[track * 5 + 4] = startTime;
              // Hermite coefficients in elapsed time e give value = startValue + startSlope*e +
              // b*e^2 + a*e^3, which ends at endValue with slope endSlope. E.g. values 0 to 10
              // over 10 frames with both slopes 1 give a = b = 0, a straight line.
              float duration = endTime - startTime;
              float delta = endValue - startValue;
              float control1Offset = control1Time - startTime;
              float startSlope = 0.0F;
              float endSlope = 0.0F;
              // A zero-length handle leaves its slope at 0 instead of dividing by zero.
              if (control1Offset != 0.0F) {
                startSlope = (control1Value - startValue) / control1Offset;
              }

              float control2Offset;
              if ((control2Offset = endTime - control2Time) != 0.0F) {
                endSlope = (endValue - control2Value) / control2Offset;
              }

              float inverseSquare = 1.0F / (duration * duration);
              float startTerm = duration * startSlope;
              float endTerm = duration * endSlope;
              this.timeCurves[track * 5] = inverseSquare * (startTerm + endTerm - delta - delta) / duration;
              this.timeCurves[track * 5 + 1] = (delta + delta + delta - startTerm - startTerm - endTerm) * inverseSquare;
              this.timeCurves[track * 5 + 2] = startSlope;
              this.timeCurves[track * 5 + 3] = startValue;
            }
          }
        } else {
          constant = true;
        }
      } else {
        constant = true;
      }

      if (constant) {
        return this.keyData[keyIndex * 5];
      }

      if (!stepped) {
        if (curveOffset != -1) {
          float progress;
          // Exact endpoint times map straight to 0 and 1, avoiding rounding at the ends.
          if (this.timeCurves[track * 5 + 4] == time) {
            progress = 0.0F;
          } else if (time == this.valueCurves[curveOffset + 4]) {
            progress = 1.0F;
          } else {
            progress = (time - this.timeCurves[track * 5 + 4]) / (this.valueCurves[curveOffset + 4] - this.timeCurves[track * 5 + 4]);
          }

          float value;
          if (this.valueCurves[curveOffset + 5] != 0.0F) {
            // time maps linearly, so the progress is the curve parameter itself
            value = progress * (this.valueCurves[curveOffset + 1] + (progress * this.valueCurves[curveOffset + 3] + this.valueCurves[curveOffset + 2]) * progress) + this.valueCurves[curveOffset];
          } else {
            // solve the time cubic for the curve parameter
            cubicCoefficients[3] = this.timeCurves[track * 5 + 3];
            cubicCoefficients[2] = this.timeCurves[track * 5 + 2];
            cubicCoefficients[1] = this.timeCurves[track * 5 + 1];
            cubicCoefficients[0] = this.timeCurves[track * 5] - progress;
            Arrays.fill(roots, 0.0F);
            float root;
            // Solves for the curve parameter in [0, 1], ends included; if the solver reports any
            // count other than one root, the parameter falls back to 0.
            if (PolynomialSolver.solve(cubicCoefficients, 3, 0.0F, true, 1.0F, true, roots) == 1) {
              root = roots[0];
            } else {
              root = 0.0F;
            }

            value = root * (this.valueCurves[curveOffset + 1] + (root * this.valueCurves[curveOffset + 3] + this.valueCurves[curveOffset + 2]) * root) + this.valueCurves[curveOffset];
          }

          return value;
        }

        // Hermite tracks use Horner evaluation in time elapsed since the segment start.
        float elapsed = time - this.timeCurves[track * 5 + 4];
        return this.timeCurves[track * 5 + 3] + elapsed * (this.timeCurves[track * 5 + 2] + (this.timeCurves[track * 5 + 1] + elapsed * this.timeCurves[track * 5]) * elapsed);
      }

      // Stepped segments: the next key's value applies at any time past this key's exact time.
      if ((float)this.keyTimes[keyIndex] != time && keyIndex + 1 < end) {
        return this.keyData[(keyIndex + 1) * 5];
      }

      return this.keyData[keyIndex * 5];
    }
  }

  /** applyTransform, by the name ModelTransform calls. */
  final void applyToModel(int frame, ModelInstance model, int bone) {
    this.applyTransform(frame, model, bone);
  }

  /**
   * Builds a bone's local transform as rotation times scale, with translation in m12..m14, and
   * stores it in model.localTransform, marking the model dirty and changed. Each channel starts
   * from the model's default at transformIndex and is replaced by its track when the bone has one.
   */
  @ObfuscatedName("an")
  @ObfuscatedSignature(
      signature = "(ILfc;III)V",
      garbageValue = "-2052020098"
   )
  public final void applyTransform(int frame, ModelInstance model, int bone) {
    // Sampling time adds client.gameCycle to the given frame.
    float time = (float)frame + (float)client.gameCycle;
    Mat4 transform = Mat4.obtain();
    float[] rotation;
    float rotationX = (rotation = model.rotations[this.transformIndex])[0];
    float rotationY = rotation[1];
    float rotationZ = rotation[2];
    int rotationTrackX = this.boneTracks[bone * 9];
    int rotationTrackY = this.boneTracks[bone * 9 + 1];
    int rotationTrackZ = this.boneTracks[bone * 9 + 2];
    if (rotationTrackX != 0) {
      rotationX = this.sampleTrack(rotationTrackX, time);
    }

    if (rotationTrackY != 0) {
      rotationY = this.sampleTrack(rotationTrackY, time);
    }

    if (rotationTrackZ != 0) {
      rotationZ = this.sampleTrack(rotationTrackZ, time);
    }

    // Composes rotations about Z, then X, then Y through successive Quaternion.multiply calls.
    Quaternion rotationQuaternion = Quaternion.obtain();
    Quaternion axisRotation;
    (axisRotation = Quaternion.obtain()).setAxisAngle(0.0F, 0.0F, 1.0F, rotationZ);
    Quaternion.multiply(rotationQuaternion, axisRotation, 2146504528);
    axisRotation.setAxisAngle(1.0F, 0.0F, 0.0F, rotationX);
    Quaternion.multiply(rotationQuaternion, axisRotation, 2146504528);
    axisRotation.setAxisAngle(0.0F, 1.0F, 0.0F, rotationY);
    Quaternion.multiply(rotationQuaternion, axisRotation, 2146504528);
    Mat4 rotationMatrix = Mat4.obtain();
    // Products for the usual rotation matrix of a unit quaternion, e.g. m0 = w^2 + x^2 - y^2 -
    // z^2.
    float ww = rotationQuaternion.w * rotationQuaternion.w;
    float xw = rotationQuaternion.x * rotationQuaternion.w;
    float wy = rotationQuaternion.w * rotationQuaternion.y;
    float wz = rotationQuaternion.w * rotationQuaternion.z;
    float xx = rotationQuaternion.x * rotationQuaternion.x;
    float xy = rotationQuaternion.x * rotationQuaternion.y;
    float zx = rotationQuaternion.z * rotationQuaternion.x;
    float yy = rotationQuaternion.y * rotationQuaternion.y;
    float zy = rotationQuaternion.z * rotationQuaternion.y;
    float zz = rotationQuaternion.z * rotationQuaternion.z;
    rotationMatrix.m0 = ww + xx - zz - yy;
    rotationMatrix.m1 = xy + xy + wz + wz;
    rotationMatrix.m2 = zx - wy - wy + zx;
    rotationMatrix.m4 = xy + (xy - wz - wz);
    rotationMatrix.m5 = ww + yy - xx - zz;
    rotationMatrix.m6 = zy + zy + xw + xw;
    rotationMatrix.m8 = zx + zx + wy + wy;
    rotationMatrix.m9 = zy - xw - xw + zy;
    rotationMatrix.m10 = ww + zz - yy - xx;
    transform.multiply(rotationMatrix);
    // Every pooled Mat4 and Quaternion obtained in this method is released before it returns.
    rotationMatrix.release();
    rotationQuaternion.release();
    axisRotation.release();
    float[] scale;
    float scaleX = (scale = model.scales[this.transformIndex])[0];
    float scaleY = scale[1];
    float scaleZ = scale[2];
    int scaleTrackX = this.boneTracks[bone * 9 + 6];
    int scaleTrackY = this.boneTracks[bone * 9 + 7];
    int scaleTrackZ = this.boneTracks[bone * 9 + 8];
    if (scaleTrackX != 0) {
      scaleX = this.sampleTrack(scaleTrackX, time);
    }

    if (scaleTrackY != 0) {
      scaleY = this.sampleTrack(scaleTrackY, time);
    }

    if (scaleTrackZ != 0) {
      scaleZ = this.sampleTrack(scaleTrackZ, time);
    }

    // Scale is multiplied in after the rotation.
    Mat4 scaleMatrix = Mat4.obtain();
    scaleMatrix.setScale(scaleX, scaleY, scaleZ);
    transform.multiply(scaleMatrix);
    scaleMatrix.release();
    float[] translation;
    float translationX = (translation = model.translations[this.transformIndex])[0];
    float translationY = translation[1];
    float translationZ = translation[2];
    int translationTrackX = this.boneTracks[bone * 9 + 3];
    int translationTrackY = this.boneTracks[bone * 9 + 4];
    int translationTrackZ = this.boneTracks[bone * 9 + 5];
    if (translationTrackX != 0) {
      translationX = this.sampleTrack(translationTrackX, time);
    }

    if (translationTrackY != 0) {
      translationY = this.sampleTrack(translationTrackY, time);
    }

    if (translationTrackZ != 0) {
      translationZ = this.sampleTrack(translationTrackZ, time);
    }

    // Translation is written straight into m12..m14 rather than through a matrix multiply.
    transform.m12 = translationX;
    transform.m13 = translationY;
    transform.m14 = translationZ;
    model.localTransform.set(transform);
    model.dirty = true;
    model.changed = true;
    transform.release();
  }

  /**
   * Returns a track's value before the first key (before = true) or after the last, by the pre or
   * post mode. Linear mode continues the end key's tangent. The cycle and oscillate modes fold
   * time back into the keyed range and evaluate it there, and mode 3 adds a whole-span value
   * offset per cycle.
   */
  @ObfuscatedName("bf")
  private float extrapolate(int track, float time, boolean before) {
    byte preMode = this.extrapolation[track << 1];
    byte postMode = this.extrapolation[(track << 1) + 1];
    int start = this.keyRanges[track << 1];
    int end = this.keyRanges[(track << 1) + 1];
    // A track with no keys reads 0, and one whose keys share a single time holds the first key's
    // value.
    if (end - start == 0) {
      return 0.0F;
    }

    float firstTime = (float)this.keyTimes[start];
    float lastTime = (float)this.keyTimes[end - 1];
    float duration = lastTime - firstTime;
    if (0.0F == duration) {
      return this.keyData[start * 5];
    }

    // cycles counts spans beyond the nearer edge. localTime is its fractional part in frames,
    // cycleCount the 1-based cycle number, and parity is 0 for even and 0.5 for odd cycles. E.g.
    // keys 0..10 at time 25 give cycles 1.5, localTime 5, cycleCount 2 and parity 0.
    float cycles;
    if (time > lastTime) {
      cycles = (time - lastTime) / duration;
    } else {
      cycles = (time - firstTime) / duration;
    }

    float wholeCycles = (float)((int)cycles);
    float localTime = Math.abs(cycles - wholeCycles) * duration;
    float cycleCount = Math.abs(wholeCycles + 1.0F);
    float half = cycleCount / 2.0F;
    float parity = half - (float)((int)half);
    // 1 = linear, 2 = cycle, 3 = cycle with offset, 4 = oscillate
    if (before) {
      // Before the start, the cycle modes count back from lastTime, so time -2 on keys 0..10 reads
      // frame 8. Oscillate mirrors on odd cycles and reads frame 2 instead.
      if (preMode != 4) {
        if (preMode != 2 && preMode != 3) {
          if (preMode == 1) {
            // Linear: step back from the first key along its in-tangent slope y/x; a zero x leaves
            // the key value.
            float offset = firstTime - time;
            float inTangentX = this.keyData[start * 5 + 1];
            float inTangentY = this.keyData[start * 5 + 2];
            float value = this.keyData[start * 5];
            if (0.0F != inTangentX) {
              value -= inTangentY * offset / inTangentX;
            }

            return value;
          }
        } else {
          localTime = lastTime - localTime;
        }
      } else if (0.0F == parity) {
        localTime = lastTime - localTime;
      } else {
        localTime += firstTime;
      }
    } else if (postMode == 4) {
      if (parity != 0.0F) {
        localTime = lastTime - localTime;
      } else {
        localTime += firstTime;
      }
    } else if (postMode != 2 && postMode != 3) {
      if (postMode == 1) {
        // Linear: extend the last key along its out-tangent slope.
        float offset = time - lastTime;
        float outTangentX = this.keyData[(end - 1) * 5 + 3];
        float outTangentY = this.keyData[(end - 1) * 5 + 4];
        float value = this.keyData[(end - 1) * 5];
        if (0.0F != outTangentX) {
          value += outTangentY * offset / outTangentX;
        }

        return value;
      }
    } else {
      // Cycle modes restart from the first key on each span.
      localTime += firstTime;
    }

    // Folded time goes through evaluateTrack, which also refreshes the track's segment cache.
    float value = this.evaluateTrack(track, localTime);
    // Mode 3 shifts each cycle by the full value change from the first to the last key: keys
    // valued 0 and 5, two cycles past the end, add 10.
    if (before && preMode == 3) {
      value -= cycleCount * (this.keyData[(end - 1) * 5] - this.keyData[start * 5]);
    } else if (!before && postMode == 3) {
      value += (this.keyData[(end - 1) * 5] - this.keyData[start * 5]) * cycleCount;
    }

    return value;
  }

  /**
   * Takes a one-based track number as stored in boneTracks or auxiliaryTracks and evaluates the
   * matching zero-based track.
   */
  @ObfuscatedName("gk")
  public final float sampleTrack(int track, float time) {
    return this.evaluateTrack(track - 1, time);
  }

  /**
   * Fills curve with the same Bezier time and value coefficients that evaluateTrack builds inline,
   * but leaves the monotonic correction to HslConverter.normalizeControlPoints. A null curve or a
   * zero-length segment leaves everything unchanged.
   */
  @ObfuscatedName("ao")
  @ObfuscatedSignature(
      signature = "(Lff;FFFFFFFFB)V",
      garbageValue = "-9"
   )
  static void setupCurve(CurveSegment curve, float startTime, float control1Time, float control2Time, float endTime, float startValue, float control1Value, float control2Value, float endValue) {
    if (curve == null) {
      return;
    }

    float duration;
    if ((duration = endTime - startTime) != 0.0F) {
      float[] times = new float[]{(control1Time - startTime) / duration, (control2Time - startTime) / duration};
      // linearTime marks control times of exactly 1/3 and 2/3, where time and curve parameter
      // coincide.
      curve.linearTime = 0.33333334F == times[0] && 0.6666667F == times[1];
      float originalT1 = times[0];
      float originalT2 = times[1];
      if (times[0] < 0.0F) {
        times[0] = 0.0F;
      }

      if (times[1] > 1.0F) {
        times[1] = 1.0F;
      }

      if (times[0] > 1.0F || times[1] < -1.0F) {
        HslConverter.normalizeControlPoints(times);
      }

      // Value handles are rescaled in proportion to the clamped control times, as in
      // evaluateTrack.
      if (times[0] != originalT1 && 0.0F != originalT1) {
        control1Value = (control1Value - startValue) * times[0] / originalT1 + startValue;
      }

      if (originalT2 != times[1] && originalT2 != 1.0F) {
        control2Value = endValue - (endValue - control2Value) * (1.0F - times[1]) / (1.0F - originalT2);
      }

      curve.startTime = startTime;
      curve.endTime = endTime;
      // Coefficients of the Bezier through 0, t1, t2, 1 and its value counterpart, with a zero
      // constant in time.
      float first = times[0];
      float middle = times[1] - times[0];
      float last = 1.0F - times[1];
      float bend = middle - first;
      curve.timeCubic = last - middle - bend;
      curve.timeQuadratic = bend + bend + bend;
      curve.timeLinear = first + first + first;
      curve.timeConstant = 0.0F;
      float firstDelta = control1Value - startValue;
      float middleDelta = control2Value - control1Value;
      float lastDelta = endValue - control2Value;
      float deltaBend = middleDelta - firstDelta;
      curve.valueCubic = lastDelta - middleDelta - deltaBend;
      curve.valueQuadratic = deltaBend + deltaBend + deltaBend;
      curve.valueLinear = firstDelta + firstDelta + firstDelta;
      curve.valueConstant = startValue;
    }
  }

  /**
   * Polls loading without blocking. It returns false while the parse future or any pending future
   * is unfinished, and true once all are done. Finished futures are dropped and both fields end up
   * null, so later calls take the fast path. A null animation gives false.
   */
  @ObfuscatedName("ay")
  @ObfuscatedSignature(
      signature = "(Lfl;I)Z"
   )
  public static boolean isLoaded(MayaAnimation anim, int slot) {
    if (anim == null) {
      return false;
    } else if (anim.loadTask == null && anim.pendingTasks == null) {
      return true;
    } else {
      if (anim.loadTask != null) {
        if (!anim.loadTask.isDone()) {
          return false;
        }

        anim.loadTask = null;
      }

      boolean allDone = true;

      for (int index = 0; index < anim.pendingTasks.size(); ++index) {
        if (!((Future)anim.pendingTasks.get(index)).isDone()) {
          allDone = false;
        } else {
          // Removing shifts later entries down, so index steps back to visit the entry that moved
          // into this slot.
          anim.pendingTasks.remove(index);
          --index;
        }
      }

      if (!allDone) {
        return false;
      } else {
        anim.pendingTasks = null;
        return true;
      }
    }
  }

  /**
   * Reports whether parsing saw a track with target type 4. It gives false for null, and before
   * the parse has reached such a track.
   */
  @ObfuscatedName("hv")
  @ObfuscatedSignature(
      signature = "(Lfl;I)Z"
   )
  public static boolean isEventTrack(MayaAnimation anim, int slot) {
    if (anim == null) {
      return false;
    } else {
      return anim.hasEventTracks;
    }
  }

  static {
    // Math.ulp(1.0F) is 2^-23, the gap between 1.0f and the next float.
    epsilon = Math.ulp(1.0F);
    cubicCoefficients = new float[4];
    roots = new float[5];
    assertionsDisabled = !MayaAnimation.class.desiredAssertionStatus();
  }
}
