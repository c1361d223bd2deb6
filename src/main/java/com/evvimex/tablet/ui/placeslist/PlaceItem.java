/*
 * Holds one immutable places-list entry plus a mutable highlight flag. Identity comes only from
 * the five final fields, which equals and hashCode both read, so hashed collections and list
 * lookups stay consistent.
 */
package com.evvimex.tablet.ui.placeslist;

import java.io.Serializable;

/**
 * One entry of the places list. Favourites are saved with ObjectOutputStream, and two items with
 * the same group, name, path and level are equal, so the list finds and removes them by value.
 * The selected flag is only the drop-target highlight and is neither compared nor saved.
 */
public class PlaceItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String groupName;
	private final int group;
	private final String name;
	private final String path;
	private final int level;
	/**
	 * Transient, so a deserialized item always starts unselected (false).
	 */
	public transient boolean selected;

	public PlaceItem(String groupName, int group, String name, String path, int level) {
		this.groupName = groupName;
		this.group = group;
		this.name = name;
		this.path = path;
		this.level = level;
	}

	public String getGroupName() {
		return groupName;
	}

	public String getName() {
		return name;
	}

	public String getPath() {
		return path;
	}

	public int getLevel() {
		return level;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof PlaceItem)) {
			return false;
		}
		PlaceItem other = (PlaceItem) o;
		// groupName, name and path of this item are dereferenced, so they must be non-null
		// whenever items are compared.
		return group == other.group && level == other.level && groupName.equals(other.groupName)
				&& name.equals(other.name) && path.equals(other.path);
	}

	@Override
	public int hashCode() {
		// Joining the strings with newlines keeps ("a","bc") apart from ("ab","c"). Group and
		// level are folded in so that items differing only there usually hash differently.
		return (groupName + "\n" + name + "\n" + path).hashCode() * 31 + group * 7 + level;
	}
}
