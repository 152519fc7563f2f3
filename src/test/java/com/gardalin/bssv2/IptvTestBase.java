package com.gardalin.bssv2;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.ListView;

import com.gardalin.bssv2.Entities.MyBase;

import dalvik.system.CloseGuard;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCloseGuard;

import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import iptv.IptvServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the stand-in server of stubs/ for each test, points the "Serveur" setting at it and logs
 * in with the catalogue's account "2024".
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public abstract class IptvTestBase {

    static final String CODE = "2024";
    IptvServer server;

    @Before
    public void demarrerServeur() throws Exception {
        // The app leaves its cursors to the collector; this keeps their warnings out of the output.
        CloseGuard.setEnabled(false);
        server = IptvServer.start();
        setServeur(server.url());
        MyBase.setPassword(CODE);
    }

    @After
    public void arreterServeur() {
        server.stop();
    }

    static void setServeur(String url) {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("Serveur", url).commit();
    }

    /**
     * Runs the main looper, with short real sleeps for the background work, until the condition
     * holds; fails after about ten seconds.
     */
    static void attendre(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 700 && !condition.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(5);
        }
        assertTrue(condition.getAsBoolean());
    }

    static void attendreListe(ListView list, int count) throws InterruptedException {
        attendre(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
    }

    void attendreRequete(String request) throws InterruptedException {
        attendre(() -> server.requests().contains(request));
    }

    /**
     * From here on, each resource that is opened records where it was opened; the collector's
     * reports of them are dropped, as above.
     */
    static void suivreCurseurs() {
        CloseGuard.setReporter((message, site) -> {});
        CloseGuard.setEnabled(true);
        ShadowCloseGuard.reset();
    }

    /**
     * The cursors opened in the given method, such as "VodListeAdapter.getView", and not closed.
     */
    static long curseursOuverts(String methode) {
        return ShadowCloseGuard.getErrors().stream().filter(t -> t.getMessage().contains("AbstractCursor.close")
                && Arrays.toString(t.getStackTrace()).contains(methode)).count();
    }

    static Intent activiteSuivante(Activity activity) throws InterruptedException {
        attendre(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }
}
