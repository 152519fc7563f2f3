/*
 * Describes one on-demand video entry, with the same name, id, category, icon and number fields as
 * a channel entry plus a container extension and a URL. The constructor fills every field at once,
 * and each setter replaces a single field afterwards.
 */
package com.gardalin.bssv2.Entities;

public class ListeVOD {

    /**
     * Fields have package access, so other classes in this package can read or write them directly
     * without the getters and setters.
     */
    String name;
    int stream_id;
    String Stream_icon;
    int Category_id;
    int NumChaine;
    String Icone;
    String container_extension;
    String Url;

    /**
     * num goes to NumChaine and epg_channel_id goes to Icone, so getIcone returns that identifier
     * rather than an image. container_extension and url are stored exactly as passed, with no
     * check or formatting.
     */
    public ListeVOD(int num, String name, int stream_id, String stream_icon, int category_id, String epg_channel_id, String container_extension, String url) {
        this.name = name;
        this.stream_id = stream_id;
        this.Stream_icon = stream_icon;
        this.Category_id = category_id;
        this.NumChaine = num;
        this.Icone = epg_channel_id;
        this.container_extension = container_extension;
        this.Url = url;
    }

    public int getCategory_id() {
        return Category_id;
    }

    public String getContainer_extension() {
        return container_extension;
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

    public String getUrl() {
        return Url;
    }

    public void setCategory_id(int category_id) {
        Category_id = category_id;
    }

    public void setContainer_extension(String container_extension) {
        this.container_extension = container_extension;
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

    public void setUrl(String url) {
        Url = url;
    }
}
