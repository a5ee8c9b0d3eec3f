/*
 * Checks radix integer parsing, including sign, case, range limits and rejected input; base-37
 * name decoding in two styles; the bit-21 test; and how CurveSegment maps a time through its time
 * cubic, or linearly, to a value.
 */
package osrs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

public class StringsTest
{
	@Test
	public void radixIntsParseWithSignAndEitherCase()
	{
		assertEquals(-255, Strings.parseRadixInt("-fF", 16));
		assertEquals(35, Strings.parseRadixInt("+z", 36));
		// The negative limit parses, while 2147483648 is rejected below, so the negative range is
		// one wider.
		assertEquals(Integer.MIN_VALUE, Strings.parseRadixInt("-2147483648", 10));
		// 0x200000 is bit 21; 0x100000 is bit 20, so it reports false.
		assertTrue(Strings.isBitSet21(0x200000));
		assertFalse(Strings.isBitSet21(0x100000));
	}

	@Test
	public void base37NamesDecodeAndOutOfRangeOrPaddedValuesGiveNull()
	{
		// "a_b": digits 1, 0, 2
		assertEquals("a_b", GameUtil.decodeName(37 * 37 + 2));
		// The same code decoded by ViewportBounds gives capitals, and a non-breaking space in
		// place of the underscore.
		assertEquals("A\u00a0B", ViewportBounds.decodeBase37Name(37 * 37 + 2));
		// 74 is 2*37 + 0, a name ending in digit 0, the underscore, which counts as padded and
		// gives null like zero and the negative value.
		for (long encoded : new long[]{0L, -1L, 6582952005840035281L, 37L * 2})
		{
			assertEquals(null, GameUtil.decodeName(encoded));
			assertEquals(null, ViewportBounds.decodeBase37Name(encoded));
		}
	}

	@Test
	public void badRadixIntsAreRejected()
	{
		// Empty text, a sign alone, one past Integer.MAX_VALUE, a non-decimal digit and a trailing
		// space must all throw.
		for (String text : new String[]{"", "-", "2147483648", "1a", "1 "})
		{
			try
			{
				Strings.parseRadixInt(text, 10);
				fail(text);
			}
			catch (NumberFormatException expected)
			{
			}
		}
		try
		{
			// Radix 37 is out of range and must throw an IllegalArgumentException.
			Strings.parseRadixInt("1", 37);
			fail();
		}
		catch (IllegalArgumentException expected)
		{
		}
	}

	@Test
	public void curveSegmentsSolveTheirTimeCubicBeforeTheValue()
	{
		CurveSegment segment = new CurveSegment();
		segment.startTime = 10f;
		segment.endTime = 20f;
		// time cubic 3t^2 - 2t^3 (ease in and out), value 5 + 10t
		segment.timeQuadratic = 3f;
		segment.timeCubic = -2f;
		segment.valueConstant = 5f;
		segment.valueLinear = 10f;
		// At time 15 the time fraction is 0.5, so 3*0.25 - 2*0.125 = 0.5 and the value is 5 +
		// 10*0.5 = 10.
		assertEquals(10f, Strings.evaluateCurve(segment, 15f), 1e-4f);
		assertEquals(5f, Strings.evaluateCurve(segment, 10f), 0f);
		assertEquals(15f, Strings.evaluateCurve(segment, 20f), 1e-4f);
		// progress 0.15625 = 3t^2 - 2t^3 at t = 0.25
		assertEquals(7.5f, Strings.evaluateCurve(segment, 11.5625f), 1e-3f);
		segment.linearTime = true;
		// With linearTime the fraction (11.5625 - 10) / 10 = 0.15625 is used directly: 5 +
		// 10*0.15625 = 6.5625.
		assertEquals(6.5625f, Strings.evaluateCurve(segment, 11.5625f), 1e-4f);
		// A null segment evaluates to 0.
		assertEquals(0f, Strings.evaluateCurve(null, 1f), 0f);
	}
}
