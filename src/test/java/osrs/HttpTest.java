/*
 * Holds two tests against the local game server. The first starts the whole client and checks that
 * the fetched world list is sorted by world id while each world keeps its served position, and
 * that a remote config loads over TLS. The second uses an HttpTask directly. There, a 404 yields
 * no data and leaves RemoteConfig in state 4, and a world list claiming more worlds than it holds
 * is dropped, clearing its request for another fetch.
 */
package osrs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import gameserver.GameServer;
import java.net.URL;
import java.util.Arrays;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class HttpTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void fromTheStartTheClientLoadsTheWorldListSortedAndARemoteConfigOverTls() throws Exception
	{
		GameServer server = OnDemandStartTest.start(folder);
		// Waits for ConfigFlags.triggered before reading the world list and SslFactory.instance.
		OnDemandStartTest.await(() -> ConfigFlags.triggered);
		assertNotNull(SslFactory.instance);

		// Served as 302, 301, 330: sorted by number, each keeping its place in the list.
		assertArrayEquals(new int[]{301, 302, 330}, Arrays.stream(SortItem.items).mapToInt(world -> world.id).toArray());
		// index keeps the served position: 302 came first (0), 301 second (1) and 330 third (2).
		assertArrayEquals(new int[]{1, 0, 2}, Arrays.stream(SortItem.items).mapToInt(world -> world.index).toArray());
		assertEquals("localhost", SortItem.items[0].name);
		assertEquals("House party", SortItem.items[2].description);
		assertEquals(75, SortItem.items[2].count);

		RemoteConfig config = new RemoteConfig();
		config.load("https://localhost:" + server.getPort() + "/config.json", "stand-in", WorldListLoader.urlRequester);
		// Waits for state 2, after which the config's name and component values are read.
		OnDemandStartTest.await(() -> RemoteConfig.getState(config) == 2);
		assertEquals("News", config.getName());
		assertEquals("hello", config.component.values.get("greeting"));
		server.close();
	}

	@Test
	public void anHttpErrorStatusFailsTheRequestAndAMalformedWorldListIsDroppedToBeFetchedAgain() throws Exception
	{
		GameServer server = new GameServer("localhost", 0);
		server.start();
		String address = "http://localhost:" + server.getPort();
		HttpTask task = new HttpTask(false, 228);

		RemoteConfig config = new RemoteConfig();
		// A separate request to the same path shows what the config got: a 404 result and null
		// data.
		config.load(address + "/missing.json", "", task);
		UrlRequest request = task.submitRequest(new URL(address + "/missing.json"));
		OnDemandStartTest.await(request::isDone);
		assertEquals(404, request.result);
		assertNull(request.data);
		// parseResponse runs on each poll until the failed request leaves the config in state 4.
		OnDemandStartTest.await(() -> {
			config.parseResponse(task);
			return RemoteConfig.getState(config) == 4;
		});

		// It claims five worlds and holds none.
		server.putWeb("/worldlist", new byte[]{0, 0, 0, 2, 0, 5});
		WorldListLoader.urlRequester = task;
		WorldListSource.url = address + "/worldlist";
		// The first call only starts the request and returns false. Once that request is done, the
		// second call also returns false and clears SharedState.worldListRequest, so a later call
		// fetches again.
		assertFalse(WorldListLoader.loadWorldList());
		OnDemandStartTest.await(SharedState.worldListRequest::isDone);
		assertFalse(WorldListLoader.loadWorldList());
		assertNull(SharedState.worldListRequest);
		server.close();
	}
}
