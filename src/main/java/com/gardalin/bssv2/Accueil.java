/*
 * Home screen that wires five image buttons to other activities. Each click builds an explicit
 * Intent, sometimes tags it with "Mode" and "Favoris" string extras, and starts the target. Four
 * of the buttons also swap their background drawable when focus changes, so the item picked by
 * remote or keyboard navigation stands out. All wiring happens once in onCreate, and no state is
 * kept between clicks.
 */
package com.gardalin.bssv2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

public class Accueil extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accueil);
        // These lookups assume activity_accueil holds all five ids. A missing id gives null, and
        // the listener setup below would then throw.
        final ImageButton  Live=findViewById(R.id.BtnLive);
        final ImageButton  Filme=findViewById(R.id.BtnFilme);
        final ImageButton  Favoris=findViewById(R.id.BtnFavoris);
        final ImageButton  Serie=findViewById(R.id.BtnSerie);
        final ImageButton  Configuration=findViewById(R.id.BtnConfiguration);
        Configuration.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The local ImageButton is also named Configuration, but a class literal is read
                // as a type name, so this still targets the Configuration activity.
                Intent inent = new Intent().setClass(Accueil.this, Configuration.class);
                startActivity(inent);
            }
        });
        Live.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent inent = new Intent().setClass(Accueil.this, PlayerActivity.class);
                // Favoris travels as a string flag, "0" or "1", not a boolean, so receivers must
                // compare strings.
                inent.putExtra("Mode", "LiveTV");
                inent.putExtra("Favoris", "0");
                startActivity(inent);
            }
        });
        Favoris.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Favourites reuse Mode "LiveTV" with Favoris "1", but they open ListeTimeShift
                // instead of the live player.
                Intent inent = new Intent().setClass(Accueil.this, ListeTimeShift.class);
                inent.putExtra("Mode", "LiveTV");
                inent.putExtra("Favoris", "1");
                startActivity(inent);
            }
        });
        Filme.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent inent = new Intent().setClass(Accueil.this, PlayerVod_Activity.class);
                inent.putExtra("Mode", "Filme");
                inent.putExtra("Favoris", "0");
                startActivity(inent);
            }
        });
        Serie.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the other destinations, this one gets no extras.
                Intent inent = new Intent().setClass(Accueil.this, PlayerSerie_Activity.class);
                startActivity(inent);
            }
        });
        Live.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Each focus listener toggles between a _selected drawable and its plain one, so
                // losing focus restores the normal look.
                if (hasFocus) {
                    v.setBackgroundResource(R.drawable.tv_selected);
                } else {
                    v.setBackgroundResource(R.drawable.tv);
                }
            }
        });
        Filme.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    v.setBackgroundResource(R.drawable.film_selected);
                } else {
                    v.setBackgroundResource(R.drawable.film);
                }
            }
        });

        Serie.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    v.setBackgroundResource(R.drawable.serie_selected);
                } else {
                    v.setBackgroundResource(R.drawable.serie);
                }
            }
        });

        Favoris.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    v.setBackgroundResource(R.drawable.horloge_selected);
                } else {
                    v.setBackgroundResource(R.drawable.horloge);
                }
            }
        });
    }
}
