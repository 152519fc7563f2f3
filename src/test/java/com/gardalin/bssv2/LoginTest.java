/*
 * Drives the login screen under Robolectric across four cases. At start it must show a subscribe
 * dialog. A right code must open Accueil and be saved both under "Password" in the default shared
 * preferences and in the Authentification table. A wrong code or an unreachable server must end in
 * a toast and leave the screen. A code already saved must log in at start. Every test starts
 * through demarrer, which hands attendre a check for a shown dialog, so each test begins with the
 * subscribe dialog present.
 */
package com.gardalin.bssv2;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends IptvTestBase {

    private login demarrer() throws InterruptedException {
        login activity = Robolectric.buildActivity(login.class).setup().get();
        attendre(() -> ShadowDialog.getLatestDialog() != null);
        return activity;
    }

    /**
     * Searches the dialog's window for views showing the given text and clicks the first one
     * found; if no view carries that text, views.get(0) throws IndexOutOfBoundsException.
     */
    private static void cliquer(Dialog dialog, String text) {
        ArrayList<View> views = new ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
        views.get(0).performClick();
    }

    private void valider(login activity, String code) {
        ((EditText) activity.findViewById(R.id.TxtPassword)).setText(code);
        activity.findViewById(R.id.BtnValider).performClick();
    }

    @Test
    public void startShowsSubscribeDialogWhoseButtonsCloseIt() throws Exception {
        login activity = demarrer();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        cliquer(dialog, "Subscribe");
        assertFalse(dialog.isShowing());
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://t.me/example_channel", view.getDataString());

        // ShadowDialog keeps the latest dialog across activities, so without this reset
        // getLatestDialog would still return the first, dismissed dialog and the wait in demarrer
        // would pass at once.
        ShadowDialog.reset();
        activity = demarrer();
        dialog = ShadowDialog.getLatestDialog();
        cliquer(dialog, "Close");
        assertFalse(dialog.isShowing());
        // Close must dismiss the dialog without starting anything, so no next started activity may
        // be recorded.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void rightCodeOpensAccueilSavesAndRecordsIt() throws Exception {
        login activity = demarrer();
        valider(activity, CODE);
        assertEquals(Accueil.class.getName(), activiteSuivante(activity).getComponent().getClassName());
        assertEquals(CODE, PreferenceManager.getDefaultSharedPreferences(activity).getString("Password", ""));
        // The successful login stores the code in both columns, as username and as password, which
        // is why both read back as CODE.
        Cursor users = new Authentification(activity).getReadableDatabase().rawQuery("SELECT Username, Password FROM Authentification", null);
        assertTrue(users.moveToFirst());
        assertEquals(CODE, users.getString(0));
        assertEquals(CODE, users.getString(1));
    }

    @Test
    public void wrongCodeOrNoServerShowsErrorAndStays() throws Exception {
        login activity = demarrer();
        valider(activity, "9999");
        attendre(() -> ShadowToast.getLatestToast() != null);
        // The server's log keeps each request as path plus raw query, so the first logged request
        // must carry the typed code as the username parameter.
        assertTrue(server.requests().get(0).contains("username=9999"));

        ShadowToast.reset();
        // Points the app at port 1 on loopback, where the request fails, so even the right code
        // must end in a toast with no new screen.
        setServeur("http://127.0.0.1:1");
        valider(activity, CODE);
        attendre(() -> ShadowToast.getLatestToast() != null);
        assertNull(shadowOf(activity).getNextStartedActivity());
        // A failed login stores nothing, so reading "Password" still gives the default empty
        // string.
        assertEquals("", PreferenceManager.getDefaultSharedPreferences(activity).getString("Password", ""));
    }

    @Test
    public void savedCodeLogsInAtStart() throws Exception {
        // commit writes synchronously, so the saved code is in place before the activity is built
        // and can fill TxtPassword and log in.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("Password", CODE).commit();
        login activity = demarrer();
        assertEquals(CODE, ((EditText) activity.findViewById(R.id.TxtPassword)).getText().toString());
        assertEquals(Accueil.class.getName(), activiteSuivante(activity).getComponent().getClassName());
    }
}
