package com.gardalin.bssv2.Entities;

/**
 * One row of the series screen: a season (num is the season's number, no Url) or an episode (num
 * is the episode's number, Url its stream).
 */
public class Serie {

    int num;
    String name;
    String Url;

    public Serie(int num, String name, String url) {
        this.num = num;
        this.name = name;
        Url = url;
    }

    public String getName() {
        return name;
    }

    public int getNum() {
        return num;
    }

    public String getUrl() {
        return Url;
    }
}
