package osrs;

/**
 * A copy of one menu entry's values, taken by NodeRef.captureMenuEntry into MenuSelection.selected.
 */
public class MenuSelection {

	// The entry captured last.
	static MenuSelection selected;

	/**
	 * These are plain copies, so later changes to the menu do not reach them.
	 */
	int option;
	int arg0;
	int arg1;
	int action;
	int itemId;
	String name;
	String text;
	int x;
	int y;

	// The entry's flags, passed as the component index when Renderer2.drawWidget replays it.
	int flags;
}
