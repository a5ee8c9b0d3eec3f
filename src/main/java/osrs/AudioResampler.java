package osrs;

/** Holds the operating system's name in lower case. */
public final class AudioResampler {
   static String label;
}
