/*
 * Compares non-container items by trimmed title, ignoring case; when the left item is a container
 * it reports both as equal.
 */
package com.lanvalia.util;

import com.lanvalia.activity.ContentItem;

import java.util.Comparator;

public class ItemComparator implements Comparator<ContentItem> {

	@Override
	public int compare(ContentItem lhs, ContentItem rhs) {
		
		int res = 0;
		if (!lhs.isContainer()){
			res=lhs.getContent().getTitle().trim().compareToIgnoreCase(rhs.getContent().getTitle().trim());
		}
		return res;
	}

}
