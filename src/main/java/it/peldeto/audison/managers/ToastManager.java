/*
 * Shows short toasts from any thread by posting to the activity's UI thread; showDEBUGToast does
 * nothing.
 */
package it.peldeto.audison.managers;

import android.app.Activity;
import android.widget.Toast;

public class ToastManager
{
    public static void showToast(final Activity act, final String text)
    {
        // On the UI thread this runs at once; on any other thread the toast is queued.
        act.runOnUiThread(new Runnable()
        {

            @Override
            public void run()
            {
                Toast.makeText(act, text, Toast.LENGTH_SHORT).show();
            }
        });
    }
    public static void showDEBUGToast(final Activity act, final String text)
    {
    }
}
