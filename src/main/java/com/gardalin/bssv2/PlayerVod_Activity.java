/*
 * Shows a TV-style film browser beside an ExoPlayer view. The list starts on film categories, a
 * category click loads that category's films, a film click loads its details and poster, and the
 * play button streams the film full screen. ModeCateg says whether the list holds categories or
 * films. The visibility of BtnEcran against LinearEcran says whether the player has the whole
 * screen. Position tracks the list row for the D-pad handlers, which wrap it and set the selection
 * by hand. A player is built for each play, released before the next one and on stop, and is null
 * otherwise, so player keys are caught and ignored then.
 */
package com.gardalin.bssv2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.gardalin.bssv2.DataBase.FavorisFilmeCrud;
import com.gardalin.bssv2.Entities.ListeCategories;
import com.gardalin.bssv2.Entities.ListeChaine;
import com.gardalin.bssv2.Entities.ListeVOD;
import com.gardalin.bssv2.Entities.MyBase;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Log;
import com.google.android.exoplayer2.util.Util;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

public class PlayerVod_Activity extends Activity implements Player.EventListener{

    ImageButton BtnAccueil ;
    PlayerView videoView ;

    ImageButton BtnFavoris ;
    ImageButton BtnRetour ;
    ListView MyListe ;
    SimpleExoPlayer Player ;
    LinearLayout LinearEcran ;
    Button BtnPlayVod , BtnEcran ;
    ImageView ImgVOD ;
    FrameLayout TxtStatut ;
    EditText TxtSearch ;

    /**
     * Film chosen by the last film-row click; the play button streams its URL and the details and
     * poster are loaded from it.
     */
    ListeVOD CurrentVod ;
    ListeChaine CurrentChaine ;

    /**
     * True while the list holds categories, false while it holds films (a category's films, search
     * results or favourites); item clicks, long presses and the D-pad handlers branch on it.
     */
    boolean ModeCateg = true ;
    /**
     * Only "Filme" is assigned in this class; Back reads it to choose which category list to
     * reload.
     */
    String Mode = "LiveTV" ;
    int IdCateg = 1 ;

    /**
     * Row last highlighted by the selection listener, kept so its gray background can be cleared
     * when another row is selected; null until the first selection.
     */
    View Oldview = null ;

    private boolean FlagPause = false  ;

    /**
     * Index of the current row, set by clicks and moved by the D-pad; ModeFilmCateg reselects it
     * when the category list is reloaded.
     */
    int Position = 0 ;

    /**
     * With the list panel showing (BtnEcran gone), back leaves for Accueil. In full screen,
     * category mode only refocuses BtnEcran, while film mode goes back to the category list for
     * the current Mode.
     */
    private void Back(){
        if(BtnEcran.getVisibility() == View.GONE ){ startActivity(new Intent().setClass(PlayerVod_Activity.this,Accueil.class));
        }else if (ModeCateg == true){ModePleinEcran(true);

        }else {
            ModeCateg = true ;
            if(Mode.equals("LiveTV")){
                ModeLiveCateg();
            }else if(Mode.equals("Filme")){
                ModeFilmCateg();
            }

        }
    }

    /**
     * Drops focus from the search field and hides the soft keyboard, so D-pad input goes back to
     * the list.
     */
    private void ClearSearch(){
        TxtSearch.clearFocus() ;
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(TxtSearch.getWindowToken(), 0) ;
    }
    public static void Focus(View Obj){
        Obj.requestFocus();
    }
    /**
     * Puts the list into category mode and loads the film categories into it, then focuses it and
     * reselects the row at Position, which still holds the last clicked index.
     */
    private void ModeFilmCateg(){
        Log.e("ListFilme", "ListeFilme") ;
        MyListe.setVisibility(View.VISIBLE);
        ModeCateg = true ;
        Mode = "Filme" ;
        MyBase.ExecuteChargerVodCategorie(MyListe,PlayerVod_Activity.this);
        Focus(MyListe); MyListe.setSelection(Position) ; MyListe.setItemChecked(Position, true);
    }

    /**
     * True hides the list panel and leaves BtnEcran as the focused control, giving the player the
     * screen; false brings the panel back and returns focus to the list. Other handlers test
     * BtnEcran's visibility to know which state is on.
     */
    private void ModePleinEcran(boolean Flag){
        if(Flag == true){ LinearEcran.setVisibility(View.GONE);BtnEcran.setVisibility(View.VISIBLE);MyListe.clearFocus(); Focus(BtnEcran);

        }else{LinearEcran.setVisibility(View.VISIBLE);BtnEcran.setVisibility(View.GONE);
            MyListe.setSelected(true);
            MyListe.requestFocus();Focus(MyListe);

        }
    }

    private void ModeLiveCateg() {
    }
    //<editor-fold desc="Player">
    private void playVideo(String videoURL) {

        // Releasing first keeps a single player alive; without it each play would leave the
        // previous instance holding its stream.
        releasePlayer();

        Uri uri = Uri.parse(videoURL);

        Player = new SimpleExoPlayer.Builder(PlayerVod_Activity.this).build();
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(PlayerVod_Activity.this, Util.getUserAgent(PlayerVod_Activity.this, "yourApplicationName"));

        // ProgressiveMediaSource reads the URL as one continuous media file.
        ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(uri);

        Player.prepare(mediaSource);
        videoView.setPlayer(Player);

        Player.setPlayWhenReady(true); // auto play
        // Reset so the next CENTER press pauses rather than resumes.
        FlagPause = false ;
        Player.addListener(this);

    }
    /**
     * Can be called repeatedly: after the first release Player is null and the call does nothing.
     */
    private void releasePlayer() {
        if (Player != null) {
            Player.release();
            Player = null;
        }

    }
    private void pausePlayer() {
        // Only playWhenReady changes; the prepared source and position stay, so startPlayer
        // resumes from the same point.
        Player.setPlayWhenReady(false);
        Player.getPlaybackState();
    }
    private void startPlayer() {
        Player.setPlayWhenReady(true);
        Player.getPlaybackState();

    }
    //</editor-fold>
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player_vod_);
        // Keeps the display from sleeping while this activity is in the foreground, as during a
        // long film.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        TxtStatut = (FrameLayout) findViewById(R.id.TxtStatut) ;
        BtnAccueil =(ImageButton) this.findViewById(R.id.BtnAccueil) ;
        BtnFavoris=(ImageButton) this.findViewById(R.id.BtnFavoris);
        BtnRetour = (ImageButton) this.findViewById(R.id.BtnRetour);
        MyListe = (ListView) findViewById(R.id.MyListe); LinearEcran  = (LinearLayout) findViewById(R.id.LinearEcran);
        BtnPlayVod  = (Button) findViewById(R.id.BtnPlayVod); ImgVOD = (ImageView) findViewById(R.id.ImgVOD);
        BtnEcran = (Button) findViewById(R.id.BtnEcran) ;
        LinearLayout LinearEntete = (LinearLayout) findViewById(R.id.LinearEntete);
        TxtSearch = (EditText) findViewById(R.id.TxtSearch) ;

        BtnAccueil.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent().setClass(PlayerVod_Activity.this , Accueil.class);
                startActivity(intent);
            }
        });
        videoView = findViewById(R.id.Player);

        // Loads the category list before the listeners are attached, so the first screen is the
        // category view.
        ModeFilmCateg();
        TxtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }
            @Override
            public void afterTextChanged(Editable editable) {
                // Lists the films of the local copy whose name matches, in film mode, so that a tap
                // on one shows and plays it.
                ModeCateg = false ;
                MyBase.ExecuteChargerVodParNom(MyListe,PlayerVod_Activity.this,String.valueOf(editable));
            }
        });
        BtnEcran.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClearSearch();
                ModePleinEcran(false);
            }
        });
        BtnFavoris.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ClearSearch();
                Mode = "Filme" ;
                // Favourites are films, so the list goes into film mode.
                ModeCateg = false ;
                new MyBase.ChargerFavorisVod(MyListe,PlayerVod_Activity.this).execute();

            }
        });

        // One favourites store is created here and shared by every long press.
        final FavorisFilmeCrud favorisFilmeCrud = new FavorisFilmeCrud(PlayerVod_Activity.this);
        MyListe.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Only film rows are ListeVOD; in category mode the cast below would fail, so long
                // presses there do nothing.
                if(ModeCateg == false){
                    ImageView Cache = (ImageView) view.findViewById(R.id.ImgFavoris) ;
                    // The result of GererFavoris sets the marker on the row: true shows it, false
                    // hides it.
                    if(favorisFilmeCrud.GererFavoris((ListeVOD) adapterView.getItemAtPosition(i)) == true){
                        Cache.setVisibility(View.VISIBLE);
                    }else {
                        Cache.setVisibility(View.GONE);
                    }

                }

                // Returning false leaves the long press unconsumed.
                return false;
            }
        });
        // MyListe
        MyListe.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> adapterView, View view, final int i, long l) {

                try {

                    // Recorded before any branch so the D-pad handlers continue from the clicked
                    // row.
                    Position = i  ;

                    ClearSearch() ;

                    // A category click switches the list to that category's films, so the next
                    // clicks land on film rows.
                    if(ModeCateg == true){
                        ModeCateg = false ;
                        ListeCategories CurrentCategorie = (ListeCategories) adapterView.getItemAtPosition(i);
                        IdCateg = CurrentCategorie.getIdCateg();
                        MyBase.ExecuteChargerVodChaine(MyListe,PlayerVod_Activity.this,IdCateg);
                        MyListe.requestFocus();
                    }else{
                        // In full screen the first click only brings back the list panel, so the
                        // film shown does not change.
                        if(LinearEcran.getVisibility() == View.GONE){
                            ModePleinEcran(false);
                            return;
                        }
                        {
                            CurrentVod = (ListeVOD) adapterView.getItemAtPosition(i);
                            // Details are looked up by stream id passed as a string. The poster is
                            // fetched on a separate task into ImgVOD. Focus moves to the play
                            // button so one more press starts playback.
                            new MyBase.ChargerVODInfo(PlayerVod_Activity.this).execute(CurrentVod.getStream_id()+"");
                            Focus(BtnPlayVod);
                            new ChargerImage(ImgVOD,CurrentVod.getStream_icon()).execute();
                        }
                    }
                }catch (Exception Ex){
                }
            }
        });
        BtnPlayVod.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b){view.setBackgroundResource(R.color.colorGray);}else{view.setBackgroundResource(R.color.colorGray);}
            }
        });
        MyListe.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(final AdapterView<?> adapterView, View view, int i, long l) {

                try{
                    // Oldview is null before the first selection, so this throws then and the
                    // catch skips the clearing.
                    Oldview.setBackground(null);
                }catch (Exception Ex){}

                try {
                    Oldview = view;
                    Oldview.setBackgroundResource(R.color.colorGray) ;
                }catch (Exception Ex){}

            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

                }
        });
        BtnRetour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Back();
            }
        });
        BtnPlayVod.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // CurrentVod is set only by a film-row click; before one there is nothing to play.
                if (CurrentVod == null) return;
                playVideo(CurrentVod.getUrl());
                // Going full screen after playback starts hides the list and leaves BtnEcran
                // focused; clicking it brings the panel back.
                ModePleinEcran(true);
            }
        });

    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // If onStop already released the player, Player is null here and this does nothing.
        releasePlayer();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stopping frees the player, so when the activity comes back the film must be started
        // again with the play button.
        releasePlayer();
    }
    //<editor-fold desc="Touche*">
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Up and down wrap around the list shown: categories in category mode, films in film mode.
        // Example: size 5, Position 4, DOWN gives 0.
        switch (keyCode){
            case KeyEvent.KEYCODE_DPAD_DOWN:
                // Acts only while the list panel is showing; in full screen the key does nothing
                // here and ends at return false.
                if(BtnEcran.getVisibility() != View.VISIBLE){
                    try {
                        if(ModeCateg){
                            if(Position == MyBase.getListeVodCategorie().size()-1) Position  = 0 ; else Position = Position +1 ;
                        } else{
                            if(Position == MyBase.getListeVod().size()-1) Position  = 0 ; else Position = Position +1 ;
                        }
                        // Selection and checked state are set by hand from Position rather than
                        // left to the ListView's own focus movement.
                        Focus(MyListe); MyListe.setSelection(Position) ; MyListe.setItemChecked(Position, true);
                    }catch (Exception Ex){}
                }   break;
            case KeyEvent.KEYCODE_DPAD_UP:
                if(BtnEcran.getVisibility() != View.VISIBLE) {
                    try{
                        if(ModeCateg){
                            if(Position == 0) Position = MyBase.getListeVodCategorie().size()-1 ; else Position = Position -1 ;
                        }else{
                            if(Position == 0) Position = MyBase.getListeVod().size()-1 ; else Position = Position -1 ;
                        }
                        Focus(MyListe); MyListe.setSelection(Position) ; MyListe.setItemChecked(Position, true);
                    }catch (Exception Ex){}
                }   break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                // Seeks 5000 ms back; for example, at 12000 ms it jumps to 7000 ms. With no player
                // the call throws and the key is ignored.
                try { Player.seekTo(Player.getCurrentPosition() - 5000) ;
                }catch (Exception Ex){}
                return true;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                // Seeks 5000 ms forward, for example from 12000 ms to 17000 ms; with no player the
                // call throws and is ignored.
                try { Player.seekTo(Player.getCurrentPosition()+5000) ;
                }catch (Exception Ex){}
                return true;
            case KeyEvent.KEYCODE_DPAD_CENTER:
                try{
                    // FlagPause is true while paused: the first CENTER press pauses, the next resumes.
                    if (FlagPause == true) {
                        FlagPause = false ;
                        startPlayer() ;
                    }else{
                        FlagPause = true ;
                        pausePlayer();
                    }
                }catch (Exception Ex){}
                return true;
            // BACK runs the same logic as the back button, then falls through to return false.
            case KeyEvent.KEYCODE_BACK: Back();
        }
        // Only LEFT, RIGHT and CENTER are consumed; every other key is reported as unhandled.
        return false ;
    }
    //</editor-fold>
    class ChargerImage extends AsyncTask<String, String, String> {

        /**
         * Target view and address of one image; each task loads a single picture.
         */
        ImageView IconeChaine = null ;
        String Lien = null ;
        URL url ; private Bitmap Image ;

        public ChargerImage(ImageView imageView , String URL){
            IconeChaine = imageView ;
            Lien = URL;
        }
        @Override
        protected String doInBackground(String... path) {
            // The path argument is ignored and the address comes from the constructor. url is
            // assigned before connecting, which lets onPostExecute tell a bad address from a
            // failed download.
            try {
                url = new URL(Lien);
                InputStream in = url.openConnection().getInputStream();
                Image = BitmapFactory.decodeStream(in);
                in.close();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }catch (IOException e){
                e.printStackTrace();
            }
            return null;
        }
        @Override
        protected void onPostExecute(String s) {

            // A malformed address leaves url null and the view untouched. A failed read or
            // undecodable data leaves Image null, which clears the view.
            if(url != null){
                IconeChaine.setImageBitmap(Image);
            }
            super.onPostExecute(s);
        }
    }
}
