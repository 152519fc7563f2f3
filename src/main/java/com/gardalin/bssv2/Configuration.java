/*
 * Settings screen with three reset actions. The channel button calls delete methods on four CRUD
 * helpers in turn, then confirms with a toast. The personal-data button overwrites the "Password"
 * entry in default shared preferences with an empty string. The logout button does the same
 * overwrite and then opens the login activity. Each click creates its own helpers, so the activity
 * keeps no database handle.
 */
package com.gardalin.bssv2;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.gardalin.bssv2.DataBase.FavorisChaineCrud;
import com.gardalin.bssv2.DataBase.FavorisFilmeCrud;
import com.gardalin.bssv2.DataBase.ListeChaineCrud;
import com.gardalin.bssv2.DataBase.VodFilmeCrud;

public class Configuration extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_configuration);
        final Button Btnpersonnelle=findViewById(R.id.BtnPerso);
        final Button BtnChaine=findViewById(R.id.BtnChaine);
        final Button BtnDeconnection=findViewById(R.id.btnDeco);
        BtnChaine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Favourite channels, favourite films, the channel list and VOD data are cleared
                // in this fixed order, each through a fresh helper built on this activity's
                // context.
                FavorisChaineCrud ListFavoris = new FavorisChaineCrud(Configuration.this);
                ListFavoris.DeleteFavorisChaine();
                FavorisFilmeCrud ListFilme = new FavorisFilmeCrud(Configuration.this);
                ListFilme.DeleteFavorisFilm();
                ListeChaineCrud ListChaine = new ListeChaineCrud(Configuration.this);
                ListChaine.DeleteChaine();
                VodFilmeCrud ListVod = new VodFilmeCrud(Configuration.this);
                ListVod.DeleteVod();
                Toast.makeText(Configuration.this, "Les données des chaines a été bien réinitialiser", Toast.LENGTH_SHORT).show();
            }
        });
        Btnpersonnelle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences.Editor e = PreferenceManager.getDefaultSharedPreferences(Configuration.this).edit();
                // The key is overwritten with "" rather than removed, so readers get an empty
                // string instead of their default value.
                e.putString("Password", "");
                // apply updates the in-memory preferences at once and writes them to disk in the
                // background.
                e.apply();
                Toast.makeText(Configuration.this, "Les données personnelles a été bien réinitialiser", Toast.LENGTH_SHORT).show();
            }
        });
        BtnDeconnection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences.Editor e = PreferenceManager.getDefaultSharedPreferences(Configuration.this).edit();
                e.putString("Password", "");
                e.apply();
                Intent inent = new Intent().setClass(Configuration.this, login.class);
                // This activity is not finished, so pressing back on the login screen returns
                // here.
                startActivity(inent);
            }
        });
    }
}
