package com.jalrivo.free_materialscience.model;

/**
 * Plain data holder for one content entry. The no-argument constructor gives every string field a
 * non-null empty value; count starts at 0.
 */
public final class ContentItem {
    public String title;
    public String subtitle;
    public String imageUrl;
    public String summary;
    public String link;
    public String date;
    public String tag;
    public int count=0;

    public ContentItem() {
        title = "";
        subtitle = "";
        imageUrl = "";
        summary = "";
        link = "";
        date = "";
        tag = "";
    }

    /**
     * Stores each argument as given, so any null passed in stays null.
     */
    public ContentItem(String title, String subtitle, String imageUrl,
                       String summary, String link, String date, String tag) {
        this.title = title;
        this.subtitle = subtitle;
        this.imageUrl = imageUrl;
        this.summary = summary;
        this.link = link;
        this.date = date;
        this.tag = tag;

    }


}
