package osrs;

import net.runelite.mapping.ObfuscatedName;

/**
 * One step of the music player's work, run by repeated execute() calls until it reports done. A
 * task built with a parent becomes that parent's next task, run once the parent is done.
 */
@ObfuscatedName("rh")
public abstract class MidiTask {

	// Task name, for error reports.
	String name;

	// Set by setError: the task ended with an error instead of its work.
	boolean failed;

	// The task to run after this one is done.
	MidiTask nextTask;

	// What the task produced, handed on by the task that ran it.
	Object result;

	/**
	 * The message setError stored; stays null while the task has not failed.
	 */
	private String error;

	/**
	 * Linking happens here, so a parent has at most one next task: a second task built with the
	 * same parent replaces the first.
	 */
	protected MidiTask(MidiTask parent) {
		if (parent != null) {
			parent.nextTask = this;
		}
	}

	// Runs one step; true once the task is done (finished or failed).
	public abstract boolean execute();

	final void setError(String error) {
		this.failed = true;
		this.error = error;
	}

	final String getError() {
		return this.error;
	}

	// Runs one step of the music task at the head of EffectRegistry.pendingTasks, once a game cycle
	// (client.cycle). A task that is done gives its place to its next task, if it has one; one
	// that failed is dropped with the tasks after it, and its error logged.
	static void runHead() {
		if (!EffectRegistry.pendingTasks.isEmpty()) {
			MidiTask task = (MidiTask) EffectRegistry.pendingTasks.get(0);
			// A task that is not done stays at the head, so every task behind it waits.
			if (task.execute()) {
				if (task.failed) {
					ClientErrorLogger.logError(task.name + ": " + task.getError(), null);
				}

				if (!task.failed && task.nextTask != null) {
					EffectRegistry.pendingTasks.set(0, task.nextTask);
				} else {
					EffectRegistry.pendingTasks.remove(0);
				}
			}
		}
	}
}
