/*
 * Checks that ItemRequest and ItemUser survive a round trip. Each record is built from its fields,
 * written out with toString and parsed back by the one-string constructor. Every field must then
 * return unchanged and in the same order.
 */
package com.sydalor.tehphoto.items;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ItemsTest {

    @Test
    public void savedRequestReadsBackFieldForField() {
        // Twenty-three values. Several of them are lists joined with "|", one holds "false" in
        // place of a URI, and the last is empty. Each must come back whole, including the empty
        // final field.
        String[] fields = {"Неотправлена", "Иванов Иван 123456", "2", "true", "false", "100200", "10:00:00", "2026-12-17",
                "XTA21099012345678", "12000", "Не указан", "ВАЗ 21099", "a", "b", "c", "2", "0|0", "s1|s2", "u1|u2",
                "01. Угол|02. Бок", "Скол|Царапина", "file:///a.jpg|false", ""};
        ItemRequest written = new ItemRequest(fields[0], fields[1], fields[2], fields[3], fields[4], fields[5], fields[6], fields[7],
                fields[8], fields[9], fields[10], fields[11], fields[12], fields[13], fields[14], fields[15], fields[16], fields[17],
                fields[18], fields[19], fields[20], fields[21], fields[22]);

        ItemRequest read = new ItemRequest(written.toString());

        // Each parsed field is compared with the value given at the same place in the constructor.
        assertArrayEquals(fields, new String[] {read.requestStatus, read.creatorFIO, read.last_screen, read.is_cargo_auto,
                read.is_vnutrennin_osmotr, read.event_id, read.create_time, read.create_date, read.car_vin, read.car_milleage,
                read.dop_info, read.mark_model, read.is_all_checklist, read.uid_web_reference_id, read.uid_template_checklist,
                read.items_current_count, read.items_details_types, read.items_details_sections_uids, read.items_details_uids,
                read.items_details_names, read.items_details_values, read.items_details_uris, read.items_details_randnames});
    }

    @Test
    public void savedUserReadsBackFieldForFieldEmptyLoginIncluded() {
        // Login and password are empty, so parsing must keep two empty trailing fields.
        ItemUser read = new ItemUser(new ItemUser("Иванов", "Иван", "123456", "", "").toString());

        assertArrayEquals(new String[] {"Иванов", "Иван", "123456", "", ""},
                new String[] {read.lastName, read.name, read.personalCode, read.cmeLogin, read.cmePassword});
        // Five comma-separated fields come back unchanged, so toString writes them with commas in
        // the constructor's order. This matches the entries kept in all_users.
        assertEquals("Петров,Пётр,654321,login,secret", new ItemUser("Петров,Пётр,654321,login,secret").toString());
    }
}
