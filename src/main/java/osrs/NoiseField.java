package osrs;

/**
 * Smoothed value noise on the integer grid: AudioMixer.noise at a point, blended with its four
 * sides and four corners (GameUtils.bilinearInterpolate samples it).
 */
public class NoiseField {

   // The noise at (x, y): a quarter of its own value, an eighth of each side's and a sixteenth of each corner's.
   static int sample(int x, int y) {
      int corners = AudioMixer.noise(x - 1, y - 1) + AudioMixer.noise(x + 1, y - 1) + AudioMixer.noise(x - 1, y + 1) + AudioMixer.noise(x + 1, y + 1);
      int sides = AudioMixer.noise(x - 1, y) + AudioMixer.noise(x + 1, y) + AudioMixer.noise(x, y - 1) + AudioMixer.noise(x, y + 1);
      // The weights sum to 1, so flat noise keeps its value: all values 16 give 64 / 16 + 64 / 8 +
      // 16 / 4 = 16. Each part is divided before the sum, so remainders are dropped.
      return corners / 16 + sides / 8 + AudioMixer.noise(x, y) / 4;
   }
}
