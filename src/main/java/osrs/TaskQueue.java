package osrs;

import java.util.ArrayDeque;

/**
 * The client's queue of pending tasks (client.taskQueue); logout empties it.
 */
final class TaskQueue {
   /**
    * A raw ArrayDeque: it takes tasks of any type but refuses null.
    */
   final ArrayDeque tasks = new ArrayDeque();

   void reset() {
      this.tasks.clear();
   }
}
