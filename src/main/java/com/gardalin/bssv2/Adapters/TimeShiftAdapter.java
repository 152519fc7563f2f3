/*
 * Maps each TimeShift item to a one_categorie row that shows only its name in NomChaine, the same
 * layout CategorieLiveListeAdapter uses.
 */
package com.gardalin.bssv2.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.gardalin.bssv2.Entities.TimeShift;
import com.gardalin.bssv2.R;

import java.util.List;

public class TimeShiftAdapter extends ArrayAdapter<TimeShift> {

    public TimeShiftAdapter(Context context, List<TimeShift> resource) {
        super(context,0, resource);
    }
    public View getView(int position, View v, ViewGroup parent){
        //Recuperation des Ressources
        TimeShift timeShift = getItem(position);
        // The incoming v is not reused; a new row is inflated without being attached, and the list
        // attaches it itself.
        v = LayoutInflater.from(getContext()).inflate(R.layout.one_categorie, parent, false);
        TextView NomChaine = (TextView) v.findViewById(R.id.NomChaine);
        //inscription des valeurs
        NomChaine.setText(timeShift.getName());
        return v;
    }
}
