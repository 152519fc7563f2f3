/*
 * Tests the films screen. films() opens PlayerVod_Activity in "Filme" mode, waits for the two
 * categories and opens one of them, after which the same MyListe view holds ListeVOD films. The
 * tests cover film details and poster loading, storing an icon in the local copy, full-screen play
 * and the way back, favourites set by long press, a search beyond the category shown, and D-pad
 * wrapping with pause and resume.
 */
package com.gardalin.bssv2;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.gardalin.bssv2.DataBase.FavorisFilmeCrud;
import com.gardalin.bssv2.DataBase.VodFilmeCrud;
import com.gardalin.bssv2.Entities.ListeVOD;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PlayerVodTest extends IptvTestBase {

    /**
     * Opens the films screen and the films of a category.
     */
    private PlayerVod_Activity films(int categorie) throws Exception {
        PlayerVod_Activity activity = Robolectric.buildActivity(PlayerVod_Activity.class,
                new Intent().putExtra("Mode", "Filme").putExtra("Favoris", "0")).setup().get();
        ListView liste = activity.findViewById(R.id.MyListe);
        attendreListe(liste, 2);
        shadowOf(liste).performItemClick(categorie);
        // Clicking a category replaces its row with films, so the wait ends when position 0 holds
        // a ListeVOD.
        attendre(() -> liste.getItemAtPosition(0) instanceof ListeVOD);
        return activity;
    }

    private static ListeVOD film(PlayerVod_Activity activity, int position) {
        return (ListeVOD) ((ListView) activity.findViewById(R.id.MyListe)).getItemAtPosition(position);
    }

    private static String texte(PlayerVod_Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void filmShowsItsInfoAndPosterThenPlaysFullScreenAndBtnEcranBringsTheListsBack() throws Exception {
        suivreCurseurs();
        PlayerVod_Activity activity = films(0);
        assertEquals("Desert Chase", film(activity, 0).getName());
        // Film URLs are the server address followed by /movie/, two code path segments, the film
        // id and that film's own container extension, so the two films differ (mkv here, mp4 for
        // the first).
        assertEquals(server.url() + "/movie/2024/2024/102.mkv", film(activity, 1).getUrl());

        // Before a film is chosen, "Lire" plays nothing and the lists stay.
        activity.findViewById(R.id.BtnPlayVod).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.LinearEcran).getVisibility());

        shadowOf((ListView) activity.findViewById(R.id.MyListe)).performItemClick(0);
        // The details are filled in after the click rather than at once, so the author text is
        // awaited before the duration is read.
        attendre(() -> texte(activity, R.id.TxtAuteur).contains("A. Martin"));
        assertTrue(texte(activity, R.id.TxtDuree).contains("01:32:00"));
        // The poster counts as loaded once the ImageView holds a BitmapDrawable.
        attendre(() -> ((ImageView) activity.findViewById(R.id.ImgVOD)).getDrawable() instanceof BitmapDrawable);
        // No cursor opened by VodListeAdapter.getView may still be open once the rows have been
        // drawn.
        assertEquals(0, curseursOuverts("VodListeAdapter.getView"));

        // The local copy stores an icon as given, quote included.
        VodFilmeCrud crud = new VodFilmeCrud(activity);
        // The value contains an apostrophe; reading the row back through getData(10) checks that
        // it was stored unchanged.
        crud.updateIcone(film(activity, 0).getNumChaine(), "l'affiche", 10);
        Cursor c = crud.getData(10);
        c.moveToFirst();
        assertEquals("l'affiche", c.getString(c.getColumnIndex("Icone")));
        c.close();

        activity.findViewById(R.id.BtnPlayVod).performClick();
        attendreRequete("/movie/2024/2024/101.mp4");
        assertEquals(View.GONE, activity.findViewById(R.id.LinearEcran).getVisibility());
        // After play the lists are hidden and BtnEcran is shown as the way back to them.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.BtnEcran).getVisibility());
        activity.findViewById(R.id.BtnEcran).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.LinearEcran).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.BtnEcran).getVisibility());
    }

    @Test
    public void longPressMakesAFavouriteThatBtnFavorisLists() throws Exception {
        PlayerVod_Activity activity = films(0);
        ListView liste = activity.findViewById(R.id.MyListe);
        attendre(() -> liste.getChildCount() == 2);
        View ligne = liste.getChildAt(1);
        // The listener is called directly at position 1, so the second film becomes the favourite,
        // and FavorisFilmeCrud then holds exactly one row for its id.
        liste.getOnItemLongClickListener().onItemLongClick(liste, ligne, 1, 1);
        assertEquals(View.VISIBLE, ligne.findViewById(R.id.ImgFavoris).getVisibility());
        assertEquals(1, new FavorisFilmeCrud(activity).getData(102).getCount());

        activity.findViewById(R.id.BtnFavoris).performClick();
        attendreListe(liste, 1);
        assertEquals("Night Run", film(activity, 0).getName());
    }

    @Test
    public void searchListsMatchingFilmsOfEveryCategoryAndPlaysOne() throws Exception {
        // Category 0 is opened in its own activity before category 1; the search in the second
        // activity then lists three films with Desert Chase first, so its results reach beyond the
        // category shown.
        films(0);
        PlayerVod_Activity activity = films(1);
        ((EditText) activity.findViewById(R.id.TxtSearch)).setText("a");
        ListView liste = activity.findViewById(R.id.MyListe);
        assertEquals(3, liste.getAdapter().getCount());
        assertEquals("Desert Chase", film(activity, 0).getName());

        shadowOf(liste).performItemClick(0);
        activity.findViewById(R.id.BtnPlayVod).performClick();
        attendreRequete("/movie/2024/2024/101.mp4");
    }

    private static boolean touche(PlayerVod_Activity activity, int keyCode) {
        return activity.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
    }

    @Test
    public void keysWrapTheListShownAndCenterPausesThenResumes() throws Exception {
        // As in the search test, both categories are opened first in their own activities, and a
        // third activity is then built and left at the category level.
        films(0);
        films(1);
        PlayerVod_Activity activity = Robolectric.buildActivity(PlayerVod_Activity.class,
                new Intent().putExtra("Mode", "Filme").putExtra("Favoris", "0")).setup().get();
        ListView liste = activity.findViewById(R.id.MyListe);
        attendreListe(liste, 2);
        // With two categories, DOWN from 0 gives 1, a second DOWN wraps to 0 and UP wraps back to
        // 1.
        touche(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(1, activity.Position);
        touche(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(0, activity.Position);
        touche(activity, KeyEvent.KEYCODE_DPAD_UP);
        assertEquals(1, activity.Position);

        ((EditText) activity.findViewById(R.id.TxtSearch)).setText("a");
        assertEquals(3, liste.getAdapter().getCount());
        // Position is set back to 0 by hand after the search; UP then wraps to 2, the last of the
        // three results, and DOWN wraps to 0, so the wrap follows the size of the list shown.
        activity.Position = 0;
        touche(activity, KeyEvent.KEYCODE_DPAD_UP);
        assertEquals(2, activity.Position);
        touche(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(0, activity.Position);

        shadowOf(liste).performItemClick(0);
        activity.findViewById(R.id.BtnPlayVod).performClick();
        assertTrue(touche(activity, KeyEvent.KEYCODE_DPAD_CENTER));
        assertFalse(activity.Player.getPlayWhenReady());
        touche(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(activity.Player.getPlayWhenReady());
        // Pausing and resuming must start no other activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
