package osrs;

/**
 * A widget script event: the handler's arguments (a script id then its arguments) and the values
 * that the -2147483647.. placeholder arguments stand for when Quaternion.runScript runs it.
 */
public class WidgetEvent extends HashNode {

	/**
	 * args[0] is the script id. Later entries may be placeholders that take their values from the
	 * fields below when the script runs.
	 */
	Object[] args;
	WidgetDef source;
	WidgetDef target;
	int eventArg;
	int eventTarget;
	int slot;
	int param1;
	int param2;
	int param3;
	String opBase;
	int extra;
}
