/*
 * Checks that SecureRandomProvider returns a SecureRandom and returns the same instance each time
 * it is asked.
 */
package osrs;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import java.security.SecureRandom;
import org.junit.Test;

public class SecureRandomProviderTest
{
	@Test
	public void servesTheSecureRandomBuiltInTheBackground()
	{
		SecureRandomProvider provider = new SecureRandomProvider();
		SecureRandom random = provider.getSecureRandom();
		assertNotNull(random);
		assertSame(random, provider.getSecureRandom());
		// Shuts down the provider's executor so that its thread does not outlive the test.
		provider.executor.shutdown();
	}
}
