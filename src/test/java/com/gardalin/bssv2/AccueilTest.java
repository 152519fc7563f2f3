/*
 * Robolectric tests of Accueil. Each menu button must start its screen with the expected "Favoris"
 * extra, and focus must swap each button's background between selected and plain art.
 */
package com.gardalin.bssv2;

import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccueilTest {

    /**
     * JUnit creates a new instance for each test, so each test gets a fresh activity run through
     * setup (create, start, resume).
     */
    private final Accueil activity = Robolectric.buildActivity(Accueil.class).setup().get();

    @Test
    public void buttonsOpenTheirScreens() {
        // Each row holds the button id, the expected activity class and the expected "Favoris"
        // extra. A null extra means the intent carries none, since getStringExtra then returns
        // null.
        Object[][] boutons = {
                {R.id.BtnLive, PlayerActivity.class, "0"},
                {R.id.BtnFilme, PlayerVod_Activity.class, "0"},
                {R.id.BtnFavoris, ListeTimeShift.class, "1"},
                {R.id.BtnSerie, PlayerSerie_Activity.class, null},
                {R.id.BtnConfiguration, Configuration.class, null},
        };
        for (Object[] b : boutons) {
            activity.findViewById((Integer) b[0]).performClick();
            // getNextStartedActivity removes the intent it returns, so each click is checked
            // against its own intent.
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(((Class<?>) b[1]).getName(), intent.getComponent().getClassName());
            assertEquals(b[2], intent.getStringExtra("Favoris"));
        }
    }

    @Test
    public void focusSwapsTheArt() {
        int[][] boutons = {
                {R.id.BtnLive, R.drawable.tv_selected, R.drawable.tv},
                {R.id.BtnFilme, R.drawable.film_selected, R.drawable.film},
                {R.id.BtnSerie, R.drawable.serie_selected, R.drawable.serie},
                {R.id.BtnFavoris, R.drawable.horloge_selected, R.drawable.horloge},
        };
        for (int[] b : boutons) {
            ImageButton bouton = activity.findViewById(b[0]);
            View.OnFocusChangeListener focus = bouton.getOnFocusChangeListener();
            // The listener is called directly, without moving real focus.
            focus.onFocusChange(bouton, true);
            // getCreatedFromResId gives the drawable resource the background was loaded from; a
            // focused BtnLive, for example, must show tv_selected.
            assertEquals(b[1], shadowOf(bouton.getBackground()).getCreatedFromResId());
            focus.onFocusChange(bouton, false);
            assertEquals(b[2], shadowOf(bouton.getBackground()).getCreatedFromResId());
        }
    }
}
