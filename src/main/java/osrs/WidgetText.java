package osrs;

/**
 * Widget text helpers; each area adds the ones its files use.
 */
public final class WidgetText {

	/** The text of the widget's spell action, or null when it has none (MenuUtils, ClientScriptOps op 25). */
	static String getText(WidgetDef widget) {
		// A name that is only whitespace counts as none. A name that is kept is returned
		// untrimmed.
		return widget.spellActionName != null && widget.spellActionName.trim().length() != 0 ? widget.spellActionName : null;
	}


   /** The string param key of table, or defaultValue (ParamLookup.getTextOr, by the name ViewportBounds calls). */
   static String getStringOrDefault(NodeHashTable table, int key, String defaultValue) {
      return ParamLookup.getTextOr(table, key, defaultValue);
   }
}
