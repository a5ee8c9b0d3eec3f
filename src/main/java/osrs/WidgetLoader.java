package osrs;

/**
 * Holds the client's widget definition loader; script ops look widgets up by id through it.
 */
public final class WidgetLoader {

	static DefinitionLoader instance;
}
