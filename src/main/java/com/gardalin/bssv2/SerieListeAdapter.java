/*
 * Adapts a list of Serie entries to rows of the channel row layout, showing each series' name.
 */
package com.gardalin.bssv2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.gardalin.bssv2.Entities.Serie;

import java.util.List;

public class SerieListeAdapter extends ArrayAdapter<Serie> {

    public SerieListeAdapter(Context context, List<Serie> MesChaine) {
        // Resource 0 is passed because getView inflates its own layout instead of using a default
        // one.
        super(context, 0, MesChaine);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Get the data item for this position
        Serie CurrentSerie = getItem(position);

        // convertView is not reused; every call inflates a new row.
        convertView = LayoutInflater.from(getContext()).inflate(R.layout.one_chaine, parent, false);


        TextView IdChaine =  (TextView) convertView.findViewById(R.id.NumChaine);
        // The number view is hidden yet still filled below, so the row shows only the name.
        IdChaine.setVisibility(View.GONE);
        TextView NomChaine = (TextView) convertView.findViewById(R.id.NomChaine);


        IdChaine.setText(CurrentSerie.getNum() + "");
        NomChaine.setText(CurrentSerie.getName());


        return convertView;
    }
}
