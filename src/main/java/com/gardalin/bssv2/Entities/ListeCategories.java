/*
 * Holds one category's id and name, as parsed from the server's category list and shown by
 * adapters.
 */
package com.gardalin.bssv2.Entities;

public class ListeCategories {

    int IdCateg;
    String NomCateg;

    public ListeCategories(int idCateg, String nomCateg) {
        IdCateg = idCateg;
        NomCateg = nomCateg;
    }

    public int getIdCateg() {
        return IdCateg;
    }

    public String getNomCateg() {
        return NomCateg;
    }
}
