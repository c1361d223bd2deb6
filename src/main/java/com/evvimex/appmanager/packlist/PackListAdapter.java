/*
 * Binds each AppRow of the owning AppsListView to a row view inflated from R.layout.applist. A new
 * row view gets a RowViewHolder as its tag, plus a RowClickListener and a RowCheckListener that
 * both hold its checkbox. A recycled row view reuses all three, so listeners are made once per row
 * view, not once per bind. The checkbox tag carries the row position, and that is how
 * RowCheckListener finds the model to update.
 */
package com.evvimex.appmanager.packlist;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.evvimex.appmanager.AppManagerMain;
import com.xnzs.evvimex.R;

import java.util.ArrayList;

/*
 * Adapter binding the app rows to the list, one checkbox per row
 */
public class PackListAdapter extends ArrayAdapter {
	final AppsListView listView;
	/**
	 * Name color for highlighted rows; all others use AppManagerMain.defaultTxtColor.
	 */
	private int highlightColor = Color.rgb(0, 132, 0);
	Context context;

	PackListAdapter(AppsListView appsListView, Context context, ArrayList arraylist)
    {
        super(context, R.layout.applist, arraylist);
        listView = appsListView;
        this.context = context;
    }

    @Override
	public View getView(int position, View view, ViewGroup viewGroup)
    {
        View row = null;
        CheckBox curCheckBox;
        ImageView iconView;
        RowViewHolder rowViewHolder;
        
        // The model is read through the list view rather than from this adapter's own list.
        AppRow appRow = listView.getRowModel(position);
        if(view == null)
        {
            row = LayoutInflater.from(context).inflate(R.layout.applist, null);
            row.setFocusable(true);
            row.setClickable(true);
            // Building the holder also records the default label color used further down.
            rowViewHolder = new RowViewHolder(row);
            row.setTag(rowViewHolder);
            curCheckBox = rowViewHolder.getCheckBox();
            row.setOnClickListener(new RowClickListener(this, curCheckBox));
            iconView = rowViewHolder.getIconView();
            
            curCheckBox.setOnCheckedChangeListener(new RowCheckListener(this, curCheckBox));
        } else
        {
            rowViewHolder = (RowViewHolder)view.getTag();
            curCheckBox = rowViewHolder.getCheckBox();
            iconView = rowViewHolder.getIconView();
            row = view;
        }
        
        /*
         * Set up your list icon
         */
        iconView.setImageDrawable(appRow.icon);
        rowViewHolder.getNameView().setText(appRow.toString());
        rowViewHolder.getVersionView().setText(appRow.version);
        rowViewHolder.getSizeView().setText(appRow.size);
        
        if(appRow.highlighted)
            rowViewHolder.getNameView().setTextColor(highlightColor);
        else
            rowViewHolder.getNameView().setTextColor(AppManagerMain.defaultTxtColor);
        
        /*
         * Private apps get no checkbox, only the private label
         */
        
        if(appRow.isPrivate)
        {
            // A recycled row view may have shown a checkbox before, so both views are set on every
            // bind.
            curCheckBox.setVisibility(View.GONE);
            rowViewHolder.getPrivateView().setVisibility(View.VISIBLE);
        } else
        {
            rowViewHolder.getPrivateView().setVisibility(View.GONE);
            curCheckBox.setVisibility(View.VISIBLE);
            // Set before setChecked, because setChecked can fire RowCheckListener, which reads
            // this tag; a recycled checkbox still carries the position of the row it showed
            // before, and that row's model would get the new row's state.
            curCheckBox.setTag(Integer.valueOf(position));
            curCheckBox.setChecked(appRow.checked);
            curCheckBox.setWidth(10);
            curCheckBox.setHeight(10);
        }
        return row;
    }
}
