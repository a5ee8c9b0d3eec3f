/*
 * Sorts lists of name entries with the game's comparators and compares the resulting order as a
 * comma-joined string of names. It covers name order and priority order both ways, entries without
 * a valid name, a friend comparator chained to a name comparator, rank order, and largest-first
 * order of float values in map entries.
 */
package osrs;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class ComparatorsTest
{
	/**
	 * Builds a sortable entry with just a PlayerName and a priority set.
	 */
	private static PriorityNode entry(String name, int priority)
	{
		PriorityNode node = new PriorityNode();
		node.username = new PlayerName(name);
		node.priority = priority;
		return node;
	}

	/**
	 * Sorts the list in place, so each later call starts from the previous order. It then joins
	 * the names, each followed by a comma; appending a PlayerName prints it as the assertions
	 * show, the name as given.
	 */
	private static String names(List<PriorityNode> list, Comparator comparator)
	{
		list.sort(comparator);
		StringBuilder out = new StringBuilder();
		for (PriorityNode node : list)
		{
			out.append(node.username).append(',');
		}
		return out.toString();
	}

	@Test
	public void nameListsSortByNameOrPriorityBothWays()
	{
		List<PriorityNode> list = new ArrayList<>(Arrays.asList(entry("carl", 0), entry("Bob", 2), entry("alice", 1)));
		// Name order here ignores case (alice, Bob, carl) and false reverses it. Priority order
		// ascending is carl 0, alice 1, Bob 2.
		assertEquals("alice,Bob,carl,", names(list, new EntryComparator(true)));
		assertEquals("carl,Bob,alice,", names(list, new EntryComparator(false)));
		assertEquals("carl,alice,Bob,", names(list, new SortOrderComparator(true)));
		assertEquals("Bob,alice,carl,", names(list, new SortOrderComparator(false)));
	}

	@Test
	public void entryWithoutValidNameSortsLastAscending()
	{
		List<PriorityNode> list = new ArrayList<>(Arrays.asList(entry("", 0), entry("zed", 1), entry("amy", 2)));
		// The empty name shows as the empty slot before the last comma: it comes last when
		// ascending and first when descending.
		assertEquals("amy,zed,,", names(list, new EntryComparator(true)));
		assertEquals(",zed,amy,", names(list, new EntryComparator(false)));
	}

	@Test
	public void friendsOnlineFirstThenByTheChainedNameOrder()
	{
		List<FriendNode> list = new ArrayList<>();
		String[] names = {"dan", "amy", "cy", "bo"};
		int[] worlds = {0, 301, 0, 302};
		for (int i = 0; i < names.length; ++i)
		{
			FriendNode friend = new FriendNode();
			friend.username = new PlayerName(names[i]);
			friend.world = worlds[i];
			list.add(friend);
		}
		// Friends with a nonzero world (amy 301, bo 302) come first. Ties fall to the chained name
		// comparator, which puts cy before dan.
		FlagComparator comparator = new FlagComparator(true);
		comparator.chain(new EntryComparator(true));
		list.sort(comparator);
		StringBuilder out = new StringBuilder();
		for (FriendNode friend : list)
		{
			out.append(friend.username).append(',');
		}
		assertEquals("amy,bo,cy,dan,", out.toString());
	}

	@Test
	public void ranksSortLowestFirstAndScoresLargestFirst()
	{
		List<SortEntry> entries = new ArrayList<>();
		for (int rank : new int[]{3, 1, 2, 1})
		{
			SortEntry entry = new SortEntry();
			entry.rank = rank;
			entries.add(entry);
		}
		// Ascending by rank, so the two entries of rank 1 lead and 3 ends the list.
		entries.sort(new RankComparator());
		assertEquals(1, entries.get(0).rank);
		assertEquals(1, entries.get(1).rank);
		assertEquals(3, entries.get(3).rank);

		Map<String, Float> scores = new HashMap<>();
		scores.put("a", 1.5f);
		scores.put("b", 3f);
		scores.put("c", 2f);
		List<Map.Entry<String, Float>> sorted = new ArrayList<>(scores.entrySet());
		// Largest value first: b 3, c 2, a 1.5. The HashMap's iteration order does not matter,
		// since the list is sorted.
		sorted.sort(new FloatEntryComparator(null));
		assertEquals("b", sorted.get(0).getKey());
		assertEquals("a", sorted.get(2).getKey());
	}
}
