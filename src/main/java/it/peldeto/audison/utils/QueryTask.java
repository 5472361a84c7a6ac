package it.peldeto.audison.utils;

import android.net.Uri;

/**
 * A media store query: uri, projection and selection.
 */
public class QueryTask {
	public Uri uri;
	public String[] projection;
	public String selection;

	public QueryTask(Uri uri, String[] projection, String selection) {
		this.uri = uri;
		this.projection = projection;
		this.selection = selection;
	}
}
