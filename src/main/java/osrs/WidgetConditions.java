package osrs;

/**
 * The conditions an old-style widget button checks before its click is sent (ClientScriptOps
 * op 24, NetTask): condition i runs the instructions varpTriggers[i] and holds when their value
 * equals varpValues[i], the value a select button (op 29) stores into the varp it reads.
 */
public final class WidgetConditions {

	/** Whether every condition holds; instruction 5 reads the varp whose id follows it. */
	static boolean evaluate(WidgetDef widget) {
		// A widget with no conditions always passes.
		for (int index = 0; index < widget.conditionCount; ++index) {
			int[] instructions = widget.varpTriggers[index];
			// Only instruction 5 is checked, and any other first instruction counts as holding.
			if (instructions[0] == 5 && BitMasks.bufferA[instructions[1]] != widget.varpValues[index]) {
				return false;
			}
		}

		return true;
	}
}
