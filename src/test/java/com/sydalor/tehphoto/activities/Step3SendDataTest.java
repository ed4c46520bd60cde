/*
 * Checks that step 3 sends a drafted request to the StubServer and reads the result back from
 * StubServer.UPLOADS, where each VIN gets a folder with a NamePic.png and NamePic.txt pair per
 * detail. The tests check the progress text in tvSend2, the dialogs and the request saved in
 * all_requests. Each test drafts two details with "|"-joined values and photos. It then opens
 * Activity3SendData in one of two ways: from the menu, where a click on llBtnNext sends, or with
 * isStart and status extras. With status "true" the activity sends and finishes by itself.
 */
package com.sydalor.tehphoto.activities;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.sydalor.tehphoto.AppTest;
import com.sydalor.tehphoto.R;
import com.sydalor.tehphoto.items.ItemRequest;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;

import stubs.StubServer;

public class Step3SendDataTest extends AppTest {

    /**
     * File.list gives names in no fixed order, so they are sorted to make assertArrayEquals
     * stable. It gives null when the VIN folder is missing, so callers use this only after an
     * upload has made that folder.
     */
    private static String[] photosOnServer(String vin) {
        String[] photos = new File(StubServer.UPLOADS, vin).list();
        Arrays.sort(photos);
        return photos;
    }

    /**
     * The stub writes each comment as UTF-8 into NamePic.txt, so it is decoded the same way for
     * Cyrillic text to compare equal.
     */
    private static String commentOnServer(String vin, String detail) throws Exception {
        return new String(Files.readAllBytes(new File(new File(StubServer.UPLOADS, vin), detail + ".txt").toPath()), UTF_8);
    }

    @Test
    public void step3UploadsEachDetailWithItsPhotoAndTheRequestIsSavedAsSent() throws Exception {
        signIn();
        set("is_first_request", "true");
        // The second detail's value "Царапина на двери" is the text later expected in that
        // detail's .txt file on the server.
        draft("2", "VINSTEP3000000001", "Комментарий не указан|Царапина на двери", photo("s1.jpg") + "|" + photo("s2.jpg"));
        Activity0Start menu = start(Activity0Start.class);
        // Step 3 is reached through the intent the menu starts, not started directly, so the menu
        // can later take its result.
        Intent step3 = nextStarted(menu);
        Activity3SendData send = start(Activity3SendData.class, step3);
        // Opening the screen only shows an internet notice; nothing is posted until llBtnNext is
        // clicked.
        assertTrue(nextDialogText().startsWith("Внимание, интернет: "));

        click(send, R.id.llBtnNext);
        AlertDialog done = nextDialog();
        assertEquals("Успех: Данные были успешно отправлены", text(done));
        // "2/2" counts one post per detail: two details, two posts.
        assertEquals("1) Передача данных (2/2)", text(send, R.id.tvSend2));
        done.findViewById(R.id.btnOk).performClick();
        // Returning the finished activity's result to the menu is what makes the saved request
        // read "Отправлена" below.
        returnResult(menu, step3, send);

        // Each file is named after the detail's number and name, for example "02. Правый задний
        // угол", plus .png for the photo and .txt for the comment.
        assertArrayEquals(new String[] {"01. Левый передний угол (ФОТО ОБЯЗАТЕЛЬНО).png", "01. Левый передний угол (ФОТО ОБЯЗАТЕЛЬНО).txt",
                "02. Правый задний угол.png", "02. Правый задний угол.txt"}, photosOnServer("VINSTEP3000000001"));
        assertEquals("Царапина на двери", commentOnServer("VINSTEP3000000001", "02. Правый задний угол"));
        // With one request stored, the whole all_requests value parses as that single ItemRequest.
        ItemRequest saved = new ItemRequest(get("all_requests"));
        assertEquals("Отправлена VINSTEP3000000001 " + IVANOV, saved.requestStatus + " " + saved.car_vin + " " + saved.creatorFIO);
    }

    @Test
    public void aMultiValueDetailIsSplitAndOnlyTheFirstUploadDropsTheCarsOldPhotos() throws Exception {
        signIn();
        // The first value "Скол, вмятина на двери" holds a comma; the progress below counts 3
        // posts for these 2 details.
        draft("2", "VINSPLIT000000001", "Скол, вмятина на двери|Царапина", photo("p1.jpg") + "|" + photo("p2.jpg"));
        File car = new File(StubServer.UPLOADS, "VINSPLIT000000001");
        // An old.png already in the car's folder is dropped only by a post with DelAllPic "1". Its
        // absence shows such a post was made. Detail 01's files surviving the later posts shows
        // none of those dropped them again.
        car.mkdirs();
        new File(car, "old.png").createNewFile();

        Activity3SendData send = start(Activity3SendData.class, "isStart", "true", "status", "true");
        waitFor(send::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(send).getResultCode());
        assertEquals("1) Передача данных (3/3)", text(send, R.id.tvSend2));
        assertArrayEquals(new String[] {"01. Левый передний угол (ФОТО ОБЯЗАТЕЛЬНО).png", "01. Левый передний угол (ФОТО ОБЯЗАТЕЛЬНО).txt",
                "02. Правый задний угол.png", "02. Правый задний угол.txt"}, photosOnServer("VINSPLIT000000001"));
        // Only the part before the comma ends up as detail 01's stored comment.
        assertEquals("Скол", commentOnServer("VINSPLIT000000001", "01. Левый передний угол (ФОТО ОБЯЗАТЕЛЬНО)"));
    }

    @Test
    public void aServerRefusalShowsItsComment() throws Exception {
        signIn();
        set("personal_code", "777777");
        draft("2", "VINREFUSED0000001", "Скол|Царапина", photo("r1.jpg") + "|" + photo("r2.jpg"));
        // With status "false" the activity waits for a click; nextDialog takes the notice shown on
        // opening.
        Activity3SendData send = start(Activity3SendData.class, "isStart", "true", "status", "false");
        nextDialog();

        click(send, R.id.llBtnNext);

        assertEquals("Ошибка: Пользователь не найден", nextDialogText());
        // A refused first post leaves the counter at 0/0.
        assertEquals("1) Передача данных (0/0)", text(send, R.id.tvSend2));
        assertFalse(send.isFinishing());
        // The stub refuses before creating the VIN folder, so nothing is left on disk.
        assertFalse(new File(StubServer.UPLOADS, "VINREFUSED0000001").exists());
    }

    @Test
    public void anUploadThatCantGoOnStopsWithAMessageAndGivesTheControlsBack() throws Exception {
        signIn();
        draft("2", "VINOFFLINE0000001", "Скол|Царапина", photo("o1.jpg") + "|" + photo("o2.jpg"));
        Activity3SendData send = start(Activity3SendData.class, "isStart", "true", "status", "false");
        nextDialog();
        ConnectivityManager connectivity = (ConnectivityManager) send.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The live network info is kept so the connection can be restored for the retry.
        NetworkInfo online = connectivity.getActiveNetworkInfo();

        send.findViewById(R.id.llBtnNext).performClick();
        shadowOf(connectivity).setActiveNetworkInfo(null); // the connection drops during the first upload
        assertTrue(nextDialogText().startsWith("Отсутствует подключение к интернету: "));
        // After the stop the next button is visible again, so the same screen can retry the send.
        assertEquals(View.VISIBLE, send.findViewById(R.id.llBtnNext).getVisibility());
        shadowOf(connectivity).setActiveNetworkInfo(online);
        click(send, R.id.llBtnNext);
        assertEquals("Успех: Данные были успешно отправлены", nextDialogText());

        // The second photo points to a file that does not exist. The send then stops on that
        // detail, names it in the error, and gives the button back.
        draft("2", "VINNOPHOTO0000001", "Скол|Царапина", photo("n1.jpg") + "|file:///gone.jpg");
        send = start(Activity3SendData.class, "isStart", "true", "status", "false");
        nextDialog();
        click(send, R.id.llBtnNext);
        assertEquals("Ошибка: Не удалось прочитать фото детали 02. Правый задний угол", nextDialogText());
        assertEquals(View.VISIBLE, send.findViewById(R.id.llBtnNext).getVisibility());
    }
}
