package unnamed;

/**
 * Kinds of view that the photo editor reports on.
 */
public enum ViewType {
    /**
     * PhotoEditor reports every layer as IMAGE, whatever its view.
     */
    IMAGE
}
