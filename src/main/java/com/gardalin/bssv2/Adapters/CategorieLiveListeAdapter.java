/*
 * Turns each ListeCategories item into a one_categorie row whose NomChaine text shows the category
 * name, one row per position the list asks for.
 */
package com.gardalin.bssv2.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.gardalin.bssv2.Entities.ListeCategories;
import com.gardalin.bssv2.R;

import java.util.List;

public class CategorieLiveListeAdapter extends ArrayAdapter<ListeCategories> {

    public CategorieLiveListeAdapter(Context context, List<ListeCategories> resource) {
        super(context,0, resource);
    }
    public View getView(int position, View v, ViewGroup parent){
        //Recuperation des Ressources
        ListeCategories listeCategories = getItem(position);
        // The incoming v is ignored and a new row is inflated on each call; attachToRoot is false,
        // so the list, not this method, adds the row to parent.
        v = LayoutInflater.from(getContext()).inflate(R.layout.one_categorie, parent, false);
        TextView NomChaine = (TextView) v.findViewById(R.id.NomChaine);
        //inscription des valeurs
        NomChaine.setText(listeCategories.getNomCateg());
        return v;
    }
}
