/*
 * Feeds typed text to PinLoginHandler.submitPin through static state and checks that only six
 * digits, after trimming, are accepted.
 */
package osrs;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PinLoginHandlerTest
{
	@Test
	public void submitsASixDigitPinAndRefusesOtherLengthsAndCharacters()
	{
		// Five digits, or six characters with letters, only set the prompt and leave the login
		// state at 0.
		LoginManager.setState(0);
		TextInput.text = "12345";
		PinLoginHandler.submitPin();
		assertEquals("Please enter a 6-digit PIN.", MessageLog.line2);
		assertEquals(0, LoginManager.state);
		TextInput.text = "12ab56";
		PinLoginHandler.submitPin();
		assertEquals("Please enter a 6-digit PIN.", MessageLog.line2);
		assertEquals(0, LoginManager.state);

		ServerAddresses.primary = "primary";
		ConfigFlags.preferPrimary = true;
		// The spaces are trimmed and the leading zero is lost in parsing, giving 12345. The text
		// is cleared, the primary address is chosen and the state moves to 20.
		TextInput.text = " 012345 ";
		PinLoginHandler.submitPin();
		assertEquals(12345, LoginState.pin);
		assertEquals("", TextInput.text);
		assertEquals("primary", client.loginTarget);
		assertEquals(20, LoginManager.state);
	}
}
