/*
 * Checks IntTween stepping and its easing modes, the wrap of the sine table, InterpolatingTween
 * moving a Movement toward a step's target over the step's duration, and Arc's progress through
 * its middle point to its end.
 */
package osrs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class TweenTest
{
	/**
	 * Gives the starting value followed by the value after each advance, joined by spaces.
	 */
	private static String values(IntTween tween, int steps)
	{
		StringBuilder out = new StringBuilder().append(tween.getValue());
		for (int i = 0; i < steps; ++i)
		{
			tween.advance();
			out.append(' ').append(tween.getValue());
		}
		return out.toString();
	}

	@Test
	public void intTweenStepsToItsEndAndStops()
	{
		// From 100 to 200 in 4 steps adds 25 each time; the fifth advance stays at 200.
		assertEquals("100 125 150 175 200 200", values(new IntTween(100, 200, 4, 0), 5));
	}

	@Test
	public void easingCurvesAndTheLinearFallback()
	{
		// 63 and 563 are 1000*(k/4)^2 rounded: 62.5 and 562.5 at k = 1 and 3.
		assertEquals("0 63 250 563 1000", values(new IntTween(0, 1000, 4, 4), 4));
		assertEquals("0 250 500 750 1000", values(new IntTween(0, 1000, 4, 28), 4));
		assertEquals("0 16 500 984 1000", values(new IntTween(0, 1000, 4, 18), 4));
	}

	@Test
	public void sineTableWrapsAnyAngle()
	{
		// Sine is 1 at 512 and -1 at -512, so a negative angle wraps into the table.
		assertEquals(1.0D, IntTween.getSine(512), 0D);
		assertEquals(-1.0D, IntTween.getSine(-512), 0D);
	}

	@Test
	public void interpolatingTweenMovesOverTheStepsDurationTheShortWayRound()
	{
		Movement state = new Movement();
		state.setAngle(2000);
		TweenStep step = new TweenStep();
		step.target = new Movement();
		step.target.offsetX = 100;
		step.target.offsetY = 200;
		step.target.setAngle(100);
		step.duration = 10 * 860072733;
		InterpolatingTween tween = new InterpolatingTween();
		tween.setup(state, step, 50);
		// advance returns false while the step is running and true at time 60, when the target's
		// offset and angle are reached.
		assertFalse(tween.advance(state, 55));
		assertEquals(54, state.offsetX);
		assertEquals(109, state.offsetY);
		assertEquals(32, state.angle);
		assertTrue(tween.advance(state, 60));
		assertEquals(100, state.offsetX);
		assertEquals(100, state.angle);
	}

	@Test
	public void arcRunsThroughItsMiddlePointToItsEnd()
	{
		Arc arc = new Arc(0, 0, 100, 20, 0, 300, 10, 10, 2, 0);
		// Each advance moves one step; after the second the arc stands at its end point with a
		// sweep of 300.
		arc.advance();
		assertEquals("10 10 200", arc.getX() + " " + arc.getY() + " " + arc.getSweep());
		arc.advance();
		assertEquals("20 0 300", arc.getX() + " " + arc.getY() + " " + arc.getSweep());
	}
}
