/*
 * Describes one series entry: its position number, series id, display name and cover string, set
 * in the constructor and each replaceable afterwards through its own setter.
 */
package com.gardalin.bssv2.Entities;

public class SerieCateg {
    private int num;
    private String name;
    private int series_id;
    private String cover;

    /**
     * The constructor takes series_id before name, which differs from the field order. Because num
     * and series_id are both ints, swapping them at a call site still compiles.
     */
    public SerieCateg(int num, int series_id, String name, String cover) {
        this.num = num;
        this.series_id = series_id;
        this.name = name;
        this.cover = cover;
    }

    public String getCover() {
        return cover;
    }

    public String getName() {
        return name;
    }

    public int getNum() {
        return num;
    }

    public int getSeries_id() {
        return series_id;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setSeries_id(int series_id) {
        this.series_id = series_id;
    }
}
