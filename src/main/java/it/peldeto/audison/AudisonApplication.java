package it.peldeto.audison;

import android.app.Application;

import com.lanvalia.mediaserver.MediaServer;

import it.peldeto.audison.utils.UpnpControlSingleton;

public class AudisonApplication  extends Application {
	
	private static UpnpControlSingleton upnpInstance;
	//Singleton variable
	private static AudisonApplication aApplication;
	
	protected MediaServer mediaServer;
	
	@Override
	public void onCreate() {
		//create Singleton istance
		aApplication = this;
		super.onCreate();
	}
	
	/***
	 * Get the Singleton istance.
	 * If you need application context do aApplication.getApplicationContext();
	 * @return instance of this class
	 * @see getApplicationContext()
	 */
	public static AudisonApplication getInstance(){
		return aApplication;
	}
	
	/***
	 * Return a static variable that handles the Music library and control point
	 * 
	 * @return instance of UpnpControlSingleton
	 */	
	public static UpnpControlSingleton getUpnpInstance(){
		if(upnpInstance == null)
		{
			upnpInstance = new UpnpControlSingleton(aApplication);
		}
		return upnpInstance;
	}

	@Override
	public void onTerminate() {
		upnpInstance = null;
		
		super.onTerminate();
	}
	
}
