/*
 * Holds a duration string and an author string, both set only in the constructor and read back
 * through getters.
 */
package com.gardalin.bssv2.Entities;

public class InfoVOD {

    String Duree;
    String Auteur;

    public InfoVOD(String duree, String auteur) {
        Duree = duree;
        Auteur = auteur;
    }

    public String getAuteur() {
        return Auteur;
    }

    public String getDuree() {
        return Duree;
    }
}
