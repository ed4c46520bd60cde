/*
 * Runs the start screen that checks the installed version against a server, routes the user
 * through the code and personal-data screens, and requests camera and storage permissions before
 * opening Activity0Start. The start button calls getVersion, which checks connectivity and posts
 * the request on a background thread. parseVersion then runs on the UI thread and starts one of
 * two screens for a result. onActivityResult chains those screens and then checks permissions, and
 * onRequestPermissionsResult makes the final move to Activity0Start. Throughout, llProgress is
 * shown while work runs, and every failure or cancel path hides it and shows llData again.
 */
package com.sydalor.tehphoto.authorization;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sydalor.tehphoto.R;
import com.sydalor.tehphoto.activities.Activity0Start;
import com.sydalor.tehphoto.api.Function;
import com.sydalor.tehphoto.api.Param;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * A single onClick dispatches by view id, so each clickable panel registered in onCreate needs a
 * matching case there.
 */
public class ActivityAuthorization0Start extends AppCompatActivity implements View.OnClickListener {


    // Функции приложения
    private Function function = new Function();

    //Разрешения
    private final int REQUEST_CODE_PERMISSION = 5634;

    //Результаты
    private final int START_ACTIVITY_FOR_RESULT_1_CODE = 4752;
    /**
     * Used by two paths: directly from parseVersion when the first-start flag is "true", and from
     * onActivityResult after the code screen returns OK.
     */
    private final int START_ACTIVITY_FOR_RESULT_2_PERSONAL_DATA = 9375;


    // Объявление элементов интерфейса
    @BindView(R.id.llProgress) LinearLayout llProgress;
    /**
     * llData and llProgress act as a pair: work in progress shows llProgress with llData gone, and
     * each error or cancel branch reverses that so the user can press Start again.
     */
    @BindView(R.id.llData) LinearLayout llData;
    @BindView(R.id.llFirm) LinearLayout llFirm;
    @BindView(R.id.llPolitica) LinearLayout llPolitica;
    @BindView(R.id.llCallNext) LinearLayout llCallNext;
    @BindView(R.id.llVersion) LinearLayout llVersion;
    @BindView(R.id.llBtnStart) LinearLayout llBtnStart;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getSupportActionBar().hide();

        setContentView(R.layout.activity_authorization_0_start);

        // Must follow setContentView, because binding looks the ids up in the inflated layout; the
        // listener calls below would otherwise hit null fields.
        ButterKnife.bind(this);

        // Присвоение слушателей событий
        llFirm.setOnClickListener(this);
        llPolitica.setOnClickListener(this);
        llCallNext.setOnClickListener(this);
        llVersion.setOnClickListener(this);
        llBtnStart.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.llFirm:
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("http://firm.example"));
                startActivity(intent);
                break;

            case R.id.llPolitica:
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("http://firm.example/pd-policy"));
                startActivity(intent);
                break;

            case R.id.llCallNext:
                // ACTION_DIAL only fills in the number in a dialer, so no call permission is
                // needed; resolveActivity makes the tap do nothing when no app handles dialing.
                intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:88000000000"));
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(intent);
                }
                break;

            case R.id.llVersion:
                // Opens the store listing for this package; the outdated-version message in
                // parseVersion tells the user to tap this text.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.sydalor.tehphoto&hl=ru")));
                break;

            case R.id.llBtnStart:
                // Starts the whole chain: version check, then next screens, then permissions.
                getVersion();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case START_ACTIVITY_FOR_RESULT_1_CODE:
                switch (resultCode){
                    // The code screen succeeded, so the flow moves on to the personal-data screen
                    // under the second request code, and its result comes back to the next case.
                    case Activity.RESULT_OK:
                        Log.w("ActivityAuthorization0Start", "Проверка сохранения первого запуска");
                        // is_first_start
                        Log.w("KEY_IS_FIRST_START", function.getStringResource(this, Function.KEY_IS_FIRST_START));

                        // Запрос на хранение ПД
                        startActivityForResult(new Intent(this, ActivityAuthorization2PersonalData.class), START_ACTIVITY_FOR_RESULT_2_PERSONAL_DATA);
                        break;

                    // A cancelled screen returns to the start panel; nothing stored is changed
                    // here.
                    case Activity.RESULT_CANCELED:
                        llProgress.setVisibility(View.GONE);
                        llData.setVisibility(View.VISIBLE);
                        break;
                }
                break;

            case START_ACTIVITY_FOR_RESULT_2_PERSONAL_DATA:
                switch (resultCode){
                    case Activity.RESULT_OK:
                        Log.w("ActivityAuthorization0Start", "Проверка сохранения всех пользователей и работающего пользователя");
                        // all_users
                        Log.w("KEY_ALL_USERS", function.getStringResource(this, Function.KEY_ALL_USERS));
                        // lastname
                        Log.w("KEY_LASTNAME", function.getStringResource(this, Function.KEY_LASTNAME));
                        // name
                        Log.w("KEY_NAME", function.getStringResource(this, Function.KEY_NAME));
                        // personal_code
                        Log.w("KEY_PESONAL_CODE", function.getStringResource(this, Function.KEY_PESONAL_CODE));

                        // cme_login
                        Log.w("KEY_CME_LOGIN", function.getStringResource(this, Function.KEY_CME_LOGIN));


                        // Запрашиваем пермишены
                        int cameraPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
                        // Each check returns PERMISSION_GRANTED or PERMISSION_DENIED, and all
                        // three must be granted to skip the dialog.
                        int readStoragePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
                        int writeStoragePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

                        // If any one of the three is missing, an explanation dialog is shown,
                        // and its button triggers the system request.
                        if(cameraPermission != PackageManager.PERMISSION_GRANTED || readStoragePermission != PackageManager.PERMISSION_GRANTED || writeStoragePermission != PackageManager.PERMISSION_GRANTED){
                            // Only the progress is hidden here; llData stays hidden because the
                            // non-cancellable dialog's button is the only way forward.
                            llProgress.setVisibility(View.GONE);
                            showMaessagePermission("Разрешения","Для корректной работы приложения ему требуются некоторые разрешения, после нажатия кнопки \"Ок\" появятся соответсвующие запросы на разрешения, если будет запрещено хотя бы одно, то работа с приложением будет недоступна");
                        }else {
                            // Переходим главный активити
                            startActivity(new Intent(this, Activity0Start.class));
                        }
                        break;

                    case Activity.RESULT_CANCELED:
                        llProgress.setVisibility(View.GONE);
                        llData.setVisibility(View.VISIBLE);
                        break;
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode){
            case REQUEST_CODE_PERMISSION:
                // grantResults follows the order of the array passed in showMaessagePermission:
                // camera, read, write. For example, [GRANTED, DENIED, GRANTED] takes the else
                // branch, and an empty array also goes there.
                if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED && grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                    // Переходим в главный активити
                    startActivity(new Intent(this, Activity0Start.class));
                }else {
                    // After any denial the user is back on the start panel, and pressing Start
                    // repeats the whole flow, including the version check.
                    llProgress.setVisibility(View.GONE);
                    llData.setVisibility(View.VISIBLE);
                }
        }
    }


    /**
     * Does nothing beyond CheckInternet's message when offline; otherwise it swaps to the progress
     * panel and moves the blocking request off the main thread.
     */
    public void getVersion(){
        if(CheckInternet()){
            llProgress.setVisibility(View.VISIBLE);
            llData.setVisibility(View.GONE);

            class RequestThread implements Runnable {
                @Override
                public void run() {
                    final ArrayList<Param> params = new ArrayList<>();
                    params.add(new Param("version15",  ""));
                    // postRequest blocks this background thread and returns either the response
                    // body or the error text that parseVersion tests for.
                    final String answer = function.postRequest("https://app.firm.example/api.php", params);

                    // View changes and starting activities must happen on the main thread, so the
                    // answer is handed back through runOnUiThread.
                    runOnUiThread(new Runnable() {
                        public void run() {
                            // Парсим последсвующие действия для получения версии
                            parseVersion("Получение версии приложения", answer);
                        }
                    });
                }
            }
            new Thread(new RequestThread()).start();
        }
    }

    public void parseVersion(String title, String answer){
        Log.w("ActivityAuthorization0Start - parseVersion(), " + title, answer);
        // The exact error text is what separates a failed post from a server reply; a non-JSON
        // answer that misses this test throws in the JSONObject constructor and lands in the
        // catch.
        if(answer.equals("Ошибка при выполнении пост запроса")){
            // Ошибка поста данных
            llProgress.setVisibility(View.GONE);
            llData.setVisibility(View.VISIBLE);

            showMessage("Ошибка работы с сервером", "Проблемы при выполнении запроса");
        }else {
            // Обработка ответа, получаем и отображаем информацию
            try {
                JSONObject object = new JSONObject(answer);

                // The reply must hold a "version" string equal to Function.KEY_VERSION, ignoring
                // case; any other value shows the update message, and a missing key throws into
                // the catch.
                if (!Function.KEY_VERSION.equalsIgnoreCase(object.getString("version"))) {
                    // Старая версия приложеия
                    llProgress.setVisibility(View.GONE);
                    llData.setVisibility(View.VISIBLE);

                    showMessage("Приложение устарело", "У вас установлена старая версия приложения, обновите приложение, нажав на текст с версией внизу экрана");
                }else {
                    // Признак первого запуска определяет следующий экран
                    boolean firstStart = function.getStringResource(this, Function.KEY_IS_FIRST_START).equals("true");

                    if(firstStart){
                        // With the flag set, the code screen is skipped and the flow goes straight
                        // to personal data.
                        startActivityForResult(new Intent(this, ActivityAuthorization2PersonalData.class), START_ACTIVITY_FOR_RESULT_2_PERSONAL_DATA);
                    }else {
                        // Its OK result leads to the personal-data screen through
                        // onActivityResult.
                        startActivityForResult(new Intent(this, ActivityAuthorization1Code.class), START_ACTIVITY_FOR_RESULT_1_CODE);
                    }
                }

            }catch (Exception e){
                e.printStackTrace();

                llProgress.setVisibility(View.GONE);
                llData.setVisibility(View.VISIBLE);

                showMessage("Ошибка работы с сервером", "Проблемы при проверке версии приложения");
            }
        }
    }


    /**
     * Shows a non-cancellable dialog whose button is the only way out; the button starts the
     * system request with REQUEST_CODE_PERMISSION, so the answer arrives in
     * onRequestPermissionsResult.
     */
    public void showMaessagePermission(String title, String message){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.alert_dialog_btn, null);

        builder.setCancelable(false);
        ((TextView) view.findViewById(R.id.tvTitle)).setText(title);
        ((TextView) view.findViewById(R.id.tvMessage)).setText(message);
        LinearLayout llBtn = view.findViewById(R.id.btnOk);

        builder.setView(view);

        // Created before the listener is set so the click handler can close this same dialog
        // through the final reference.
        final AlertDialog finalAlert = builder.create();

        llBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Выводим явнок запроса на пермишены
                ActivityCompat.requestPermissions(ActivityAuthorization0Start.this, new String[]{Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE_PERMISSION);
                // The system permission prompt is independent of this dialog, so closing it after
                // the request does not dismiss the prompt.
                finalAlert.cancel();
            }
        });

        finalAlert.show();
    }

    /**
     * Uses the same layout as showMaessagePermission, but the button only closes the dialog;
     * callers set the panel visibility themselves.
     */
    private void showMessage(String title, String message){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.alert_dialog_btn, null);

        builder.setCancelable(false);
        ((TextView) view.findViewById(R.id.tvTitle)).setText(title);
        ((TextView) view.findViewById(R.id.tvMessage)).setText(message);
        LinearLayout llBtn = view.findViewById(R.id.btnOk);

        builder.setView(view);

        final AlertDialog finalAlert = builder.create();

        llBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finalAlert.cancel();
            }
        });
        finalAlert.show();
    }

    /**
     * Returns function.isOnline's answer and shows the no-connection message when it is false.
     */
    private boolean CheckInternet(){
        boolean result = false;
        if(!function.isOnline(this)){
            showMessage("Отсутствует подключение к интернету", "Восстановите соединение и повторите действие еще раз");
        }else {
            result = true;
        }
        return result;
    }
}
