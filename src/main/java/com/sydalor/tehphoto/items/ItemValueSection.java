/*
 * Gives a name to a list of ItemValue entries. The list is stored by reference, so later changes
 * by the caller show here.
 */
package com.sydalor.tehphoto.items;

import java.util.ArrayList;

public class ItemValueSection {
    public String nameItemValueSection;
    public ArrayList<ItemValue> items;

    public ItemValueSection(String nameItemValueSection, ArrayList<ItemValue> items) {
        this.nameItemValueSection = nameItemValueSection;
        this.items = items;
    }
}
