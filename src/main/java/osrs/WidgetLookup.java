package osrs;

import java.util.HashMap;

/**
 * The widgets that stand in for others (ItemContainerData.resolveReplacement looks here before the
 * widget's own replacement).
 */
public class WidgetLookup {

   static final HashMap<WidgetDef, WidgetDef> replacements = new HashMap<WidgetDef, WidgetDef>();

   // The widget that stands in for this one, or null when none is registered.
   static WidgetDef find(WidgetDef widget) {
      return replacements.get(widget);
   }
}
