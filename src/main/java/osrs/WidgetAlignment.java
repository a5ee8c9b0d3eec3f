package osrs;

/**
 * A widget's text alignment as scripts set and read it (ops 1133, 1134, 1136 and 1617, 1618,
 * 1620): horizontal and vertical alignment and the spacing between lines.
 */
public class WidgetAlignment {

	/**
	 * These are plain values, 0 until a script sets them, and no range is checked.
	 */
	int horizontal;
	int vertical;
	int lineSpacing;
}
