package osrs;

/**
 * A player's definition: the default model values an update falls back to for each part it does
 * not send, and the colour and texture index lists whose lengths say how many replacements an
 * update reads.
 */
public class Animation2 {
   int baseA;
   int baseB;
   int baseC;
   int baseD;
   int baseE;
   int baseF;
   int baseG;
   int baseH;
   int baseI;
   int baseJ;
   int baseK;
   int baseL;
   int baseM;
   int baseN;
   int baseO;
   /** One entry per colour an update may replace; null when there are none. */
   short[] colorIndices;
   /** One entry per texture an update may replace; null when there are none. */
   short[] textureIndices;
}
