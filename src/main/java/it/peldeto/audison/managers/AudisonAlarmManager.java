/*
 * Runs a self-rescheduling poll on a Handler. Each run sends a GetPositionInfo action for the
 * stored AVTransport service, with the PlayerFragment as target, then posts itself again after
 * ALARM_INTERVALL. cancelAlarm removes the pending post, which stops the loop.
 */
package it.peldeto.audison.managers;

import android.os.Handler;
import android.util.Log;

import it.peldeto.audison.fragments.PlayerFragment;
import it.peldeto.audison.renderingcontrol.callback.AGetPositionInfo;
import it.peldeto.audison.utils.UpnpControlSingleton;

/**
 * Polls the position info of the renderer at a fixed interval.
 */
public class AudisonAlarmManager implements Runnable
{

    private PlayerFragment playerFrag;

    private UpnpControlSingleton upnpController;

    public static final int ALARM_REQUEST_CODE = 100;

    /**
     * Despite the name, the value is 1000 and is used as milliseconds by postDelayed, so the poll
     * runs once a second.
     */
    public static final long ALARM_INTERVALL_SEC = 1000;

    /**
     * This static field is mutable, so a change affects the next delay of every instance.
     */
    public static long ALARM_INTERVALL = ALARM_INTERVALL_SEC;

    /**
     * A Handler built without a Looper binds to the creating thread's looper, so construction must
     * happen on a looper thread such as the main thread.
     */
    public Handler handler = new Handler();

    public AudisonAlarmManager(UpnpControlSingleton upnpContrl, PlayerFragment playerFrag)
    {

        upnpController = upnpContrl;
        this.playerFrag = playerFrag;
    }

    public void cancelAlarm()
    {

        Log.d(getClass().getName(), "cancelAlarm");
        handler.removeCallbacks(this);

    }

    public void repeatAlarm(Runnable runn)
    {

        // Without an AVTransport service no request is sent, but the loop still reschedules, so
        // polling starts once a service is stored.
        if (upnpController.getAvTransportService() != null)
        {

            AGetPositionInfo getPosInfo = new AGetPositionInfo(upnpController.getAvTransportService(), playerFrag);
            upnpController.getUpnpService().getControlPoint().execute(getPosInfo);

        }

        handler.postDelayed(runn, ALARM_INTERVALL);
    }

    @Override
    public void run()
    {

        repeatAlarm(this);

    }

}
