/*
 * Holds one inflated row and finds each child view on the first request, caching it so that later
 * binds of a recycled row skip findViewById. Building a holder also sets the shared
 * AppManagerMain.defaultTxtColor from the name label of the freshly inflated row.
 */
package com.evvimex.appmanager.packlist;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvimex.appmanager.AppManagerMain;
import com.xnzs.evvimex.R;

/*
 * Caches the views of one list row
 */

class RowViewHolder
{
 CheckBox checkBox;
 TextView nameView;
 TextView versionView;
 TextView sizeView;
 TextView privateView;
 ImageView iconView;
 View rootView;
 boolean hasState;

 RowViewHolder(View view)
 {
     checkBox = null;
     nameView = null;
     versionView = null;
     sizeView = null;
     privateView = null;
     hasState = false;
     rootView = view;
     // Read from a new row before any highlight color is applied, so this is the layout's own
     // color; each new row overwrites the same static value.
     AppManagerMain.defaultTxtColor = ((TextView)rootView.findViewById(R.id.labelName)).getTextColors().getDefaultColor();
 }

 CheckBox getCheckBox()
 {
     // Each getter looks its view up once and returns the cached view after that.
     if(checkBox == null)
         checkBox = (CheckBox)rootView.findViewById(R.id.listcheckbox);
     return checkBox;
 }

 TextView getNameView()
 {
     if(nameView == null)
         nameView = (TextView)rootView.findViewById(R.id.labelName);
     return nameView;
 }

 TextView getVersionView()
 {
     if(versionView == null)
         versionView = (TextView)rootView.findViewById(R.id.labelVersion);
     return versionView;
 }

 TextView getSizeView()
 {
     if(sizeView == null)
         sizeView = (TextView)rootView.findViewById(R.id.labelSize);
     return sizeView;
 }

 ImageView getIconView()
 {
     if(iconView == null)
         iconView = (ImageView)rootView.findViewById(R.id.imageView);
     return iconView;
 }

 TextView getPrivateView()
 {
     if(privateView == null)
         privateView = (TextView)rootView.findViewById(R.id.appPrivate);
     return privateView;
 }
}
