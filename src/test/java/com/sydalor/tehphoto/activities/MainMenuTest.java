/*
 * Runs the main menu screen (Activity0Start) under Robolectric against the stub server. Saved
 * requests are seeded into the "all_requests" setting as ItemRequest strings joined by
 * "***Заявка", and drafts go into the per-field settings. Each test signs in, seeds data, starts
 * the menu, and then clicks rows or buttons. It checks the rows shown, the screens started with
 * their extras, and what the settings hold afterwards. Robolectric does not run a started screen,
 * so the send and step screens are started here from the menu's own Intents, and their results are
 * passed back with returnResult.
 */
package com.sydalor.tehphoto.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sydalor.tehphoto.AppTest;
import com.sydalor.tehphoto.R;
import com.sydalor.tehphoto.items.ItemRequest;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import stubs.StubServer;

public class MainMenuTest extends AppTest {

    /**
     * Builds one saved request with fixed car data and a single detail; only status, creator, last
     * screen, event id, VIN and photo URI vary, and the tests pass "false" where a request has no
     * photo.
     */
    private static String request(String status, String creator, String lastScreen, String eventId, String vin, String photo) {
        return new ItemRequest(status, creator, lastScreen, "false", "false", eventId, "10:00:00", "2026-12-17", vin, "12000",
                "Не указан", "ВАЗ 21099", "false", "false", "false", "1", "0", "1234-1234-1234", "1234-1234-1234",
                "01. Левый передний угол (ФОТО ОБЯЗАТЕЛЬНО)", "Комментарий не указан", photo, "1-2-3").toString();
    }

    /**
     * Uses the same separator that savedRequests splits on, so a single request is stored with no
     * separator at all.
     */
    private static void saveRequests(String... requests) {
        set("all_requests", String.join("***Заявка", requests));
    }

    /** Saved requests by VIN, as "status last screen". */
    private static Map<String, String> savedRequests() {
        Map<String, String> saved = new HashMap<>();
        // split takes a regular expression, so the asterisks are escaped to match the separator
        // literally.
        for (String request : get("all_requests").split("\\*\\*\\*Заявка")) {
            ItemRequest item = new ItemRequest(request);
            // Keyed by VIN, so when two stored requests share a car, the later one in the string
            // overwrites the earlier one in the map.
            saved.put(item.car_vin, item.requestStatus + " " + item.last_screen);
        }
        return saved;
    }

    /** A row of the list as the user sees it: the status dot shown, event id, VIN, state. */
    private static String row(ListView list, int position) {
        // A null convertView makes the adapter build a fresh row, so the dot visibility and texts
        // belong to this position alone.
        View row = list.getAdapter().getView(position, null, list);
        StringBuilder text = new StringBuilder();
        // Only the visible dots add their resource entry names, so a passenger row at step 3
        // reads, for example, "circleYellow 100300 VIN... Неотправлена".
        for (int dot : new int[] {R.id.circleGreen, R.id.circleYellow, R.id.circleRed}) {
            if (row.findViewById(dot).getVisibility() == View.VISIBLE) text.append(row.getResources().getResourceEntryName(dot)).append(' ');
        }
        for (int id : new int[] {R.id.tvRequestNumber, R.id.tvCar, R.id.tvStatus}) {
            text.append(((TextView) row.findViewById(id)).getText()).append(' ');
        }
        return text.toString().trim();
    }

    private static void clickRow(ListView list, int position, int id) {
        // The click goes to a child of a freshly built row rather than one laid out inside the
        // ListView, so no layout pass is needed first.
        list.getAdapter().getView(position, null, list).findViewById(id).performClick();
    }

    @Test
    public void listShowsOnlyTheCurrentUsersRequestsWithTheirState() {
        signIn();
        saveRequests(request("Отправлена", IVANOV, "2", "100200", "VIN00000000000001", "false"),
                request("Неотправлена", IVANOV, "2", "100300", "VIN00000000000002", "false"),
                request("Неотправлена", IVANOV, "1", "100400", "VIN00000000000003", "false"),
                request("Неотправлена", "Петров Пётр 654321", "2", "100500", "VIN00000000000004", "false"));
        Activity0Start menu = start(Activity0Start.class);

        // The header shows the last name and first name without the personal code.
        assertEquals("Иванов Иван", text(menu, R.id.tvMessage));
        ListView list = menu.findViewById(R.id.listView);
        assertEquals(3, list.getAdapter().getCount());
        // The dot follows the stored state: "Отправлена" shows green, unsent at last screen "2"
        // shows yellow, and last screen "1" shows red with the state text "Незавершена" in place
        // of the stored status.
        assertEquals("circleGreen 100200 VIN00000000000001 Отправлена", row(list, 0));
        assertEquals("circleYellow 100300 VIN00000000000002 Неотправлена", row(list, 1));
        assertEquals("circleRed 100400 VIN00000000000003 Незавершена", row(list, 2));
        // Send-all is shown here, while an unsent request at last screen "2" is in the list; the
        // send-all test checks it goes GONE once both are sent.
        assertEquals(View.VISIBLE, menu.findViewById(R.id.llSendAll).getVisibility());
    }

    @Test
    public void createAsksPassengerOrCargoCarThenOpensAFreshStep1() {
        signIn();
        Activity0Start menu = start(Activity0Start.class);

        Intent step1 = createRequest(menu, 1);
        assertEquals("true", get("is_cargo_auto"));
        assertEquals(Activity1Info.class.getName(), step1.getComponent().getClassName());
        assertEquals("true", step1.getStringExtra("isStart"));

        // The second create on the same menu works because nextDialog waits for a dialog other
        // than the one it last returned.
        step1 = createRequest(menu, 0);
        assertEquals("false", get("is_cargo_auto"));
        assertEquals(Activity1Info.class.getName(), step1.getComponent().getClassName());
    }

    @Test
    public void savedRequestsResumeAtTheirSavedStep() throws Exception {
        signIn();
        set("is_first_request", "true");
        // A real JPEG is written, so the URI copied into items_details_uris names a file that
        // exists.
        String photo = photo("resume.jpg");
        saveRequests(request("Неотправлена", IVANOV, "2", "100300", "VIN00000000000002", photo),
                request("Неотправлена", IVANOV, "1", "100400", "VIN00000000000003", "false"));
        Activity0Start menu = start(Activity0Start.class);
        ListView list = menu.findViewById(R.id.listView);

        clickRow(list, 0, R.id.llData);
        Intent step3 = nextStarted(menu);
        assertEquals(Activity3SendData.class.getName(), step3.getComponent().getClassName());
        assertEquals("false", step3.getStringExtra("status"));
        assertEquals("VIN00000000000002", get("car_vin"));
        assertEquals(photo, get("items_details_uris"));

        clickRow(list, 1, R.id.llData);
        assertEquals(Activity2DetailsList.class.getName(), nextStarted(menu).getComponent().getClassName());
        assertEquals("VIN00000000000003", get("car_vin"));
    }

    @Test
    public void deletedRequestLeavesTheList() {
        signIn();
        String other = request("Неотправлена", "Петров Пётр 654321", "2", "100500", "VIN00000000000001", "false"); // the same car
        String kept = request("Неотправлена", IVANOV, "1", "100400", "VIN00000000000003", "false");
        saveRequests(other, request("Отправлена", IVANOV, "2", "100200", "VIN00000000000001", "false"), kept);
        Activity0Start menu = start(Activity0Start.class);
        ListView list = menu.findViewById(R.id.listView);

        // Position 0 is the sent request, because the other inspector's entry, stored first, is
        // filtered out of the list.
        clickRow(list, 0, R.id.llDelete);

        assertEquals(other + "***Заявка" + kept, get("all_requests"));
        // The list view is looked up again after the delete, and it now holds just the kept
        // request.
        list = menu.findViewById(R.id.listView);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("circleRed 100400 VIN00000000000003 Незавершена", row(list, 0));
    }

    @Test
    public void sendAllUploadsEveryFinishedUnsentRequestInTurn() throws Exception {
        signIn();
        set("is_first_request", "true");
        saveRequests(request("Неотправлена", IVANOV, "2", "100200", "VINSENDALL0000001", photo("all1.jpg")),
                request("Неотправлена", IVANOV, "2", "100300", "VINSENDALL0000002", photo("all2.jpg")),
                request("Неотправлена", IVANOV, "1", "100400", "VINSENDALL0000003", "false"));
        Activity0Start menu = start(Activity0Start.class);

        click(menu, R.id.llSendAll);
        for (int i = 0; i < 2; i++) {
            // Each send opens Activity3SendData with status "true"; the screen is started from
            // that Intent, left to finish, and its result is handed back before the next launch is
            // read.
            Intent send = nextStarted(menu);
            assertEquals("true", send.getStringExtra("status"));
            Activity3SendData screen = start(Activity3SendData.class, send);
            waitFor(screen::isFinishing);
            returnResult(menu, send, screen);
        }

        // After the second send returns, the menu shows the dialog whose title starts "Закрытие
        // приложения".
        assertTrue(nextDialogText().startsWith("Закрытие приложения: "));
        Map<String, String> saved = savedRequests();
        assertEquals("Отправлена 2", saved.get("VINSENDALL0000001"));
        assertEquals("Отправлена 2", saved.get("VINSENDALL0000002"));
        assertEquals("Неотправлена 1", saved.get("VINSENDALL0000003"));
        for (String vin : new String[] {"VINSENDALL0000001", "VINSENDALL0000002"}) {
            assertEquals(2, new File(StubServer.UPLOADS, vin).list().length); // the photo and its comment
        }
        // With nothing left to send, the send-all button is hidden.
        assertEquals(View.GONE, menu.findViewById(R.id.llSendAll).getVisibility());
    }

    @Test
    public void exitFromStep1DropsTheDraftAndFromStep2SavesTheRequestAsUnfinished() {
        signIn();
        set("is_first_request", "true");
        String other = request("Неотправлена", "Петров Пётр 654321", "2", "100500", "VINEXIT0000000001", "false");
        saveRequests(other);
        draft("1", "VINEXIT0000000001", "Скол|Комментарий не указан", "false|false");
        ActivityController<Activity0Start> controller = Robolectric.buildActivity(Activity0Start.class).setup();

        Intent step2 = nextStarted(controller.get());
        controller.recreate(); // the menu turned under the open step 2 opens no second one
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
        Activity0Start menu = controller.get();
        // Step 2 is started from the menu's Intent; exit asks for confirmation, and the yes button
        // saves the draft as a request before the result goes back.
        Activity2DetailsList details = start(Activity2DetailsList.class, step2);
        click(details, R.id.ivExit);
        nextDialog().findViewById(R.id.btnYes).performClick();
        returnResult(menu, step2, details);
        assertTrue("another inspector's request for the same car stays", get("all_requests").startsWith(other + "***Заявка"));
        // Both stored requests share this VIN, and the newly saved one comes after the other (as
        // checked above), so the map holds its "Неотправлена 1".
        assertEquals("Неотправлена 1", savedRequests().get("VINEXIT0000000001"));
        // After the save, the draft's car_vin is back to "false", the value an empty draft holds.
        assertEquals("false", get("car_vin"));

        Intent step1 = createRequest(menu, 0);
        Activity1Info info = start(Activity1Info.class, step1);
        // The create date fills in once the time service has answered; typing before that could be
        // overwritten.
        waitFor(() -> !text(info, R.id.etCreateDate).isEmpty());
        type(info, R.id.etCarVin, "VINEXIT0000000002");
        click(info, R.id.ivExit);
        nextDialog().findViewById(R.id.btnYes).performClick();
        returnResult(menu, step1, info);
        assertEquals("false", get("car_vin"));
        // Two requests are stored but share one VIN, so a size of 1 shows that nothing was saved
        // for VINEXIT0000000002 when exiting from step 1.
        assertEquals(1, savedRequests().size());
    }

    @Test
    public void testAccountIsRefusedBeforeAnyUpload() throws Exception {
        set("lastname", "Тест");
        set("name", "Тест");
        set("personal_code", "001122");
        saveRequests(request("Неотправлена", "Тест Тест 001122", "2", "100200", "VINTEST0000000001", photo("test.jpg")));
        Activity0Start menu = start(Activity0Start.class);

        click(menu, R.id.llSendAll);
        assertTrue(nextDialogText().startsWith("Тестовый аккаунт: "));
        assertNull(shadowOf(menu).getNextStartedActivity());

        draft("2", "VINTEST0000000001", "Скол|Царапина", photo("test.jpg") + "|" + photo("test2.jpg"));
        Activity3SendData send = start(Activity3SendData.class, "isStart", "true", "status", "false");
        // Takes the dialog the screen shows on start only to mark it seen, so the next wait picks
        // up the one that Next brings.
        nextDialog();
        click(send, R.id.llBtnNext);
        assertTrue(nextDialogText().startsWith("Тестовый аккаунт: "));
        assertFalse(send.isFinishing());
        // No folder for this VIN exists under the stub server's uploads, so nothing was sent.
        assertFalse(new File(StubServer.UPLOADS, "VINTEST0000000001").exists());
    }
}
