/*
 * Shows subscription prompts as AlertDialogs built on the given activity. The three methods use
 * the same builder steps and differ in language and in what the positive button does: nothing
 * extra, a call to SubscribeAction.run, or a call to UrlOpener.open. Each dialog can be cancelled
 * and is shown as soon as it is built.
 */
package np;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public class SubscribeDialogs {

    // نسخة عربية
    public static void showSubscribeDialog(Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(" مرحبا بك صديقي 😍");
        builder.setMessage("📢 لتحميل المزيد من التطبيقات الحصرية اشترك في أفضل قناة تيليجرام لتحميل تطبيقات وملفات iptv و Xtream ومتجددة يوميا 📺 🔥");
        // A null listener still leaves the button in place. Tapping it only closes the dialog,
        // because AlertDialog dismisses itself after any button click.
        builder.setPositiveButton("اشتراك من هنا 😍", null); // مجرد نص بدون لينك
        // Cancelable means the back key closes the dialog without any button action running.
        builder.setCancelable(true);
        // show() creates and displays the dialog in one step. If the activity is already
        // finishing, the window manager can throw BadTokenException.
        builder.show();
    }

    public static void showSubscribeDialogWithAction(Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(" مرحبا بك صديقي 😍");
        builder.setMessage("📢 لتحميل المزيد من التطبيقات الحصرية اشترك في أفضل قناة تيليجرام لتحميل تطبيقات وملفات iptv و Xtream ومتجددة يوميا 📺 🔥");
        builder.setPositiveButton("اشتراك من هنا 😍", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Runs when the button is tapped, passing the hosting activity and an empty
                // string. The dialog closes on its own after the click.
                SubscribeAction.run(activity, "");
            }
        });
        builder.setCancelable(true);
        builder.show();
    }

    // نسخة إنجليزية
    public static void showEnglishSubscribeDialog(Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("Hello my friend");
        builder.setMessage("To download more exclusive applications, subscribe to the best Telegram channel to download iptv and Xtream applications and files, renewed daily.");
        builder.setPositiveButton("Subscribe here", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // فتح الرابط عند الضغط
                UrlOpener.open(activity, "https://t.me/example_channel");
            }
        });
        // Same closing rules as the Arabic dialogs: cancelable with the back key, and dismissed
        // after the button click has run.
        builder.setCancelable(true);
        builder.show();
    }
}
