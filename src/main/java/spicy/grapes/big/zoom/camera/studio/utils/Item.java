/*
 * A plain value holder for an app entry, with getters and setters and no checks. Any field stays
 * null until set. The two static lists are shared by every screen that reads Item.items or
 * Item.history. Their setters store the given list reference itself, so later changes to that list
 * are seen here. Both lists are null until first set and outlive any single activity.
 */
package spicy.grapes.big.zoom.camera.studio.utils;

import java.util.ArrayList;

/**
 * One of the studio's apps as the server lists it: the title is its name, the subtitle its
 * package and the summary its icon URL.
 */
public class Item {

    /** The lists most recently loaded for Home's grid and the exit screen's two lists. */
    static ArrayList<Item> items;
    static ArrayList<Item> history;

    private String title;
    private String subtitle;
    private String summary;

    public static void setItems(ArrayList<Item> items) {
        Item.items = items;
    }

    public static void setHistory(ArrayList<Item> history) {
        Item.history = history;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }
}
