/*
 * Holds one section of a request: its position in the section array, its UID, its name and its
 * child count. All are strings, stored without checks.
 */
package com.sydalor.tehphoto.items;

public class ItemSection {
    // Раздел требования
    public String numberInArraySection;
    public String uidSection;
    public String nameSection;
    public String childCountSection;

    public ItemSection(String numberInArraySection, String uidSection, String nameSection, String childCountSection) {
        this.numberInArraySection = numberInArraySection;
        this.uidSection = uidSection;
        this.nameSection = nameSection;
        this.childCountSection = childCountSection;
    }

}
