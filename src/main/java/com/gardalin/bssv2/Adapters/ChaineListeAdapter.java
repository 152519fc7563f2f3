/*
 * Builds one_chaine rows for live channels, showing the number, the name, a favourite marker and
 * an icon. The marker is set from a FavorisChaineCrud lookup by stream_id. The icon is decoded
 * from the item's Base64 Icone when present. Otherwise an AsyncChaine task downloads stream_icon,
 * writes the Base64 JPEG into the backing list item and into ListeChaineCrud, then shows it. Since
 * the item is changed in place, the next getView for that position takes the Base64 branch with no
 * download.
 */
package com.gardalin.bssv2.Adapters;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardalin.bssv2.DataBase.FavorisChaineCrud;
import com.gardalin.bssv2.DataBase.ListeChaineCrud;
import com.gardalin.bssv2.Entities.ListeChaine;
import com.gardalin.bssv2.R;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.List;

public class ChaineListeAdapter extends ArrayAdapter<ListeChaine> {

    private static TextView numChannel;
    private static TextView titreChaine;
    private static ImageView IconeB;
    private static ImageView IconeChaine;
    ImageView ImgFavoris;
    ListeChaine liveChaine;
    Context thisContext;
    FavorisChaineCrud favorisChaineCrud;
   List<ListeChaine> chaine;
    /**
     * resource is kept as chaine so that AsyncChaine can write a downloaded icon into the same
     * list the adapter displays.
     */
    public ChaineListeAdapter(Context context, List<ListeChaine> resource) {
        super(context,0, resource);
        thisContext = context;
        this.chaine = resource;

    }
    @Override
    public View getView(int position, View v, ViewGroup parent)  {
        // Any failure is logged and the row is returned as filled so far; if inflation itself
        // failed, the original v comes back.
        try {
            //Recuperation des Ressources
            liveChaine = getItem(position);
            v = LayoutInflater.from(getContext()).inflate(R.layout.one_chaine, parent, false);
            numChannel = (TextView) v.findViewById(R.id.NumChaine);
            titreChaine = (TextView) v.findViewById(R.id.NomChaine);
            IconeB = (ImageView) v.findViewById(R.id.IconeB);
            IconeChaine = v.findViewById(R.id.IconeChaine);
            ImgFavoris = v.findViewById(R.id.ImgFavoris);
            //inscription des valeurs
            numChannel.setText(String.valueOf(liveChaine.getNumChaine()));
            titreChaine.setText(liveChaine.getName());
            favorisChaineCrud = new FavorisChaineCrud(thisContext);
            // Opens a cursor over favourite rows with this stream_id; it is closed below once
            // getCount has been read.
            Cursor test = favorisChaineCrud.TestFavoris(liveChaine);
            if (test.getCount() > 0){
                ImgFavoris.setVisibility(View.VISIBLE);
            }else {
                ImgFavoris.setVisibility(View.GONE);
            }
            test.close();

            if (liveChaine.getIcone() != null){
                // Icone holds Base64 image text, such as the JPEG that AsyncChaine encodes;
                // decoding it gives the bytes that BitmapFactory reads.
                byte[] decodedString = Base64.decode(liveChaine.getIcone(), Base64.DEFAULT);
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inMutable=true;
                Bitmap BitImage = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length,options);
                IconeChaine.setBackground(null);
                IconeChaine.setImageBitmap(BitImage);
            }else {
                // There is no stored icon yet, so the download runs off the UI thread and takes
                // position to find the item in chaine.
                new AsyncChaine(IconeChaine,IconeB,liveChaine.getStream_icon(),liveChaine.getNumChaine(),chaine,position).execute();
            }
        }catch (Exception e){
            Log.e("ExceptionAfficherChaine",e.toString());
        }
        return  v;
    }

    /**
     * Fetches one icon in doInBackground and shows it in onPostExecute on the UI thread; the
     * AsyncTask type parameters carry no data, because all state is kept in fields.
     */
    class AsyncChaine extends AsyncTask<AsyncChaine, AsyncChaine, AsyncChaine> {

        ImageView ImgChaine;
        ImageView IconeB;
        String StreamIcone;
        URL url;
        Bitmap Image;
        int num;
        List<ListeChaine> chaines;
        int Position;


        public AsyncChaine(ImageView IconChaine,ImageView IconeB,String StreamIcone, int num, List<ListeChaine> chaines , int Position) {
            this.ImgChaine = IconChaine;
            this.StreamIcone = StreamIcone;
            this.num = num;
            this.chaines = chaines;
            this.Position = Position;
            this.IconeB = IconeB;
        }

        @Override
        protected AsyncChaine doInBackground(AsyncChaine... url) {

            try {
                this.url = new URL(this.StreamIcone);
                //content de l'url qu'on charge dans un inputStream
                InputStream in;
                in = this.url.openConnection().getInputStream();
                //transformation de l'inputstream en Bitmap
                this.Image = BitmapFactory.decodeStream(in);
                in.close();

                ListeChaineCrud listeChaineCrud = new ListeChaineCrud(thisContext);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // Re-encoding as JPEG at quality 100 and then as Base64 turns the bitmap into a
                // string that fits both the item's icone and the Icone column.
                Image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                byte[] b = baos.toByteArray();
                String encodedImage = Base64.encodeToString(b, Base64.DEFAULT);
                this.chaines.get(Position).setIcone(encodedImage);
                // The stored row is matched by channel number and by this item's category, e.g.
                // num 12 in category 3.
                listeChaineCrud.updateIcone(num, encodedImage,chaines.get(Position).getCategory_id());
            } catch (Exception e) {
                Log.e("ExceptionChargerChaine",e.toString() );
            }
            return null;

        }

        @Override
        protected void onPostExecute(AsyncChaine async) {
            try {
                // url is set only when new URL succeeded, so a malformed stream_icon leaves both
                // image views as they were.
                if (this.url != null) {
                    IconeB.setBackground(null);
                    this.ImgChaine.setImageBitmap(this.Image);
                }
            }catch (Exception e){
                Log.e("AfficherChaine",e.toString());
            }
            super.onPostExecute(async);

        }
    }
}
