package unnamed;

/**
 * The last view id handed to a blend layer; callers bump it before use.
 */
public final class ViewIdGenerator {
    /**
     * Shared by all screens; starting from 0, a bump before use makes the first id 1.
     */
    public static int lastId;
}
