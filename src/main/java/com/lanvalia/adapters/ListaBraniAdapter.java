/*
 * List adapter for browse results that keeps its own sorted copy of the entries beside the
 * ArrayAdapter storage. Each row is drawn from that copy with a folder or audio icon and a
 * fade-in. Entries that are not containers are also added to MusicQueueManager. Entries should go
 * in through add or addAll and out through clear, so that the copy, the base storage and the queue
 * stay in step.
 */
package com.lanvalia.adapters;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvalia.R;
import com.lanvalia.activity.ContentItem;
import com.lanvalia.util.MusicQueueManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class ListaBraniAdapter extends ArrayAdapter<ContentItem> {

	private Context context;
	private LayoutInflater layoutInflater;
	private int myRowId;
	private AlphaAnimation aAnimation;
	private List<ContentItem>listItems;


	public ListaBraniAdapter(Context context, int textViewResourceId,List<ContentItem>objects) {
		super(context, textViewResourceId, objects);
		this.context = context;
		this.layoutInflater = LayoutInflater.from(this.context);
		this.myRowId = textViewResourceId;
		// This is a separate copy, so later changes to objects do not reach this list; rows are
		// bound from it by position.
		this.listItems= new ArrayList<ContentItem>(objects);


	}



	public ListaBraniAdapter(Context context, int rowBrani,
			DisplayMetrics metrics) {
		super(context,rowBrani);
		this.context = context;
		this.layoutInflater = LayoutInflater.from(this.context);
		this.myRowId = rowBrani;
		this.listItems= new ArrayList<ContentItem>();
	}



	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder vh;
		if (convertView == null) {

			// The row layout is inflated only when no recycled view is given; the ViewHolder tag
			// saves the two view lookups when a row is reused.
			convertView = layoutInflater.inflate(myRowId, null);
			vh = new ViewHolder();
			vh.title = (TextView)convertView.findViewById(R.id.tv_row_brani_titolo);
			vh.image = (ImageView)convertView.findViewById(R.id.iv_row_brani_immagine);
			convertView.setTag(vh);
		}
		else {
			vh = (ViewHolder) convertView.getTag();
		}


		ContentItem ci =listItems.get(position);
		vh.title.setText(ci.toString());
		if(ci.isContainer()){
			vh.image.setBackgroundResource(R.drawable.ic_action_collection);
		}else{
			vh.image.setBackgroundResource(R.drawable.ic_icon_audio);
		}
		// Every bind restarts a half-second fade from transparent to opaque, recycled rows
		// included.
		aAnimation = new AlphaAnimation(0, 1);
		aAnimation.setDuration(500);

		convertView.startAnimation(aAnimation);
		return convertView;
	}

	@Override
	public void add(ContentItem object) {
		listItems.add(object);
		if(!object.isContainer()){
			MusicQueueManager.addItem(object);
		}
		// Only listItems is sorted, while super.add appends. Adding songs 'b' then 'a' gives
		// listItems [a, b] but base storage [b, a]; getView and getItem read from listItems.
		Collections.sort(listItems,object);

		super.add(object);
	}

	@Override
	public void addAll(Collection<? extends ContentItem> collection) {
		for (ContentItem contentItem : collection) {
			this.add(contentItem);
		}
	}

	@Override
	public void clear() {
		listItems.clear();
		MusicQueueManager.empty();
		super.clear();
	}

	@Override
	public void remove(ContentItem object) {
		listItems.remove(object);
		super.remove(object);
	}


	@Override
	public ContentItem getItem(int position) {
		return listItems.get(position);
	}


	public List<ContentItem> getListItems() {
		return listItems;
	}



	public void setListItems(List<ContentItem> listItems) {
		this.listItems = listItems;
	}

	private class ViewHolder {
		private TextView title;
		private ImageView image;
	}
}
