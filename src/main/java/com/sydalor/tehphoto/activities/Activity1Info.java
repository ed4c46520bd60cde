/*
 * Collects the first step of a photo session: creation date and time, event id, VIN, mileage and
 * optional extra notes. onCreate either fetches the current time from a time-sync service through
 * getData and parseData, or refills the fields from stored values through setSaveData. Network
 * calls run on plain threads and hand the raw reply back to the UI thread, where a parse method
 * reads the JSON and swaps the progress view back to the form. The Next button sends the event id
 * to the API, saves all fields through the shared Function store and finishes with RESULT_OK. A
 * VIN can be typed, taken from the tail of a scanned QR code or picked from a server search list.
 */
package com.sydalor.tehphoto.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.sydalor.tehphoto.R;
import com.sydalor.tehphoto.adapters.AdapterItemListView;
import com.sydalor.tehphoto.api.Function;
import com.sydalor.tehphoto.api.Param;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

public class Activity1Info extends AppCompatActivity implements View.OnClickListener {
    /**
     * Shared helper for HTTP calls, the online check and reading and writing the string values
     * that carry data between screens.
     */
    private Function function = new Function();
    /**
     * VINs from the last search. parseRequestData replaces the list on each reply, and the list
     * dialog reads from it.
     */
    private ArrayList<String> items = new ArrayList<>();

    /**
     * Read from the Function store in onCreate.
     */
    private String cmeLogin, cmePass;
    /**
     * Set by parseData in the formats HH:mm:ss and yyyy-MM-dd and shown in etCreateTime and
     * etCreateDate.
     */
    private String date, time;

    /**
     * Both views live in the search dialog, not in the activity layout. showMessageSearch assigns
     * them, and sendRequest reads them later, so the dialog must be built first.
     */
    private EditText etSearchVin;
    private CheckBox chbSearch;

    /**
     * Kept as a field so the adapter's item callback, which runs after the dialog is built, can
     * close the dialog.
     */
    private AlertDialog alertList;

    @BindView(R.id.etCreateTime)
    EditText etCreateTime;
    @BindView(R.id.etCreateDate)
    EditText etCreateDate;
    @BindView(R.id.etEventId)
    EditText etEventId;
    @BindView(R.id.llAddEventId)
    LinearLayout llAddEventId;
    @BindView(R.id.llSearchEventId)
    LinearLayout llSearchEventId;
    @BindView(R.id.etCarVin)
    EditText etCarVin;
    @BindView(R.id.etMilleage)
    EditText etMilleage;
    @BindView(R.id.etDopInfo)
    EditText etDopInfo;
    @BindView(R.id.llBtnNext)
    LinearLayout llBtnNext;

    @BindView(R.id.llEt1)
    LinearLayout llEt1;

    /**
     * Only one of llProgress and llData is visible at a time. Each network method shows the
     * progress view, and each parse path shows the form again.
     */
    @BindView(R.id.llProgress)
    LinearLayout llProgress;
    @BindView(R.id.llData)
    LinearLayout llData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_1_info);
        // Binding has to follow setContentView, since the @BindView fields are looked up in the
        // inflated layout.
        ButterKnife.bind(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        TextView tvTitle = toolbar.findViewById(R.id.tvTitle);
        tvTitle.setText("1. Информация");
        TextView tvMessage = toolbar.findViewById(R.id.tvMessage);
        tvMessage.setVisibility(View.VISIBLE);
        tvMessage.setText("Введите необходимые данные");
        ImageView ivExit = toolbar.findViewById(R.id.ivExit);
        ivExit.setVisibility(View.VISIBLE);
        ivExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showMessageBtn();
            }
        });

        // All three go to onClick below, which picks the action from the view id.
        llAddEventId.setOnClickListener(this);
        llSearchEventId.setOnClickListener(this);
        llBtnNext.setOnClickListener(this);

        cmeLogin = function.getStringResource(Activity1Info.this, Function.KEY_CME_LOGIN);
        cmePass = function.getStringResource(Activity1Info.this, Function.KEY_CME_PASSWORD);

        llEt1.setVisibility(View.VISIBLE);
        etCarVin.setText("");

        // Keeps the VIN field in upper case whatever the source: typing, a QR scan or a pick from
        // the list.
        etCarVin.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String what = s.toString();
                // setText below fires this watcher again. On that second pass the text is already
                // upper case, so this branch stops the loop.
                if (what.equals(what.toUpperCase())) {
                } else {
                    String newStr = what.toUpperCase();
                    etCarVin.setText(newStr);
                    // Moves the cursor to the end, because setText would otherwise leave it at the
                    // start.
                    etCarVin.setSelection(etCarVin.getText().length());
                }
            }
        });

        if (getIntent() != null) {
            // Boolean.valueOf(String) is true only for "true" in any case. A missing or other
            // extra counts as false and takes the restore branch.
            Boolean isStart = Boolean.valueOf(getIntent().getExtras().getString("isStart"));
            if (isStart) {
                // A new session records "0" as the last screen and fetches a fresh date and time.
                // A resumed one refills the form from stored values.
                function.setStringResource(Activity1Info.this, Function.KEY_LAST_SCREEN, "0");
                getData();
            } else {
                setSaveData();
            }
        }
    }

    /**
     * Does nothing when offline: CheckInternet has already shown its dialog. Otherwise it shows
     * the progress view and runs the GET off the UI thread.
     */
    private void getData() {
        if (CheckInternet()) {
            llProgress.setVisibility(View.VISIBLE);
            llData.setVisibility(View.GONE);

            final Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    final String answerJson = function.getRequest("https://yandex.com/time/sync.json?geo=54");

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Type 0 is the time reply, the only type parseData handles.
                            parseData(0, "Yandex date", answerJson);
                        }
                    });


                }
            });
            thread.start();
        }
    }

    /**
     * Handles the reply from getData. The reply is compared with the request-failure text first,
     * then read as JSON, and type 0 also runs the stored-photo count check.
     */
    private void parseData(int typeData, String nameV, String data) {
        Log.w("Activity1Info - parseData(), " + nameV, data);

        // On that literal failure text the form comes back and a dialog is shown. The date and
        // time fields stay as they were.
        if (data.equals("Ошибка при выполнении гет запроса")) {
            llProgress.setVisibility(View.GONE);
            llData.setVisibility(View.VISIBLE);
            showMessage("Ошибка работы с сервером", "Проблемы при выполнении запроса");
            return;
        }

        llProgress.setVisibility(View.GONE);
        llData.setVisibility(View.VISIBLE);

        if (typeData == 0) {
            try {
                JSONObject jobjData = new JSONObject(data);
                // The service's "time" value is read as epoch milliseconds. A missing key or a
                // non-number goes to the catch block, which falls back to the device clock.
                String timeLong = jobjData.getString("time");
                long longDate = Long.valueOf(timeLong);
                Calendar local = Calendar.getInstance();
                local.setTimeInMillis(longDate);
                int day1 = local.get(Calendar.DAY_OF_MONTH);
                String day;
                // Each part is padded to two digits: day 5 becomes "05". Calendar.MONTH counts
                // from 0, hence the +1, so month index 0 becomes "01".
                if (day1 < 10) {
                    day = "0" + day1;
                } else {
                    day = day1 + "";
                }

                int monthTemp = local.get(Calendar.MONTH) + 1;
                String month;
                if (monthTemp < 10) {
                    month = "0" + monthTemp;
                } else {
                    month = monthTemp + "";
                }
                int year = local.get(Calendar.YEAR);
                int hour1 = local.getTime().getHours();
                String hour;
                if (hour1 < 10) {
                    hour = "0" + hour1;
                } else {
                    hour = hour1 + "";
                }
                int min1 = local.getTime().getMinutes();
                String min;
                if (min1 < 10) {
                    min = "0" + min1;
                } else {
                    min = min1 + "";
                }
                int sec1 = local.getTime().getSeconds();
                String sec;
                if (sec1 < 10) {
                    sec = "0" + sec1;
                } else {
                    sec = sec1 + "";
                }
                // For example, hour 9, minute 7 and second 3 give "09:07:03".
                time = hour + ":" + min + ":" + sec;
                date = year + "-" + month + "-" + day;
                etCreateTime.setText(time);
                etCreateDate.setText(date);
            } catch (Exception e) {
                e.printStackTrace();
                showMessage("Ошибка работы с сервисом точного времени",
                        "Проблемы при получении точного времени и даты, эти данные будут взяты с текущего устройства");

                // Same formatting as above, but from System.currentTimeMillis().
                long longDate = System.currentTimeMillis();
                Calendar local = Calendar.getInstance();
                local.setTimeInMillis(longDate);
                int day1 = local.get(Calendar.DAY_OF_MONTH);
                String day;
                if (day1 < 10) {
                    day = "0" + day1;
                } else {
                    day = day1 + "";
                }

                int monthTemp = local.get(Calendar.MONTH) + 1;
                String month;
                if (monthTemp < 10) {
                    month = "0" + monthTemp;
                } else {
                    month = monthTemp + "";
                }
                int year = local.get(Calendar.YEAR);
                int hour1 = local.getTime().getHours();
                String hour;
                if (hour1 < 10) {
                    hour = "0" + hour1;
                } else {
                    hour = hour1 + "";
                }
                int min1 = local.getTime().getMinutes();
                String min;
                if (min1 < 10) {
                    min = "0" + min1;
                } else {
                    min = min1 + "";
                }
                int sec1 = local.getTime().getSeconds();
                String sec;
                if (sec1 < 10) {
                    sec = "0" + sec1;
                } else {
                    sec = sec1 + "";
                }
                time = hour + ":" + min + ":" + sec;
                date = year + "-" + month + "-" + day;
                etCreateTime.setText(time);
                etCreateDate.setText(date);
            }

            Log.w("api", Build.VERSION.SDK_INT + "");
            // Runs after either branch. From API 21 the photos are counted in the app's own
            // Pictures directory, below that in the public Pictures/PhotographingPhoto folder.
            if (!(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)) {
                File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                if (dir.exists()) {
                    Log.w("AAA Новый", dir.list().length + "");
                    // Above 200 entries the form stays hidden, and the delete dialog decides
                    // whether the user goes on or leaves.
                    if (dir.list().length > 200) {
                        llData.setVisibility(View.GONE);
                        showMessageBtnDeleteAllPhoto();
                    }
                }
            } else {
                File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "PhotographingPhoto");
                if (dir.exists()) {
                    Log.w("AAA Старый", dir.list().length + "");
                    if (dir.list().length > 200) {
                        llData.setVisibility(View.GONE);
                        showMessageBtnDeleteAllPhoto();
                    }
                }
            }
        }
    }

    /**
     * Posts the event id to the API. The thread reads etEventId directly, so the field's value at
     * the moment the thread runs is what is sent.
     */
    private void getOcencaData() {
        if (CheckInternet()) {
            llProgress.setVisibility(View.VISIBLE);
            llData.setVisibility(View.GONE);

            final Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    ArrayList<Param> postParams = new ArrayList<>();
                    // The parameter with an empty value names the API action. ShtrihKod carries
                    // the event id typed or saved in the form.
                    postParams.add(new Param("GetAvto_Ocenka", ""));
                    postParams.add(new Param("ShtrihKod", etEventId.getText().toString()));
                    final String answerJson = function.postRequest("https://api.service-host.example/api.php", postParams);

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            parseOcencaData("Ocenki Data", answerJson);
                        }
                    });


                }
            });
            thread.start();
        }
    }

    /**
     * The progress view is only hidden on the failure paths. On success the activity finishes with
     * the form still hidden.
     */
    private void parseOcencaData(String nameV, String data) {
        Log.w("Activity1Info - parseOcencaData(), " + nameV, data);

        if (data.equals("Ошибка при выполнении пост запроса")) {
            llProgress.setVisibility(View.GONE);
            llData.setVisibility(View.VISIBLE);
            showMessage("Ошибка работы с сервером", "Проблемы при выполнении запроса");
            return;
        }

        try {
            JSONObject jobjData = new JSONObject(data);
            String vin = jobjData.getString("VIN");

            // A reply whose VIN is "NO DATA" stores a placeholder in place of a model, so the
            // mark-and-model key is written in both cases.
            if (!vin.equals("NO DATA")) {
                String model = jobjData.getString("Model");
                function.setStringResource(this, Function.KEY_MARK_MODEL, model);
            } else {
                function.setStringResource(this, Function.KEY_MARK_MODEL, "Нет информации");
            }
            // The fields are saved only after the model is stored, and before finishing, so the
            // next screen finds all values in place.
            saveData();
            setResult(RESULT_OK);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
            llProgress.setVisibility(View.GONE);
            llData.setVisibility(View.VISIBLE);
            showMessage("Ошибка работы с сервером", "Ошибка при получении данных события");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.llAddEventId:
                // The scan result comes back through onActivityResult, where IntentIntegrator
                // parses it.
                IntentIntegrator zxingIntegrator = new IntentIntegrator(Activity1Info.this);
                zxingIntegrator.setDesiredBarcodeFormats(IntentIntegrator.QR_CODE_TYPES);
                zxingIntegrator.setPrompt("Что бы сканировать QR-код, поместите его в прмоугольник под красную линию");
                zxingIntegrator.setBeepEnabled(true);
                zxingIntegrator.initiateScan();
                break;
            case R.id.llSearchEventId:
                showMessageSearch("Поиск вина", "Введите часть вина, который хотите найти, и приложение выведет вам возможные варианты");
                break;
            case R.id.llBtnNext:
                // Every field except the extra notes must be non-empty.
                if (etCreateTime.getText().toString().length() > 0 &&
                        etCreateDate.getText().toString().length() > 0 &&
                        etEventId.getText().toString().length() > 0 &&
                        etMilleage.getText().toString().length() > 0 &&
                        etCarVin.getText().toString().length() > 0) {
                    // The two bounds together mean exactly 17 characters. A 16-character VIN shows
                    // "указано 16 знаков из 17" and sends nothing.
                    if (etCarVin.getText().toString().length() >= 17 && etCarVin.getText().toString().length() <= 17) {
                        // The event lookup stores the car's model, then saves and finishes.
                        getOcencaData();
                    } else {
                        showMessage("Ошибка ввода данных",
                                "Неправильно уазан VIN: указано " + etCarVin.getText().toString().length() + " знаков из 17");
                    }
                } else {
                    showMessage("Ошибка ввода данных", "Введены не все данные");
                }
                break;
        }
    }

    /**
     * Copies the form into the Function store under one key per field, then logs each stored value
     * as it is read back.
     */
    private void saveData() {
        Log.w("Activity1Info - saveData()", "");
        function.setStringResource(Activity1Info.this, Function.KEY_CREATE_TIME, etCreateTime.getText().toString());
        function.setStringResource(Activity1Info.this, Function.KEY_CREATE_DATE, etCreateDate.getText().toString());
        function.setStringResource(Activity1Info.this, Function.KEY_EVENT_ID, etEventId.getText().toString());
        function.setStringResource(Activity1Info.this, Function.KEY_CAR_VIN, etCarVin.getText().toString());
        function.setStringResource(Activity1Info.this, Function.KEY_CAR_MILLEAGE, etMilleage.getText().toString());
        String addDopInfo = etDopInfo.getText().toString();
        // An empty notes field is stored as the placeholder "Не указан", so the key always holds a
        // non-empty string after a save.
        if (addDopInfo.length() > 0) {
            function.setStringResource(Activity1Info.this, Function.KEY_DOP_INFO, addDopInfo);
        }else{
            function.setStringResource(Activity1Info.this, Function.KEY_DOP_INFO, "Не указан");
        }

        Log.w("Activity1Info - KEY_INFO_CREATE_TIME", function.getStringResource(Activity1Info.this, Function.KEY_CREATE_TIME));
        Log.w("Activity1Info - KEY_INFO_CREATE_DATE", function.getStringResource(Activity1Info.this, Function.KEY_CREATE_DATE));
        Log.w("Activity1Info - KEY_INFO_EVENT_ID", function.getStringResource(Activity1Info.this, Function.KEY_EVENT_ID));
        Log.w("Activity1Info - KEY_INFO_VIN", function.getStringResource(Activity1Info.this, Function.KEY_CAR_VIN));
        Log.w("Activity1Info - KEY_INFO_CAR_MILLEAGE", function.getStringResource(Activity1Info.this, Function.KEY_CAR_MILLEAGE));
        Log.w("Activity1Info - KEY_INFO_DOP_INFO", function.getStringResource(Activity1Info.this, Function.KEY_DOP_INFO));
    }

    /**
     * Reverse of saveData for a resumed session: each stored value goes back into its field.
     */
    private void setSaveData() {
        Log.w("Activity1Info - setSaveData()", "");
        etCreateTime.setText(function.getStringResource(Activity1Info.this, Function.KEY_CREATE_TIME));
        etCreateDate.setText(function.getStringResource(Activity1Info.this, Function.KEY_CREATE_DATE));
        etEventId.setText(function.getStringResource(Activity1Info.this, Function.KEY_EVENT_ID));
        etCarVin.setText(function.getStringResource(Activity1Info.this, Function.KEY_CAR_VIN));
        etMilleage.setText(function.getStringResource(Activity1Info.this, Function.KEY_CAR_MILLEAGE));
        String dopInfo = function.getStringResource(Activity1Info.this, Function.KEY_DOP_INFO);
        // A stored value equal to "false" in any case is not copied, which leaves the notes field
        // empty.
        if (!dopInfo.equalsIgnoreCase("false")) {
            etDopInfo.setText(dopInfo);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // parseActivityResult returns null for results that are not from the scanner, so other
        // activity results pass through unchanged.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (result != null) {
            //if qrcode has nothing in it
            if (result.getContents() == null) {
            } else {
                String str = result.getContents();
                StringBuilder stringBuffer = new StringBuilder();
                // Only the last 17 characters are kept. A 20-character code gives characters 3 to
                // 19. The upper-case watcher then runs on the new text.
                if (str.length() >= 17) {
                    for (int i = str.length() - 17; i < str.length(); i++) {
                        stringBuffer.append("" + str.charAt(i));
                    }
                    etCarVin.setText(stringBuffer.toString());
                    if (etCarVin.getText().toString().length() > 0) {
                        etCarVin.setSelection(etCarVin.getText().toString().length());
                    }
                } else {
                    showMessage("Ошибка сканирования", "В сканируемом QR-коде меньше 17 символом");
                }
            }
        }
    }

    /**
     * Builds the VIN search dialog and stores its input and checkbox in fields. OK sends search
     * request 0 and closes the dialog, and the reply arrives in parseRequestData.
     */
    public void showMessageSearch(String title, String message) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(Activity1Info.this);
        final View root = getLayoutInflater().inflate(R.layout.alert_dialog_search, null);
        TextView tvTitle = root.findViewById(R.id.tvTitle);
        tvTitle.setText(title);
        TextView tvMessage = root.findViewById(R.id.tvMessage);
        tvMessage.setText(message);

        etSearchVin = root.findViewById(R.id.etSearchVin);
        chbSearch = root.findViewById(R.id.chbSearch);

        final LinearLayout btnOk = root.findViewById(R.id.btnOk);
        builder.setView(root);
        final AlertDialog finalAlert = builder.create();
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendRequest(0);
                finalAlert.cancel();
            }
        });
        finalAlert.show();
    }

    /**
     * Runs one POST chosen by typeReq. Only type 0, the VIN search, fills the URL and parameters.
     * The reply goes to parseRequestData on the UI thread with the same type.
     */
    public void sendRequest(final int typeReq) {
        if (CheckInternet()) {
            llProgress.setVisibility(View.VISIBLE);
            llData.setVisibility(View.GONE);

            final Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    ArrayList<Param> postParams = new ArrayList<>();
                    String url = "";
                    String nameV = "";
                    switch (typeReq) {
                        case 0:
                            postParams.add(new Param("SearchVINs", ""));
                            postParams.add(new Param("VIN", etSearchVin.getText().toString()));
                            // The checkbox state is sent as the text "true" or "false".
                            postParams.add(new Param("Invoice", chbSearch.isChecked() + ""));
                            url = "https://api.service-host.example/api.php";
                            nameV = "Поиск винов";
                            break;
                    }
                    final String answerRequest = function.postRequest(url, postParams);

                    // A final copy is needed because the inner Runnable can only capture final
                    // locals.
                    final String finalNameV = nameV;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            parseRequestData(typeReq, finalNameV, answerRequest);
                        }
                    });


                }
            });
            thread.start();
        }
    }

    /**
     * Type 0 turns the search reply into the VIN list and opens the pick dialog. Any JSON error
     * shows a dialog and leaves the list empty.
     */
    public void parseRequestData(int typeData, String nameV, String data) {
        Log.w("Activity0Vins - parseRequestData(), " + nameV, data);

        switch (typeData) {
            case 0:
                try {
                    items = new ArrayList<>();
                    // The server sends VIN either as one string or as an array. The text scan
                    // decides which getter to use, so a single match still gives a one-item list.
                    boolean isJsonObject = isJsonObject(data, "\"VIN\":");
                    JSONObject jobjData = new JSONObject(data);
                    if (isJsonObject) {
                        String vin = jobjData.getString("VIN");
                        items.add(vin);
                    } else {
                        JSONArray jobjVins = jobjData.getJSONArray("VIN");
                        for (int i = 0; i < jobjVins.length(); i++) {
                            String vin = jobjVins.getString(i);
                            items.add(vin);
                        }
                    }

                    showAlertDialogListVins(items);

                    llProgress.setVisibility(View.GONE);
                    llData.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                    llProgress.setVisibility(View.GONE);
                    llData.setVisibility(View.VISIBLE);
                    showMessage("Ошибка работы с сервером", "Проблемы при получении списка винов");
                }
                break;
        }
    }

    /**
     * Scans data for the text in what and returns true if the next character is a quote (a single
     * string value), false if it is '[' (an array) or if no match is found.
     */
    public boolean isJsonObject(String data, String what) {
        StringBuilder str = new StringBuilder();
        for (int i = 0; i < data.length(); i++) {
            str.append(data.charAt(i) + "");
            // While the buffer is shorter than the target, any buffer that is not a substring of
            // the target is dropped. For {"VIN":"X…"}, '{' is dropped and the buffer then grows to
            // "VIN":.
            if (str.length() < what.length()) {
                if (!what.contains(str.toString())) {
                    str = new StringBuilder();
                }
            }
            // Only the character right after the colon is examined. If it is neither a quote nor
            // '[', the loop goes on.
            if (str.length() == what.length()) {
                if ((data.charAt(i + 1) + "").equalsIgnoreCase("\"")) {
                    Log.w("qqq", "Джсон объект");
                    return true;
                } else if ((data.charAt(i + 1) + "").equalsIgnoreCase("[")) {
                    Log.w("qqq", "Джсон массив");
                    return false;
                }
            }
        }
        Log.w("qqq", "Джсон не определено");
        return false;
    }

    /**
     * Shows a one-button message that the back key can't dismiss. Only the OK button closes it.
     */
    public void showMessage(String title, String message) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(Activity1Info.this);
        final View root = getLayoutInflater().inflate(R.layout.alert_dialog_btn, null);
        builder.setCancelable(false);
        TextView tvTitle = root.findViewById(R.id.tvTitle);
        tvTitle.setText(title);
        TextView tvMessage = root.findViewById(R.id.tvMessage);
        tvMessage.setText(message);
        final LinearLayout btnOk = root.findViewById(R.id.btnOk);
        builder.setView(root);
        final AlertDialog finalAlert = builder.create();
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finalAlert.cancel();
            }
        });
        finalAlert.show();
    }

    /**
     * Confirms leaving the session. Yes ends the activity with result code 123 for the caller, and
     * No only closes the dialog.
     */
    public void showMessageBtn() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(Activity1Info.this);
        final View root = getLayoutInflater().inflate(R.layout.alert_dialog_btns, null);
        builder.setCancelable(false);
        TextView tvTitle = root.findViewById(R.id.tvTitle);
        tvTitle.setText("Завершение фотографирования");
        TextView tvMessage = root.findViewById(R.id.tvMessage);
        tvMessage.setText("Если вы хотите завершить фотографирование, то нажмите кнопку \"Завершить\", тогда данные по фотографированию будут сохранены и вы сможете продолжить его позже, а программа вернется в главное меню, если вы не хотите завершать фотографирование, то нажмите кнопку \"Нет\"");
        final LinearLayout btnNo = root.findViewById(R.id.btnNo);
        final LinearLayout btnYes = root.findViewById(R.id.btnYes);
        builder.setView(root);
        final AlertDialog finalAlert = builder.create();
        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finalAlert.cancel();
            }
        });
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(123);
                finish();
                finalAlert.cancel();
            }
        });
        finalAlert.show();
    }

    /**
     * Shown from the photo-count check. Yes deletes the photos and keeps the user on this screen,
     * and No leaves with result code 123 just like the exit dialog.
     */
    public void showMessageBtnDeleteAllPhoto() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(Activity1Info.this);
        final View root = getLayoutInflater().inflate(R.layout.alert_dialog_btns, null);
        builder.setCancelable(false);
        TextView tvTitle = root.findViewById(R.id.tvTitle);
        tvTitle.setText("Создано много фотографий");
        TextView tvMessage = root.findViewById(R.id.tvMessage);
        tvMessage.setText("Перед удалением всех фотографий выполните отправку данных и фотографий для созданных заявок, потому что после удаления их нельзя будет восстановить. Если вы хотите удалить, то нажмите \"Удалить все\", наче нажмите \"Нет\". После удаления, начните заявку занаво.");
        final LinearLayout btnNo = root.findViewById(R.id.btnNo);
        final LinearLayout btnYes = root.findViewById(R.id.btnYes);
        ((TextView) root.findViewById(R.id.tvLlBtnYes)).setText("Удалить все");
        builder.setView(root);
        final AlertDialog finalAlert = builder.create();
        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(123);
                finish();
                finalAlert.cancel();
            }
        });
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteAllPhoto();
                finalAlert.cancel();
            }
        });
        finalAlert.show();
    }

    @Override
    public void onBackPressed() {
        // Back sends the whole task to the background, so the back key never closes this screen.
        // Leaving goes through the exit dialog or through Next.
        moveTaskToBack(true);
    }

    // Диалоговое окно со списком найденных VIN
    private void showAlertDialogListVins(final ArrayList<String> vins) {
        // Cancelable, so the user can close the list without picking. A pick writes the VIN into
        // the field and closes the dialog through alertList.
        final AlertDialog.Builder builder = new AlertDialog.Builder(Activity1Info.this);
        final View root = getLayoutInflater().inflate(R.layout.alert_dialog_list_what_autho, null);
        builder.setCancelable(true);

        final ListView lvWhatAutho = root.findViewById(R.id.lvWhatAutho);

        final AdapterItemListView adapter = new AdapterItemListView(Activity1Info.this, vins);
        adapter.setCallbackListener(new AdapterItemListView.OnCallbackListener() {
            @Override
            public void onItemClickEvent(int position) {
                etCarVin.setText(vins.get(position));
                alertList.cancel();
            }
        });
        lvWhatAutho.setAdapter(adapter);
        lvWhatAutho.setVisibility(View.VISIBLE);

        builder.setView(root);
        alertList = builder.create();
        alertList.show();
    }

    /**
     * Uses the same API-level split as the count check in parseData, so it deletes the folder that
     * was counted there.
     */
    public void deleteAllPhoto() {
        Log.w("api", Build.VERSION.SDK_INT + "");
        if (!(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)) {
            File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            if (dir.exists()) {
                Log.w("AAA Новый", dir.list().length + "");
                // The count is read once. Each pass lists the folder again and deletes its first
                // entry, so len passes go through the entries seen at the start.
                for (int i = 0, len = dir.list().length; i < len; i++) {
                    new File(dir, dir.list()[0]).delete();
                }
                showMessage("Удаление всех фотографий", "Все фотографии были успешно удалены, вы можете продолжить работу с приожением");
            }
        } else {
            File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "PhotographingPhoto");
            if (dir.exists()) {
                Log.w("AAA Старый", dir.list().length + "");
                for (int i = 0, len = dir.list().length; i < len; i++) {
                    new File(dir, dir.list()[0]).delete();
                }
                showMessage("Удаление всех фотографий", "Все фотографии были успешно удалены, вы можете продолжить работу с приожением");
            }
        }
    }

    //Функция проверки подключение к интернету
    private boolean CheckInternet() {
        // Returns false after showing a dialog, so callers can just skip their request.
        if (function.isOnline(Activity1Info.this)) {
            return true;
        } else {
            showMessage("Отсутствует подключение к интернету", "Восстановите соединение и повторите действие еще раз");
        }
        return false;
    }
}
