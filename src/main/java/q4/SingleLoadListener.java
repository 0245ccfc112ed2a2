package q4;

/**
 * The listener ConfigModelImpl keeps; no caller in the first commit calls a member of it.
 */
public interface SingleLoadListener {
}
