/*
 * Immutable once built: the eleven fields are set only by the constructor and read back through
 * one getter each, with no setters.
 */
package com.weltezo.addshotonforgalleryphotos.model;

/**
 * Holds one remote header banner as read from the banner JSON; every field stays a String.
 */
public class MultiHeaderModel {
    private String id;
    private String type;
    private String user;
    /**
     * Kept as text, so callers must compare it as a string; nothing here converts it to a boolean.
     */
    private String is_banner;
    private String banner_text;
    private String image_url;
    private String link;
    private String redirection;
    private String banner_color;
    private String text_color;
    /**
     * Stored exactly as given; no parsing or date validation happens in this class.
     */
    private String last_modified_date;

    /**
     * All eleven arguments are Strings taken by position, so passing, say, text_color where
     * banner_color belongs compiles and silently swaps the colours.
     */
    public MultiHeaderModel(String id, String type, String user, String is_banner, String banner_text, String image_url, String link, String redirection, String banner_color, String text_color, String last_modified_date) {
        this.id = id;
        this.type = type;
        this.user = user;
        this.is_banner = is_banner;
        this.banner_text = banner_text;
        this.image_url = image_url;
        this.link = link;
        this.redirection = redirection;
        this.banner_color = banner_color;
        this.text_color = text_color;
        this.last_modified_date = last_modified_date;
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getUser() {
        return user;
    }

    public String getIs_banner() {
        return is_banner;
    }

    public String getBanner_text() {
        return banner_text;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getLink() {
        return link;
    }

    public String getRedirection() {
        return redirection;
    }

    public String getBanner_color() {
        return banner_color;
    }

    public String getText_color() {
        return text_color;
    }

    public String getLast_modified_date() {
        return last_modified_date;
    }
}
