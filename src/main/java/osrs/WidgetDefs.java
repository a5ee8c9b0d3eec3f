package osrs;

/**
 * Widget lookups for the pending target (LoadRequest.setPendingTarget).
 */
public final class WidgetDefs {
   // The widget's parent, or null for a widget without one.
   static WidgetDef get(WidgetDef widget) {
      // A parentUid of -1 is the only value read as no parent; any other id is looked up through
      // WidgetLoader.instance, which must be set by then.
      return widget.parentUid == -1 ? null : WidgetLoader.instance.getDefinition(widget.parentUid);
   }
}
