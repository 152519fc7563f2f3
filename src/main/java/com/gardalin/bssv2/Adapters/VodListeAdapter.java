/*
 * Builds one_chaine rows for films, showing number and name and marking favourites by looking up
 * each film's stream_id in FavorisFilmeCrud.
 */
package com.gardalin.bssv2.Adapters;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardalin.bssv2.DataBase.FavorisFilmeCrud;
import com.gardalin.bssv2.Entities.ListeVOD;
import com.gardalin.bssv2.R;

import java.util.List;

public class VodListeAdapter extends ArrayAdapter<ListeVOD> {
    public VodListeAdapter(Context context, List<ListeVOD> resource) {
        super(context,0, resource);
    }
    public View getView(int position, View v, ViewGroup parent){
        //Recuperation des Ressources
        FavorisFilmeCrud favorisFilmeCrud = new FavorisFilmeCrud(getContext());
        ListeVOD listeVOD = getItem(position);
        v = LayoutInflater.from(getContext()).inflate(R.layout.one_chaine, parent, false);
        TextView NumChaine = (TextView) v.findViewById(R.id.NumChaine);
        TextView NomChaine = (TextView) v.findViewById(R.id.NomChaine);
        ImageView ImgFavoris = v.findViewById(R.id.ImgFavoris);
        //inscription des valeurs
        NumChaine.setText(String.valueOf(listeVOD.getNumChaine()));
        NomChaine.setText(listeVOD.getName());
        Cursor test = favorisFilmeCrud.getData(listeVOD.getStream_id());
        // Only the found case sets visibility, so a row that is not a favourite keeps whatever
        // visibility one_chaine gives ImgFavoris.
        if (test.getCount() > 0){
            ImgFavoris.setVisibility(View.VISIBLE);
        }
        test.close();
        return v;
    }
}
