package osrs;

/**
 * The conversion ActorComparator script op 6200 applies before storing a zoom;
 * HslConverter.fromRaw is its way back. No caller shows a scale, so the value passes unchanged.
 */
public final class ScaleConverter {

	static int toRaw(int value) {
		// Identity, so the stored zoom equals the value the script gave.
		return value;
	}
}
