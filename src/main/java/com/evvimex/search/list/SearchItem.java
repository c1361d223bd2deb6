/*
 * Immutable pair of icon resource and path. Because toString returns the path, any view that
 * labels items by toString shows the path.
 */
package com.evvimex.search.list;

/**
 * One row of the search results: the file's icon and its absolute path, which is also the row label.
 */
class SearchItem {

	final int iconRes;
	final String path;

	SearchItem(SearchListView listView, int iconRes, String path) {
		this.iconRes = iconRes;
		this.path = path;
	}

	@Override
	public String toString() {
		return path;
	}
}
