/*
 * Mutable holder for three strings, id, views and body, each null until a caller sets it.
 */
package com.jalrivo.free_materialscience.model;

public final class SavedItem {

    public String id;
    public String views;
    public String body;


    public SavedItem() {


    }
}
