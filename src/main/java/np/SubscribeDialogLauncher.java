package np;

import android.app.Activity;

import com.zalladex.live.SubscribeDialog;

public class SubscribeDialogLauncher {

    /**
     * Shows the subscribe dialog on the activity.
     */
    public static void show(Activity activity) {
        new SubscribeDialog().show(activity.getFragmentManager(), "subscribe");
    }
}
