package osrs;

/**
 * The widget script ops act on when their secondary (default target) flag is set.
 */
public final class DefaultWidgetTarget {

   /**
    * Static and shared, so every flagged op uses whatever was last stored here.
    */
   static WidgetDef target;
}
