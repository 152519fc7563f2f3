/*
 * Builds an ExoPlayer, prepares it with an HLS source read through the App's data source factory,
 * attaches it to the PlayerView and starts it. The screen is kept on while the window is shown,
 * and the player is released when the activity stops.
 */
package com.gardalin.bssv2;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.WindowManager;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.ui.PlayerView;

/**
 * Plays the HLS playlist of a timeshift entry, given by ListeTimeShift in the extra "Uri", full
 * screen.
 */
public class TimeShiftPlay extends Activity {

    SimpleExoPlayer Player;
    PlayerView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time_shift_play);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        videoView = findViewById(R.id.Player);

        Uri uri = Uri.parse(getIntent().getStringExtra("Uri"));
        Player = new SimpleExoPlayer.Builder(this).build();
        HlsMediaSource mediaSource = new HlsMediaSource.Factory(((App) getApplication()).buildDataSourceFactory()).createMediaSource(uri);
        Player.prepare(mediaSource);
        videoView.setPlayer(Player);
        // Playback begins as soon as enough of the source is buffered.
        Player.setPlayWhenReady(true);
    }

    private void releasePlayer() {
        // The null check lets both onStop and onDestroy call this method; the second call does
        // nothing.
        if (Player != null) {
            Player.release();
            Player = null;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        releasePlayer();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releasePlayer();
    }
}
