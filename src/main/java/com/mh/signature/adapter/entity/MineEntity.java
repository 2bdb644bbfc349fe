package com.mh.signature.adapter.entity;

/**
 * One Mine menu row: its id picks the action, icon is a drawable resource id.
 */
public class MineEntity {
    int id;
    int icon;
    String title;

    public MineEntity(int id, int icon, String title) {
        this.id = id;
        this.icon = icon;
        this.title = title;
    }

    public int getId() {
        return id;
    }

    public int getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }
}
