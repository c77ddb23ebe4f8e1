/*
 * Provider for recent search queries. AUTHORITY must match the declared provider authority, and
 * DATABASE_MODE_QUERIES stores only the query text.
 */
package com.qihoo.yunpan.phone.helper;

import android.content.SearchRecentSuggestionsProvider;

public class RecentSearchProvider extends SearchRecentSuggestionsProvider {
    public final static String AUTHORITY = "com.qihoo.yunpan.phone.RecentSearchProvider";
    public final static int MODE = DATABASE_MODE_QUERIES;

    public RecentSearchProvider() {
        setupSuggestions(AUTHORITY, MODE);
    }
}
