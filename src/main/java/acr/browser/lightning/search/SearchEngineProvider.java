/*
 * Supplies the search engines the app offers, each known only by a string resource for its title,
 * as an injectable singleton. List position n - 1 holds search choice n, so a stored choice of 5
 * means the fifth engine.
 */
package acr.browser.lightning.search;

import acr.browser.lightning.R;
import acr.browser.lightning.search.engine.BaseSearchEngine;

import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class SearchEngineProvider {

    @Inject
    public SearchEngineProvider() {
    }

    /** The engines the app offers, in the order of the 1-based search choice. */
    public List<BaseSearchEngine> provideAllSearchEngines() {
        // Arrays.asList gives a fixed-size list, and each call builds a new list with new engine
        // objects.
        return Arrays.asList(
                new BaseSearchEngine(R.string.search_engine_google),
                new BaseSearchEngine(R.string.search_engine_duckduckgo),
                new BaseSearchEngine(R.string.search_engine_bing),
                new BaseSearchEngine(R.string.search_engine_baidu),
                new BaseSearchEngine(R.string.search_engine_naver));
    }
}
