/*
 * Holds a search engine's title as a string resource id, set once at construction.
 */
package acr.browser.lightning.search.engine;

public class BaseSearchEngine {

    private final int titleRes;

    public BaseSearchEngine(int titleRes) {
        this.titleRes = titleRes;
    }

    public int getTitleRes() {
        return titleRes;
    }
}
