/*
 * Checks the three subscribe dialogs and SubscribeAction against a plain Activity. The helper
 * abonner taps the positive button of the latest AlertDialog, runs the main looper, checks that
 * the dialog has closed and returns the intent that was started, if any. The dialog from
 * showSubscribeDialog only closes, while the other two dialogs, and SubscribeAction given a link,
 * start an ACTION_VIEW intent for a link.
 */
package np;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SubscribeDialogsTest {

    /**
     * JUnit builds a new test instance for each test method, so every test gets its own activity
     * and its own record of started intents.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Taps the positive button of the dialog just shown and returns what it started.
     */
    private Intent abonner() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the work the click posted, so the dialog's state and the started intent are
        // read only after it has run.
        shadowOf(getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void arabicDialogButtonOnlyCloses() {
        SubscribeDialogs.showSubscribeDialog(activity);
        assertNull(abonner());
    }

    @Test
    public void dialogWithActionOpensTheChannel() {
        SubscribeDialogs.showSubscribeDialogWithAction(activity);
        Intent intent = abonner();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://t.me/example_channel", intent.getDataString());
    }

    @Test
    public void englishDialogOpensItsLink() {
        SubscribeDialogs.showEnglishSubscribeDialog(activity);
        Intent intent = abonner();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://t.me/example_channel", intent.getDataString());
    }

    @Test
    public void subscribeActionOpensAGivenLink() {
        SubscribeAction.run(activity, "https://example.org/x");
        assertEquals("https://example.org/x", shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
