/*
 * Tests the sign-in chain against the StubServer and the stored settings read with get and set.
 * The chain runs from the start screen's version check, through the 8-digit access code and the
 * user list with its 6-digit personal codes, to the permission request. From there the main menu
 * opens. The server-answer parsers (parseVersion, parseAccessCode, parseCheckPersonalCode) are
 * also called directly with answers the stub never sends, to reach their error paths. The
 * className helper takes the started activity's class from an intent.
 */
package com.sydalor.tehphoto.authorization;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.sydalor.tehphoto.AppTest;
import com.sydalor.tehphoto.R;
import com.sydalor.tehphoto.activities.Activity0Start;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

public class SignInTest extends AppTest {

    private static String className(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void launcherChecksVersionThenOpensCodeScreenOnFirstRunAndUserScreenOnceCodeAccepted() throws Exception {
        // The launcher comes from the package's launch intent, so the test proves which activity
        // the launcher entry actually opens.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.sydalor.tehphoto");
        @SuppressWarnings("unchecked")
        Class<Activity> launcher = (Class<Activity>) Class.forName(className(launch));
        Activity start = start(launcher, launch);

        click(start, R.id.llBtnStart);
        // With is_first_start not set, the start button leads to the access-code screen.
        assertEquals(ActivityAuthorization1Code.class.getName(), className(nextStarted(start)));

        set("is_first_start", "true");
        click(start, R.id.llBtnStart);
        // Once is_first_start is "true", the same button skips the code and opens the user screen.
        assertEquals(ActivityAuthorization2PersonalData.class.getName(), className(nextStarted(start)));
    }

    @Test
    public void anyOtherVersionOrAFailedRequestKeepsTheStartForm() {
        ActivityAuthorization0Start start = start(ActivityAuthorization0Start.class);

        // parseVersion gets the server's answer as its second argument; a version other than the
        // app's gives the outdated notice.
        start.parseVersion("", "{\"version\":\"3\"}");
        assertTrue(nextDialogText().startsWith("Приложение устарело: "));
        // This text stands for a failed post, not a JSON answer, and gets the request-problem
        // message.
        start.parseVersion("", "Ошибка при выполнении пост запроса");
        assertEquals("Ошибка работы с сервером: Проблемы при выполнении запроса", nextDialogText());
        // "{}" is what the stub sends for a badly signed version post; it gives the version-check
        // message.
        start.parseVersion("", "{}");
        assertEquals("Ошибка работы с сервером: Проблемы при проверке версии приложения", nextDialogText());

        // No outcome above leaves the start form or opens another screen.
        assertNull(shadowOf(start).getNextStartedActivity());
        assertEquals(View.VISIBLE, start.findViewById(R.id.llData).getVisibility());
    }

    @Test
    public void startScreenLinksSendTheirIntents() throws Exception {
        Activity start = start(ActivityAuthorization0Start.class);

        // The site and policy links each start a view of their page; the version link opens a
        // store page whose data holds the package id.
        click(start, R.id.llFirm);
        assertEquals("http://firm.example", shadowOf(start).getNextStartedActivity().getDataString());
        click(start, R.id.llPolitica);
        assertEquals("http://firm.example/pd-policy", shadowOf(start).getNextStartedActivity().getDataString());
        click(start, R.id.llVersion);
        Intent store = shadowOf(start).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().contains("id=com.sydalor.tehphoto"));

        click(start, R.id.llCallNext);
        // Without a dialer installed the call link starts nothing, so the click checks that a
        // handler exists before starting.
        assertNull("no dialer, no call", shadowOf(start).getNextStartedActivity());
        // After a tel-scheme dialer is installed, the same click starts ACTION_DIAL with the phone
        // number.
        installHostApp(Intent.ACTION_DIAL, "tel");
        click(start, R.id.llCallNext);
        Intent call = shadowOf(start).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:88000000000", call.getDataString());
    }

    @Test
    public void acceptedAccessCodeIsStoredAndOpensTheUserScreen() {
        set("is_first_start", "false");
        Activity start = start(ActivityAuthorization0Start.class);
        click(start, R.id.llBtnStart);
        Intent codeIntent = nextStarted(start);
        ActivityAuthorization1Code code = start(ActivityAuthorization1Code.class, codeIntent);

        // This code is accepted by the stub, which checks it against its access_codes list; the
        // screen then finishes by itself.
        type(code, R.id.etCode, "12345678");
        click(code, R.id.llBtnNext);
        waitFor(code::isFinishing);

        // Acceptance is stored as is_first_start "true", the value that later sends the start
        // screen straight to the user screen.
        assertEquals("true", get("is_first_start"));
        // The code screen's result, handed back to the start screen, is what opens the user
        // screen.
        returnResult(start, codeIntent, code);
        assertEquals(ActivityAuthorization2PersonalData.class.getName(), className(nextStarted(start)));
    }

    @Test
    public void emptyShortAndUnknownAccessCodesAreRefused() {
        ActivityAuthorization1Code code = start(ActivityAuthorization1Code.class);

        click(code, R.id.llBtnNext);
        assertEquals("Ошибка ввода данных: Не введен код авторизации", nextDialogText());
        type(code, R.id.etCode, "1234567");
        click(code, R.id.llBtnNext);
        // Seven digits are refused for length, and the field is cleared for the next try.
        assertEquals("Ошибка ввода данных: Код авторизации состоит из 8 цифр", nextDialogText());
        assertEquals("", text(code, R.id.etCode));

        // Eight digits of the right length that the server does not accept give a different error;
        // the screen stays and is_first_start stays "false".
        type(code, R.id.etCode, "11112222");
        click(code, R.id.llBtnNext);
        assertEquals("Ошибка кода авторизации: Введен неверный код авторизации, повторите ввод еще раз", nextDialogText());
        assertEquals("", text(code, R.id.etCode));
        assertFalse(code.isFinishing());
        assertEquals("false", get("is_first_start"));

        code.findViewById(R.id.llProgress).setVisibility(View.VISIBLE); // a request under way
        // A result that is neither "true" nor "false" counts as a server problem, and the progress
        // shown above must be hidden again.
        code.parseAccessCode("", "{\"result\":\"Ошибка базы данных\"}");
        assertEquals("Ошибка работы с сервером: Проблемы при проверке кода авторизации", nextDialogText());
        assertEquals(View.GONE, code.findViewById(R.id.llProgress).getVisibility());
    }

    /**
     * Opens the new-user form, fills last name, name and personal code, and submits.
     */
    private static void addUser(Activity users, String lastName, String name, String personalCode) {
        click(users, R.id.llBtnNewUser);
        type(users, R.id.etLastname, lastName);
        type(users, R.id.etName, name);
        type(users, R.id.etCode, personalCode);
        click(users, R.id.llBtnNext);
    }

    @Test
    public void newUserIsSavedBesideTheOthersCheckedOnTheServerAndSignedIn() {
        set("all_users", "Петров,Пётр,654321,false,false");
        ActivityAuthorization2PersonalData users = start(ActivityAuthorization2PersonalData.class);

        addUser(users, "Иванов", "Иван", "123456");
        waitFor(users::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(users).getResultCode());
        // The new user is appended after the existing one, and their three fields become the
        // signed-in lastname, name and personal_code.
        assertEquals("Петров,Пётр,654321,false,false|Иванов,Иван,123456,false,false", get("all_users"));
        assertEquals("Иванов Иван 123456", get("lastname") + " " + get("name") + " " + get("personal_code"));
    }

    @Test
    public void savedUsersArePickedAndDeleted() {
        set("all_users", "Петров,Пётр,654321,false,false|Иванов,Иван,123456,false,false");
        ActivityAuthorization2PersonalData users = start(ActivityAuthorization2PersonalData.class);
        ListView list = users.findViewById(R.id.listView);
        assertEquals(2, list.getAdapter().getCount());

        // Deleting row 0 removes the first saved user from all_users, and the adapter count drops
        // to 1 at once.
        list.getAdapter().getView(0, null, list).findViewById(R.id.llDelete).performClick();
        assertEquals("Иванов,Иван,123456,false,false", get("all_users"));
        assertEquals(1, list.getAdapter().getCount());

        // Tapping a row's data picks that user: the screen finishes with RESULT_OK and copies the
        // user into the sign-in settings.
        list.getAdapter().getView(0, null, list).findViewById(R.id.llData).performClick();
        assertTrue(users.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(users).getResultCode());
        assertEquals("Иванов Иван 123456", get("lastname") + " " + get("name") + " " + get("personal_code"));
    }

    @Test
    public void incompleteWrongLengthAndUnknownPersonalCodesAreRefusedButTheTestAccountPasses() {
        ActivityAuthorization2PersonalData users = start(ActivityAuthorization2PersonalData.class);

        // An empty name is caught before any length check.
        addUser(users, "Иванов", "", "123456");
        assertEquals("Ошибка ввода данных: Указаны не все данные", nextDialogText());
        addUser(users, "Иванов", "Иван", "12345");
        assertEquals("Ошибка ввода данных: Персональный код состоит из 6 цифр", nextDialogText());
        // A code of the right length that the stub's personal_codes list lacks gives the not-found
        // error.
        addUser(users, "Иванов", "Иван", "999999");
        assertEquals("Ошибка персонального кода: Введенный вами персональный код не найден в базе, повторите ввод еще раз", nextDialogText());
        assertFalse(users.isFinishing());
        assertEquals("a refused user is not saved", "false", get("all_users"));

        users.findViewById(R.id.llProgress).setVisibility(View.VISIBLE); // a check under way
        // Text that is neither "ИСТИНА" nor "ЛОЖЬ", the stub's two answers, counts as a server
        // problem.
        users.parseCheckPersonalCode("", "Ошибка базы данных");
        assertEquals("Ошибка работы с сервером: Проблемы при проверке персонального кода", nextDialogText());
        assertEquals(View.GONE, users.findViewById(R.id.llProgress).getVisibility());

        addUser(users, "Тест", "Тест", "001122");
        // The screen has already finished right after the click, with no wait as in the
        // server-checked path above.
        assertTrue(users.isFinishing());
        assertEquals("001122", get("personal_code"));
    }

    @Test
    public void permissionsAreAskedAfterTheUserScreenAndAllGrantedOpenTheMainMenu() {
        set("is_first_start", "true");
        ActivityAuthorization0Start start = start(ActivityAuthorization0Start.class);
        click(start, R.id.llBtnStart);
        Intent usersIntent = nextStarted(start);
        // A RESULT_OK from the user screen leads to a notice dialog before any permission request.
        shadowOf(start).receiveResult(usersIntent, Activity.RESULT_OK, null);

        nextDialog().findViewById(R.id.btnOk).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(start).getLastRequestedPermission();
        assertArrayEquals(new String[] {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
        // The shadow records the permission request as a started activity; taking it here leaves
        // only what follows for the next checks.
        shadowOf(start).getNextStartedActivity(); // the system's permission dialog

        // Any denied entry (-1) keeps the start form and opens nothing; 0 is a grant.
        start.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {0, -1, 0});
        assertNull(shadowOf(start).getNextStartedActivity());
        assertEquals(View.VISIBLE, start.findViewById(R.id.llData).getVisibility());

        // The grants are also set in the shadow, so a later check of the permissions themselves
        // agrees with the all-granted result array.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        start.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {0, 0, 0});
        assertEquals(Activity0Start.class.getName(), className(nextStarted(start)));
    }
}
