/*
 * Binds ContentItem rows to a list view, showing each item's text, plus a collection icon for
 * containers, with a half-second fade-in every time a row is bound. The adapter keeps its own
 * listItems list beside ArrayAdapter's internal list. add, clear and remove update both lists,
 * while getView and getItem read only listItems. add re-sorts listItems using the added item as
 * the Comparator.
 */
package it.peldeto.audison.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvalia.activity.ContentItem;

import it.peldeto.audison.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class PlayListAdapter extends ArrayAdapter<ContentItem> {
	/**
	 * getView and getItem index into this list, so positions follow comparator order rather than
	 * insertion order; its size has to track the base list because getCount is inherited.
	 */
	private List<ContentItem> listItems;

	private Context context;
	private LayoutInflater layoutInflater;

	private int myRowId;

	private class ViewHolder {
		private ImageView image;
		private TextView title;
	}

	public PlayListAdapter(Context context, int textViewResourceId,
			List<ContentItem> objects) {
		super(context, textViewResourceId, objects);

		this.context = context;
		this.layoutInflater = LayoutInflater.from(this.context);
		this.myRowId = textViewResourceId;
		this.listItems = new ArrayList<ContentItem>(objects);

	}

	/**
	 * Starts with both lists empty; items arrive through add or addAll.
	 */
	public PlayListAdapter(Context context, int rowBrani, DisplayMetrics metrics) {
		super(context, rowBrani);
		this.context = context;
		this.layoutInflater = LayoutInflater.from(this.context);
		this.myRowId = rowBrani;
		this.listItems = new ArrayList<ContentItem>();
	}

	private AlphaAnimation aAnimation;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		// Only new rows inflate the layout and look up the two views; recycled rows reuse the
		// ViewHolder kept in their tag, so findViewById is not repeated on every bind.
		if (convertView == null) {
			convertView = layoutInflater.inflate(myRowId, null);
			vh = new ViewHolder();
			vh.title = (TextView) convertView
					.findViewById(R.id.tv_row_brani_titolo);
			vh.image = (ImageView) convertView
					.findViewById(R.id.iv_row_brani_immagine);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		ContentItem ci = listItems.get(position);
		vh.title.setText(ci.toString());
		// The icon is shown only for containers; other rows hide it with GONE so the title takes
		// the freed space.
		if(ci.isContainer()) {
			vh.image.setVisibility(View.VISIBLE);
			vh.image.setBackgroundResource(R.drawable.ic_action_collection);
		} else
			vh.image.setVisibility(View.GONE);
		// A new animation from transparent to opaque over 500 ms starts on every bind, so recycled
		// rows fade in again while scrolling.
		aAnimation = new AlphaAnimation(0.0f, 1.0f);
		aAnimation.setDuration(500);
		convertView.startAnimation(aAnimation);
		return convertView;
	}

	@Override
	public void add(ContentItem object) {
		listItems.add(object);
		// ContentItem serves as the Comparator, and the whole list is re-sorted on each call, so
		// adding n items through addAll sorts n times.
		Collections.sort(listItems, object);
		// The base list receives the item appended, unsorted, so that the inherited count grows in
		// step with listItems.
		super.add(object);
	}

	@Override
	public void addAll(Collection<? extends ContentItem> collection) {
		// add() already stores each item in listItems
		for (ContentItem contentItem : collection) {
			add(contentItem);
		}
	}

	@Override
	public void clear() {
		listItems.clear();
		super.clear();
	}

	@Override
	public void remove(ContentItem object) {
		// Each list drops its first element equal to object, which keeps the two sizes equal.
		listItems.remove(object);
		super.remove(object);
	}

	@Override
	public ContentItem getItem(int position) {
		return listItems.get(position);
	}
}
