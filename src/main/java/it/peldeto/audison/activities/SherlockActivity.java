package it.peldeto.audison.activities;

import com.actionbarsherlock.app.SherlockFragmentActivity;

/**
 * Base delle activity con action bar: support fragment manager, action bar e menu di ActionBarSherlock.
 */
public class SherlockActivity extends SherlockFragmentActivity {
}
