package osrs;

/**
 * The node NodeRef extends under its first-commit name: a HashNode with nothing more.
 */
public abstract class BaseNode extends HashNode {
}
