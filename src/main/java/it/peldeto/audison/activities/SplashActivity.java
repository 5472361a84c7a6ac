package it.peldeto.audison.activities;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import it.peldeto.audison.R;
import it.peldeto.audison.managers.ToastManager;
import it.peldeto.audison.managers.WiFiManager;

import java.lang.ref.WeakReference;

/**
 * Activity usata per controllare se l'utente è connesso al Wifi in case positive, viene fatto partire {@link AudisonActivity} altrimenti
 * viene aperto il dialog che indica che prima di far partire l'applicazione occorre che ci sia una connessione corretta.
 *
 */
public class SplashActivity extends FragmentActivity implements DialogInterface.OnClickListener {
	/**
	 * TAG
	 */
	private static final String TAG = SplashActivity.class.getSimpleName();
	/**
	 * ritardo prima del quale viene lanciato la {@link AudisonActivity}
	 */
	private final int SPLASH_DISPLAY_LENGHT = 1000;
	
	/**
	 * Builder del dialogo
	 */
	private AlertDialog.Builder dialogBuilder;
	/**
	 * BroadcastReceiver per capire lo stato del Wi-Fi
	 */
	private WifiBroadcastReceiver wifiReceiver;
	/**
	 * Dialoge per invitare ad entrare nel menu del WiFi
	 */
	private AlertDialog wifiDialog;
	/**
	 * Handler dell'avvio ritardato della AudisonActivity
	 */
	private Handler launchHandler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		super.onCreate(savedInstanceState);
	
		setContentView(R.layout.splash);
		initializateDialog();
		
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Checked on every resume, so coming back from the Wi-Fi settings checks the connection
		// again.
		if(WiFiManager.checkCorretWifi(this)){
			launchApp();
		}else{			
			// Registered only while the dialog is needed. onPause unregisters it and clears the
			// field, so resumes never stack registrations.
			bindReceiver();			
			if (wifiDialog == null)
				wifiDialog = dialogBuilder.create();
			wifiDialog.show();

		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// The pending launch is dropped; onResume launches again while connected.
		launchHandler.removeCallbacksAndMessages(null);
		// A failed unregister is logged and ignored so the pause still completes.
		try {
			if (wifiReceiver != null) {
				unregisterReceiver(wifiReceiver);
				wifiReceiver = null;
			}
		} catch (Exception e) {
			Log.w(TAG, "Errore skippabile", e);
		}
	}
	
	@Override
	protected void onStop() {
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		super.onStop();
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Positive opens the system Wi-Fi settings. Any other button closes the splash.
		if (which == DialogInterface.BUTTON_POSITIVE) {
			Intent settingSWifi = new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS);
			startActivity(settingSWifi);
		}else{
			finish();
		}

	}
	/**
	 * inizializza il dialog che permette all'utente centrarsi con il Wi-FI
	 */
	private void initializateDialog(){
		dialogBuilder = new AlertDialog.Builder(this);
		dialogBuilder.setIcon(getResources().getDrawable(R.drawable.ic_launcher))
		.setMessage(R.string.wifi_setting_message)
		.setPositiveButton(R.string.wifi_settings, this)
		.setNegativeButton(R.string.exit, this)
		.setCancelable(false);
	}
	
	public void launchApp() {
		// Starts AudisonActivity after 1000 ms on the main thread's looper. A launch still pending
		// is replaced, so repeated calls start it once.
		launchHandler.removeCallbacksAndMessages(null);
		launchHandler.postDelayed(new Runnable() {

			public void run() {
				/* avvia la AudisonActivity e chiude lo splash */
				Intent mainIntent = new Intent(SplashActivity.this, AudisonActivity.class);
				SplashActivity.this.startActivity(mainIntent);
				SplashActivity.this.finish();
			}
		}, SPLASH_DISPLAY_LENGHT);
	}
	/**
	 * binda il receiver che intercetta il cambiamento di connessione verso AudiolBox.
	 */
	public void bindReceiver() {
		//indica se la connessione è stata distrutta, persa, caduta ecc...
		IntentFilter checkConnectivityIntentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
		wifiReceiver = new WifiBroadcastReceiver(this);
		registerReceiver(wifiReceiver, checkConnectivityIntentFilter);

	}
	
	private class WifiBroadcastReceiver extends BroadcastReceiver {

		/**
		 * Weak reference, so a pending broadcast does not keep a finished splash alive.
		 */
		WeakReference<SplashActivity> splashActRef;
		WifiBroadcastReceiver(SplashActivity activity) {
			splashActRef = new WeakReference<SplashActivity>(activity);
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
				if(splashActRef != null && splashActRef.get() != null){
					SplashActivity splashActivity =	splashActRef.get();
					boolean isConnected = WiFiManager.checkCorretWifi(splashActivity);
					if(isConnected){
						// The toast appears only if the dialog was still open. Launch happens
						// either way.
						if(splashActivity.wifiDialog != null && splashActivity.wifiDialog.isShowing()){
							splashActivity.wifiDialog.dismiss();
							ToastManager.showToast(splashActivity,context.getString(R.string.connection_message));
						}
						launchApp();
					}
				}
			}
		}
	}
}
