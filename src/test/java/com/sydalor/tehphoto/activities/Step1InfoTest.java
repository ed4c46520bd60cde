/*
 * Runs step 1 (Activity1Info) under Robolectric against the stub server. It checks that the screen
 * fills date and time from the server, uppercases the VIN, and validates the fields before Next.
 * It also covers the event and car lookup, QR scanning, the VIN search dialogs, and the offer to
 * delete photos when the Pictures folder is full. What step 1 keeps is read back from the
 * settings, and step 2's opening is checked by handing step 1's result back to the menu.
 */
package com.sydalor.tehphoto.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.sydalor.tehphoto.AppTest;
import com.sydalor.tehphoto.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class Step1InfoTest extends AppTest {

    /** Step 1 opened fresh, once the time service has answered. */
    private static Activity1Info step1() {
        // Started with isStart "true", as the menu's create flow starts it.
        Activity1Info info = start(Activity1Info.class, "isStart", "true");
        // An empty create date means the time answer has not arrived yet.
        waitFor(() -> !text(info, R.id.etCreateDate).isEmpty());
        return info;
    }

    /**
     * Mileage is always "12000", so each test varies only the event id and VIN.
     */
    private static void fill(Activity info, String eventId, String vin) {
        type(info, R.id.etEventId, eventId);
        type(info, R.id.etCarVin, vin);
        type(info, R.id.etMilleage, "12000");
    }

    @Test
    public void step1TakesTheServerTimeAndTheFieldsThenLooksUpTheEventAndStep2Opens() {
        signIn();
        Activity0Start menu = start(Activity0Start.class);
        Intent step1 = createRequest(menu, 0);
        Activity1Info info = start(Activity1Info.class, step1);

        waitFor(() -> !text(info, R.id.etCreateDate).isEmpty());
        // The date is compared with the test machine's own day in yyyy-MM-dd, and the time must be
        // three two-digit fields.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), text(info, R.id.etCreateDate));
        assertTrue(text(info, R.id.etCreateTime).matches("\\d\\d:\\d\\d:\\d\\d"));
        fill(info, "100200", "xta21099012345678");
        type(info, R.id.etDopInfo, "Без повреждений");
        click(info, R.id.llBtnNext);
        waitFor(info::isFinishing);

        // Event 100200 is known to the stub, so its car "ВАЗ 21099" is stored as mark_model.
        assertEquals("ВАЗ 21099", get("mark_model"));
        // The lowercase VIN typed, "xta21099012345678", is stored as "XTA21099012345678".
        assertEquals("100200 XTA21099012345678 12000 Без повреждений",
                get("event_id") + " " + get("car_vin") + " " + get("car_milleage") + " " + get("dop_info"));
        assertEquals(text(info, R.id.etCreateDate) + " " + text(info, R.id.etCreateTime), get("create_date") + " " + get("create_time"));
        // Step 2 opens from the menu only once step 1's result is handed back to it.
        returnResult(menu, step1, info);
        assertEquals(Activity2DetailsList.class.getName(), nextStarted(menu).getComponent().getClassName());
    }

    @Test
    public void nextRefusesMissingFieldsAndAVinOtherThan17ButAnUnknownEventGoesOn() {
        Activity1Info info = step1();

        fill(info, "", "XTA21099012345678");
        click(info, R.id.llBtnNext);
        assertEquals("Ошибка ввода данных: Введены не все данные", nextDialogText());
        fill(info, "100200", "XTA2109901234567");
        click(info, R.id.llBtnNext);
        assertEquals("Ошибка ввода данных: Неправильно уазан VIN: указано 16 знаков из 17", nextDialogText());
        assertFalse(info.isFinishing());
        // car_vin is still "false", so nothing from the refused tries was stored.
        assertEquals("false", get("car_vin"));

        // Event 999999 is unknown to the stub, yet step 1 still finishes with RESULT_OK and stores
        // "Нет информации" as the car.
        fill(info, "999999", "XTA21099012345678");
        click(info, R.id.llBtnNext);
        waitFor(info::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(info).getResultCode());
        assertEquals("Нет информации", get("mark_model"));
    }

    @Test
    public void vinIsUpperCasedAsTypedAndAQrCodeGivesItsLast17Characters() {
        Activity1Info info = step1();

        // The field uppercases text as it is typed, so "wvwzzz1jz" reads back in capitals.
        type(info, R.id.etCarVin, "wvwzzz1jz");
        assertEquals("WVWZZZ1JZ", text(info, R.id.etCarVin));

        click(info, R.id.llAddEventId);
        Intent scan = nextStarted(info);
        // "EVENT100200;XTA21099012345678" has 29 characters; the field takes the last 17,
        // "XTA21099012345678".
        shadowOf(info).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "EVENT100200;XTA21099012345678"));
        assertEquals("XTA21099012345678", text(info, R.id.etCarVin));

        click(info, R.id.llAddEventId);
        scan = nextStarted(info);
        // "WVWZZZ1JZXW00000" has only 16 characters, so the scan is refused and the earlier VIN
        // stays.
        shadowOf(info).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "WVWZZZ1JZXW00000"));
        assertEquals("Ошибка сканирования: В сканируемом QR-коде меньше 17 символом", nextDialogText());
        assertEquals("XTA21099012345678", text(info, R.id.etCarVin));
    }

    @Test
    public void vinSearchListsEveryMatchOrOnlyTheInvoicedOneAndFillsThePickedVin() {
        Activity1Info info = step1();

        click(info, R.id.llSearchEventId);
        AlertDialog search = nextDialog();
        ((EditText) search.findViewById(R.id.etSearchVin)).setText("xta2109");
        search.findViewById(R.id.btnOk).performClick();
        ListView found = nextDialog().findViewById(R.id.lvWhatAutho);
        assertEquals(2, found.getAdapter().getCount());
        assertEquals("XTA21099087654321", found.getAdapter().getItem(1));
        found.getAdapter().getView(1, null, found).performClick();
        assertEquals("XTA21099087654321", text(info, R.id.etCarVin));

        click(info, R.id.llSearchEventId);
        search = nextDialog();
        ((EditText) search.findViewById(R.id.etSearchVin)).setText("xta2109");
        ((CheckBox) search.findViewById(R.id.chbSearch)).setChecked(true);
        search.findViewById(R.id.btnOk).performClick();
        found = nextDialog().findViewById(R.id.lvWhatAutho);
        assertEquals(1, found.getAdapter().getCount());
        assertEquals("XTA21099012345678", found.getAdapter().getItem(0));
    }

    @Test
    public void moreThan200PhotosOnTheDeviceOfferToDeleteThemAll() throws Exception {
        File pictures = RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // 201 empty files make the count one more than 200, enough to trigger the offer as soon as
        // step 1 starts.
        for (int i = 0; i < 201; i++) new File(pictures, "photo" + i + ".jpg").createNewFile();

        start(Activity1Info.class, "isStart", "true");
        AlertDialog offer = nextDialog();
        assertTrue(text(offer).startsWith("Создано много фотографий: "));
        offer.findViewById(R.id.btnYes).performClick();

        // Answering yes empties the folder, and a dialog then confirms the deletion.
        assertEquals(0, pictures.list().length);
        assertTrue(nextDialogText().startsWith("Удаление всех фотографий: "));
    }
}
