package np;

import android.app.Activity;

public class SubscribeAction {

    /**
     * The channel that the English dialog opens.
     */
    static final String CHANNEL = "https://t.me/example_channel";

    /**
     * Opens the link, or the channel when the link is empty.
     */
    public static void run(Activity activity, String link) {
        UrlOpener.open(activity, link.isEmpty() ? CHANNEL : link);
    }
}
