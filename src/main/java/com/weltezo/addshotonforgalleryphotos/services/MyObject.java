/*
 * Bean holding one image path string, read and written through its getter and setter.
 */
package com.weltezo.addshotonforgalleryphotos.services;

public class MyObject {
    String img_path;

    public String getImg_path() {
        return img_path;
    }

    public void setImg_path(String img_path) {
        this.img_path = img_path;
    }
}
