/*
 * Robolectric tests of Configuration's buttons. BtnChaine must empty the favourite-channel,
 * favourite-film, channel and film tables. BtnPerso must reset the saved code to "", and btnDeco
 * must do the same and then open login.
 */
package com.gardalin.bssv2;

import android.content.Intent;
import android.preference.PreferenceManager;

import com.gardalin.bssv2.DataBase.FavorisChaineCrud;
import com.gardalin.bssv2.DataBase.FavorisFilmeCrud;
import com.gardalin.bssv2.DataBase.ListeChaineCrud;
import com.gardalin.bssv2.DataBase.VodFilmeCrud;
import com.gardalin.bssv2.Entities.ListeChaine;
import com.gardalin.bssv2.Entities.ListeVOD;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ConfigurationTest {

    private final Configuration activity = Robolectric.buildActivity(Configuration.class).setup().get();

    @Test
    public void btnChaineEmptiesTheFourTables() {
        // One channel and one film serve as the rows for all four tables.
        ListeChaine chaine = new ListeChaine(1, "Sport 1 HD", 11, "http://x/11.png", 1, null);
        ListeVOD vod = new ListeVOD(1, "Night Run", 102, "http://x/102.png", 10, null, "mkv", "http://x/102.mkv");
        // The four tables are filled through their crud classes before the click, on the same
        // activity context the button uses.
        new FavorisChaineCrud(activity).GererFavoris(chaine);
        new FavorisFilmeCrud(activity).GererFavoris(vod);
        new ListeChaineCrud(activity).addData(chaine);
        new VodFilmeCrud(activity).addData(vod);

        activity.findViewById(R.id.BtnChaine).performClick();

        assertEquals(0, new FavorisChaineCrud(activity).getFavoris().getCount());
        assertEquals(0, new FavorisFilmeCrud(activity).getAll().getCount());
        assertEquals(0, new ListeChaineCrud(activity).getAll().getCount());
        assertEquals(0, new VodFilmeCrud(activity).getAll().getCount());
    }

    @Test
    public void btnPersoClearsTheCodeAndBtnDecoAlsoOpensLogin() {
        // commit writes synchronously, so the value is in place before the click.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("Password", "2024").commit();
        activity.findViewById(R.id.BtnPerso).performClick();
        // The default null tells a removed key from one set to "": the button must store the empty
        // string, not remove the key.
        assertEquals("", PreferenceManager.getDefaultSharedPreferences(activity).getString("Password", null));

        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("Password", "2024").commit();
        activity.findViewById(R.id.btnDeco).performClick();
        assertEquals("", PreferenceManager.getDefaultSharedPreferences(activity).getString("Password", null));
        // The intent is taken only after btnDeco, since BtnPerso is not expected to start
        // anything.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(login.class.getName(), intent.getComponent().getClassName());
    }
}
