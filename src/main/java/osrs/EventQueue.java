package osrs;

/**
 * SpawnLoader's name for running a script event now (Quaternion.runScriptEvent).
 */
public final class EventQueue {
   static void post(WidgetEvent event, int maxOps, int warnOps) {
      // Runs the event at once; nothing is queued here.
      Quaternion.runScriptEvent(event, maxOps, warnOps);
   }
}
