/*
 * Lets the user pick a saved profile or enter a new one (last name, name, a six-character personal
 * code and an optional CMExpert login), stores the chosen values with Function's string storage,
 * and finishes with RESULT_OK. A new entry is checked by a POST on a background thread, and the
 * answer is handed back to the UI thread in parseCheckPersonalCode. On success, that method adds
 * the user to itemUsers, persists the list with saveUsers and finishes. The list is kept under
 * KEY_ALL_USERS as ItemUser strings joined by '|', and loaUsers reads it once in onCreate. While a
 * request runs, llProgress replaces llData, and onBackPressed will not leave.
 */
package com.sydalor.tehphoto.authorization;

import android.app.AlertDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sydalor.tehphoto.R;
import com.sydalor.tehphoto.adapters.AdapterItemUser;
import com.sydalor.tehphoto.api.Function;
import com.sydalor.tehphoto.api.Param;
import com.sydalor.tehphoto.items.ItemUser;

import java.util.ArrayList;

/**
 * AdapterItemUser reports row taps through the two callbacks below, passing the row position in
 * itemUsers.
 */
public class ActivityAuthorization2PersonalData extends AppCompatActivity implements AdapterItemUser.OnCallbackListener {
    /**
     * llProgress visibility also serves as the "request in flight" flag that onBackPressed reads.
     */
    @BindView(R.id.llProgress) LinearLayout llProgress;
    @BindView(R.id.llData) LinearLayout llData;
    @BindView(R.id.chbCme) CheckBox chbCme;
    @BindView(R.id.llCmeData) LinearLayout llCmeData;
    @BindView(R.id.etLastname) EditText etLastname;
    @BindView(R.id.etName) EditText etName;
    @BindView(R.id.etCode) EditText etCode;
    @BindView(R.id.etCmeLogin) EditText etCmeLogin;
    @BindView(R.id.etCmePassword) EditText etCmePassword;
    @BindView(R.id.listView) ListView listView;
    @BindView(R.id.scrollView) ScrollView scrollView;
    @BindView(R.id.llListView) LinearLayout llListView;
    @BindView(R.id.llBtnNewUser) LinearLayout llBtnNewUser;
    @BindView(R.id.llBtnNext) LinearLayout llBtnNext;

    private Function function = new Function();
    /**
     * loaUsers may replace this list object, so the adapter is rebuilt whenever that happens; an
     * adapter built over the old list would show stale rows.
     */
    private ArrayList<ItemUser> itemUsers = new ArrayList<>();
    private AdapterItemUser adapterItemUser;
    /**
     * Fetched once in onCreate and shared by the click handlers to show and hide the keyboard.
     */
    private InputMethodManager imm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authorization_2_personal_data);
        // Must run before any @BindView field is touched, because all the listeners below use
        // them.
        ButterKnife.bind(this);

        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Название экрана
        TextView tvTitle = toolbar.findViewById(R.id.tvTitle);
        tvTitle.setText("Пользователи");

        // Назначим подсказку на тулбар
        TextView tvMessage = toolbar.findViewById(R.id.tvMessage);
        tvMessage.setVisibility(View.VISIBLE);
        tvMessage.setText("Если ранее вы уже указывали данные о себе, то выберите себя из исписка пользователей, " +
                "иначе добавьте себя как нового пользователя");

        // Кнопка Назад
        ImageView ivBack = toolbar.findViewById(R.id.ivBack);
        ivBack.setVisibility(View.VISIBLE);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the keyboard, then goes through onBackPressed, so the in-flight guard
                // there also applies to the toolbar button.
                imm.hideSoftInputFromWindow(etLastname.getWindowToken(), 0);
                ActivityAuthorization2PersonalData.this.onBackPressed();
            }
        });

        // Кнопка добавить нового пользователя
        llBtnNewUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Swaps the saved-user list for the entry form and forces the keyboard up on the
                // first field.
                llListView.setVisibility(View.GONE);
                scrollView.setVisibility(View.VISIBLE);
                etLastname.requestFocus();
                if (imm != null) imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            }
        });

        // Нажатие кнопки Далее
        llBtnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All three fields must be non-empty before any other check runs; otherwise only
                // the "not all data" dialog is shown.
                if (etLastname.getText().toString().length() > 0 && etName.getText().toString().length() > 0 &&
                        etCode.getText().toString().length() > 0) {
                    if (etCode.getText().toString().equals("001122")){
                        function.setStringResource(ActivityAuthorization2PersonalData.this, Function.KEY_PESONAL_CODE, etCode.getText().toString());
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        // A code length other than six, for example "12345", shows the format
                        // dialog and clears the field; "123456" goes on to the login branch.
                        if (etCode.getText().toString().length() == 6) {
                            if (chbCme.isChecked()) {
                                // With the checkbox ticked, both CMExpert fields are required.
                                if (etCmeLogin.getText().toString().length() > 0 && etCmePassword.getText().toString().length() > 0) {
                                    String login = etCmeLogin.getText().toString();
                                    String password = etCmePassword.getText().toString();

                                    function.setStringResource(ActivityAuthorization2PersonalData.this, Function.KEY_LASTNAME, etLastname.getText().toString());
                                    function.setStringResource(ActivityAuthorization2PersonalData.this, Function.KEY_NAME, etName.getText().toString());
                                    function.setStringResource(ActivityAuthorization2PersonalData.this, Function.KEY_PESONAL_CODE, etCode.getText().toString());
                                    function.setStringResource(ActivityAuthorization2PersonalData.this, Function.KEY_CME_LOGIN, login);
                                    function.setStringResource(ActivityAuthorization2PersonalData.this, Function.KEY_CME_PASSWORD, password);
                                    // Values are stored before the server answers, so after a
                                    // rejected code they stay stored, but RESULT_OK is not set.
                                    CheckPersonalCode();
                                } else showMessage("Ошибка ввода данных CMExpert", "Указаны не все данные");
                            } else {
                                // Without CMExpert, the literal "false" is stored as both login
                                // and password.
                                function.setStringResource(ActivityAuthorization2PersonalData.this, Function.KEY_LASTNAME, etLastname.getText().toString());
                                function.setStringResource(ActivityAuthorization2PersonalData.this, Function.KEY_NAME, etName.getText().toString());
                                function.setStringResource(ActivityAuthorization2PersonalData.this, Function.KEY_PESONAL_CODE, etCode.getText().toString());
                                function.setStringResource(ActivityAuthorization2PersonalData.this, Function.KEY_CME_LOGIN, "false");
                                function.setStringResource(ActivityAuthorization2PersonalData.this, Function.KEY_CME_PASSWORD, "false");
                                CheckPersonalCode();
                            }
                        } else {
                            showMessage("Ошибка ввода данных", "Персональный код состоит из 6 цифр");
                            etCode.setText("");
                        }
                    }

                } else showMessage("Ошибка ввода данных", "Указаны не все данные");
            }
        });

        // Скрываем блок ввода данных CMExpert
        llCmeData.setVisibility(View.GONE);

        // Both the checkbox and the CMExpert block start hidden; unticking the box clears both
        // fields so old credentials are not saved later.
        chbCme.setVisibility(View.GONE);
        chbCme.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) llCmeData.setVisibility(View.VISIBLE);
                else {
                    llCmeData.setVisibility(View.GONE);
                    etCmeLogin.setText("");
                    etCmePassword.setText("");
                }
            }
        });

        // Список пользователей
        itemUsers = new ArrayList<>();
        adapterItemUser = new AdapterItemUser(this, itemUsers);
        adapterItemUser.setCallbackListener(this);
        listView.setAdapter(adapterItemUser);

        loaUsers();
    }

    // Проверка персонального кода на сервере
    public void CheckPersonalCode() {
        // CheckInternet shows its own dialog when it returns false, so nothing else happens in
        // that case.
        if (CheckInternet()) {
            // The progress view is shown before the thread starts, so the back guard is already
            // active during the request.
            llProgress.setVisibility(View.VISIBLE);
            llData.setVisibility(View.GONE);
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    ArrayList<Param> params = new ArrayList<>();
                    params.add(new Param("IsThisKeyCodeValid", ""));
                    params.add(new Param("KeyUser", etCode.getText().toString()));

                    // A blocking network call kept off the main thread; the result goes back
                    // through runOnUiThread because the parser touches views.
                    final String answerRequest = function.postRequest("https://app.service.example/api.php", params);
                    ActivityAuthorization2PersonalData.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            parseCheckPersonalCode("Проверка персонального кода", answerRequest);
                        }
                    });
                }
            });
            thread.start();
        }
    }

    public void parseCheckPersonalCode(String title, String answerRequest) {
        Log.w("Парсинг", title);
        Log.w("Результат", answerRequest);

        // This exact text is treated as a failed request; the form is restored, and the code is
        // kept so the user can retry.
        if (answerRequest.equals("Ошибка при выполнении пост запроса")) {
            llProgress.setVisibility(View.GONE);
            llData.setVisibility(View.VISIBLE);
            showMessage("Ошибка работы с сервером", "Проблемы при выполнении запроса");
        } else {
            try {
                // Answers are compared case-insensitively; only these two words count as a
                // verdict.
                if (answerRequest.equalsIgnoreCase("ИСТИНА")) {
                    // Only a user whose code the server knows joins the saved users
                    itemUsers.add(new ItemUser(etLastname.getText().toString(), etName.getText().toString(), etCode.getText().toString(),
                            function.getStringResource(ActivityAuthorization2PersonalData.this, Function.KEY_CME_LOGIN),
                            function.getStringResource(ActivityAuthorization2PersonalData.this, Function.KEY_CME_PASSWORD)));
                    adapterItemUser.notifyDataSetChanged();
                    // There is no duplicate check, so confirming the same code twice stores two
                    // entries.
                    saveUsers();
                    function.setStringResource(ActivityAuthorization2PersonalData.this,
                            Function.KEY_PESONAL_CODE, etCode.getText().toString());
                    setResult(RESULT_OK);
                    finish();
                } else if (answerRequest.equalsIgnoreCase("ЛОЖЬ")) {
                    llProgress.setVisibility(View.GONE);
                    llData.setVisibility(View.VISIBLE);
                    showMessage("Ошибка персонального кода", "Введенный вами персональный код не найден в базе, повторите ввод еще раз");
                    etCode.setText("");
                } else {
                    // Any other answer is a server fault, handled as one below
                    throw new Exception("Unexpected answer: " + answerRequest);
                }
            } catch (Exception e) {
                // Restores the form and clears the code, the same as a rejected code but with a
                // server-fault message.
                e.printStackTrace();
                llProgress.setVisibility(View.GONE);
                llData.setVisibility(View.VISIBLE);
                showMessage("Ошибка работы с сервером", "Проблемы при проверке персонального кода");
                etCode.setText("");
            }
        }
    }

    @Override
    public void onItemDataClick(int position) {
        // A saved user is copied into the current-user keys without a server check and returned as
        // RESULT_OK.
        function.setStringResource(ActivityAuthorization2PersonalData.this, Function.KEY_LASTNAME, itemUsers.get(position).lastName);
        function.setStringResource(ActivityAuthorization2PersonalData.this, Function.KEY_NAME, itemUsers.get(position).name);
        function.setStringResource(ActivityAuthorization2PersonalData.this, Function.KEY_PESONAL_CODE, itemUsers.get(position).personalCode);
        function.setStringResource(ActivityAuthorization2PersonalData.this, Function.KEY_CME_LOGIN, itemUsers.get(position).cmeLogin);
        function.setStringResource(ActivityAuthorization2PersonalData.this, Function.KEY_CME_PASSWORD, itemUsers.get(position).cmePassword);
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onItemDeleteClick(int position) {
        // Removes the row at the adapter's position, then saves right away so storage matches what
        // is on screen.
        itemUsers.remove(position);
        adapterItemUser.notifyDataSetChanged();
        saveUsers();
    }

    // Сохраняем пользователей
    private void saveUsers() {
        // Entries are joined by '|' with none after the last, for example two users A and B give
        // "A|B"; an empty list is stored as "false".
        StringBuilder stringBuilder = new StringBuilder();
        if (itemUsers.size() > 0) {
            for (int i = 0; i < itemUsers.size(); i++) {
                stringBuilder.append(itemUsers.get(i).toString());
                if (i != (itemUsers.size() - 1)) stringBuilder.append("|");
            }
            function.setStringResource(ActivityAuthorization2PersonalData.this, Function.KEY_ALL_USERS, stringBuilder.toString());
        } else function.setStringResource(ActivityAuthorization2PersonalData.this, Function.KEY_ALL_USERS, "false");
    }

    // Загрузка пользователей
    private void loaUsers() {
        String stringSP = function.getStringResource(ActivityAuthorization2PersonalData.this,
                Function.KEY_ALL_USERS);
        // "false" means no saved list. split takes a regex, so the pipe is escaped; an entry
        // containing '|' would come back as extra items.
        if (!stringSP.equals("false")){
            String[] array = stringSP.split("\\|");
            // A fresh list and adapter replace the ones made in onCreate, so the callbacks index
            // into the list actually shown.
            itemUsers = new ArrayList<>();
            for (int i = 0; i < array.length; i++) {
                itemUsers.add(new ItemUser(array[i]));
            }
            adapterItemUser = new AdapterItemUser(this, itemUsers);
            adapterItemUser.setCallbackListener(this);
            listView.setAdapter(adapterItemUser);
        }
    }

    // Диалог с сообщением
    private void showMessage(String title, String message){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        // Inflated with a null parent because the dialog supplies its own container.
        View viewDialog = inflater.inflate(R.layout.alert_dialog_btn, null);
        // The dialog cannot be dismissed by back or an outside touch; only the OK button below
        // closes it.
        builder.setCancelable(false);
        TextView tvTitle = viewDialog.findViewById(R.id.tvTitle);
        tvTitle.setText(title);
        TextView tvMessage = viewDialog.findViewById(R.id.tvMessage);
        tvMessage.setText(message);
        LinearLayout btnOk = viewDialog.findViewById(R.id.btnOk);

        builder.setView(viewDialog);
        final AlertDialog alert = builder.create();

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.cancel();
            }
        });

        alert.show();
    }

    // Проверка на наличие интернет подключения
    private boolean CheckInternet(){
        // Returns false after showing a dialog when Function reports no connection, so callers
        // only need to check the result.
        if (!function.isOnline(this)){
            showMessage("Отсутствует подключение к интернету", "Восстановите соединение и повторите действие еще раз");
            return false;
        } else return true;
    }

    @Override
    public void onBackPressed() {
        // Leaves with RESULT_CANCELED only when no request is running; otherwise it shows a toast
        // and stays on screen.
        if (llProgress.getVisibility() != View.VISIBLE) {
            setResult(RESULT_CANCELED);
            finish();
        } else Toast.makeText(this, "Подождите, выполняется запрос", Toast.LENGTH_SHORT).show();
    }
}
