package com.gardalin.bssv2;

import android.app.Application;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

public class App extends Application {

    /**
     * No extension renderers are bundled with the app.
     */
    public boolean useExtensionRenderers() {
        return false;
    }

    /**
     * HTTP data sources for the player's media sources.
     */
    public DataSource.Factory buildDataSourceFactory() {
        return new DefaultDataSourceFactory(this, Util.getUserAgent(this, getString(R.string.app_name)));
    }
}
