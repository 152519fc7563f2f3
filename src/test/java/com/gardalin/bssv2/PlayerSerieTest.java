/*
 * Walks the series screen down through its levels, all shown in the one MyListe view: categories,
 * then series as SerieCateg items, then seasons and episodes as Serie items. The test checks that
 * Back climbs from the episodes to the seasons, that a chosen episode plays from the server in
 * full screen, and that DPAD_CENTER toggles the player between pause and play.
 */
package com.gardalin.bssv2;

import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.gardalin.bssv2.Entities.Serie;
import com.gardalin.bssv2.Entities.SerieCateg;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PlayerSerieTest extends IptvTestBase {

    private static boolean touche(PlayerSerie_Activity activity, int keyCode) {
        return activity.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
    }

    @Test
    public void categoryToSeriesToSeasonToEpisodeThenPlayPauseAndResume() throws Exception {
        PlayerSerie_Activity activity = Robolectric.buildActivity(PlayerSerie_Activity.class).setup().get();
        ListView liste = activity.findViewById(R.id.MyListe);
        attendreListe(liste, 2);

        shadowOf(liste).performItemClick(0);
        // The same ListView changes content at each level, so every step is awaited by the type or
        // the name of its first item.
        attendre(() -> liste.getItemAtPosition(0) instanceof SerieCateg);
        assertEquals("Harbour Lights", ((SerieCateg) liste.getItemAtPosition(0)).getName());

        shadowOf(liste).performItemClick(0);
        // Seasons are Serie items too; a count of two, with number 2 at position 1, identifies the
        // season list.
        attendre(() -> liste.getItemAtPosition(0) instanceof Serie && liste.getAdapter().getCount() == 2);
        assertEquals(2, ((Serie) liste.getItemAtPosition(1)).getNum());

        shadowOf(liste).performItemClick(1);
        attendre(() -> "Return".equals(((Serie) liste.getItemAtPosition(0)).getName()));
        // Episode URLs are the server address followed by /series/, two code path segments, the
        // episode id and its extension.
        assertEquals(server.url() + "/series/2024/2024/305.mp4", ((Serie) liste.getItemAtPosition(1)).getUrl());
        // Before an episode is chosen, "Lire" plays nothing and the lists stay.
        activity.findViewById(R.id.BtnPlayVod).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.LinearEcran).getVisibility());

        // Back steps up to the seasons, and a season leads down to its episodes again.
        touche(activity, KeyEvent.KEYCODE_BACK);
        attendre(() -> "Saison 1".equals(((Serie) liste.getItemAtPosition(0)).getName()));
        shadowOf(liste).performItemClick(1);
        attendre(() -> "Return".equals(((Serie) liste.getItemAtPosition(0)).getName()));

        // Clicking an episode only selects it and sets TxtTitre; playback and full screen start
        // with BtnPlayVod.
        shadowOf(liste).performItemClick(0);
        assertEquals("Return", ((TextView) activity.findViewById(R.id.TxtTitre)).getText().toString());
        activity.findViewById(R.id.BtnPlayVod).performClick();
        attendreRequete("/series/2024/2024/304.mp4");
        assertEquals(View.GONE, activity.findViewById(R.id.LinearEcran).getVisibility());

        // onKeyDown returns true when it handles the key. The first DPAD_CENTER pauses, so
        // playWhenReady turns false, and the second resumes playback.
        assertTrue(touche(activity, KeyEvent.KEYCODE_DPAD_CENTER));
        assertFalse(activity.Player.getPlayWhenReady());
        touche(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(activity.Player.getPlayWhenReady());
    }
}
