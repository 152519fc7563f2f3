/*
 * Shows a fixed list of time-shift streams and hands the chosen one to the player screen. onCreate
 * loads the layout, binds the list view, then builds the entries and their adapter. A tap on a row
 * sends that entry's URL as text, under the extra key "Uri", to TimeShiftPlay. The entry list and
 * the list view are shared fields, and the list view has to be bound before any entries are
 * loaded. The back key is taken over so that it opens Accueil.
 */
package com.gardalin.bssv2;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.gardalin.bssv2.Adapters.TimeShiftAdapter;
import com.gardalin.bssv2.Entities.MyBase;
import com.gardalin.bssv2.Entities.TimeShift;

import java.util.ArrayList;

/**
 * Entries are built in code rather than read from a source, so adding or removing a stream means
 * editing ExecuteChargerListeTimeShift.
 */
public class ListeTimeShift extends AppCompatActivity {

    /**
     * Bound in onCreate and null until then, so ExecuteChargerListeTimeShift cannot run before
     * that assignment.
     */
    ListView MyListChaine;

    /**
     * Backing data for the adapter; the same list instance is refilled on each load rather than
     * replaced.
     */
    ArrayList<TimeShift> listeTimeShiftPlay = new ArrayList<>();

    public void ExecuteChargerListeTimeShift()
    {
        // Clearing first makes a repeated call rebuild the list instead of appending a second copy
        // of every entry.
        listeTimeShiftPlay.clear();

        // Each entry pairs a display name with a playlist URL on the server of the "Serveur"
        // setting, whose path segment repeats that name. Uri.parse keeps characters such as '+'
        // and '&' in the path as written.
        String Serveur = MyBase.getServeur(this);
        // One reference is reused for every entry; each add stores the current object before the
        // reference is reassigned.
        TimeShift timeShift;

        // Each pair adds one row in list order. The display name and the path segment are typed
        // separately, so renaming one does not change the other.
        timeShift=new TimeShift("Bein_Sport_1_HD", Uri.parse(Serveur + "/Bein_Sport_1_HD/rewind-1000000.m3u8?token=YOUR_TOKEN"));
        listeTimeShiftPlay.add(timeShift);

        timeShift=new TimeShift("Bein_Sport_2_HD", Uri.parse(Serveur + "/Bein_Sport_2_HD/rewind-1000000.m3u8?token=YOUR_TOKEN"));
        listeTimeShiftPlay.add(timeShift);

        timeShift=new TimeShift("Bein_Sport_3_HD", Uri.parse(Serveur + "/Bein_Sport_3_HD/rewind-1000000.m3u8?token=YOUR_TOKEN"));
        listeTimeShiftPlay.add(timeShift);

        timeShift=new TimeShift("Bein_Sport_4_HD", Uri.parse(Serveur + "/Bein_Sport_4_HD/rewind-1000000.m3u8?token=YOUR_TOKEN"));
        listeTimeShiftPlay.add(timeShift);

        timeShift=new TimeShift("Bein_Sport_5_HD", Uri.parse(Serveur + "/Bein_Sport_5_HD/rewind-1000000.m3u8?token=YOUR_TOKEN"));
        listeTimeShiftPlay.add(timeShift);

        timeShift=new TimeShift("TN_Tunisie_National_1", Uri.parse(Serveur + "/TN_Tunisie_National_1/rewind-1000000.m3u8?token=YOUR_TOKEN"));
        listeTimeShiftPlay.add(timeShift);

        timeShift=new TimeShift("TN_Tunisie_National_2", Uri.parse(Serveur + "/TN_Tunisie_National_2/rewind-1000000.m3u8?token=YOUR_TOKEN"));
        listeTimeShiftPlay.add(timeShift);

        timeShift=new TimeShift("TN_El_Hiwar_Ettounsi", Uri.parse(Serveur + "/TN_El_Hiwar_Ettounsi/rewind-1000000.m3u8?token=YOUR_TOKEN"));
        listeTimeShiftPlay.add(timeShift);

        timeShift=new TimeShift("TN_ATTESSIA", Uri.parse(Serveur + "/TN_ATTESSIA/rewind-1000000.m3u8?token=YOUR_TOKEN"));
        listeTimeShiftPlay.add(timeShift);

        timeShift=new TimeShift("MBC1_HD", Uri.parse(Serveur + "/MBC1_HD/rewind-1000000.m3u8?token=YOUR_TOKEN"));
        listeTimeShiftPlay.add(timeShift);

        timeShift=new TimeShift("MBC2_HD", Uri.parse(Serveur + "/MBC2_HD/rewind-1000000.m3u8?token=YOUR_TOKEN"));
        listeTimeShiftPlay.add(timeShift);

        timeShift=new TimeShift("MBC4_HD", Uri.parse(Serveur + "/MBC4_HD/rewind-1000000.m3u8?token=YOUR_TOKEN"));
        listeTimeShiftPlay.add(timeShift);

        timeShift=new TimeShift("MBC+_DRAMA_HD", Uri.parse(Serveur + "/MBC+_DRAMA_HD/rewind-1000000.m3u8?token=YOUR_TOKEN"));
        listeTimeShiftPlay.add(timeShift);

        timeShift=new TimeShift("MBC_Drama_HD", Uri.parse(Serveur + "/MBC_Drama_HD/rewind-1000000.m3u8?token=YOUR_TOKEN"));
        listeTimeShiftPlay.add(timeShift);

        timeShift=new TimeShift("LANA_TV_HD", Uri.parse(Serveur + "/LANA_TV_HD/rewind-1000000.m3u8?token=YOUR_TOKEN"));
        listeTimeShiftPlay.add(timeShift);


        timeShift=new TimeShift("SYRIA_TV_HD", Uri.parse(Serveur + "/SYRIA_TV_HD/rewind-1000000.m3u8?token=YOUR_TOKEN"));
        listeTimeShiftPlay.add(timeShift);

        timeShift=new TimeShift("SYRIA_TV_SYR", Uri.parse(Serveur + "/SYRIA_TV_SYR/rewind-1000000.m3u8?token=YOUR_TOKEN"));
        listeTimeShiftPlay.add(timeShift);

        timeShift=new TimeShift("SYRIA_SATELLITE_TV_SYR", Uri.parse(Serveur + "/SYRIA_SATELLITE_TV_SYR/rewind-1000000.m3u8?token=YOUR_TOKEN"));
        listeTimeShiftPlay.add(timeShift);

        timeShift=new TimeShift("LBC_HD", Uri.parse(Serveur + "/LBC_HD/rewind-1000000.m3u8?token=YOUR_TOKEN"));
        listeTimeShiftPlay.add(timeShift);


        timeShift=new TimeShift("TF1_HD", Uri.parse(Serveur + "/TF1_HD/rewind-1000000.m3u8?token=YOUR_TOKEN"));
        listeTimeShiftPlay.add(timeShift);

        timeShift=new TimeShift("TF1_SERIES&FILMS_HD", Uri.parse(Serveur + "/TF1_SERIES&FILMS_HD/rewind-1000000.m3u8?token=YOUR_TOKEN"));
        listeTimeShiftPlay.add(timeShift);


        timeShift=new TimeShift("FRANCE2_hd", Uri.parse(Serveur + "/FRANCE2_hd/rewind-1000000.m3u8?token=YOUR_TOKEN"));
        listeTimeShiftPlay.add(timeShift);

        timeShift=new TimeShift("FRANCE_3_HD", Uri.parse(Serveur + "/FRANCE_3_HD/rewind-1000000.m3u8?token=YOUR_TOKEN"));
        listeTimeShiftPlay.add(timeShift);

        timeShift=new TimeShift("FRANCE_4_HD", Uri.parse(Serveur + "/FRANCE_4_HD/rewind-1000000.m3u8?token=YOUR_TOKEN"));
        listeTimeShiftPlay.add(timeShift);

        timeShift=new TimeShift("FRANCE_5_HD", Uri.parse(Serveur + "/FRANCE_5_HD/rewind-1000000.m3u8?token=YOUR_TOKEN"));
        listeTimeShiftPlay.add(timeShift);

        timeShift=new TimeShift("FRANCE_O_HD", Uri.parse(Serveur + "/FRANCE_O_HD/rewind-1000000.m3u8?token=YOUR_TOKEN"));
        listeTimeShiftPlay.add(timeShift);


        timeShift=new TimeShift("TMC_hd", Uri.parse(Serveur + "/TMC_hd/rewind-1000000.m3u8?token=YOUR_TOKEN"));
        listeTimeShiftPlay.add(timeShift);

        timeShift=new TimeShift("M6_HD", Uri.parse(Serveur + "/M6_HD/rewind-1000000.m3u8?token=YOUR_TOKEN"));
        listeTimeShiftPlay.add(timeShift);

        timeShift=new TimeShift("W9_HD", Uri.parse(Serveur + "/W9_HD/rewind-1000000.m3u8?token=YOUR_TOKEN"));
        listeTimeShiftPlay.add(timeShift);

        timeShift=new TimeShift("ARTE_HD", Uri.parse(Serveur + "/ARTE_HD/rewind-1000000.m3u8?token=YOUR_TOKEN"));
        listeTimeShiftPlay.add(timeShift);

        timeShift=new TimeShift("TFX_hd", Uri.parse(Serveur + "/TFX_hd/rewind-1000000.m3u8?token=YOUR_TOKEN"));
        listeTimeShiftPlay.add(timeShift);



        // Built only after every entry is added, and given this same list instance.
        TimeShiftAdapter adapter=new TimeShiftAdapter(this,listeTimeShiftPlay);
        // Replaces any adapter set by an earlier load.
        MyListChaine.setAdapter(adapter);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_liste_time_shift);

        // Must come before the load call below, which calls setAdapter on this view.
        MyListChaine=(ListView) findViewById(R.id.MyListChaine);

        ExecuteChargerListeTimeShift();

        // The listener is set after the adapter, but a row can only be tapped once the activity is
        // shown.
        MyListChaine.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Any exception from the cast or from starting the player is caught and dropped,
                // so a failed tap leaves this screen as it was.
                try
                {
                    // getItemAtPosition returns what the adapter gives for that row; the cast
                    // expects it to be a TimeShift.
                    TimeShift tns = (TimeShift) parent.getItemAtPosition(position);

                    // The target activity is chosen by class, so no intent filter is involved.
                    Intent intent = new Intent().setClass(ListeTimeShift.this, TimeShiftPlay.class);

                    // String.valueOf turns the URL into text; a null URL would be sent as the text
                    // "null" instead of throwing here.
                    intent.putExtra("Uri", String.valueOf(tns.getUrl()));
                    startActivity(intent);
                }
                catch (Exception e) {}


            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Intent intent=null;
        // Only the back key has a case; there is no default branch.
        switch (keyCode) {

            // Back opens Accueil instead of the default back handling. Returning true marks the
            // key as consumed, so the system does not also close this screen.
            case KeyEvent.KEYCODE_BACK:
                intent = new Intent().setClass(this, Accueil.class);
                startActivity(intent);
                return true;

        }
        // Every other key returns false without calling the superclass method, which reports the
        // key as unhandled.
        return false;
    }
}
