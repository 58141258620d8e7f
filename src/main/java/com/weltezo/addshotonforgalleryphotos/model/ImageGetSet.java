/*
 * Carries an image path, six int fields set only through the second constructor, and a Date used
 * for sorting.
 */
package com.weltezo.addshotonforgalleryphotos.model;

import java.util.Date;

public class ImageGetSet implements Comparable<ImageGetSet> {
    String img_path;
    int pending, done, fired, date, sign, gps;
    Date dateTime;

    public ImageGetSet() {
    }

    public ImageGetSet(String img_path, int pending, int done, int fired, int date, int sign, int gps) {
        this.img_path = img_path;
        this.pending = pending;
        this.done = done;
        this.fired = fired;
        this.date = date;
        this.sign = sign;
        this.gps = gps;
    }

    public String getImg_path() {
        return img_path;
    }

    public void setImg_path(String img_path) {
        this.img_path = img_path;
    }

    public void setDateTime(Date dateTime) {
        this.dateTime = dateTime;
    }

    /**
     * Oldest first, so Collections.reverseOrder() puts the newest file first.
     */
    @Override
    public int compareTo(ImageGetSet o) {
        // dateTime must be set through setDateTime on both objects first; neither constructor sets
        // it, and a null on either side throws NullPointerException.
        return dateTime.compareTo(o.dateTime);
    }
}
