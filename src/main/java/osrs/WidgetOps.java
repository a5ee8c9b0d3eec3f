package osrs;

/**
 * Tests on widget click flags (WidgetIds.getFlags).
 */
public final class WidgetOps {

	/** Whether option index (0 to 9) is offered: flag bit index + 1. */
	static boolean isOptionEnabled(int flags, int index) {
		// The + binds tighter than >>, so the shift is index + 1. Option 0 tests bit 1 (mask 2)
		// and option 9 tests bit 10.
		return (flags >> index + 1 & 1) != 0;
	}
}
