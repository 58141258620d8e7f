package com.weltezo.addshotonforgalleryphotos.model;

/**
 * Holds one entry of the other-apps list: name, description, package, short link, icon URL and
 * feature graphic URL, all as read from the remote JSON.
 */
public class MoreAppsModel {
    private String app_name;
    private String app_desc;
    private String app_package_name;
    private String app_short_url;
    private String app_icon_url;
    private String app_feature_garphic;

    /**
     * The model is read-only after construction, with no setters. Values are kept exactly as
     * passed, with no checks, so any of them may be null or empty.
     */
    public MoreAppsModel(String app_name, String app_desc, String app_package_name, String app_short_url, String app_icon_url, String app_feature_garphic) {
        this.app_name = app_name;
        this.app_desc = app_desc;
        this.app_package_name = app_package_name;
        this.app_short_url = app_short_url;
        this.app_icon_url = app_icon_url;
        this.app_feature_garphic = app_feature_garphic;
    }

    public String getApp_name() {
        return app_name;
    }

    public String getApp_desc() {
        return app_desc;
    }

    public String getApp_package_name() {
        return app_package_name;
    }

    public String getApp_short_url() {
        return app_short_url;
    }

    public String getApp_icon_url() {
        return app_icon_url;
    }

    public String getApp_feature_garphic() {
        return app_feature_garphic;
    }
}
