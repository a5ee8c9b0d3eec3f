package osrs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import org.junit.Test;

public class ConcurrentMidiTaskTest
{
	// Done after the given number of steps, with the given result or error.
	private static MidiTask task(MidiTask parent, int steps, Object value, String message)
	{
		// Counts execute calls down from steps: with 1 it finishes on the first call, with 2 the
		// first call returns false and the second finishes.
		return new MidiTask(parent)
		{
			int left = steps;

			@Override
			public boolean execute()
			{
				if (--left > 0)
				{
					return false;
				}
				if (message != null)
				{
					setError(message);
				}
				this.result = value;
				return true;
			}
		};
	}

	@Test
	public void runsTasksSideBySideAndThenTheirNextTasks()
	{
		MidiTask first = task(null, 1, "first", null);
		task(first, 1, "after first", null);
		MidiTask slow = task(null, 2, "slow", null);
		ConcurrentMidiTask all = new ConcurrentMidiTask(null, new ArrayList(Arrays.asList(first, null, slow)));

		// On the first execute, first finishes and its follow-on task also completes, while slow
		// needs another call, so false is returned. The null slot in the list is passed over.
		assertFalse(all.execute());
		assertEquals("after first", all.result);
		assertTrue(all.execute());
		assertEquals("slow", all.result);
		assertFalse(all.failed);
	}

	@Test
	public void aFailedTaskEndsAllWithItsError()
	{
		ArrayList tasks = new ArrayList(Arrays.asList(task(null, 1, null, "boom"), task(null, 5, null, null)));
		ConcurrentMidiTask all = new ConcurrentMidiTask(null, tasks);

		// The failing task ends the run on the first execute, although its partner needed five
		// steps, and the given list is emptied.
		assertTrue(all.execute());
		assertTrue(all.failed);
		assertEquals("boom", all.getError());
		assertTrue(tasks.isEmpty());
	}
}
