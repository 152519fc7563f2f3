/*
 * Hosts a live TV player screen with a category list, a channel list and an ExoPlayer video view
 * that can switch between a list layout and full screen. onCreate binds the views and wires the
 * click, selection, long-press, search and key handlers that move between the two lists. The lists
 * are filled by MyBase loaders. Choosing a channel calls PlayChaine, which releases any previous
 * player, builds a new SimpleExoPlayer for the channel URL and routes state changes back into
 * onPlayerStateChanged for the status label and coloured indicator. Which list has focus is
 * tracked by the ModeCateg flag and the PositionCateg and PositionChaine indices, which the D-pad
 * handler and mode switches read and update.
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
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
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
import android.widget.TextView;

import com.gardalin.bssv2.DataBase.FavorisChaineCrud;
import com.gardalin.bssv2.Entities.ListeCategories;
import com.gardalin.bssv2.Entities.ListeChaine;
import com.gardalin.bssv2.Entities.MyBase;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.PlaybackPreparer;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultAllocator;
import com.google.android.exoplayer2.util.EventLogger;
import com.google.android.exoplayer2.util.Util;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

public class PlayerActivity extends Activity implements Player.EventListener, PlaybackPreparer {


    /**
     * Rebuilt by PlayChaine for each channel and set to null by releasePlayer, so it is null
     * before the first channel plays and again after onStop or onDestroy.
     */
    SimpleExoPlayer Player;
    PlayerView videoView;
    ImageButton BtnAccueil,BtnFavoris,BtnRetour;
    /**
     * The handler is created in onCreate on the UI thread, so the runnable, which hides the info
     * bar, runs there and may touch views directly.
     */
    Handler mVolHandler;
    Runnable mVolRunnable;

    EditText TxtSearch;
    TextView TxtChaineInfo,TxtBufferedInfo,TxtTailleInfo,TxtCategorieInfo;
    ImageView TxtImgInfo,ImgVOD;
    FrameLayout TxtStatut;
    LinearLayout LinearInfo,LinearEcran;
    ListView MyListCateg,MyListChaine;

    /**
     * Reset to null whenever a new player is built, so nothing seen on the previous channel's
     * tracks carries over.
     */
    private TrackGroupArray lastSeenTrackGroupArray;
    private DataSource.Factory dataSourceFactory;
    private DefaultTrackSelector trackSelector;
    /**
     * Applied to every new track selector in PlayChaine and kept across recreation through the
     * saved instance state, so track choices survive a channel change or a rotation.
     */
    private DefaultTrackSelector.Parameters trackSelectorParameters;
    private MediaSource mediaSource;
    Button BtnEcran,BtnEcranMini,BtnEcranMini2;

    /**
     * Compared by reference in the channel click handler to tell a second click on the playing
     * channel from a click on another one.
     */
    ListeChaine CurrentChaine;
    /**
     * Starts at 1, so a search typed before any category is clicked filters within category id 1.
     */
    int IdCateg =1;
    /**
     * Rows currently painted gray in the category and channel lists; both stay null until the
     * matching list fires its first selection event.
     */
    View Oldview = null,OldviewChaine=null;
    /**
     * Kept by hand rather than read from the lists, because the D-pad handler wraps them around
     * the list ends itself.
     */
    int PositionCateg = 0,PositionChaine = 0;

    /**
     * True while the category list has focus, false while the channel list has it; the D-pad,
     * selection listeners and ModePleinEcran all branch on it.
     */
    boolean ModeCateg = true;

    /**
     * BtnEcran is visible only in full screen. In the list layout, back therefore enters full
     * screen. In full screen it opens the Accueil activity.
     */
    private void Back(){
        if(BtnEcran.getVisibility()!= View.VISIBLE){
            ModePleinEcran(true);
        }else{
            startActivity(new Intent().setClass(this,Accueil.class));
        }
    }

    /**
     * Dropping focus and hiding the soft keyboard keeps later D-pad keys from going to the search
     * box.
     */
    private void ClearSearch(){
        TxtSearch.clearFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(TxtSearch.getWindowToken(), 0);
    }
    public static void Focus(View view){view.requestFocus();}

    /**
     * Moves the gray highlight and focus to the chosen list and reselects its stored position, so
     * switching back and forth returns to the same row.
     */
    private void ModeCateg(boolean mode){
        ModeCateg = mode;
        if(ModeCateg){
            // Oldview and OldviewChaine are null until a row of their list has been selected. The
            // tries let the switch go ahead anyway.
            try{ OldviewChaine.setBackground(null); } catch (Exception ex){}
            Focus(MyListCateg);
            try{ Oldview.setBackgroundResource(R.color.colorGray); } catch (Exception ex){}
            MyListCateg.setSelection(PositionCateg); MyListCateg.setItemChecked(PositionCateg,true);
        }else{
            try{ Oldview.setBackground(null); } catch (Exception ex){}
            Focus(MyListChaine);
            try{ OldviewChaine.setBackgroundResource(R.color.colorGray); } catch (Exception ex){}
            MyListChaine.setSelection(PositionChaine); MyListChaine.setItemChecked(PositionChaine,true);
        }
    }

    /**
     * The favourite channels load asynchronously into the channel list, which may still be filling
     * when focus is given to it.
     */
    private void ModeFavorisLive(){
        MyListCateg.setVisibility(View.VISIBLE);
        new MyBase.ChargerFavorisChaine(MyListChaine, this).execute();
        Focus(MyListChaine);
    }

    /**
     * The loader receives the channel list as well as the category list, so it can fill both.
     */
    private void ModeLiveCateg(){
        MyListCateg.setVisibility(View.VISIBLE);
        MyBase.ExecuteChargerLiveCategorie(MyListCateg,this,MyListChaine);
        Focus(MyListCateg);
        MyListChaine.setSelection(PositionChaine);
        MyListChaine.setItemChecked(PositionChaine,true);
    }

    /**
     * true hides the lists and shows the full-screen button and the info bar; false shows the
     * lists again and hides the info bar, returning focus to whichever list ModeCateg names.
     */
    private void ModePleinEcran(boolean PleinEcran){
        if(PleinEcran){
            LinearEcran.setVisibility(View.GONE);
            BtnEcran.setVisibility(View.VISIBLE);
            LinearInfo.setVisibility(View.VISIBLE);
            // Hides the info bar 5000 ms after the latest entry into full screen; an earlier pending
            // post is removed first.
            mVolHandler.removeCallbacks(mVolRunnable);
            mVolHandler.postDelayed(mVolRunnable,5000);
            MyListCateg.clearFocus();
            Focus(BtnEcran);
        }else{
            LinearEcran.setVisibility(View.VISIBLE);
            BtnEcran.setVisibility(View.GONE);
            MyListCateg.setSelected(true);

            MyListCateg.requestFocus();
            LinearInfo.setVisibility(View.GONE);



            if(ModeCateg){
                Focus(MyListCateg);
            }else{
                Focus(MyListChaine);
            }

        }
    }

    /**
     * Shows the channel's name and icon, then plays its stream on a new player. The player is torn
     * down and rebuilt on every call, not reused.
     */
    private void PlayChaine(int position){
        Focus(MyListChaine);
        CurrentChaine = (ListeChaine) MyListChaine.getItemAtPosition(position);
        PositionChaine = position;

        TxtImgInfo.setBackground(null);
        TxtImgInfo.setImageDrawable(null);

        try{
            // The icon is stored as Base64. Any decode failure is swallowed. The previous channel's
            // icon is cleared above, so the view then shows none.
            byte[] decodedString =Base64.decode(CurrentChaine.getIcone(), Base64.DEFAULT);
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inMutable = true;

            Bitmap Image = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length,opts);
            TxtImgInfo.setBackground(null);
            TxtImgInfo.setImageBitmap(Image);
        }catch (Exception ex){}

        TxtChaineInfo.setText(CurrentChaine.getName());
        // The stream address is looked up by the channel's stream id, not stored on the channel
        // itself.
        String url =MyBase.getUrlChaine(CurrentChaine.getStream_id());


        // Done before the new player is built so that two players never decode at once and the old
        // one frees its resources.
        releasePlayer();
        Uri uri = Uri.parse(url);
        AdaptiveTrackSelection.Factory trackSelectionFactory = new AdaptiveTrackSelection.Factory();
        ((App) getApplication()).useExtensionRenderers();
        DefaultRenderersFactory renderersFactory =
                new DefaultRenderersFactory(this, DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER);
        trackSelector = new DefaultTrackSelector(trackSelectionFactory);
        // Reuses the parameters saved from onCreate, including ones restored from a previous
        // instance.
        trackSelector.setParameters(trackSelectorParameters);
        lastSeenTrackGroupArray = null;

        // Segments are C.DEFAULT_BUFFER_SEGMENT_SIZE bytes; the true flag asks the allocator to
        // zero memory it hands out.
        DefaultAllocator allocator = new DefaultAllocator(true, C.DEFAULT_BUFFER_SEGMENT_SIZE);
        // The ExoPlayer buffer durations are a minimum of 15000 ms and a maximum of 50000 ms of
        // media, 2500 ms buffered before playback starts and 5000 ms after a rebuffer. A target of
        // -1 lets the size limit follow the selected tracks, and time thresholds win over the byte
        // limit.
        DefaultLoadControl loadControl = new DefaultLoadControl.Builder().setAllocator(allocator).setBufferDurationsMs(15000, 50000, 2500, 5000).setTargetBufferBytes(-1).setPrioritizeTimeOverSizeThresholds(true).build();
        Player = new SimpleExoPlayer.Builder(this, renderersFactory).setTrackSelector(trackSelector).setLoadControl(loadControl).build();
        // This activity is the listener, so every state change reaches onPlayerStateChanged and
        // updates the status indicator.
        Player.addListener(this);
        Player.setPlayWhenReady(true);
        Player.addAnalyticsListener(new EventLogger(trackSelector));
        videoView.setPlayer(Player);
        videoView.setPlaybackPreparer(this);

        // Relies on dataSourceFactory, which onCreate sets before any channel can be played.
        mediaSource = buildMediaSource(uri);
        Player.prepare(mediaSource);
    }

    /**
     * The factory comes from the App application object, so every media source in this activity
     * shares its network settings.
     */
    private DataSource.Factory buildDataSourceFactory() {
        return ((App) getApplication()).buildDataSourceFactory();
    }

    private MediaSource buildMediaSource(Uri uri) {
        return buildMediaSource(uri, null);
    }

    /**
     * inferContentType picks the format from the URI, for example a path ending in .m3u8 gives HLS
     * and .mpd gives DASH. Anything unrecognised is treated as a progressive file, and no branch
     * returns null.
     */
    private MediaSource buildMediaSource(Uri uri, String overrideExtension) {
        @C.ContentType int type = Util.inferContentType(uri, overrideExtension);
        switch (type) {
            case C.TYPE_DASH:
                return new DashMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
            case C.TYPE_SS:
                return new SsMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
            case C.TYPE_HLS:
                return new HlsMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
            case C.TYPE_OTHER:
                return new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
            default:
                throw new IllegalStateException("Unsupported type: " + type);
        }
    }

    private void pausePlayer() {
        Player.setPlayWhenReady(false);
        Player.getPlaybackState();
    }

    private void releasePlayer() {
        if (Player != null) {
            Player.release();
            Player = null;
        }
    }
    private void startPlayer() {
        Player.setPlayWhenReady(true);
        Player.getPlaybackState();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);
        // Keeps the display on for as long as this window is showing, which matters during long
        // playback without input.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Must run before any PlayChaine call, since buildMediaSource reads this field.
        dataSourceFactory = buildDataSourceFactory();

        TxtStatut = (FrameLayout) findViewById(R.id.TxtStatut);
        BtnAccueil =(ImageButton)findViewById(R.id.BtnAccueil);
        BtnFavoris =(ImageButton)findViewById(R.id.BtnFavoris);
        BtnRetour = (ImageButton)findViewById(R.id.BtnRetour);

        MyListCateg = (ListView) findViewById(R.id.MyListe);
        MyListChaine = (ListView) findViewById(R.id.MyListChaine);
        TxtBufferedInfo =(TextView)findViewById(R.id.TxtBufferedInfo);
        TxtCategorieInfo =(TextView)findViewById(R.id.TxtCategorieInfo);
        TxtTailleInfo =(TextView)findViewById(R.id.TxtTailleInfo);
        TxtChaineInfo =(TextView)findViewById(R.id.TxtChaineInfo);
        LinearEcran=(LinearLayout)findViewById(R.id.LinearEcran);
        ImgVOD =(ImageView)findViewById(R.id.ImgVOD);
        BtnEcran = (Button)findViewById(R.id.BtnEcran);
        BtnEcranMini = (Button)findViewById(R.id.BtnEcranMini);
        BtnEcranMini2 = (Button)findViewById(R.id.BtnEcranMini2);
        LinearInfo=(LinearLayout)findViewById(R.id.LinearInfo);
        TxtImgInfo = (ImageView)findViewById(R.id.TxtImgInfo);
        LinearLayout ListLinear = (LinearLayout)findViewById(R.id.LinearEntete);

        TxtSearch =(EditText)findViewById(R.id.TxtSearch);
        videoView =(PlayerView)findViewById(R.id.Player);

        // Both objects are created once here and reused, so ModePleinEcran can cancel the pending
        // hide by passing this same runnable to removeCallbacks.
        mVolHandler = new Handler();
        mVolRunnable = new Runnable() {
            @Override
            public void run() {
                LinearInfo.setVisibility(View.GONE);
            }
        };

        BtnAccueil.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent Test = new Intent().setClass(PlayerActivity.this,Accueil.class); startActivity(Test);
            }
        });

        TxtSearch.setFocusable(true);

        // After recreation the saved parameters are restored; on a first start, defaults are
        // built.
        if (savedInstanceState != null) {
            trackSelectorParameters = savedInstanceState.getParcelable("track_selector_parameters");
        } else {
            trackSelectorParameters = new DefaultTrackSelector.ParametersBuilder().build();
        }

      ClearSearch();
      Focus(MyListCateg);
        // The launching intent is expected to carry a "Favoris" string extra. Only "1" opens the
        // favourites view; any other value loads the categories.
        if(this.getIntent().getStringExtra("Favoris").equals("1")){
            ModeFavorisLive();
        }else{
            ModeLiveCateg();
        }
      MyListCateg.setSelection(PositionCateg);
      MyListCateg.setItemChecked(PositionCateg,true);
      Focus(MyListCateg);

        // Every edit reloads the channel list for the current IdCateg, filtered by the full text
        // of the box, so clearing the box shows the whole category again.
        TxtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                MyBase.ExecuteChargerLiveChaineParNom(MyListChaine,PlayerActivity.this,IdCateg,String.valueOf(s));
            }
        });


        // In full screen this button covers the video, so a click on it brings the lists back.
        BtnEcran.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               ClearSearch();
               ModePleinEcran(false);
            }
        });
        BtnEcranMini.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClearSearch();
                ModePleinEcran(true);
            }
        });

        BtnEcranMini2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClearSearch();
                ModePleinEcran(true);
            }
        });


        BtnFavoris.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClearSearch();
                ModeFavorisLive();
            }
        });

        final FavorisChaineCrud favorisChaineCrud = new FavorisChaineCrud(this);

        // The favourite marker on the row follows GererFavoris: shown when it returns true, hidden
        // when it returns false.
        MyListChaine.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                ImageView ImgFavoris = (ImageView)view.findViewById(R.id.ImgFavoris);
                ListeChaine listeChaine = (ListeChaine)parent.getItemAtPosition(position);
                if(favorisChaineCrud.GererFavoris(listeChaine)){
                    ImgFavoris.setVisibility(View.VISIBLE);
                }else{
                    ImgFavoris.setVisibility(View.GONE);
                }

                // Consumed, so the long press does not also play the channel.
                return true;
            }
        });

        // Loads that category's channels and shows its name, then gives focus to the channel list.
        // Any exception inside is swallowed, which leaves the screen as it was.
        MyListCateg.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try{
                    PositionCateg = position;
                    ClearSearch();
                    BtnEcranMini.setClickable(true);
                    ListeCategories info =(ListeCategories) parent.getItemAtPosition(position);
                    IdCateg = info.getIdCateg();

                    MyBase.ExecuteChargerLiveChaine(MyListChaine,PlayerActivity.this,IdCateg);
                    TxtCategorieInfo.setText(info.getNomCateg());
                    // Reset because the old index belongs to the previous category's list and may
                    // be out of range for the new one.
                    PositionChaine = 0;

                    ModeCateg(false);
                }catch (Exception ex){}

            }
        });

        // With the lists showing, a click on another channel starts it and a second click on the
        // channel already playing goes full screen. With the lists hidden, a click brings them
        // back instead.
        MyListChaine.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(LinearEcran.getVisibility()!= View.GONE){
                    MyListCateg.setVisibility(View.VISIBLE);
                    if(CurrentChaine ==(ListeChaine) parent.getItemAtPosition(position)){
                        ModePleinEcran(true);
                    }else{
                        PlayChaine(position);
                    }
                    ClearSearch();
                }else{
                    ModePleinEcran(false);
                }
            }
        });

        // Acts only while the channel list has focus. It clears the gray on both lists' previous
        // rows and paints the newly selected row, so exactly one row looks active.
        MyListChaine.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if(!ModeCateg){
                    try{
                        OldviewChaine.setBackground(null);
                        Oldview.setBackground(null);
                    }catch (Exception ex ){}
                    try{
                        OldviewChaine = view;
                        view.setBackgroundResource(R.color.colorGray);
                    }catch (Exception ex){}
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Mirror of the channel list listener, acting only while the category list has focus.
        MyListCateg.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if(ModeCateg){
                    try{
                        Oldview.setBackground(null);
                        OldviewChaine.setBackground(null);
                    }catch (Exception ex ){}
                    try{
                        Oldview = view;
                        view.setBackgroundResource(R.color.colorGray);
                    }catch (Exception ex){}

                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        BtnRetour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              Back();
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in onCreate when the screen is recreated, for example after a rotation.
        outState.putParcelable("track_selector_parameters", trackSelectorParameters);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releasePlayer();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode){
            case KeyEvent.KEYCODE_BACK:
                Back();
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                if(ModeCateg){
                    // Wraps using the size of MyBase's category list: with 5 categories, DOWN from
                    // index 4 goes to 0 and UP from 0 goes to 4.
                    if(PositionCateg == MyBase.getListeLiveCategorie().size() -1){
                        PositionCateg = 0;
                    }else{
                        PositionCateg =PositionCateg +1;
                    }
                    MyListCateg.setSelection(PositionCateg);
                    MyListCateg.setItemChecked(PositionCateg,true);
                }else{
                    // Wraps against MyBase.getListeChaine().size() in the same way, using that
                    // list's size rather than the ListView's.
                    if(PositionChaine == MyBase.getListeChaine().size() -1){
                        PositionChaine = 0;
                    }else{
                        PositionChaine =PositionChaine +1;
                    }
                    MyListChaine.setSelection(PositionChaine);
                    MyListChaine.setItemChecked(PositionChaine,true);
                }
                break;
            case KeyEvent.KEYCODE_DPAD_UP:
                if(ModeCateg){
                    if(PositionCateg == 0){
                       PositionCateg = MyBase.getListeLiveCategorie().size() -1;
                    }else{
                        PositionCateg =PositionCateg -1;
                    }
                    MyListCateg.setSelection(PositionCateg);
                    MyListCateg.setItemChecked(PositionCateg,true);
                }else{
                    if(PositionChaine == 0){
                        PositionChaine = MyBase.getListeChaine().size() -1;
                    }else{
                        PositionChaine =PositionChaine -1;
                    }
                    MyListChaine.setSelection(PositionChaine);
                    MyListChaine.setItemChecked(PositionChaine,true);
                }
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                ModeCateg(false);
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                ModeCateg(true);
                break;

        }

        // Returns false for every key, reporting none of them as consumed.
        return false;
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        Log.e("TestTest","TestTest");

        // Inside this class the simple name Player resolves to the field, so STATE_READY is a
        // static constant read through it and needs no live player.
        if (playbackState == Player.STATE_READY) {
            Format format =Player.getVideoFormat();
            // getVideoFormat can be null, for example for audio-only streams. The exception is
            // caught, so the label keeps its previous text while the indicator still turns yellow.
            try{
                TxtBufferedInfo.setText("Ready(" + format.width + "*" + format.height + ")");
            }catch (Exception ex){}
            TxtStatut.setBackgroundResource(R.drawable.status_circle_yellow);
            TxtStatut.setVisibility(View.VISIBLE);
        }else if (playbackState == Player.STATE_BUFFERING) {
            TxtBufferedInfo.setText("Buffering");
            TxtStatut.setBackgroundResource(R.drawable.status_circle_orange);
            TxtStatut.setVisibility(View.VISIBLE);
        } else if(playbackState == Player.STATE_IDLE){
            TxtBufferedInfo.setText("Problème connexion");
            TxtStatut.setBackgroundResource(R.drawable.status_circle_red);
            TxtStatut.setVisibility(View.VISIBLE);
        }else if(playbackState == Player.STATE_ENDED){
            TxtBufferedInfo.setText("Erreur dans la chaine Ou Duplication du Session");
            TxtStatut.setBackgroundResource(R.drawable.status_circle_red);
            TxtStatut.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void preparePlayback() {

    }

    @Override
    public void onStop() {
        super.onStop();
        releasePlayer();
    }

    /**
     * Downloads an image from a URL on a background thread and sets it on the given ImageView when
     * done.
     */
    class ChargerImage extends AsyncTask<String, String, String> {
        URL url;
        ImageView IconeChaine = null;
        String Lien = null;
        public ChargerImage(ImageView MyIcone,String LienImage){
            IconeChaine = MyIcone; Lien=LienImage;
        }
        @Override
        protected String doInBackground(String... args) {
            // Read errors are printed and swallowed, leaving Image null.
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
        private Bitmap Image;
        @Override
        protected void onPostExecute(String result) {
            // url is set only if the address parsed, so a malformed link leaves the view
            // untouched. A failed download after parsing sets a null bitmap, which clears the
            // view.
            if(url !=null){
                IconeChaine.setImageBitmap(Image);
            }
            super.onPostExecute(result);
        }
    }
}
