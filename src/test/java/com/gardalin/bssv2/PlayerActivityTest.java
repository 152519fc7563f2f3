/*
 * Exercises the live-TV player screen. Before each test, ouvrir builds a fresh PlayerActivity from
 * the direct() intent and waits until both the category list and the channel list hold three rows.
 * The tests then cover choosing a category and a channel and the stream request that follows,
 * playing after recreation, channels and icons read from the local database, search, favourites
 * set by long press, the full-screen switch, and D-pad wrapping. The activity fields and both
 * ListViews are shared by all the tests and are reset by vues.
 */
package com.gardalin.bssv2;

import android.content.Intent;
import android.database.Cursor;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.gardalin.bssv2.DataBase.ListeChaineCrud;
import com.gardalin.bssv2.Entities.ListeChaine;
import com.gardalin.bssv2.Entities.MyBase;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Collections;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PlayerActivityTest extends IptvTestBase {

    PlayerActivity activity;
    ListView categories, chaines;

    /**
     * Kept so that a test can recreate the activity; vues then takes the new instance from it.
     */
    ActivityController<PlayerActivity> controller;

    @Before
    public void ouvrir() throws Exception {
        controller = Robolectric.buildActivity(PlayerActivity.class, direct()).setup();
        vues();
    }

    private static Intent direct() {
        return new Intent().putExtra("Mode", "LiveTV").putExtra("Favoris", "0");
    }

    /**
     * Must run again after controller.recreate(), because recreation replaces the activity and its
     * views, and the fields would still point at the destroyed ones.
     */
    private void vues() throws InterruptedException {
        activity = controller.get();
        categories = activity.findViewById(R.id.MyListe);
        chaines = activity.findViewById(R.id.MyListChaine);
        attendreListe(categories, 3);
        attendreListe(chaines, 3);
    }

    private String nom(int position) {
        return ((ListeChaine) chaines.getItemAtPosition(position)).getName();
    }

    @Test
    public void categoryThenChannelThenPlayShowsStatus() throws Exception {
        assertEquals("Sport 1 HD", nom(0));
        // Cursor tracking starts before the category switch, so the later count covers the cursors
        // that ChaineListeAdapter.getView opens while drawing the new category's rows; none may
        // remain open.
        suivreCurseurs();
        shadowOf(categories).performItemClick(1);
        // Both conditions are needed: the first name shows that the new category's data arrived,
        // and a child count of 2 shows that its rows have been laid out.
        attendre(() -> "Info 24".equals(nom(0)) && chaines.getChildCount() == 2);
        assertEquals(0, curseursOuverts("ChaineListeAdapter.getView"));
        assertEquals("Info", ((TextView) activity.findViewById(R.id.TxtCategorieInfo)).getText().toString());

        shadowOf(chaines).performItemClick(0);
        // The stream URL is the server setting followed by /live/, two code path segments and the
        // stream id with a .ts extension.
        assertEquals(server.url() + "/live/2024/2024/21.ts", MyBase.getUrlChaine(21));
        attendreRequete("/live/2024/2024/21.ts");
        attendre(() -> activity.findViewById(R.id.TxtStatut).getVisibility() == View.VISIBLE);
        assertEquals("Info 24", ((TextView) activity.findViewById(R.id.TxtChaineInfo)).getText().toString());
    }

    @Test
    public void aRecreatedScreenStillPlaysAChannel() throws Exception {
        // Recreation rebuilds the screen from scratch; the rebuilt lists must still start a stream
        // when a channel is tapped.
        controller.recreate();
        vues();
        shadowOf(chaines).performItemClick(0);
        attendreRequete("/live/2024/2024/11.ts");
    }

    @Test
    public void channelsComeFromTheLocalCopyOnceStoredWithTheirIcons() throws Exception {
        // Icons are downloaded by the rows and cached in the local copy.
        attendre(() -> {
            // Reads the locally stored rows for id 1 on each poll and counts those whose Icone
            // column is not null; the wait ends only when all three rows have one.
            Cursor c = new ListeChaineCrud(activity).getData(1);
            int icones = 0;
            while (c.moveToNext()) if (c.getString(c.getColumnIndex("Icone")) != null) icones++;
            return icones == 3;
        });
        shadowOf(categories).performItemClick(1);
        attendre(() -> "Info 24".equals(nom(0)));
        shadowOf(categories).performItemClick(0);
        attendre(() -> "Sport 1 HD".equals(nom(0)));
        // Exactly one request for this category's streams, after leaving the category and coming
        // back, shows that the second visit read the local copy rather than the server.
        assertEquals(1, Collections.frequency(server.requests(),
                "/player_api.php?username=2024&password=2024&action=get_live_streams&category_id=1"));
        // The row read from the local copy already carries its icon.
        assertNotNull(((ListeChaine) chaines.getItemAtPosition(0)).getIcone());
    }

    @Test
    public void searchListsMatchingChannelsOfTheCategory() throws Exception {
        ((EditText) activity.findViewById(R.id.TxtSearch)).setText("1 HD");
        // Filtering runs on setText with no wait: "1 HD" matches one channel of the category,
        // while "Sport" matches all three.
        assertEquals(1, chaines.getAdapter().getCount());
        assertEquals("Sport 1 HD", nom(0));
        ((EditText) activity.findViewById(R.id.TxtSearch)).setText("Sport");
        assertEquals(3, chaines.getAdapter().getCount());
    }

    @Test
    public void longPressTogglesAFavouriteAndBtnFavorisListsThem() throws Exception {
        // Child views exist only after layout, so the test waits for three rows before taking the
        // second one.
        attendre(() -> chaines.getChildCount() == 3);
        View ligne = chaines.getChildAt(1);
        // A long press by touch, which plays nothing.
        int x = ligne.getWidth() / 2, y = ligne.getTop() + ligne.getHeight() / 2;
        // The down and up events share the down time t, and running the main looper for a second
        // between them lets the long-press timeout elapse, as a real press would, instead of
        // calling the listener directly.
        long t = SystemClock.uptimeMillis();
        chaines.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        chaines.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(getMainLooper()).idle();
        assertEquals(View.VISIBLE, ligne.findViewById(R.id.ImgFavoris).getVisibility());
        assertNull(activity.CurrentChaine);

        // With one favourite set, BtnFavoris switches the list to favourites, which must hold just
        // the row pressed, Sport 2 HD from position 1.
        activity.findViewById(R.id.BtnFavoris).performClick();
        attendreListe(chaines, 1);
        assertEquals("Sport 2 HD", nom(0));

        attendre(() -> chaines.getChildCount() == 1);
        ligne = chaines.getChildAt(0);
        // This time the listener is called directly; a long press on a row that is already a
        // favourite removes it, so the favourites list then empties.
        chaines.getOnItemLongClickListener().onItemLongClick(chaines, ligne, 0, 0);
        assertEquals(View.GONE, ligne.findViewById(R.id.ImgFavoris).getVisibility());
        activity.findViewById(R.id.BtnFavoris).performClick();
        attendreListe(chaines, 0);
    }

    @Test
    public void fullScreenSwitchesOnAndOff() {
        // BtnEcranMini hides LinearEcran, shows BtnEcran as the way back and keeps LinearInfo
        // visible; BtnEcran undoes the first two changes.
        activity.findViewById(R.id.BtnEcranMini).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.LinearEcran).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.BtnEcran).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.LinearInfo).getVisibility());
        activity.findViewById(R.id.BtnEcran).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.LinearEcran).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.BtnEcran).getVisibility());
    }

    private void touche(int keyCode) {
        // Calls onKeyDown directly with a down event, bypassing focus and key dispatch, so only
        // the activity's own key handling is tested.
        activity.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
    }

    @Test
    public void upAndDownWrapAroundEachList() {
        // Left before any category row was selected, here while the categories still load.
        PlayerActivity autre = Robolectric.buildActivity(PlayerActivity.class, direct()).setup().get();
        // This second activity is built apart from the fixture and is not waited on, so DPAD_LEFT
        // reaches it before any category row is selected.
        autre.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
        assertTrue(autre.ModeCateg);

        // With three categories and the fixture starting at position 0, UP wraps to 2, DOWN from 2
        // wraps to 0, and a second DOWN gives 1.
        touche(KeyEvent.KEYCODE_DPAD_UP);
        assertEquals(2, activity.PositionCateg);
        touche(KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(0, activity.PositionCateg);
        touche(KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(1, activity.PositionCateg);

        // After RIGHT, UP and DOWN change PositionChaine instead, wrapping the same way over the
        // three channels: UP from 0 gives 2, DOWN from 2 gives 0.
        touche(KeyEvent.KEYCODE_DPAD_RIGHT);
        touche(KeyEvent.KEYCODE_DPAD_UP);
        assertEquals(2, activity.PositionChaine);
        touche(KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(0, activity.PositionChaine);
    }
}
