/*
 * Reacts to a checkbox change by writing the new state into the AppRow found through the
 * checkbox's position tag. It then rewrites the name, version and size labels of the row that
 * holds the checkbox.
 */
package com.evvimex.appmanager.packlist;

import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xnzs.evvimex.R;

/*
 * Stores the checked state of a row and refreshes its labels
 */

class RowCheckListener implements CompoundButton.OnCheckedChangeListener {
	final PackListAdapter adapter;
    final CheckBox checkBox;

    RowCheckListener(PackListAdapter adapter, CheckBox checkBox)
    {
        this.adapter = adapter;
        this.checkBox = checkBox;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked)
    {
        // PackListAdapter.getView sets this tag before calling setChecked, so it names the row now
        // being shown.
        Integer position = (Integer)checkBox.getTag();
        //AppRow is clicked model
        AppRow appRow = adapter.listView.getRowModel(position.intValue());
        appRow.checked = isChecked;
        
        if(appRow.checked == true)
        {
        	// Unchecking leaves the stored position as it was.
        	AppsListView.position = position;
        }
            
        //Refresh the row's labels
        LinearLayout row = (LinearLayout)checkBox.getParent().getParent();
        // The checkbox is taken to sit two levels below the row's LinearLayout, and the three
        // labels are looked up from there.
        TextView nameLabel = (TextView)row.findViewById(R.id.labelName);
        TextView versionLabel = (TextView)row.findViewById(R.id.labelVersion);
        TextView sizeLabel = (TextView)row.findViewById(R.id.labelSize);
        // Unlike getView, these labels are trimmed.
        nameLabel.setText(appRow.toString().trim());
        versionLabel.setText(appRow.version.trim());
        sizeLabel.setText(appRow.size.trim());
        
    }
}
