/*
 * Maps each SerieCateg item to a one_chaine row, reusing the channel row layout to show the series
 * number and name.
 */
package com.gardalin.bssv2.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.gardalin.bssv2.Entities.SerieCateg;
import com.gardalin.bssv2.R;

import java.util.List;

public class SerieParCategListeAdapter extends ArrayAdapter<SerieCateg> {
    public SerieParCategListeAdapter(Context context, List<SerieCateg> resource) {
        super(context,0, resource);
    }
    public View getView(int position, View v, ViewGroup parent){
        //Recuperation des Ressources
        SerieCateg serieParCategListeAdapter = getItem(position);
        // A fresh row is inflated on each call; other views in one_chaine, such as ImgFavoris and
        // IconeChaine, are left as the layout defines them.
        v = LayoutInflater.from(getContext()).inflate(R.layout.one_chaine, parent, false);
        TextView NumChaine = (TextView) v.findViewById(R.id.NumChaine);
        TextView NomChaine = (TextView) v.findViewById(R.id.NomChaine);
        //inscription des valeurs
        NumChaine.setText(String.valueOf(serieParCategListeAdapter.getNum()));
        NomChaine.setText(serieParCategListeAdapter.getName());
        return v;
    }

}
