package com.jalrivo.free_materialscience.model;

/**
 * A name and value pair that a list can mark as chosen.
 */
public final class NamedValue {

    /**
     * * NamedValue stores the value and name of an item with a boolean selected value
     *
     * */
    public String name = null, value = null;
    public boolean selected = false;

    /**
     * Every new pair starts unselected, whatever the caller passes.
     */
    public NamedValue(String name, String value){
        this.name = name;
        this.value = value;
        this.selected = false;
    }


}
