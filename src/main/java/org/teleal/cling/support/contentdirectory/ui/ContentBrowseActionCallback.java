/*
 * Lists one container's direct children from a remote ContentDirectory in a list adapter. Results
 * arrive on a Cling thread, so received posts the adapter change to the activity's UI thread. Each
 * child is wrapped as a ContentItem together with the service, status updates are forwarded
 * unchanged, and a failure is reported as NO_CONTENT.
 */
package org.teleal.cling.support.contentdirectory.ui;

import android.app.Activity;
import android.util.Log;

import com.lanvalia.activity.ContentItem;
import com.lanvalia.adapters.ListaBraniAdapter;
import com.lanvalia.interfaces.ContentBrowseActionCallbackCaller;

import org.teleal.cling.model.action.ActionInvocation;
import org.teleal.cling.model.message.UpnpResponse;
import org.teleal.cling.model.meta.Service;
import org.teleal.cling.support.contentdirectory.callback.Browse;
import org.teleal.cling.support.model.BrowseFlag;
import org.teleal.cling.support.model.DIDLContent;
import org.teleal.cling.support.model.container.Container;
import org.teleal.cling.support.model.item.Item;

/**
 * Browses the children of a container and, on the UI thread, refills the adapter with them. The
 * status of the browse goes to the caller.
 */
public class ContentBrowseActionCallback extends Browse {

	private Activity activity;
	/**
	 * Kept so each ContentItem is built with the service its object came from.
	 */
	private Service service;
	private ListaBraniAdapter listAdapter;
	private ContentBrowseActionCallbackCaller caller;

	public ContentBrowseActionCallback(Activity activity, Service service, Container container,
			ListaBraniAdapter listAdapter, ContentBrowseActionCallbackCaller caller) {
		super(service, container.getId(), BrowseFlag.DIRECT_CHILDREN);
		this.activity = activity;
		this.service = service;
		this.listAdapter = listAdapter;
		this.caller = caller;
	}

	@Override
	public void received(ActionInvocation actionInvocation, final DIDLContent didl) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Clearing first makes a browse replace the previous folder's rows instead of
				// appending to them. Containers then come before items, e.g. two folders and one
				// file give folder, folder, file.
				listAdapter.clear();
				for (Container childContainer : didl.getContainers()) {
					listAdapter.add(new ContentItem(childContainer, service));
				}
				for (Item childItem : didl.getItems()) {
					listAdapter.add(new ContentItem(childItem, service));
				}
			}
		});
	}

	@Override
	public void updateStatus(Status status) {
		caller.setStatus(status);
	}

	@Override
	public void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
		Log.w(ContentBrowseActionCallback.class.getSimpleName(), "Browse failed: " + defaultMsg);
		// After logging, a failed browse reaches the caller as NO_CONTENT.
		caller.setStatus(Status.NO_CONTENT);
	}
}
