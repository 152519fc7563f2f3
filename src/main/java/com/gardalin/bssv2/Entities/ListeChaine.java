/*
 * Describes one live channel entry: its display name, stream and category ids, icon strings and
 * its position number. The constructor fills every field at once, and each setter replaces a
 * single field afterwards.
 */
package com.gardalin.bssv2.Entities;

public class ListeChaine {

    private String name;
    private int stream_id;
    private String Stream_icon;
    private int Category_id;
    private int NumChaine;
    private String Icone;

    /**
     * Parameter order differs from field order, with num first and then name. The value passed as
     * epg_channel_id is stored in Icone, so getIcone returns that identifier, not an image.
     */
    public ListeChaine(int num, String name, int stream_id, String stream_icon, int category_id, String epg_channel_id) {
        this.name = name;
        this.stream_id = stream_id;
        this.Stream_icon = stream_icon;
        this.Category_id = category_id;
        this.NumChaine = num;
        this.Icone = epg_channel_id;
    }

    public int getCategory_id() {
        return Category_id;
    }

    public String getIcone() {
        return Icone;
    }

    public String getName() {
        return name;
    }

    public int getNumChaine() {
        return NumChaine;
    }

    public String getStream_icon() {
        return Stream_icon;
    }

    public int getStream_id() {
        return stream_id;
    }

    public void setCategory_id(int category_id) {
        Category_id = category_id;
    }

    public void setIcone(String icone) {
        Icone = icone;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNumChaine(int numChaine) {
        NumChaine = numChaine;
    }

    public void setStream_icon(String stream_icon) {
        Stream_icon = stream_icon;
    }

    public void setStream_id(int stream_id) {
        this.stream_id = stream_id;
    }
}
