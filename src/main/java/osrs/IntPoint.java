package osrs;

/**
 * The interface Layout declares it implements; no file calls a member of it.
 */
public interface IntPoint {
}
