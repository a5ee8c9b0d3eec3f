package osrs;

/**
 * A music task that waits delay runs, then runs another task to its end and passes on its result
 * or its error.
 */
public final class WeightedEffect extends MidiTask {

	private MidiTask task;

	private int delay;

	public WeightedEffect(MidiTask task, int delay) {
		super(null);
		this.task = task;
		this.delay = delay;
		this.name = "WeightedEffect";
	}

	@Override
	public final boolean execute() {
		if (this.delay > 0) {
			// Each call uses up one unit of delay, so with delay 2 the task first runs on the
			// third call.
			--this.delay;
			return false;
		}

		if (!this.task.execute()) {
			return false;
		}

		if (this.task.failed) {
			// The error is copied, and the result is still passed on below.
			this.setError(this.task.getError());
		}

		// The result is copied even when the task failed.
		this.result = this.task.result;
		return true;
	}
}
