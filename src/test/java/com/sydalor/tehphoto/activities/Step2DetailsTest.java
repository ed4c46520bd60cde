/*
 * Runs step 2 (Activity2DetailsList) and the detail screens under Robolectric. The list opens each
 * unfilled detail in turn, and each result it gets back is stored in "|"-joined settings such as
 * items_details_values and items_details_uris. The add and open detail screens return the extras
 * chooseValue, chooseUri and chooseName; a detail's photos come from ActivityAddDetailPhoto. A
 * camera shot is faked by writing a JPEG with an EXIF orientation into the file named by the
 * capture Intent's output URI.
 */
package com.sydalor.tehphoto.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sydalor.tehphoto.AppTest;
import com.sydalor.tehphoto.R;
import com.sydalor.tehphoto.items.ItemValue;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class Step2DetailsTest extends AppTest {

    /** Step 2 past its five tips, with Start pressed. */
    private static Activity2DetailsList startedList() {
        // Four clicks on the tip button move from tip 1 to tip 5, the only tip whose Start button
        // is visible.
        Activity2DetailsList list = start(Activity2DetailsList.class, "isStart", "true");
        for (int tip = 1; tip < 5; tip++) click(list, R.id.llBtnNextHelp);
        assertEquals(View.VISIBLE, list.findViewById(R.id.llBtnGo).getVisibility());
        // Pressing Start makes the list open the first unfilled detail.
        click(list, R.id.llBtnGo);
        return list;
    }

    private static Intent detailResult(String value, String uri) {
        // These are the three extras a detail screen hands back; chooseName is fixed here as
        // "1-2-3".
        return new Intent().putExtra("chooseValue", value).putExtra("chooseUri", uri).putExtra("chooseName", "1-2-3");
    }

    /** The Intent with which step 2 opens the detail numbered number of four. */
    private static Intent detail(Class<? extends Activity> screen, String number) {
        // Every detail Intent offers one value, says the list has four details in all, and uses
        // the single-photo layout unless a test overrides listOrDoplist.
        ArrayList<ItemValue> values = new ArrayList<>();
        values.add(new ItemValue("Да", "Да"));
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("nameSection", "Дополнения")
                .putExtra("nameDetail", "02. Правый задний угол").putExtra("multiValues", "0").putExtra("addsItems", number)
                .putExtra("allItems", "4").putExtra("valueType", "string").putParcelableArrayListExtra("values", values)
                .putExtra("listOrDoplist", "true");
    }

    private static String state(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        // A row's state text followed by its photo count, for example "Скол 1".
        return ((TextView) row.findViewById(R.id.tvState)).getText() + " " + ((TextView) row.findViewById(R.id.tvPhotoCount)).getText();
    }

    @Test
    public void step2OpensEachUnfilledDetailInTurnSavesProgressAndEditsATappedOne() {
        Activity2DetailsList list = startedList();

        Intent first = nextStarted(list);
        assertEquals(ActivityAddDopDetail.class.getName(), first.getComponent().getClassName());
        assertEquals("1 4 01. Левый передний угол (ФОТО ОБЯЗАТЕЛЬНО)",
                first.getStringExtra("addsItems") + " " + first.getStringExtra("allItems") + " " + first.getStringExtra("nameDetail"));
        shadowOf(list).receiveResult(first, Activity.RESULT_OK, detailResult("Скол", "file:///a.jpg"));
        assertEquals("1 Скол", get("items_current_count") + " " + get("items_details_values"));
        Intent second = nextStarted(list);
        assertEquals("2", second.getStringExtra("addsItems"));
        shadowOf(list).receiveResult(second, Activity.RESULT_OK, detailResult("Комментарий не указан", "false"));
        assertEquals("2", get("items_current_count"));
        assertEquals("file:///a.jpg|false", get("items_details_uris"));
        assertEquals("3", nextStarted(list).getStringExtra("addsItems"));

        ListView details = list.findViewById(R.id.listView);
        // Tapping a filled row opens ActivityOpenDopDetail with the saved comment; its result
        // replaces that detail's value in place rather than appending one.
        details.getAdapter().getView(0, null, details).performClick();
        Intent edit = nextStarted(list);
        assertEquals(ActivityOpenDopDetail.class.getName(), edit.getComponent().getClassName());
        assertEquals("Скол", edit.getStringExtra("chooseValue"));
        shadowOf(list).receiveResult(edit, Activity.RESULT_OK, detailResult("Вмятина", "file:///b.jpg"));
        assertEquals("Вмятина|Комментарий не указан", get("items_details_values"));
        // last_screen "1" marks the draft as having reached step 2.
        assertEquals("1", get("last_screen"));

        click(list, R.id.llBtnNext);
        // Next finishes step 2 with RESULT_OK even though details 3 and 4 are still unfilled.
        assertTrue(list.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
    }

    @Test
    public void savedProgressIsReadBackAfterARestart() {
        // A draft with two details saved makes the list resume at detail "3".
        draft("1", "XTA21099012345678", "Скол|Царапина", "file:///a.jpg|false");

        Activity2DetailsList list = startedList();

        assertEquals("3", nextStarted(list).getStringExtra("addsItems"));
        ListView details = list.findViewById(R.id.listView);
        assertEquals("Скол 1", state(details, 0));
        // A "false" URI counts as no photo, so the second row shows 0.
        assertEquals("Царапина 0", state(details, 1));

        // a detail that came back with no data was saved empty, and reads back too
        draft("1", "XTA21099012345678", "Скол|", "file:///a.jpg|");
        // items_current_count is still "2" in this draft, and the list again resumes at detail
        // "3".
        list = startedList();
        assertEquals("3", nextStarted(list).getStringExtra("addsItems"));
    }

    @Test
    public void detailTakesAPhotoAndACommentAndReturnsThem() {
        ActivityAddDopDetail add = start(ActivityAddDopDetail.class, detail(ActivityAddDopDetail.class, "2"));

        click(add, R.id.llBtnTalePhoto);
        Intent take = nextStarted(add);
        assertEquals(ActivityAddDetailPhoto.class.getName(), take.getComponent().getClassName());
        shadowOf(add).receiveResult(take, Activity.RESULT_OK, new Intent().putExtra("chooseUri", "file:///p.jpg"));
        assertEquals("(1)", text(add, R.id.tvPhotoNumCount));
        type(add, R.id.etToplivo, "Скол на бампере");
        click(add, R.id.llBtnOk);

        Intent result = shadowOf(add).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        assertEquals("Скол на бампере file:///p.jpg", result.getStringExtra("chooseValue") + " " + result.getStringExtra("chooseUri"));
        assertTrue(result.getStringExtra("chooseName").matches("\\d+-\\d+-\\d+"));
    }

    @Test
    public void onlyTheFirstDetailInsistsOnAPhoto() {
        ActivityAddDopDetail first = start(ActivityAddDopDetail.class, detail(ActivityAddDopDetail.class, "1"));
        click(first, R.id.llBtnOk);
        assertEquals("Ошибка добавления данных: Обязательно должно быть добавлено фото", nextDialogText());
        assertFalse(first.isFinishing());

        ActivityAddDopDetail second = start(ActivityAddDopDetail.class, detail(ActivityAddDopDetail.class, "2"));
        click(second, R.id.llBtnOk);
        assertTrue(second.isFinishing());
        Intent result = shadowOf(second).getResultIntent();
        assertEquals("Комментарий не указан false", result.getStringExtra("chooseValue") + " " + result.getStringExtra("chooseUri"));
    }

    /** The camera app's answer to the capture: a photo of that size and EXIF orientation, written into the file that the app's URI names. */
    private static void answerCamera(ActivityAddDetailPhoto take, Intent camera, int width, int height, int orientation) throws Exception {
        // The capture goes through the app's file provider, and the URI's last segment names the
        // file inside the Pictures folder.
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.sydalor.tehphoto.fileprovider", output.getAuthority());
        File pictures = RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File photo = new File(pictures, output.getLastPathSegment());
        writeJpeg(new FileOutputStream(photo), width, height);
        ExifInterface exif = new ExifInterface(photo.getPath());
        // The orientation tag is written after the JPEG, so the photo is stored as drawn and only
        // the tag says how to turn it.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, "" + orientation);
        exif.saveAttributes();
        // The result data is null because the camera writes to the output URI rather than
        // returning the image.
        shadowOf(take).receiveResult(camera, Activity.RESULT_OK, null);
    }

    @Test
    public void onlyALandscapePhotoFromTheCameraCanBeConfirmed() throws Exception {
        // A host camera app must answer ACTION_IMAGE_CAPTURE, because the photo screen starts the
        // capture on setup with no extras.
        installHostApp(MediaStore.ACTION_IMAGE_CAPTURE, null);
        ActivityController<ActivityAddDetailPhoto> controller = Robolectric.buildActivity(ActivityAddDetailPhoto.class).setup();
        Intent camera = nextStarted(controller.get());
        controller.recreate(); // turned while the camera is open: no second capture, the first one's photo is read
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
        ActivityAddDetailPhoto take = controller.get();

        // 60 wide by 80 high is portrait, so Ok stays hidden and the error dialog is shown.
        answerCamera(take, camera, 60, 80, ExifInterface.ORIENTATION_NORMAL);
        assertEquals(View.GONE, take.findViewById(R.id.llBtnOk).getVisibility());
        assertEquals("Ошибка при фотографировании: Все фотографии должны быть выполнены в горизонтальной ориентации камеры", nextDialogText());

        click(take, R.id.llBtnRephoto);
        // 80 by 60 tagged ROTATE_90 is shown 60 wide by 80 high once turned, so it is refused as
        // well.
        answerCamera(take, nextStarted(take), 80, 60, ExifInterface.ORIENTATION_ROTATE_90); // upright, turned by its tag
        assertEquals("Ошибка при фотографировании: Все фотографии должны быть выполнены в горизонтальной ориентации камеры", nextDialogText());

        click(take, R.id.llBtnRephoto);
        answerCamera(take, nextStarted(take), 80, 60, ExifInterface.ORIENTATION_NORMAL);
        // 80 by 60 with a normal tag is landscape, so Ok appears, and the URI it returns names a
        // non-empty file.
        assertEquals(View.VISIBLE, take.findViewById(R.id.llBtnOk).getVisibility());
        click(take, R.id.llBtnOk);
        String uri = shadowOf(take).getResultIntent().getStringExtra("chooseUri");
        assertTrue(new File(Uri.parse(uri).getPath()).length() > 0);
    }

    @Test
    public void openedDetailShowsItsCommentAndPhotoAndTakesANewPhotoAndComment() {
        Intent open = detail(ActivityOpenDopDetail.class, "2").putExtra("chooseValue", "Скол").putExtra("chooseUri", "file:///old.jpg");
        ActivityOpenDopDetail edit = start(ActivityOpenDopDetail.class, open);
        assertEquals("Скол (1)", text(edit, R.id.etToplivo) + " " + text(edit, R.id.tvPhotoNumCount));

        click(edit, R.id.llBtnTalePhoto);
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            // Every shown dialog is cast to AlertDialog and read for title and message; only the
            // one whose title starts with "Обновить фотографии" is answered.
            if (text((AlertDialog) shown).startsWith("Обновить фотографии")) shown.findViewById(R.id.btnYes).performClick();
        }
        assertEquals("(0)", text(edit, R.id.tvPhotoNumCount));
        click(edit, R.id.llBtnTalePhoto);
        // With the count at zero, the second tap opens the photo screen directly, and its URI
        // replaces the old one in the result.
        Intent take = nextStarted(edit);
        shadowOf(edit).receiveResult(take, Activity.RESULT_OK, new Intent().putExtra("chooseUri", "file:///new.jpg"));
        type(edit, R.id.etToplivo, "Вмятина");
        click(edit, R.id.llBtnOk);

        Intent result = shadowOf(edit).getResultIntent();
        assertEquals("Вмятина file:///new.jpg", result.getStringExtra("chooseValue") + " " + result.getStringExtra("chooseUri"));

        // With the float value type and no saved value, the field starts empty, and Ok is refused
        // until a state is entered.
        ActivityOpenDopDetail unfilled = start(ActivityOpenDopDetail.class, detail(ActivityOpenDopDetail.class, "2").putExtra("valueType", "float"));
        assertEquals("", text(unfilled, R.id.etToplivo));
        click(unfilled, R.id.llBtnOk);
        assertEquals("Ошибка добавления данных: Обязательно должно быть указано состояние", nextDialogText());
        assertFalse(unfilled.isFinishing());
    }

    @Test
    public void aFourPhotoDetailWithAPhotoThatCantBeReadIsRefusedWithAMessage() throws Exception {
        String photos = photo("m1.jpg") + "," + photo("m2.jpg") + ",file:///gone.jpg," + photo("m4.jpg");
        ActivityAddDopDetail add = start(ActivityAddDopDetail.class, detail(ActivityAddDopDetail.class, "2").putExtra("listOrDoplist", "false"));
        // Each tap opens the photo screen, and its faked result adds one URI, so four taps gather
        // all four.
        for (String photo : photos.split(",")) {
            click(add, R.id.llBtnTalePhoto);
            shadowOf(add).receiveResult(nextStarted(add), Activity.RESULT_OK, new Intent().putExtra("chooseUri", photo));
        }
        click(add, R.id.llBtnOk);
        assertEquals("Ошибка добавления фото: Не удалось прочитать фото, сделайте фотографии еще раз", nextDialogText());
        assertFalse(add.isFinishing());

        // The open screen receives the same four URIs joined by commas in chooseUri.
        Intent open = detail(ActivityOpenDopDetail.class, "2").putExtra("listOrDoplist", "false").putExtra("chooseValue", "Скол").putExtra("chooseUri", photos);
        ActivityOpenDopDetail edit = start(ActivityOpenDopDetail.class, open);
        click(edit, R.id.llBtnOk);
        assertEquals("Ошибка добавления фото: Не удалось прочитать фото, сделайте фотографии еще раз", nextDialogText());
        assertFalse(edit.isFinishing());
    }
}
