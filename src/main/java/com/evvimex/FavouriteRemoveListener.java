/*
 * Removes one favourite from the places adapter, saves the remaining ones and redraws the list.
 */
package com.evvimex;

import android.content.DialogInterface;
import android.widget.ExpandableListView;

import com.evvimex.tablet.ui.placeslist.PlaceItem;
import com.evvimex.tablet.ui.placeslist.PlacesBookmarks;
import com.evvimex.tablet.ui.placeslist.PlacesListAdapter;

/**
 * OK of the remove-favourite dialog: drops the favourite from the places list and saves the
 * remaining favourites.
 */
class FavouriteRemoveListener implements DialogInterface.OnClickListener {

    final MainView view;
    final ExpandableListView placesList;
    /**
     * The favourite chosen when the dialog was built.
     */
    final PlaceItem selected;

    FavouriteRemoveListener(MainView view, ExpandableListView placesList, PlaceItem selected) {
        this.view = view;
        this.placesList = placesList;
        this.selected = selected;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The places list's adapter must be a PlacesListAdapter, or the cast throws.
        PlacesListAdapter adapter = (PlacesListAdapter) placesList.getExpandableListAdapter();
        adapter.removeChild(selected);
        PlacesBookmarks.saveBookmarks(view, adapter.getFavourites());
        // The list is redrawn last, from the already updated adapter.
        adapter.notifyDataSetChanged();
    }
}
