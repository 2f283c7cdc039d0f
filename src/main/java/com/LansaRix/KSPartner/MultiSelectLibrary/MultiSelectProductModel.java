package com.LansaRix.KSPartner.MultiSelectLibrary;

/**
 * One product in a MultiSelectProductDialog. It is an id and a name like MultiSelectModel, and
 * is a separate type only so that product lists and other lists cannot be mixed up.
 */
public class MultiSelectProductModel extends MultiSelectModel {

    public MultiSelectProductModel(int id, String name) {
        super(id, name);
    }
}
