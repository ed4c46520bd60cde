/*
 * Holds one request record as 23 string fields and turns it into a single line of text and back.
 * toString joins the fields in declaration order with the separator "*Элемент". The String
 * constructor splits on the same separator and assigns the pieces by position. The two methods
 * must keep the same order, so adding, removing or reordering a field means changing both. Counts,
 * flags and the items_details_* lists all stay plain strings, and nothing here checks or parses
 * their contents.
 */
package com.sydalor.tehphoto.items;

public class ItemRequest {

    public String requestStatus;
    public String creatorFIO;
    public String last_screen;
    public String is_cargo_auto;
    public String is_vnutrennin_osmotr;
    public String event_id;
    public String create_time;
    public String create_date;
    public String car_vin;
    public String car_milleage;
    public String dop_info;
    public String mark_model;
    public String is_all_checklist;
    public String uid_web_reference_id;
    public String uid_template_checklist;
    public String items_current_count;
    public String items_details_types;
    public String items_details_sections_uids;
    public String items_details_uids;
    public String items_details_names;
    public String items_details_values;
    public String items_details_uris;
    public String items_details_randnames;

    /**
     * Stores each argument as given, without checks. A null field becomes the text "null" in
     * toString, and parsing that line gives back the four-letter string "null", not null.
     */
    public ItemRequest(String requestStatus, String creatorFIO, String last_screen, String is_cargo_auto, String is_vnutrennin_osmotr, String event_id, String create_time, String create_date, String car_vin, String car_milleage, String dop_info, String mark_model, String is_all_checklist, String uid_web_reference_id, String uid_template_checklist, String items_current_count, String items_details_types, String items_details_sections_uids, String items_details_uids, String items_details_names, String items_details_values, String items_details_uris, String items_details_randnames) {
        this.requestStatus = requestStatus;
        this.creatorFIO = creatorFIO;
        this.last_screen = last_screen;
        this.is_cargo_auto = is_cargo_auto;
        this.is_vnutrennin_osmotr = is_vnutrennin_osmotr;
        this.event_id = event_id;
        this.create_time = create_time;
        this.create_date = create_date;
        this.car_vin = car_vin;
        this.car_milleage = car_milleage;
        this.dop_info = dop_info;
        this.mark_model = mark_model;
        this.is_all_checklist = is_all_checklist;
        this.uid_web_reference_id = uid_web_reference_id;
        this.uid_template_checklist = uid_template_checklist;
        this.items_current_count = items_current_count;
        this.items_details_types = items_details_types;
        this.items_details_sections_uids = items_details_sections_uids;
        this.items_details_uids = items_details_uids;
        this.items_details_names = items_details_names;
        this.items_details_values = items_details_values;
        this.items_details_uris = items_details_uris;
        this.items_details_randnames = items_details_randnames;
    }
    /**
     * Parses the line built by toString. split takes a regex, so the asterisk is escaped. The
     * input needs at least 22 separators, or reading elements[22] throws
     * ArrayIndexOutOfBoundsException. Pieces after the 23rd are ignored. A field value must not
     * contain the separator, because each occurrence starts a new piece and moves every later
     * field one place. For example, a line that ends with its 22nd separator still gives 23
     * pieces, and the last one is empty.
     */
    public ItemRequest(String itemRequest) {
        // limit -1 keeps trailing empty fields
        String[] elements = itemRequest.split( "\\*Элемент", -1 );

        // Index n here matches the nth term of toString, counting from 0.
        this.requestStatus = elements[0];
        this.creatorFIO = elements[1];
        this.last_screen = elements[2];
        this.is_cargo_auto = elements[3];
        this.is_vnutrennin_osmotr = elements[4];
        this.event_id = elements[5];
        this.create_time = elements[6];
        this.create_date = elements[7];
        this.car_vin = elements[8];
        this.car_milleage = elements[9];
        this.dop_info = elements[10];
        this.mark_model = elements[11];
        this.is_all_checklist = elements[12];
        this.uid_web_reference_id = elements[13];
        this.uid_template_checklist = elements[14];
        this.items_current_count = elements[15];
        this.items_details_types = elements[16];
        this.items_details_sections_uids = elements[17];
        this.items_details_uids = elements[18];
        this.items_details_names = elements[19];
        this.items_details_values = elements[20];
        this.items_details_uris = elements[21];
        this.items_details_randnames = elements[22];
    }


    @Override
    public String toString() {
        // No separator follows the last field, so 23 fields give exactly 22 separators, the number
        // the parsing constructor needs.
        return requestStatus + "*Элемент" +
                creatorFIO + "*Элемент"+
                last_screen +  "*Элемент"+
                is_cargo_auto +  "*Элемент"+
                is_vnutrennin_osmotr +  "*Элемент"+
                event_id +  "*Элемент"+
                create_time +  "*Элемент"+
                create_date +  "*Элемент"+
                car_vin +  "*Элемент"+
                car_milleage +  "*Элемент"+
                dop_info +  "*Элемент"+
                mark_model +  "*Элемент"+
        is_all_checklist +  "*Элемент"+
                uid_web_reference_id +  "*Элемент"+
                uid_template_checklist +  "*Элемент"+
                 items_current_count +  "*Элемент"+
        items_details_types+  "*Элемент"+
        items_details_sections_uids+  "*Элемент"+
        items_details_uids+  "*Элемент"+
        items_details_names+  "*Элемент"+
        items_details_values+  "*Элемент"+
        items_details_uris+  "*Элемент"+
        items_details_randnames;
    }
}
