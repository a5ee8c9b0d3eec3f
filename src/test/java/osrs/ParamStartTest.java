package osrs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import gameserver.GameServer;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ParamStartTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void fromTheStartTheGameReadsTheParamTheServerServesAndDefaultsOneTheGroupLacks() throws Exception
	{
		GameServer server = OnDemandStartTest.start(folder);

		// Once the config archive is loaded and its params' group (11) is held, as a loading step waits.
		EffectSource configs = client.cacheArchives[2];
		OnDemandStartTest.await(() -> configs.getLoadPercent() == 100 && configs.isGroupReady(11));

		// Param 3 as the stand-in serves it: a string param, int default 12345, string default "none".
		ParamDefinition param = client.method2400(3);
		// Param 3 must come back exactly as the server serves it.
		assertTrue(param.isStringParam());
		assertEquals(12345, param.intDefault);
		assertEquals("none", param.stringDefault);

		// A param with no file in the group is still defined, with the defaults.
		ParamDefinition missing = client.method2400(2);
		assertFalse(missing.isStringParam());
		assertEquals(0, missing.intDefault);
		assertNull(missing.stringDefault);
		server.close();
	}
}
