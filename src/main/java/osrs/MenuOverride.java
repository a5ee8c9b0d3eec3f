package osrs;

/**
 * A change to the menu options of one loc (ClientSlot.overrideQueue): the view target, tile and
 * loc it applies to, which of the five options stay (bit n for option n) and the texts that
 * replace them (null entries keep the loc's own).
 */
public class MenuOverride extends HashNode {

	int targetId;
	int x;
	int y;
	int entityIndex;
	/**
	 * Bit n set keeps option n: 0b00101 keeps options 0 and 2.
	 */
	int actionMask;
	String[] overrideActions;
}
