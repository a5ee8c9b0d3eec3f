package osrs;

/**
 * An interface opened inside a widget: one node per parent widget id in client.field711
 * (NodeRef op 2702 tests for one; ClientState closes them all on a reset).
 */
public class TableNode extends HashNode {
}
