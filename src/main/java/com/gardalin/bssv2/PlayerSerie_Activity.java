/*
 * Browses series on a TV-style screen and plays the chosen episode in ExoPlayer. A ListView steps
 * through four levels: categories, the series of a category, the seasons of a series, and the
 * episodes of a season. The Mode string holds the current level; an item click moves one level
 * down and Back moves one level up, and each move asks MyBase to load the matching list into
 * MyListe with the ids picked so far. Position mirrors the list cursor so onKeyDown can wrap it,
 * while left, right and center seek or pause. playVideo and releasePlayer keep at most one player
 * alive, and onStop and onDestroy free it.
 */
package com.gardalin.bssv2;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.gardalin.bssv2.Entities.ListeCategories;
import com.gardalin.bssv2.Entities.ListeChaine;
import com.gardalin.bssv2.Entities.ListeVOD;
import com.gardalin.bssv2.Entities.MyBase;
import com.gardalin.bssv2.Entities.Serie;
import com.gardalin.bssv2.Entities.SerieCateg;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

public class PlayerSerie_Activity extends Activity implements Player.EventListener {
    ListView MyListe;
    ImageView ImgVOD;
    ListeChaine CurrentChaine;
    SimpleExoPlayer Player;
    PlayerView videoView;
    FrameLayout TxtStatut ;
    ImageButton BtnRetour;
    ImageButton BtnFavoris;
    ImageButton BtnAccueil;
    TextView TxtTitre;
    LinearLayout LinearEcran ;
    /**
     * Ids picked on the way down: IdCateg comes from the category list, IdCategSerie from a
     * series' getSeries_id, and IdSaison and IdEpisode from getNum; Back reuses IdCateg and
     * IdCategSerie to reload the parent list.
     */
    int IdCateg = 1 , IdCategSerie = 1, IdSaison = 1 , IdEpisode = 1;


    Serie CurrentSerie;
    ListeVOD CurrentVod;

    Button BtnPlayVod;
    Button BtnEcran;
    EditText TxtSearch;


    /**
     * The level shown in MyListe is one of "Categorie", "CategorieSerie", "SaisonSerie" or
     * "EpisodeSaison", and onItemClick, Back and onKeyDown each branch on this exact text.
     */
    String Mode = "Categorie";
    /**
     * The row last highlighted by onItemSelected, kept so its gray background can be cleared when
     * another row gets the selection.
     */
    View Oldview = null;
    private boolean FlagPause = false;
    /**
     * Index that the D-pad handler moves and passes to setSelection; it is not read back from the
     * ListView, so it only tracks the cursor through the paths that set it.
     */
    int Position = 0;



    // Use this method to put the focus on a view
    public static void Focus (View v) {
        v.requestFocus();
    }

    /**
     * Moves up one level by switching Mode and reloading the parent list, so it reverses what
     * onItemClick did at the level below.
     */
    private void Back()
    {
        // The parent list is loaded from its first row, so the D-pad cursor starts again at 0.
        Position=0;

        // LinearEcran is GONE only after playback has started, so Back from the video opens
        // Accueil and leaves the level as it is.
        if (LinearEcran.getVisibility() == View.GONE)
        {
            Intent notification = new Intent();
            notification.setClass(PlayerSerie_Activity.this, Accueil.class);
            startActivity(notification);
            return;
        }
        // At the top level there is nothing to reload, so LinearEcran is hidden instead; because
        // of the check above, the next Back then opens Accueil.
        if (Mode.equals("Categorie"))
        {
            LinearEcran.setVisibility(View.GONE);
        }
        else  if (Mode.equals("CategorieSerie"))
        {
            Mode = "Categorie";
            MyBase.ExecuteChargerSerieCategorie(MyListe,PlayerSerie_Activity.this );
        }
        else  if (Mode.equals("SaisonSerie"))
        {
            Mode = "CategorieSerie";
            MyBase.ExecuteChargerSerieParCategorie(MyListe,PlayerSerie_Activity.this, IdCateg );
            // The cover was replaced by the series image when that series was opened, so leaving
            // its seasons puts the default picture back.
            Bitmap Photo = BitmapFactory.decodeResource(getResources(),
                    R.drawable.defaultserei);
            ImgVOD.setImageBitmap(Photo);
        }
        else  if (Mode.equals("EpisodeSaison"))
        {
            Mode = "SaisonSerie";
            MyBase.ExecuteChargerSerieSaison(MyListe,PlayerSerie_Activity.this, IdCategSerie );
        }
    }

    /**
     * Only play-when-ready changes, so the current position is kept and startPlayer resumes from
     * it.
     */
    private void pausePlayer() {
        Player.setPlayWhenReady(false);
        Player.getPlaybackState();
    }

    private void startPlayer() {
        Player.setPlayWhenReady(true);
        Player.getPlaybackState();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player_serie_);
        MyListe = (ListView)findViewById(R.id.MyListe);
        ImgVOD = (ImageView)findViewById(R.id.ImgVOD);
        BtnPlayVod = (Button)findViewById(R.id.BtnPlayVod);
        BtnEcran = (Button)findViewById(R.id.BtnEcran);
        videoView  = (PlayerView)findViewById(R.id.Player);
        TxtTitre  = (TextView)findViewById(R.id.TxtTitre);
        LinearEcran  = (LinearLayout)findViewById(R.id.LinearEcran);


        // Gives the list the D-pad focus at once, so the up and down keys act on it without a
        // first touch.
        Focus(MyListe);

        Bitmap Photo = BitmapFactory.decodeResource(getResources(),
                R.drawable.defaultserei);
        ImgVOD.setImageBitmap(Photo);


        // Loads the top level, which matches the initial "Categorie" value of Mode.
        MyBase.ExecuteChargerSerieCategorie(MyListe,this );



        // Moves the gray highlight to the newly selected row. On the first selection Oldview is
        // still null, so the first call throws and its empty catch lets the second block run.
        MyListe.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {
                    Oldview.setBackground(null);

                } catch (Exception EX)
                {

                }    try {
                    Oldview = view ;
                    Oldview.setBackgroundResource(R.color.colorGray);

                } catch (Exception EX)
                {

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        // Green marks the play button while it has focus, and gray marks it otherwise, so it is
        // visible on a D-pad screen.
        BtnPlayVod.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    BtnPlayVod.setBackgroundColor(Color.parseColor("#4CAF50"));
                } else {
                    BtnPlayVod.setBackgroundResource(R.color.colorGray);
                }
            }
        });
        // Each click reads the row as the entity type of the current level, keeps its id and loads
        // the next level, so the cast has to match the list MyBase last loaded for Mode.
        MyListe.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                try {

                    if (Mode.equals("Categorie"))
                    {
                        Mode = "CategorieSerie";
                        // The clicked index is kept even though a new list replaces the rows, so
                        // the D-pad cursor starts from that index in the child list.
                        Position = position;
                        ListeCategories Categ = (ListeCategories)parent.getItemAtPosition(position);
                        IdCateg = Categ.getIdCateg();
                        MyBase.ExecuteChargerSerieParCategorie(MyListe,PlayerSerie_Activity.this, IdCateg );

                    }
                    else  if (Mode.equals("CategorieSerie"))
                    {
                        Mode = "SaisonSerie";
                        Position = position;
                        SerieCateg sc = (SerieCateg)parent.getItemAtPosition(position);
                         IdCategSerie = sc.getSeries_id();
                        MyBase.ExecuteChargerSerieSaison(MyListe,PlayerSerie_Activity.this, IdCategSerie );
                        // Fetches the series cover off the UI thread; the list of seasons loads at
                        // the same time.
                        ChargerImage image = new ChargerImage(ImgVOD , sc.getCover());
                        image.execute();
                    }
                    else  if (Mode.equals("SaisonSerie"))
                    {
                        Mode = "EpisodeSaison";
                        Position = position;
                        Serie sc = (Serie)parent.getItemAtPosition(position);
                        IdSaison = sc.getNum();
                        MyBase.ExecuteChargerSerieInfo(MyListe,PlayerSerie_Activity.this,IdCategSerie, IdSaison );
                        // From this level on, an episode list is shown, and the play button is
                        // enabled for it.
                        BtnPlayVod.setEnabled(true);
                    }
                    else  if (Mode.equals("EpisodeSaison"))
                    {
                        // Picking an episode does not start it; it stores the episode, shows its
                        // name and moves focus to the play button, which plays CurrentSerie.
                        CurrentSerie = (Serie) parent.getItemAtPosition(position);
                        TxtTitre.setText(CurrentSerie.getName());
                        IdEpisode = CurrentSerie.getNum();
                        Focus(BtnPlayVod);
                    }


                }
                catch (Exception EX) {}



            }
        });




        BtnPlayVod.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Plays the episode last picked in EpisodeSaison and hides LinearEcran, which Back
                // then checks. Before an episode is picked there is nothing to play, and the lists
                // stay when no player could be made.
                if (CurrentSerie == null) return;
                playVideo(CurrentSerie.getUrl());
                if (Player != null) LinearEcran.setVisibility(View.GONE);


            }
        });


        BtnEcran.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

            }
        });
    }


    /**
     * Downloads an image from a link in doInBackground and sets it on the given ImageView in
     * onPostExecute, which runs on the UI thread.
     */
    class ChargerImage extends AsyncTask<String, String, String> {

        ImageView IconeChaine = null ;
        String Lien = null;
        private Bitmap Image;
        URL url;

        public ChargerImage(ImageView Img , String lien)
        {
            IconeChaine = Img ;
            Lien = lien;
        }
        @Override
        protected String doInBackground(String... args) {
            try {
                // url is assigned only when the link parses, so a malformed link leaves it null
                // and onPostExecute keeps the current image.
                url = new URL(Lien);
                InputStream in = url.openConnection().getInputStream();
                Image = BitmapFactory.decodeStream(in);
                in.close();
            } catch (MalformedURLException e) {
                Log.e("tessss", e.toString());

            } catch (IOException e) {
                Log.e("tessss", e.toString());
            }
            return null;
        }

        @Override
        protected void onPostExecute(String file_url) {
            if (url != null) {
                IconeChaine.setImageBitmap(Image);

            }
            super.onPostExecute(file_url);
        }

    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after onStop has normally released the player already; releasePlayer does nothing
        // once Player is null.
        releasePlayer();
    }

    @Override
    public boolean onKeyDown(int keycode, KeyEvent e)
    {
        switch(keycode)
        {
            case KeyEvent.KEYCODE_BACK:
                Back();
                break;

            case KeyEvent.KEYCODE_DPAD_UP:
                // Up and down move the list only while BtnEcran is not visible.
                if (BtnEcran.getVisibility() != View.VISIBLE) {
                    try {
                        if (Mode.equals("Categorie"))
                        {
                            // Only the category level changes Position when going up. With 5
                            // categories, 0 wraps to 4 and 3 goes to 2; at the other levels, up
                            // re-selects the current row.
                            if(Position == 0) { Position = MyBase.getListeSerieCategorie().size()-1; }
                            else {  Position       = Position - 1; }

                        }

                        Focus(MyListe);

                        MyListe.setSelection(Position);
                        MyListe.setItemChecked(Position, true);

                    } catch (Exception e1) { }
                }
                break;

            case KeyEvent.KEYCODE_DPAD_DOWN:
                if (BtnEcran.getVisibility() != View.VISIBLE) {
                    try {
                        if (Mode.equals("Categorie"))
                        {
                            // Each level wraps against the size of its own MyBase list. With 5
                            // categories, 4 wraps to 0 and 2 goes to 3.
                            if(Position == MyBase.getListeSerieCategorie().size()-1) { Position = 0; }
                            else {  Position       = Position +1; }
                        }
                        else  if (Mode.equals("CategorieSerie"))
                        {
                            if(Position == MyBase.getListeSerieParCategorie().size()-1) { Position = 0; }
                            else {  Position       = Position +1; }
                        }
                        else  if (Mode.equals("SaisonSerie"))
                        {
                            if(Position == MyBase.getListeSeasonParSerie().size()-1) { Position = 0; }
                            else {  Position       = Position +1; }
                        }
                        else  if (Mode.equals("EpisodeSaison"))
                        {
                            if(Position == MyBase.getListeSeries().size()-1) { Position = 0; }
                            else {  Position       = Position +1; }
                        }



                        Focus(MyListe);

                        MyListe.setSelection(Position);
                        MyListe.setItemChecked(Position, true);

                    } catch (Exception e1) { }
                }
                break;

            // Right and left seek 5000 ms forward and back. When no player exists the call throws
            // and is ignored, and the key still counts as handled.
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                try {
                    Player.seekTo(Player.getCurrentPosition() + 5000);
                } catch (Exception ev){

                }
                return true;

            case KeyEvent.KEYCODE_DPAD_LEFT:
                try {

                    Player.seekTo(Player.getCurrentPosition() - 5000);
                } catch (Exception ev){}
                return true;

            // The center key toggles pause, and playVideo resets FlagPause to false so that the
            // first press after a new start pauses.
            case KeyEvent.KEYCODE_DPAD_CENTER:
                try {

                    // FlagPause is true while paused: the first press pauses, the next resumes.
                    if(FlagPause)
                    {
                        FlagPause=false;
                        startPlayer();
                    }
                    else
                    {
                        FlagPause = true;
                        pausePlayer();
                    }
                } catch (Exception ev){}



                return true;

        }
        // Back, up and down break out of the switch and return false, like every other key, so the
        // event is reported as not consumed.
        return false;
    }


    @Override
    public void onStop() {
        super.onStop();
        // Leaving the screen frees the player, so playback does not go on in the background.
        releasePlayer();
    }

    private void playVideo(String link) {

        try {

            // Frees any player that is already playing first, so switching episodes never leaves
            // two players alive.
            releasePlayer();
            Log.e("UrlChaine",link);
            Uri mp4VideoUri =Uri.parse(link);

            // If building or preparing throws, the catch below only logs; when the builder itself
            // fails, Player stays null after the release above, and the play button then keeps the
            // lists on screen.
            Player = new SimpleExoPlayer.Builder(this).build();
            DefaultDataSourceFactory dataSourceFactory =new DefaultDataSourceFactory(this, Util.getUserAgent(this,"yourApplicationName"));
            // A progressive source plays a single media file from the parsed URI through the
            // default data source.
            ProgressiveMediaSource videoSource =new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(mp4VideoUri);
            Player.prepare(videoSource);
            videoView.setPlayer(Player);
            Player.setPlayWhenReady(true);
            FlagPause = false;
            // The activity is registered for player events after playback is requested.
            Player.addListener(this);




        }catch (Exception error){
            Log.e("UrlChaine", error.toString());
        }

    }

    /**
     * Setting Player to null after release lets the play button, the seek keys and a later call
     * here tell that no player exists.
     */
    private void releasePlayer() {
        if (Player != null) {
            Player.release();
            Player = null;
        }
    }

}
