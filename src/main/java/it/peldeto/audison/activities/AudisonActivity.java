package it.peldeto.audison.activities;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.lanvalia.activity.WireUpnpService;

import it.peldeto.audison.AudisonApplication;
import it.peldeto.audison.R;
import it.peldeto.audison.adapter.SectionsPagerAdapter;
import it.peldeto.audison.fragments.ExplorerFragment;
import it.peldeto.audison.fragments.ExternalFragment;
import it.peldeto.audison.fragments.FileManagerFragment;
import it.peldeto.audison.fragments.InternalFragment;
import it.peldeto.audison.fragments.PlayerFragment;
import it.peldeto.audison.managers.WiFiManager;
import it.peldeto.audison.services.AudisonUpnpService;
import it.peldeto.audison.utils.UpnpControlSingleton;

import java.util.ArrayList;

/**
 * Main screen: sets up the UPnP link through the singleton and, once setFragments runs, builds the
 * sections pager and matching action bar tabs.
 */
public class AudisonActivity extends SherlockFragmentActivity implements ActionBar.TabListener{
	private static final String TAG = AudisonActivity.class.getSimpleName();
	private static boolean serverPrepared = false;
	/**
	 * indica se l'applicazione è stata avviata o meno.
	 */
	public static boolean avviato = false;
	
	private AudisonUpnpService audService;
	
	private UpnpControlSingleton upnpSingleton;
	/**
	 * la broadcast recevier definita nella activity. 
	 */
	private ActivityBroadRec aBroadCastReceiver;

	/**
	 * The {@link android.support.v4.view.PagerAdapter} that will provide
	 * fragments for each of the sections.
	 */
	private SectionsPagerAdapter mSectionsPagerAdapter;
	/**
	 * Layout caricamento ricerca dispositivo
	 */
	private RelativeLayout rl_loader_ricerca_device;
	/**
	 * The {@link ViewPager} that will host the section contents.
	 */
	private ViewPager mViewPager;
	/**
	 * variabile che rappresenta l'actionBar
	 */
	private ActionBar actionBar;
	
	private MenuItem fileManagerMenuItem;
	
	/**
	 * dialog per definire l'uscita dell'applicazione
	 */
	private AlertDialog.Builder dialogChiusura;
	/**
	 * indica se la connessione è avvenuta 
	 */
	private boolean isConnected;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// definisco il broadcast receiver
		aBroadCastReceiver= new ActivityBroadRec(this);
		//faccio il bind
		aBroadCastReceiver.bindReceiver();
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		setContentView(R.layout.audison_main);
		getWindow().setBackgroundDrawableResource(R.color.nero);

		rl_loader_ricerca_device = (RelativeLayout)findViewById(R.id.rl_ricerca);
		upnpSingleton = UpnpControlSingleton.getInstance(this);
		upnpSingleton.setAudActivity(this);
		// On recreation the service is not bound again. The binding uses the application context,
		// so it is not tied to this activity instance.
		if (savedInstanceState == null) {
			initService();
		}
		initDialogChiusura();
		//check and start audison.
		upnpSingleton.checkAndStartAudison();
	}

	@Override
	protected void onResume() {
		// Runs before super.onResume so the singleton points at the live instance after a
		// recreation.
		upnpSingleton.setAudActivity(this);
		super.onResume();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		Log.d("AudisonActivity", "onDestroy");
		// Both filters were registered on this one receiver object, so a single unregister removes
		// both.
		aBroadCastReceiver.unbindReceiver();
		// The exit dialog already resets the services before finishing, so a second reset here can
		// fail. Failures are logged and ignored. A configuration change keeps them for the
		// recreated activity, which does not bind again.
		if (!isChangingConfigurations()) {
			try{
				upnpSingleton.resetAllServices(true);
				upnpSingleton.resetUpnp();
			}catch(Exception e){
				Log.w(TAG, "MediaServer già arrestato", e);
			}
		}
		// Cleared so the next activity instance builds its fragments again.
		avviato = false;
		super.onDestroy();
	}

	
	@Override
	public void onBackPressed() {
		boolean canExit = true;
		if(mSectionsPagerAdapter != null && mViewPager != null){
			// Only an ExplorerFragment on the current page can veto the exit dialog. For any other
			// page it always opens.
			Fragment f = mSectionsPagerAdapter.getItem(mViewPager.getCurrentItem());
			if(f != null && f instanceof ExplorerFragment){
				ExplorerFragment ef = (ExplorerFragment) f;
				canExit = ef.canExit();
			}
		}
		if(canExit){
			dialogChiusura.show();
		}

	}
	
	/**
	 * inizializza un nuovo audisonUpnpService
	 */
	private void initService() {
		audService = new AudisonUpnpService(this);
		upnpSingleton.setAudServ(audService);
		getApplicationContext().bindService(
				new Intent(this, WireUpnpService.class),
				upnpSingleton.getAudServ(), Context.BIND_AUTO_CREATE);
	}
	/**
	 * setta i Fragment 
	 */
	public void setFragments(){
		// The static flag makes the fragments and tabs get built only once until onDestroy clears
		// it. Later calls, including from a recreated activity, do nothing.
		if(!avviato) {
			avviato = true;
			supportInvalidateOptionsMenu();
			rl_loader_ricerca_device.setVisibility(View.GONE);
			InternalFragment iF = InternalFragment.newInstance();
			ExternalFragment ef = ExternalFragment.newInstance();
			PlayerFragment pF = PlayerFragment.newInstance();
			//creo l'istanza per il FileManagerFragment
			FileManagerFragment fileManFrag = FileManagerFragment.newInstance();
			//creo l'array che conterrà il mapping di <Section,Fragment>
			ArrayList<Fragment> fragList = new ArrayList<Fragment>(SectionsPagerAdapter.SECTION.values().length);
			// add(index, element) shifts later items and throws when the index is past the current
			// size, so these calls must stay in ascending ordinal order. The capacity passed above
			// does not count as size.
			fragList.add(SectionsPagerAdapter.SECTION.OPTION.ordinal(), fileManFrag);
			fragList.add(SectionsPagerAdapter.SECTION.PHONE.ordinal(), iF);
			fragList.add(SectionsPagerAdapter.SECTION.BIT_PLAY_HD.ordinal(), ef);
			fragList.add(SectionsPagerAdapter.SECTION.PLAYER.ordinal(), pF);
			//passiamo l'array al SectionsPagerAdapter
			mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager(),this,fragList);
			actionBar = getSupportActionBar();

			actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

			// One tab per adapter page, in the same order, so tab position and page index are
			// interchangeable.
			for (int i = 0; i < mSectionsPagerAdapter.getCount(); i++) {
				ActionBar.Tab tab = actionBar.newTab();
				tab.setText(mSectionsPagerAdapter.getPageTitle(i));
				tab.setTabListener(this);
				actionBar.addTab(tab);
			}

			setViewPager();
		}
	}
	
	private void setViewPager() {
		mViewPager = (ViewPager) findViewById(R.id.pager);
		mViewPager.setVisibility(View.VISIBLE);
		mViewPager.setAdapter(mSectionsPagerAdapter);
		mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			private PlayerFragment player; 
			@Override
			public void onPageSelected(int position) {
				// Tab and page selection drive each other with the same index. The action bar is
				// hidden only while the player page is shown.
				actionBar.setSelectedNavigationItem(position);
				if(position == SectionsPagerAdapter.SECTION.PLAYER.ordinal()){
					player = (PlayerFragment) mSectionsPagerAdapter.getItem(position);
					// The player is refreshed each time its page is selected.
					player.onResume();
					actionBar.hide();
				}else{
					actionBar.show();
				}
			}
		});
		mViewPager.setCurrentItem(SectionsPagerAdapter.SECTION.PHONE.ordinal());
	}

	@Override
	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
		// The pager is null until setFragments runs.
		if(mViewPager != null)
			mViewPager.setCurrentItem(tab.getPosition());

	}

	@Override
	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {

	}

	@Override
	public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {

	}
	
	public ActionBar getMyActionBar() {
		return this.actionBar;
	}

	public void setActionBar(ActionBar actionBar) {
		this.actionBar = actionBar;
	}
	/**
	 * inizializza il dialog di uscita dall'applicazione
	 */
	public void initDialogChiusura(){
		this.dialogChiusura = new AlertDialog.Builder(this);
		dialogChiusura.setTitle(getResources().getString(R.string.exit));
		dialogChiusura.setMessage(getResources().getString(R.string.uscire_dall_app_));
		dialogChiusura.setNegativeButton(getResources().getString(R.string.no),new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		dialogChiusura.setPositiveButton(getString(R.string.si),new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				
				upnpSingleton.resetAllServices(true);
				upnpSingleton.resetUpnp();
				// Calls the superclass back handling directly. Calling this class's onBackPressed
				// would just show the dialog again.
				AudisonActivity.super.onBackPressed();
				overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

			}
		});
	}
	


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		MenuInflater inflater = getSupportMenuInflater();
		inflater.inflate(R.menu.main, menu);
		menu.findItem(R.id.play_all);

		return true;
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {

		switch(item.getItemId()){
			case R.id.file_manager:
				FileManagerActivity.launchFileManager(this);
			break;
			
			case R.id.exit:
				dialogChiusura.show();
			break;
		}
		
		// Every item, handled or not, is also passed to the superclass.
		return super.onMenuItemSelected(featureId, item);
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// R.menu.main must contain menu_reconnect, or infoConnItem is null here.
		MenuItem infoConnItem = menu.findItem(R.id.menu_reconnect);
		if(isConnected){
			infoConnItem.setIcon(getResources().getDrawable(R.drawable.ic_refresh_verde));
		}else {
			infoConnItem.setIcon(getResources().getDrawable(R.drawable.ic_refresh_rosso));
		}
		return super.onPrepareOptionsMenu(menu);
	}
	/**
	 * metodo callback richiamato alla inizializzazione della connessione tra audison e audiolbox.<br/>
	 * si occupa di cambiare lo stato del refresh icon in base allo stato dei servizi.
	 * @param isConnected non usato, lo stato viene ricavato dai servizi attivi
	 */
	public void changeConnectionStateCallback(boolean isConnected) {
		// The argument is ignored. The icon reflects whether every service is active.
		this.isConnected = upnpSingleton.checkAllServicesActive();
		// Forces onPrepareOptionsMenu to run again so the icon is redrawn.
		supportInvalidateOptionsMenu();
	}
	
	public void goToPlayer(){
		// Requires setFragments to have run, since mViewPager is null before that.
		mViewPager.setCurrentItem(SectionsPagerAdapter.SECTION.PLAYER.ordinal(), true);
	}

	/**
	 * @return the aBroadCastReceiver
	 */
	public ActivityBroadRec getaBroadCastReceiver() {
		return aBroadCastReceiver;
	}

	/**
	 * @param aBroadCastReceiver the aBroadCastReceiver to set
	 */
	public void setaBroadCastReceiver(ActivityBroadRec aBroadCastReceiver) {
		this.aBroadCastReceiver = aBroadCastReceiver;
	}

	
	public class ActivityBroadRec extends BroadcastReceiver{
		private AudisonActivity activity;
		public ActivityBroadRec(AudisonActivity activity){
			this.activity = activity;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			Log.d("ActivityBroadRec","onReceive with action: " + action);
			if(action != null){
				if (action.equals("connection_action")) {
					// Before the pager exists, the loader stays visible and only the icon state is
					// updated.
					if(mViewPager != null){
						mViewPager.setVisibility(View.VISIBLE);
						rl_loader_ricerca_device.setVisibility(View.GONE);
					}
					changeConnectionStateCallback(true);
				}else if(action.equals(ConnectivityManager.CONNECTIVITY_ACTION)){
					boolean isConnected = WiFiManager.checkAudisonConnection(context);
					// connessione persa o servizio UPnP non disponibile: torno alla schermata di ricerca
					if((!isConnected || AudisonApplication.getUpnpInstance() == null
							|| AudisonApplication.getUpnpInstance().getUpnpService() == null
							|| AudisonApplication.getUpnpInstance().getUpnpService().getControlPoint() == null)
							&& mViewPager != null){
						changeConnectionStateCallback(false);
						if(mViewPager != null){
							mViewPager.setVisibility(View.GONE);
							rl_loader_ricerca_device.setVisibility(View.VISIBLE);
						}
					}
				}
			}
		}
		
		/**
		 * binda il receiver che intercetta il cambiamento di connessione verso AudiolBox.*/
		public void bindReceiver() {
			//indica se o meno se è presente una connessione verso audison
			IntentFilter checkConnectionIntentFilter = new IntentFilter("connection_action");
			//indica se la connessione è stata distrutta, persa, caduta ecc...
			IntentFilter checkConnectivityIntentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
			
			activity.registerReceiver(this, checkConnectionIntentFilter);
			activity.registerReceiver(this, checkConnectivityIntentFilter);

		}

		/**
		 * pulisce il broadcastReceiver
		 */
		public void unbindReceiver() {

			activity.unregisterReceiver(this);

		}

		private void manageConnectionState(){
			boolean isConnected = WiFiManager.checkAudisonConnection(activity);
			activity.changeConnectionStateCallback(isConnected);
		}
		
		
		/**
		 * invia in broadcast l'azione di connessione
		 */
		public void launchConnectivityAction(){
			Intent intent = new Intent();
			intent.setAction("connection_action");
			// Ordered broadcast with no permission. This activity's receiver picks it up through
			// the "connection_action" filter.
			activity.sendOrderedBroadcast(intent, null);
		}
	}


}
