/*
 * Turns UPnP transport commands into broadcasts and back. The static launch methods pack an action
 * name, plus next-action and song-position extras, into an Intent and send it. onReceive unpacks
 * the Intent and runs the matching callback (seek, play, set URI, stop or get transport info) on
 * the control point of the shared UpnpControlSingleton. A connectivity change starts a network
 * search when the Audison Wi-Fi check passes, and resets the services otherwise. A song position
 * of -1 means no playlist position throughout.
 */
package it.peldeto.audison;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import it.peldeto.audison.activities.AudisonActivity;
import it.peldeto.audison.managers.AudisonAlarmManager;
import it.peldeto.audison.managers.WiFiManager;
import it.peldeto.audison.renderingcontrol.callback.AGetTransportInfo;
import it.peldeto.audison.renderingcontrol.callback.APlay;
import it.peldeto.audison.renderingcontrol.callback.ASeek;
import it.peldeto.audison.renderingcontrol.callback.ASetAVTransport;
import it.peldeto.audison.renderingcontrol.callback.AStop;
import it.peldeto.audison.utils.UpnpControlSingleton;

public class AudisonBroadcastReceiver extends BroadcastReceiver{
	
	/**
	 * Extra keys written by the launch helpers and read back in serviceACTIONCases, so both sides
	 * must keep the same names.
	 */
	private static final String NEXT_ACTION = "next_action";
	private static final String INTENT_URI_PARAM = "uri";
	private static final String PLAY_FROM_PLAYER = "play_from_player";
	private static final String NUM_SONG_TO_PLAY = "num_song_to_play";
	private static final String GET_TRANSPORT_INFO_ACTION = "get_transport_info_action";
	public static final String ALARM_INTENT = "alarm_intent";
	public static final String RECONNECT_EVENT = "alarm_intent";
	private AudisonAlarmManager aam;
	private UpnpControlSingleton upnpInstance;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// Set again on every broadcast. The private handlers read this field instead of taking the
		// instance as a parameter, so they must only run after this line.
		upnpInstance = UpnpControlSingleton.getInstance(context);
		
		serviceACTIONCases(intent, context);	
	} 

	private void serviceACTIONCases(Intent intent, Context c) {
		String action = intent.getAction();
		Log.d("AudisonBroadcastReceiver", "onReceive with action: "+action);
		if (action != null)
		{	
			// Missing extras fall back to 0 for the next action and -1 for the song position.
			// These are the values the receiver sees when a sender such as launchAction adds no
			// extras.
			int nextAction = intent.getIntExtra(NEXT_ACTION, 0);
			int songPositionForPlaylist = intent.getIntExtra(NUM_SONG_TO_PLAY, -1);
			
			if(action.equals("play_action"))
			{	
				boolean fromPlayerInterface = intent.getBooleanExtra(PLAY_FROM_PLAYER, false);
				playActionFromBroadcast(songPositionForPlaylist, fromPlayerInterface);
			}
			else if (action.equals("set_avtransport_uri_action"))
			{
				String uri = intent.getStringExtra(INTENT_URI_PARAM);
				setAvTranspActionFromBroadcast(upnpInstance, uri, nextAction, songPositionForPlaylist);
			}
			else if (action.equals("stop_action"))
			{
				stopActionFromBroadcast(nextAction, songPositionForPlaylist);
			}	
			else if (action.equals(GET_TRANSPORT_INFO_ACTION))
			{				
				getTransportInfoActionFromBroadcast(nextAction, songPositionForPlaylist);
			}
			else if (action.equals("android.net.conn.CONNECTIVITY_CHANGE"))
			{
				//try to check audison ssid and perform discovery
				boolean isConnected = WiFiManager.checkAudisonConnection(c);
				UpnpControlSingleton upnpInst = UpnpControlSingleton.getInstance(c);
				if(isConnected)
					upnpInst.searchNetwork();
				else
					upnpInst.resetAllServices(false);
				
			}
			else if (action.equals("next_play_action"))
			{
			}
									
		}
	} 
	
	private void playActionFromBroadcast(int songPlaylistPosition, boolean fromPlayerInterface) {
		// A real position seeks the renderer to that track, passed as a string target; for
		// example, launchPlayAction(c, 3) leads to a seek to "3". With -1, a plain play is sent
		// with the position.
		if(songPlaylistPosition != -1)
		{
			ASeek as = new ASeek(upnpInstance, upnpInstance.getAvTransportService(), Integer.toString(songPlaylistPosition));
			upnpInstance.getUpnpService().getControlPoint().execute(as);
		}
		else
		{
			APlay a = new APlay(upnpInstance, songPlaylistPosition);
			upnpInstance.getUpnpService().getControlPoint().execute(a);
		}
		
	}

	private void stopActionFromBroadcast(int nextAction, int songPositionForPlaylist) {
		AStop s = new AStop(upnpInstance, nextAction, songPositionForPlaylist);
		upnpInstance.getUpnpService().getControlPoint().execute(s);	
	}
	
	private void setAvTranspActionFromBroadcast(UpnpControlSingleton upnpService, String uri, int nextAction, int songPositionForPlaylist) {
		// A null URI drops the request without running any callback.
		if (uri != null)
		{
			ASetAVTransport a = new ASetAVTransport(upnpInstance, uri, nextAction, songPositionForPlaylist);
			upnpService.getUpnpService().getControlPoint().execute(a);
		}
	}
	
	private void getTransportInfoActionFromBroadcast(int nextAction, int songPositionForPlaylist) {
		AGetTransportInfo agti = new AGetTransportInfo(upnpInstance, nextAction, songPositionForPlaylist);
		upnpInstance.getUpnpService().getControlPoint().execute(agti);
	}
	
	//*********** start of static methods ***************
	
	public static void launchPlayAction(Context c)
	{
		// -1 and false mean play without a playlist position and not from the player screen.
		launchPlayAction(c, -1, false);
	}
	
	public static void launchPlayAction(Context c, int songPlaylistPosition)
	{
		// Unlike the three-argument form, this sends no PLAY_FROM_PLAYER extra, so the receiver
		// reads it as false.
		Intent intent = new Intent();
		
		intent.setAction("play_action");
		intent.putExtra(NUM_SONG_TO_PLAY, songPlaylistPosition);
		
		c.sendBroadcast(intent);
	}
	
	public static void launchPlayAction(Context c, int songPlaylistPosition, boolean fromPlayerInterface)
	{
		Intent intent = new Intent();
		
		intent.setAction("play_action");
		intent.putExtra(NUM_SONG_TO_PLAY, songPlaylistPosition);	
		intent.putExtra(PLAY_FROM_PLAYER, fromPlayerInterface);
		
		//fire it as a broadcast. The values will be consumed by onReceive method
		c.sendBroadcast(intent);
	}
	
	public static void launchAction(Context c, String action)
	{
		Intent intent = new Intent();
		// Sends the bare action with no extras, so the receiver applies its defaults (next action
		// 0, position -1).
		intent.setAction(action);
		c.sendBroadcast(intent);
	}
	
	public static void launchSetAvTransportUriAction(Context c, String actualUri, int nextAction)
	{	
		// Delegates with -1, meaning no playlist position.
		launchSetAvTransportUriAction(c, actualUri, nextAction, -1);
	}
	
	public static void launchSetAvTransportUriAction(Context c, String actualUri, int nextAction, int songPlaylistPosition)
	{	
		Intent intent = new Intent();
		
		// actualUri must not be null, since contains is called on it. String.replace swaps every
		// occurrence, not only the final extension: "song.flac" becomes "song.mp3" and "track.pcm"
		// becomes "track.wav".
		if(actualUri.contains(".flac"))
			actualUri= actualUri.replace(".flac", ".mp3");

		if(actualUri.contains(".pcm"))
			actualUri= actualUri.replace(".pcm", ".wav");
		
		intent.putExtra(INTENT_URI_PARAM, actualUri);
		intent.setAction("set_avtransport_uri_action");
		intent.putExtra(NUM_SONG_TO_PLAY, songPlaylistPosition);	
		intent.putExtra(NEXT_ACTION, nextAction);
		//fire it as a broadcast. The values will be consumed by onReceive method
		c.sendBroadcast(intent);
	}
	
	public static void launchStopAction(Context c, int nextAction) {
		// Delegates with -1, meaning no playlist position.
		launchStopAction(c, nextAction, -1);
	}
	
	public static void launchStopAction(Context c, int nextAction, int songPositionForPlaylist) {
		Intent intent = new Intent();
		
		intent.putExtra(NEXT_ACTION, nextAction);	
		intent.putExtra(NUM_SONG_TO_PLAY, songPositionForPlaylist);
		intent.setAction("stop_action");
		
		c.sendBroadcast(intent);
	}
	
	/**
	 * The next action and position are carried through to AGetTransportInfo unchanged.
	 */
	public static void launchGetTransportInfoAction(Context c, int nextAction, int songPlaylistPosition) {
		Intent intent = new Intent();
		
		intent.putExtra(NEXT_ACTION, nextAction);
		intent.setAction(GET_TRANSPORT_INFO_ACTION);
		intent.putExtra(NUM_SONG_TO_PLAY, songPlaylistPosition);
		
		c.sendBroadcast(intent);
	}

	//*********** end of static methods ***************
	
	public void launchPlayAllFromFolder() {
	}
	public static void launchPlayNextSong(AudisonActivity a) {
		// The context comes from AudisonApplication.getInstance, which is only set in its
		// onCreate; before that, this call would dereference null.
		UpnpControlSingleton upnpInstance = UpnpControlSingleton.getInstance(AudisonApplication.getInstance().getApplicationContext());
		upnpInstance.playNextSongInQueue(a);
	}
	
	public void launchReconnectEvent() {
	}

	
}
