package np;

import android.app.Activity;

import com.zalladex.live.SubscribeDialog;

public class u58f {

    /**
     * Shows the subscribe dialog on the activity.
     */
    public static void ށ(Activity activity) {
        new SubscribeDialog().show(activity.getFragmentManager(), "subscribe");
    }
}
