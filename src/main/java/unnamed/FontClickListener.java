package unnamed;

/**
 * Told which entry of the font list was tapped.
 */
public interface FontClickListener {
    /**
     * position indexes the font list handed to FontAdapter.
     */
    void applyFont(int position);
}
