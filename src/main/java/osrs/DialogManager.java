package osrs;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the widgets whose look a script op has changed: each op that calls invalidate asks for a
 * redraw of that widget.
 */
public final class DialogManager {

   // Widgets waiting for a redraw, each once, in the order they were invalidated.
   static final List<WidgetDef> invalidated = new ArrayList<WidgetDef>();

   // Asks for a redraw of the widget; a null widget or one already waiting adds nothing.
   static void invalidate(WidgetDef widget) {
      // contains compares with equals and scans the whole list, so each call takes time in
      // proportion to the number of waiting widgets.
      if (widget != null && !invalidated.contains(widget)) {
         invalidated.add(widget);
      }
   }
}
