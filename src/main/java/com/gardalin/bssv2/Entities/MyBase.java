/*
 * Loads categories, channels, films and series for the screens from an Xtream-style player_api.php
 * and from local database copies. Api builds each request address from the code given to
 * setPassword and the current "Serveur" setting. It also stores that server in a static field,
 * which Stream later reads to form playable URLs, so Api must run before any Stream call. Most
 * loaders build their address on the calling thread, fetch and parse JSON in a Charger task, then
 * on the main thread store the result in a static list and set an adapter on the ListView. Each
 * load replaces these static lists whole, and the screens read them back through the getters.
 */
package com.gardalin.bssv2.Entities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.gardalin.bssv2.Accueil;
import com.gardalin.bssv2.Adapters.CategorieLiveListeAdapter;
import com.gardalin.bssv2.Adapters.ChaineListeAdapter;
import com.gardalin.bssv2.Adapters.SerieParCategListeAdapter;
import com.gardalin.bssv2.Adapters.VodListeAdapter;
import com.gardalin.bssv2.DataBase.FavorisChaineCrud;
import com.gardalin.bssv2.DataBase.FavorisFilmeCrud;
import com.gardalin.bssv2.DataBase.ListeChaineCrud;
import com.gardalin.bssv2.DataBase.VodFilmeCrud;
import com.gardalin.bssv2.R;
import com.gardalin.bssv2.SerieListeAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Talks to the IPTV server (Xtream-style player_api.php) with the code typed at login, which is
 * both the user name and the password, and fills the screens' lists. Network and database work runs
 * in AsyncTasks; the lists and adapters are set on the main thread.
 */
public class MyBase {

    /**
     * Empty until setPassword is called. It must be set before Authentification or any loader is
     * created, because they build their addresses at once.
     */
    private static String Password = "";
    /**
     * The server address as of the last Api call. Stream reads it, so a stream URL formed before
     * any Api call begins with an empty server.
     */
    private static String Serveur = "";

    /**
     * The lists last shown on each screen. They are set only in the afficher callbacks on the main
     * thread, each load replaces them whole, and they are empty lists before the first load.
     */
    private static List<ListeCategories> ListeLiveCategorie = new ArrayList<>();
    private static List<ListeChaine> ListeChaine = new ArrayList<>();
    private static List<ListeCategories> ListeVodCategorie = new ArrayList<>();
    private static List<ListeVOD> ListeVod = new ArrayList<>();
    private static List<ListeCategories> ListeSerieCategorie = new ArrayList<>();
    private static List<SerieCateg> ListeSerieParCategorie = new ArrayList<>();
    private static List<Serie> ListeSeasonParSerie = new ArrayList<>();
    private static List<Serie> ListeSeries = new ArrayList<>();

    /**
     * Takes effect for addresses built after the call; tasks already created keep the address they
     * were built with.
     */
    public static void setPassword(String password) {
        Password = password;
    }

    /**
     * The server address: the "Serveur" setting, by default the one in res/values/strings.xml.
     */
    public static String getServeur(Context context) {
        // Read afresh on every call, so a changed setting applies to the next request.
        return PreferenceManager.getDefaultSharedPreferences(context).getString("Serveur", context.getString(R.string.serveur));
    }

    /**
     * The player_api.php address for an action (null for the login itself). It also keeps the
     * server address for the stream URLs.
     */
    private static String Api(Context context, String action) {
        // Kept as a side effect so that Stream, called later inside a task, uses the same server
        // as this request.
        Serveur = getServeur(context);
        // Example: code 2024 and action get_vod_categories give
        // S/player_api.php?username=2024&password=2024&action=get_vod_categories, S being the
        // server. An action may carry its own parameters, such as get_live_streams&category_id=5,
        // which are appended as they are.
        return Serveur + "/player_api.php?username=" + Uri.encode(Password) + "&password=" + Uri.encode(Password)
                + (action == null ? "" : "&action=" + action);
    }

    private static String Stream(String type, int id, String extension) {
        // Example: type movie, id 102 and extension mkv give S/movie/2024/2024/102.mkv with code
        // 2024.
        return Serveur + "/" + type + "/" + Password + "/" + Password + "/" + id + "." + extension;
    }

    /**
     * Reads the whole answer of a GET request into a string. It blocks, so it is called only from
     * a task's background work, and an HTTP error status makes getInputStream throw to the caller.
     */
    private static String Lire(String lien) throws Exception {
        try (InputStream in = new URL(lien).openConnection().getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // read returns -1 at the end of the stream and, with a non-empty buffer, never 0, so
            // the loop stops only at the end.
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            // The bytes are decoded once, after all are read, so a UTF-8 character split between
            // two reads stays whole.
            return out.toString("UTF-8");
        }
    }

    /**
     * Runs charger() off the main thread and hands its result to afficher() on it. A failed load
     * is only logged and shows nothing.
     */
    abstract static class Charger<T> extends AsyncTask<String, Void, T> {
        @Override
        protected T doInBackground(String... args) {
            try {
                // The args are those passed to execute; only ChargerVODInfo uses them.
                return charger(args);
            } catch (Exception e) {
                // Any exception, from the network or the JSON, ends here; afficher is then not
                // called and the ListView keeps its previous adapter.
                Log.e("MyBase", e.toString());
                return null;
            }
        }

        @Override
        protected void onPostExecute(T result) {
            if (result != null) afficher(result);
        }

        /**
         * Runs on a background thread, so it must not touch views.
         */
        abstract T charger(String... args) throws Exception;

        /**
         * Runs on the main thread with a non-null result; this is where views and the static lists
         * are set.
         */
        abstract void afficher(T result);
    }

    /**
     * Parses an array of objects with category_id and category_name, in the server's order. getInt
     * also accepts an id sent as a string such as "5", and a missing key throws, which fails the
     * whole load.
     */
    private static List<ListeCategories> Categories(String json) throws JSONException {
        JSONArray array = new JSONArray(json);
        List<ListeCategories> liste = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject o = array.getJSONObject(i);
            liste.add(new ListeCategories(o.getInt("category_id"), o.getString("category_name")));
        }
        return liste;
    }

    /**
     * Shows the categories of a kind (0 live, 1 films, 2 series); for live, then the channels of
     * the first one in chaineList.
     */
    private static void ChargerCategories(final ListView list, final Context ctx, String action, final int type, final ListView chaineList) {
        // Built on the calling thread, so the task uses the code and server current at this call.
        final String lien = Api(ctx, action);
        new Charger<List<ListeCategories>>() {
            @Override
            List<ListeCategories> charger(String... args) throws Exception {
                return Categories(Lire(lien));
            }

            @Override
            void afficher(List<ListeCategories> liste) {
                // type picks the static list: 0 live, 1 films, any other value series.
                if (type == 0) ListeLiveCategorie = liste;
                else if (type == 1) ListeVodCategorie = liste;
                else ListeSerieCategorie = liste;
                list.setAdapter(new CategorieLiveListeAdapter(ctx, liste));
                // Only the live screen passes chaineList; when there are no categories, no channel
                // load starts.
                if (chaineList != null && !liste.isEmpty()) ExecuteChargerLiveChaine(chaineList, ctx, liste.get(0).getIdCateg());
            }
        }.execute();
    }

    /**
     * Rows of LiveChaine or ChaineFavoris, which share their columns.
     */
    private static List<ListeChaine> Chaines(Cursor c) {
        List<ListeChaine> liste = new ArrayList<>();
        while (c.moveToNext()) {
            // Columns are looked up by name on each row; the sixth constructor argument comes from
            // the Icone column.
            liste.add(new ListeChaine(c.getInt(c.getColumnIndex("num")), c.getString(c.getColumnIndex("name")),
                    c.getInt(c.getColumnIndex("stream_id")), c.getString(c.getColumnIndex("stream_icon")),
                    c.getInt(c.getColumnIndex("category_id")), c.getString(c.getColumnIndex("Icone"))));
        }
        // The cursor is closed here, so callers must not reuse it.
        c.close();
        return liste;
    }

    /**
     * Rows of VodListe or VodFavorisqd, which share their columns.
     */
    private static List<ListeVOD> Vods(Cursor c) {
        List<ListeVOD> liste = new ArrayList<>();
        while (c.moveToNext()) {
            liste.add(new ListeVOD(c.getInt(c.getColumnIndex("num")), c.getString(c.getColumnIndex("name")),
                    c.getInt(c.getColumnIndex("stream_id")), c.getString(c.getColumnIndex("stream_icon")),
                    c.getInt(c.getColumnIndex("category_id")), c.getString(c.getColumnIndex("Icone")),
                    c.getString(c.getColumnIndex("container_extension")), c.getString(c.getColumnIndex("Url"))));
        }
        // Closed here, as in Chaines.
        c.close();
        return liste;
    }

    private static void AfficherChaines(ListView list, Context ctx, List<ListeChaine> liste) {
        // getListeChaine then returns the same list object that the adapter shows.
        ListeChaine = liste;
        list.setAdapter(new ChaineListeAdapter(ctx, liste));
    }

    private static void AfficherVods(ListView list, Context ctx, List<ListeVOD> liste) {
        // getListeVod then returns the same list object that the adapter shows.
        ListeVod = liste;
        list.setAdapter(new VodListeAdapter(ctx, liste));
    }

    //<editor-fold desc="Login">
    /**
     * Asks player_api.php whether the code is an account. When it is, the code is saved under
     * "Password", the account is recorded and Accueil opens; otherwise a Toast tells so and the
     * screen stays.
     */
    public static class Authentification extends AsyncTask<String, Void, Boolean> {
        Activity activity;
        String lien;

        public Authentification(Activity activity) {
            this.activity = activity;
            // The address is fixed here, so setPassword must be called before this constructor.
            lien = Api(activity, null);
        }

        @Override
        protected Boolean doInBackground(String... args) {
            try {
                // auth is read with optInt, so a missing auth counts as 0 and the login fails. A
                // missing user_info, a non-JSON answer or a network error throws, and that also
                // gives false.
                return new JSONObject(Lire(lien)).getJSONObject("user_info").optInt("auth") == 1;
            } catch (Exception e) {
                Log.e("Authentification", e.toString());
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean ok) {
            if (ok) {
                // apply writes the setting to disk in the background; the same code goes to
                // AddUser as both user name and password.
                PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("Password", Password).apply();
                new com.gardalin.bssv2.Authentification(activity).AddUser(Password, Password);
                activity.startActivity(new Intent().setClass(activity, Accueil.class));
            } else {
                // A wrong code and an unreachable server give the same message, since
                // doInBackground returns false for both.
                Toast.makeText(activity, "Code incorrect ou serveur injoignable", Toast.LENGTH_SHORT).show();
            }
        }
    }
    //</editor-fold>

    //<editor-fold desc="Live">
    /**
     * Shows the live categories, then the channels of the first one.
     */
    public static void ExecuteChargerLiveCategorie(ListView categList, Activity activity, ListView chaineList) {
        ChargerCategories(categList, activity, "get_live_categories", 0, chaineList);
    }

    /**
     * The channels of a category from the local copy; when it holds none, from the server, stored
     * and read back, so that their icons are downloaded and cached by the adapter.
     */
    public static void ExecuteChargerLiveChaine(final ListView list, final Context ctx, final int category) {
        // The category id is appended to the action; category 5, for example, asks for
        // get_live_streams&category_id=5.
        final String lien = Api(ctx, "get_live_streams&category_id=" + category);
        new Charger<List<ListeChaine>>() {
            @Override
            List<ListeChaine> charger(String... args) throws Exception {
                // A new crud is opened on the background thread for each load.
                ListeChaineCrud crud = new ListeChaineCrud(ctx);
                List<ListeChaine> liste = Chaines(crud.getData(category));
                // The server is asked only when the local copy of this category is empty. A
                // category that the server also returns empty is asked for again on every call.
                if (liste.isEmpty()) {
                    JSONArray array = new JSONArray(Lire(lien));
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject o = array.getJSONObject(i);
                        // epg_channel_id is passed as the sixth argument, the place that Chaines
                        // fills from the Icone column; optString gives "" when it is missing.
                        crud.addData(new ListeChaine(o.getInt("num"), o.getString("name"), o.getInt("stream_id"),
                                o.getString("stream_icon"), o.getInt("category_id"), o.optString("epg_channel_id")));
                    }
                    // The rows are read back from the table rather than taken from the parsed
                    // objects, so both paths return rows that Chaines builds the same way.
                    liste = Chaines(crud.getData(category));
                }
                return liste;
            }

            @Override
            void afficher(List<ListeChaine> liste) {
                AfficherChaines(list, ctx, liste);
            }
        }.execute();
    }

    public static void ExecuteChargerLiveChaineParNom(ListView list, Context ctx, int category, String text) {
        // Runs the query on the calling thread, with no task, and searches only the channels of
        // the given category.
        AfficherChaines(list, ctx, Chaines(new ListeChaineCrud(ctx).GetParNom(text, category)));
    }

    public static String getUrlChaine(int stream_id) {
        // Uses the server of the last Api call and the current code; stream 11, for example, gives
        // S/live/2024/2024/11.ts.
        return Stream("live", stream_id, "ts");
    }

    public static List<ListeCategories> getListeLiveCategorie() {
        // Returns the list last shown, not a copy.
        return ListeLiveCategorie;
    }

    public static List<ListeChaine> getListeChaine() {
        // Live loads, name searches and favourite channels all set this list, so it holds
        // whichever of them was shown last.
        return ListeChaine;
    }
    //</editor-fold>

    //<editor-fold desc="Favoris">
    public static class ChargerFavorisChaine extends Charger<List<ListeChaine>> {
        /**
         * MyBase does not start this task; the caller runs execute().
         */
        ListView list;
        Activity activity;

        public ChargerFavorisChaine(ListView list, Activity activity) {
            this.list = list;
            this.activity = activity;
        }

        @Override
        List<ListeChaine> charger(String... args) {
            // Reads only the local favourites table; no server request is made.
            return Chaines(new FavorisChaineCrud(activity).getFavoris());
        }

        @Override
        void afficher(List<ListeChaine> liste) {
            AfficherChaines(list, activity, liste);
        }
    }

    public static class ChargerFavorisVod extends Charger<List<ListeVOD>> {
        ListView list;
        Activity activity;

        public ChargerFavorisVod(ListView list, Activity activity) {
            this.list = list;
            this.activity = activity;
        }

        @Override
        List<ListeVOD> charger(String... args) {
            // Favourite films go through the same column mapping as the films of a category.
            return Vods(new FavorisFilmeCrud(activity).getAll());
        }

        @Override
        void afficher(List<ListeVOD> liste) {
            AfficherVods(list, activity, liste);
        }
    }
    //</editor-fold>

    //<editor-fold desc="Films">
    public static void ExecuteChargerVodCategorie(ListView list, Context ctx) {
        // Type 1 stores the categories in ListeVodCategorie; no second list follows.
        ChargerCategories(list, ctx, "get_vod_categories", 1, null);
    }

    /**
     * The films of a category from the local copy, or else from the server, each with its movie
     * stream as Url.
     */
    public static void ExecuteChargerVodChaine(final ListView list, final Context ctx, final int category) {
        final String lien = Api(ctx, "get_vod_streams&category_id=" + category);
        new Charger<List<ListeVOD>>() {
            @Override
            List<ListeVOD> charger(String... args) throws Exception {
                VodFilmeCrud crud = new VodFilmeCrud(ctx);
                List<ListeVOD> liste = Vods(crud.getData(category));
                if (liste.isEmpty()) {
                    JSONArray array = new JSONArray(Lire(lien));
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject o = array.getJSONObject(i);
                        // The extension is read once and used both as a column and in the stream
                        // URL.
                        String extension = o.getString("container_extension");
                        // Stream uses the server and code current at this moment, and the URL is
                        // stored with the row, so rows kept from an earlier code or server keep
                        // their old URL.
                        crud.addData(new ListeVOD(o.getInt("num"), o.getString("name"), o.getInt("stream_id"),
                                o.getString("stream_icon"), o.getInt("category_id"), o.optString("epg_channel_id"),
                                extension, Stream("movie", o.getInt("stream_id"), extension)));
                    }
                    liste = Vods(crud.getData(category));
                }
                return liste;
            }

            @Override
            void afficher(List<ListeVOD> liste) {
                AfficherVods(list, ctx, liste);
            }
        }.execute();
    }

    /**
     * The films of the local copy whose name holds the text, in every category.
     */
    public static void ExecuteChargerVodParNom(ListView list, Context ctx, String text) {
        // Runs synchronously on the calling thread.
        AfficherVods(list, ctx, Vods(new VodFilmeCrud(ctx).GetParNom(text)));
    }

    /**
     * Shows the duration and the author (the director) of the film whose stream_id is given to
     * execute.
     */
    public static class ChargerVODInfo extends Charger<InfoVOD> {
        Activity activity;
        String lien;

        public ChargerVODInfo(Activity activity) {
            this.activity = activity;
            // The address ends in vod_id= and charger appends args[0], so the task must be started
            // with the stream id as a string. Without an argument, the index error is caught and
            // nothing is shown.
            lien = Api(activity, "get_vod_info&vod_id=");
        }

        @Override
        InfoVOD charger(String... args) throws Exception {
            JSONObject info = new JSONObject(Lire(lien + args[0])).getJSONObject("info");
            // optString gives "" for a missing duration or director, so the labels then show only
            // their prefix.
            return new InfoVOD(info.optString("duration"), info.optString("director"));
        }

        @Override
        void afficher(InfoVOD info) {
            ((TextView) activity.findViewById(R.id.TxtDuree)).setText("Durée : " + info.getDuree());
            ((TextView) activity.findViewById(R.id.TxtAuteur)).setText("Auteur : " + info.getAuteur());
        }
    }

    public static List<ListeCategories> getListeVodCategorie() {
        return ListeVodCategorie;
    }

    public static List<ListeVOD> getListeVod() {
        // Category films, name searches and favourite films all set this list, so it holds
        // whichever was shown last.
        return ListeVod;
    }
    //</editor-fold>

    //<editor-fold desc="Series">
    public static void ExecuteChargerSerieCategorie(ListView list, Context ctx) {
        // Type 2, like any value other than 0 and 1, stores the categories in ListeSerieCategorie.
        ChargerCategories(list, ctx, "get_series_categories", 2, null);
    }

    public static void ExecuteChargerSerieParCategorie(final ListView list, final Context ctx, int category) {
        // Series lists have no local copy, so every call goes to the server.
        final String lien = Api(ctx, "get_series&category_id=" + category);
        new Charger<List<SerieCateg>>() {
            @Override
            List<SerieCateg> charger(String... args) throws Exception {
                JSONArray array = new JSONArray(Lire(lien));
                List<SerieCateg> liste = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject o = array.getJSONObject(i);
                    // Each entry needs num, series_id, name and cover; a missing one fails the
                    // whole load.
                    liste.add(new SerieCateg(o.getInt("num"), o.getInt("series_id"), o.getString("name"), o.getString("cover")));
                }
                return liste;
            }

            @Override
            void afficher(List<SerieCateg> liste) {
                ListeSerieParCategorie = liste;
                list.setAdapter(new SerieParCategListeAdapter(ctx, liste));
            }
        }.execute();
    }

    /**
     * One Serie per season of the series, with num the season's number.
     */
    public static void ExecuteChargerSerieSaison(final ListView list, final Context ctx, int series_id) {
        // Uses the same action as ExecuteChargerSerieInfo, but each call makes its own request.
        final String lien = Api(ctx, "get_series_info&series_id=" + series_id);
        new Charger<List<Serie>>() {
            @Override
            List<Serie> charger(String... args) throws Exception {
                JSONArray array = new JSONObject(Lire(lien)).getJSONArray("seasons");
                List<Serie> liste = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject o = array.getJSONObject(i);
                    // The seasons carry no stream, so Url is null.
                    liste.add(new Serie(o.getInt("season_number"), o.getString("name"), null));
                }
                return liste;
            }

            @Override
            void afficher(List<Serie> liste) {
                // The season and episode loaders share SerieListeAdapter and differ only in the
                // static list they set.
                ListeSeasonParSerie = liste;
                list.setAdapter(new SerieListeAdapter(ctx, liste));
            }
        }.execute();
    }

    /**
     * One Serie per episode of the season, with its stream as Url.
     */
    public static void ExecuteChargerSerieInfo(final ListView list, final Context ctx, int series_id, final int season) {
        final String lien = Api(ctx, "get_series_info&series_id=" + series_id);
        new Charger<List<Serie>>() {
            @Override
            List<Serie> charger(String... args) throws Exception {
                // episodes is an object keyed by the season number as a string, so season 2 reads
                // episodes["2"]. A season without that key throws, and nothing is shown.
                JSONArray array = new JSONObject(Lire(lien)).getJSONObject("episodes").getJSONArray(String.valueOf(season));
                List<Serie> liste = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject o = array.getJSONObject(i);
                    // num is episode_num, while the Url is built from the episode's id; id 7001
                    // with mp4, for example, gives S/series/2024/2024/7001.mp4.
                    liste.add(new Serie(o.getInt("episode_num"), o.getString("title"),
                            Stream("series", o.getInt("id"), o.getString("container_extension"))));
                }
                return liste;
            }

            @Override
            void afficher(List<Serie> liste) {
                ListeSeries = liste;
                list.setAdapter(new SerieListeAdapter(ctx, liste));
            }
        }.execute();
    }

    public static List<ListeCategories> getListeSerieCategorie() {
        return ListeSerieCategorie;
    }

    public static List<SerieCateg> getListeSerieParCategorie() {
        return ListeSerieParCategorie;
    }

    public static List<Serie> getListeSeasonParSerie() {
        // The seasons of the last series opened.
        return ListeSeasonParSerie;
    }

    public static List<Serie> getListeSeries() {
        // The episodes of the last season opened.
        return ListeSeries;
    }
    //</editor-fold>
}
