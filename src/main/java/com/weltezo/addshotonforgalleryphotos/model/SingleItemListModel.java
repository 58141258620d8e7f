package com.weltezo.addshotonforgalleryphotos.model;

import java.io.Serializable;

/**
 * One row of a single-choice picker; Serializable because the list travels in a Bundle.
 */
public class SingleItemListModel implements Serializable {
    private String itemData;
    /**
     * Single choice is not enforced here. Whoever changes the selection must clear the other rows.
     */
    private boolean selected;

    public SingleItemListModel(String itemData, boolean selected) {
        this.itemData = itemData;
        this.selected = selected;
    }

    public String getItemData() {
        return itemData;
    }

    public void setItemData(String itemData) {
        this.itemData = itemData;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
