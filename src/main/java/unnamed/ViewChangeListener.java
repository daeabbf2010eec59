package unnamed;

/**
 * Told by PhotoEditor when a layer is added and when a touch on a layer starts and stops.
 */
public interface ViewChangeListener {
    /**
     * numberOfAddedViews is the editor's child count minus one, leaving out the source image.
     */
    void onAddView(ViewType viewType, int numberOfAddedViews);

    void onStartViewChange(ViewType viewType);

    void onStopViewChange(ViewType viewType);
}
