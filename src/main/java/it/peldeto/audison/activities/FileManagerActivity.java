package it.peldeto.audison.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;

import it.peldeto.audison.R;

/**
 * Activity che permette di mostrare il gestore dei file interno all'applicazione
 */
public class FileManagerActivity extends SherlockFragmentActivity {
	/**
	 * Action Bar
	 */
	private ActionBar actionBar;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.file_manager_activity);
		actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
	}
	/**
	 * prepara l'intent per far partire il file manager
	 * @param activity activity dalla quale lanciare il FileManagerActivity
	 */
	public static void launchFileManager(Activity activity) {
			// Plain explicit intent with no extras. The caller's activity stays on the back stack.
			Intent intent = new Intent(activity, FileManagerActivity.class);
			activity.startActivity(intent);
		
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Any options item, including the home/up button, closes this screen as a back press.
		onBackPressed();
		return super.onOptionsItemSelected(item);
	}

}
