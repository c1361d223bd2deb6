package com.evvimex.tablet.ui.placeslist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.xnzs.evvimex.R;

import java.util.ArrayList;

/**
 * groups and children are parallel lists: groups[i] is the name of group i and children[i] holds
 * its PlaceItems. Their indices must stay in step.
 */
public class PlacesListAdapter extends BaseExpandableListAdapter {
	// group names
	private ArrayList groups;
	// one list of PlaceItem per group
	private ArrayList children;
	private Context context;

	public PlacesListAdapter(Context context, ArrayList groups,
			ArrayList children) {
		this.context = context;
		this.groups = groups;
		this.children = children;
	}

	/**
	 * inserts a new child in the specified list. It makes sure there are no
	 * repetitive items
	 * 
	 * @param child
	 * @return false if the object is already added
	 */
	public boolean addChild(PlaceItem child) {
		// if the list does not contain the group the item does not belong to...
		// create it!
		if (!groups.contains(child.getGroupName())) {
			// adding as a list item
			groups.add(child.getGroupName());
		}
		// get group name index in the list...
		int groupIndex = groups.indexOf(child.getGroupName());
		// if there are fewer groups than the requested one then create
		// that group
		if (children.size() < groupIndex + 1) {
			// One new list is enough, because a new group name is always appended last. With
			// groups [Places] and one child list, adding Favourites gives index 1 and children
			// grows to size 2.
			children.add(new ArrayList());
		}
		// if the child doesn't exist then add it!
		boolean added = false;
		// Duplicates are detected with contains, so by PlaceItem equality.
		if (!((ArrayList) children.get(groupIndex)).contains(child)) {
			((ArrayList) children.get(groupIndex)).add(child);
			added = true;
		}
		return added;
	}

	public void removeChild(PlaceItem child) {
		// The group must already exist. Otherwise indexOf gives -1 and children.get throws
		// IndexOutOfBoundsException.
		int groupIndex = groups.indexOf(child.getGroupName());
		((ArrayList) children.get(groupIndex)).remove(child);
	}
	
	public ArrayList getFavourites(){
		// Favourites are assumed to be group 1, which holds when loadPlaces adds the places group
		// first.
		return ((ArrayList) children.get(1));
	}

	// returns the child at the given position of the given group
	public Object getChild(int groupPosition, int childPosition) {
		return ((ArrayList) children.get(groupPosition)).get(childPosition);
	}

	public long getChildId(int groupPosition, int childPosition) {
		// Ids are positions inside a group, so two groups can share the same child id.
		return childPosition;
	}

	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		PlaceItem child = (PlaceItem) getChild(groupPosition, childPosition);
		TextView tv;
		if (convertView == null) {
			LayoutInflater li = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = li.inflate(R.layout.child_layout, null);
		}
		tv = (TextView) convertView.findViewById(R.id.tvChild);
		// The selected flag is set by TabletExpListView when it highlights an item.
		if (child.selected) {
			tv.setBackgroundResource(R.drawable.test);
		} else {
			tv.setBackgroundDrawable(null);
		}
		// The three leading spaces indent child names under their group header.
		String name = "   " + child.getName();
		tv.setText(name);
		return convertView;
	}

	public int getChildrenCount(int groupPosition) {
		return ((ArrayList) children.get(groupPosition)).size();
	}

	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	public int getGroupCount() {
		return groups.size();
	}

	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		String group = (String) getGroup(groupPosition);
		TextView tv;
		if (convertView == null) {
			LayoutInflater li = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = li.inflate(R.layout.group_layout, null);
		}
		tv = (TextView) convertView.findViewById(R.id.tvGroup);
		tv.setText(group);
		return convertView;
	}

	public boolean hasStableIds() {
		return true;
	}

	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return true;
	}

}
