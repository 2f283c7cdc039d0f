package com.LansaRix.KSPartner.MultiSelectLibrary;

/**
 * One choice in a MultiSelectDialog: the id reported back when it is selected (and matched
 * against the pre-selected ids) and the name shown in the list.
 */
public class MultiSelectModel {

    private final Integer id;
    private final String name;

    public MultiSelectModel(Integer id, String name) {
        this.id = id;
        this.name = name;
    }

    Integer getId() {
        return id;
    }

    String getName() {
        return name;
    }
}
