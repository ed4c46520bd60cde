/*
 * Runs the authorization-code step. The button handler checks that the typed code is 8 characters
 * long. accessCode then posts it on a background thread and hands the server answer back to the UI
 * thread for parseAccessCode. While the request runs, llProgress is shown and llData hidden, and
 * every outcome except success reverses that swap. A "true" result stores the first-start flag and
 * finishes with RESULT_OK, while backing out finishes with RESULT_CANCELED, so the caller learns
 * from the result code whether the code was accepted.
 */
package com.sydalor.tehphoto.authorization;

import android.app.AlertDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sydalor.tehphoto.R;
import com.sydalor.tehphoto.api.Function;
import com.sydalor.tehphoto.api.Param;

import java.util.ArrayList;

import org.json.JSONObject;

public class ActivityAuthorization1Code extends AppCompatActivity {

    /**
     * The progress and data panels are toggled as a pair, and the visibility of llProgress also
     * serves as the "request in flight" flag that onBackPressed reads.
     */
    @BindView(R.id.llProgress) LinearLayout llProgress;
    @BindView(R.id.llData) LinearLayout llData;

    @BindView(R.id.etCode) EditText etCode;

    @BindView(R.id.llBtnNext) LinearLayout llBtnNext;

    /**
     * A single Function instance serves the network check, the POST request and the stored-string
     * write.
     */
    private Function function = new Function();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authorization_1_code);

        // Must come after setContentView, because binding looks the views up in the inflated
        // layout; the @BindView fields are null before this call.
        ButterKnife.bind(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        TextView tvTitle = toolbar.findViewById(R.id.tvTitle);
        tvTitle.setText("Авторизация");
        TextView tvMessage = toolbar.findViewById(R.id.tvMessage);
        tvMessage.setVisibility(View.VISIBLE);
        tvMessage.setText("После подтверждения кода авторизации, вы сможете указать данные о себе и продолжить работу с приложением");
        ImageView ivBack = toolbar.findViewById(R.id.ivBack);
        ivBack.setVisibility(View.VISIBLE);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        llBtnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Length is counted in characters with no digit check, so any 8-character text
                // passes. An empty field and a wrong length each show their own dialog and clear
                // the input.
                if(etCode.getText().toString().length() > 0) {
                    if(etCode.getText().toString().length() == 8) {

                        accessCode();

                    } else {
                        showMessage("Ошибка ввода данных", "Код авторизации состоит из 8 цифр");
                        etCode.setText("");
                    }
                } else {
                    showMessage("Ошибка ввода данных", "Не введен код авторизации");
                    etCode.setText("");
                }
            }
        });
    }

    public void accessCode() {
        // CheckInternet shows its own dialog when offline, so nothing else happens here in that
        // case and the panels stay as they were.
        if(CheckInternet()) {
            llProgress.setVisibility(View.VISIBLE);
            llData.setVisibility(View.GONE);

            // The POST runs off the main thread, and only the result parsing, which touches views,
            // is posted back with runOnUiThread.
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    final String title = "Отправление кода авторизации";
                    ArrayList<Param> params = new ArrayList<Param>();
                    // The code is sent as a single parameter named version1.
                    params.add(new Param("version1", etCode.getText().toString()));
                    final String answer = function.postRequest("https://app.photoservice.example/api.php", params);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // title and answer are final so the inner Runnable can capture them.
                            parseAccessCode(title, answer);
                        }
                    });
                }
            });
            thread.start();
        }
    }

    public void parseAccessCode(String title, String answer) {
        // Logs the raw server answer, tagged with the request title, at warning level.
        Log.w("ActivityAuthorization1Code - parseAccessCode(), " + title, answer);

        // An answer equal to this fixed text is treated as a failed request rather than parsed as
        // JSON. The input is not cleared here, so the user can resend the same code.
        if(answer.equals("Ошибка при выполнении пост запроса")) {
            llProgress.setVisibility(View.GONE);
            llData.setVisibility(View.VISIBLE);

            showMessage("Ошибка работы с сервером", "Проблемы при выполнении запроса");
        } else {
            try {
                JSONObject jsonObject = new JSONObject(answer);
                // The JSONObject constructor throws on text that is not JSON, and getString throws
                // when "result" is missing; both cases land in the catch below.
                String rezult = jsonObject.getString("result");

                // The comparison ignores case, so "TRUE" also counts as success. The progress
                // panel is left up because the activity finishes straight away.
                if(rezult.equalsIgnoreCase("true")) {
                    function.setStringResource(ActivityAuthorization1Code.this, Function.KEY_IS_FIRST_START, "true");

                    setResult(RESULT_OK);
                    finish();
                } else if(rezult.equalsIgnoreCase("false")) {
                    llProgress.setVisibility(View.GONE);
                    llData.setVisibility(View.VISIBLE);

                    showMessage("Ошибка кода авторизации", "Введен неверный код авторизации, повторите ввод еще раз");
                    etCode.setText("");
                } else {
                    // Any other result is a server fault, handled as one below
                    throw new Exception("Unexpected result: " + rezult);
                }
            } catch (Exception e) {
                // One handler covers malformed JSON, a missing result key and the
                // unexpected-result exception alike, restoring the form and clearing the code.
                e.printStackTrace();
                llProgress.setVisibility(View.GONE);
                llData.setVisibility(View.VISIBLE);

                showMessage("Ошибка работы с сервером", "Проблемы при проверке кода авторизации");
                etCode.setText("");
            }
        }
    }



    /*
    ***********************************************************************************************
    *************************************** DIALOG MESSAGE ****************************************
    ***********************************************************************************************
    */

    private void showMessage(String title, String text) {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        // Inflated with a null parent because the AlertDialog supplies its own container through
        // setView.
        View alertView = inflater.inflate(R.layout.alert_dialog_btn, null);
        // Not cancelable, so the dialog closes only through btnOk.
        alert.setCancelable(false);

        TextView tvTitle = alertView.findViewById(R.id.tvTitle);
        tvTitle.setText(title);

        TextView tvMessage = alertView.findViewById(R.id.tvMessage);
        tvMessage.setText(text);

        LinearLayout btnOk = alertView.findViewById(R.id.btnOk);

        alert.setView(alertView);
        // The dialog is created before the listener is set so that the click handler can cancel
        // this exact instance.
        final AlertDialog alertDialog = alert.create();

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.cancel();
            }
        });

        alertDialog.show();
    }



    /*
    ***********************************************************************************************
    ******************************************* UTILS *********************************************
    ***********************************************************************************************
    */

    private boolean CheckInternet() {
        if(function.isOnline(ActivityAuthorization1Code.this)) {
            return true;
        } else {
            showMessage("Отсутствует подключение к интернету", "Восстановите соединение и повторите действие еще раз");

            return false;
        }
    }



    /*
    ***********************************************************************************************
    **************************************** ACTIVITY UTILS ***************************************
    ***********************************************************************************************
    */

    @Override
    public void onBackPressed() {
        // While llProgress is visible, back only shows a toast, so the screen cannot be closed
        // this way until parseAccessCode finishes or restores the form.
        if(llProgress.getVisibility() != View.VISIBLE) {
            setResult(RESULT_CANCELED);
            finish();
        } else {
            Toast.makeText(ActivityAuthorization1Code.this, "Подождите, выполняется запрос", Toast.LENGTH_SHORT).show();
        }
    }
}
