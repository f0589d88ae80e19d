package com.jalrivo.free_materialscience.model;

/**
 * Plain holder for a saved entry. All three fields stay null until assigned.
 */
public final class SavedItem {

    public String title;
    public String note;
    public String body;


    public SavedItem() {


    }
}
