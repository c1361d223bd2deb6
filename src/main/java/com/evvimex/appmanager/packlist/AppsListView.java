/*
 * Shows the apps in AppManagerApp.appList as checkable rows and collects the checked ones for
 * backup. refreshPackList turns each AppEntry into an AppRow, hands the rows to a PackListAdapter
 * and scrolls to the static position, which RowCheckListener updates whenever a row is checked.
 * Rows in rowModelList and entries in appList are matched by index, so getFilesToBackup relies on
 * refreshPackList having run on the current appList with the current level. checkAllFiles and
 * uncheckAllFiles change the row models directly and then redraw the rows.
 */
package com.evvimex.appmanager.packlist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evvimex.appmanager.AppEntry;
import com.evvimex.appmanager.AppLoadListener;
import com.evvimex.appmanager.AppManagerA;
import com.evvimex.appmanager.AppManagerMain;
import com.xnzs.evvimex.R;

import java.io.File;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Iterator;

/*
 * List view showing the installed apps with a checkbox per row
 */
public class AppsListView extends ListView implements AdapterView.OnItemClickListener {
    /**
     * Static, so every instance shares it and it outlives a rebuild of the list; refreshPackList
     * scrolls to it.
     */
    public static int position = 0;
    public AppManagerMain appManager;
    public PackListAdapter adapter;
    public ArrayList rowModelList;
    public ArrayList appLoadListener = new ArrayList(1);
    private NumberFormat numberFormat = NumberFormat.getInstance();
    public File file;
    /**
     * At zero every appList entry gets a row; any other value drops the first entry.
     */
    public int level = 0;
    public boolean checkAll = false;
    private Context context;

    public AppsListView(Context context, AttributeSet attributes, int defStyle) {
        super(context, attributes, defStyle);
        this.context = context;
        initialize();
    }

    public AppsListView(Context context, AttributeSet attributes) {
        super(context, attributes);
        this.context = context;
        initialize();
    }

    public AppsListView(Context context) {
        super(context);
        this.context = context;
        initialize();
    }

    public void registerAppLoadListener(AppLoadListener appLoadHandler) {
        appLoadListener.add(appLoadHandler);
    }

    public void unregisterAppLoadListener(AppLoadListener appLoadHandler) {
        appLoadListener.remove(appLoadHandler);
    }

    /**
     * Called from every constructor, so the rows are built as soon as the view is created.
     */
    public void initialize() {
        setOnItemClickListener(this);
        setSelector(R.drawable.test);
        setDrawSelectorOnTop(true);
        setFastScrollEnabled(AppManagerA.app_show_thumb);
        numberFormat.setMaximumFractionDigits(1);
        numberFormat.setMinimumFractionDigits(0);
        refreshPackList();
    }
    
    /**
     * Replaces rowModelList on each call; when appList is null the new list stays empty and the
     * adapter already set on the view is left untouched.
     */
    public void refreshPackList() {
        int j = 0;
        rowModelList = new ArrayList();
        if(AppManagerApp.appList != null) {
        	Iterator iterator = AppManagerApp.appList.iterator();
            do
            {
                if(!iterator.hasNext())
                    break;

                AppEntry appEntry = (AppEntry)iterator.next();
                // j becomes 1 after the first entry, so only that entry ever reaches the skip test
                // below.
                int i = j;
                // The first entry is only listed at the top level
                if(j == 0)
                {
                    i = 1;
                    j = 1;
                    if(level != 0)
                        continue;
                }
                AppRow appRow = new AppRow(this, appEntry.apkName, appEntry.running, appEntry.privateApp, appEntry.size, appEntry.icon, appEntry.version, appEntry.label);
                rowModelList.add(appRow);
                j = i;
            } while(true);
            adapter = new PackListAdapter(this, context, rowModelList);
            setAdapter(adapter);
            adapter.notifyDataSetChanged();
            // Scrolls back to the row that was checked most recently.
            setSelection(position);
        }
    }

    final AppRow getRowModel(int position)
    {
        return (AppRow)((PackListAdapter)getAdapter()).getItem(position);
    }

    public void onListItemClick(ListView listview, View view, int i, long l)
    {
    }

    public ArrayList getFilesToBackup()
    {
        // Row j is appList entry j, or entry j + 1 when refreshPackList skipped the first entry at a
        // non-zero level, so both lists must keep the same order.
        int i = rowModelList.size();
        // Example: with level 1, row 0 maps to appList entry 1 and row 3 to entry 4.
        int skipped = level != 0 ? 1 : 0;
        ArrayList toBackup = new ArrayList(i);
        for(int j = 0; j < i; j++)
        {
            AppRow appRow = (AppRow)rowModelList.get(j);
            // For each checked row, the row index (not the appList index) is stored as listIndex
            // on the matching entry before that entry is added.
            if(appRow.checked)
            {
                ((AppEntry)AppManagerApp.appList.get(j + skipped)).listIndex = j;
                toBackup.add(AppManagerApp.appList.get(j + skipped));
            }
        }

        return toBackup;
    }

    public void checkAllFiles()
    {
        int checkAllSize = rowModelList.size();
        for(int i = 0; i < checkAllSize; i++)
        {
            AppRow appRow = (AppRow)rowModelList.get(i);
            // Private rows are never checked here, matching the adapter, which shows them no
            // checkbox.
            if(!appRow.isPrivate)
                appRow.checked = true;
        }

        // Redraws the visible rows so their checkboxes pick up the new model state.
        invalidateViews();
        checkAll = true;
    }

    public void uncheckAllFiles()
    {
        int unCheckAllSize = rowModelList.size();
        for(int i = 0; i < unCheckAllSize; i++)
        {
            AppRow appRow = (AppRow)rowModelList.get(i);
            // Private rows are cleared as well, since no test guards the uncheck.
            appRow.checked = false;
        }

        invalidateViews();
        checkAll = false;
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int i, long l)
    {
    }
	
}
