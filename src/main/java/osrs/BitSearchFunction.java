package osrs;

/**
 * Works out an answer buffer from a challenge buffer (see BitOffsetFinder).
 */
public interface BitSearchFunction {
   Buffer findMatchingPosition(Buffer challenge);
}
