package com.sydalor.tehphoto;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sydalor.tehphoto.api.Function;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;

import stubs.StubServer;

/** What the tests share: the stub server, the app's settings, and the moves a person or the host makes. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // photos are decoded for real: ImageView.setImageURI needs it
@Config(shadows = AppTest.DeviceMediaStore.class)
public abstract class AppTest {

    /** MediaStore.Images.Media.getBitmap as a device runs it, decoding the photo; Robolectric's gives 100 x 100. */
    @Implements(MediaStore.Images.Media.class)
    public static class DeviceMediaStore {
        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
            try (InputStream photo = resolver.openInputStream(uri)) {
                return BitmapFactory.decodeStream(photo);
            }
        }
    }

    protected static final Function function = new Function();

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    protected static void set(String key, String value) {
        function.setStringResource(RuntimeEnvironment.getApplication(), "teh_photo_key_" + key, value);
    }

    protected static String get(String key) {
        return function.getStringResource(RuntimeEnvironment.getApplication(), "teh_photo_key_" + key);
    }

    /** Starts a screen the way its caller does: an Intent with string extras given as name, value pairs. */
    protected static <T extends Activity> T start(Class<T> screen, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        for (int i = 0; i < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
        return start(screen, intent);
    }

    protected static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Idles the main looper, where the app's background threads post their answers, until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out waiting");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The next screen that the activity started, waiting for it. */
    protected static Intent nextStarted(Activity activity) {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Hands the finished screen's result back to its caller, as the system does. */
    protected static void returnResult(Activity caller, Intent started, Activity finished) {
        shadowOf(caller).receiveResult(started, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Waits for the next dialog that the app shows and hands it over; the one after it is waited for anew. */
    protected static AlertDialog nextDialog() {
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog() != seenDialog);
        seenDialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        return seenDialog;
    }

    private static AlertDialog seenDialog;

    /** Create on the main menu with the kind of car picked (0 passenger, 1 cargo): the Intent of step 1 that opens. */
    protected static Intent createRequest(Activity menu, int kind) {
        click(menu, R.id.llBtnCreate);
        ListView kinds = nextDialog().findViewById(R.id.lvWhatAutho);
        kinds.getAdapter().getView(kind, null, kinds).performClick();
        return nextStarted(menu);
    }

    /** The dialog's title and message, as "title: message". */
    protected static String text(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(R.id.tvTitle)).getText() + ": " + ((TextView) dialog.findViewById(R.id.tvMessage)).getText();
    }

    protected static String nextDialogText() {
        return text(nextDialog());
    }

    /** The inspector Иванов Иван, personal code 123456, who the server knows, is signed in. */
    protected static final String IVANOV = "Иванов Иван 123456";

    protected static void signIn() {
        set("lastname", "Иванов");
        set("name", "Иван");
        set("personal_code", "123456");
    }

    /** A request's draft as the steps leave it: two details, their comments and photo URIs joined by "|". */
    protected static void draft(String lastScreen, String vin, String values, String uris) {
        set("last_screen", lastScreen);
        set("event_id", "100200");
        set("car_vin", vin);
        set("mark_model", "ВАЗ 21099");
        set("items_current_count", "2");
        set("items_details_types", "0|0");
        set("items_details_sections_uids", "1234-1234-1234|1234-1234-1234");
        set("items_details_uids", "1234-1234-1234|1234-1234-1234");
        set("items_details_names", "01. Левый передний угол (ФОТО ОБЯЗАТЕЛЬНО)|02. Правый задний угол");
        set("items_details_values", values);
        set("items_details_uris", uris);
        set("items_details_randnames", "1-2-3|4-5-6");
    }

    /** A JPEG photo as the camera app writes it. */
    protected static void writeJpeg(OutputStream out, int width, int height) throws IOException {
        try (OutputStream photo = out) {
            ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        }
    }

    /** A landscape photo in the app's Pictures folder; its file:// URI, as the steps store it. */
    protected static String photo(String name) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_PICTURES), name);
        writeJpeg(new FileOutputStream(file), 80, 60);
        return Uri.fromFile(file).toString();
    }

    /** Makes an app of the host's (dialer, camera) answer the action, so that resolveActivity finds it. */
    protected static void installHostApp(String action, String scheme) throws Exception {
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName app = new ComponentName("host.app", "host.app." + action);
        packages.addActivityIfNotPresent(app);
        IntentFilter filter = new IntentFilter(action);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        if (scheme != null) filter.addDataScheme(scheme);
        packages.addIntentFilterForActivity(app, filter);
    }
}
