/*
 * One step of a screen flow: it records a video with the system capture app, plays or pauses it in
 * a VideoView, and then hands off to Activity2DetailsList. onCreate reads the "key_last_screen"
 * extra. A value above 3 jumps straight to the details list; otherwise the stored last-screen
 * marker kept through Function is raised to "3", unless it is already larger. Both the capture
 * result and the details-list result arrive in onActivityResult and are told apart by request
 * code. An OK from the details list closes this screen with OK, the back icon returns CANCELED,
 * and confirming the exit dialog returns OK.
 */
package com.sydalor.tehphoto.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sydalor.tehphoto.R;
import com.sydalor.tehphoto.api.Function;

public class ActivityVideo extends AppCompatActivity implements View.OnClickListener {

    @BindView(R.id.myVideoView)  VideoView myVideoView;
    @BindView(R.id.llBtnRecord)  LinearLayout llBtnRecord;
    @BindView(R.id.llBtnPlay)  LinearLayout llBtnPlay;
    @BindView(R.id.llBtnPause)  LinearLayout llBtnPause;
    @BindView(R.id.llBtnNext)  LinearLayout llBtnNext;

    /**
     * This differs from ACTIVITY_FOR_RESULT_START (268), so onActivityResult can tell a capture
     * result from a details-list result.
     */
    static final int REQUEST_VIDEO_CAPTURE = 1;

    public final int ACTIVITY_FOR_RESULT_START = 268;   /// Код запроса для startActivityForResult

    Function function = new Function();
    /**
     * It is parsed from the launching intent in onCreate and decides whether this screen skips
     * ahead.
     */
    int key_last_screen;                                /// Номер открытого окна

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        // Binding comes after setContentView, because the lookups need the inflated layout.
        ButterKnife.bind(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ((TextView)toolbar.findViewById(R.id.tvTitle)).setText("2. Видео");
        ((TextView)toolbar.findViewById(R.id.tvMessage)).setText("Снимите видео");
        ImageView ivBack = toolbar.findViewById(R.id.ivBack);
        ivBack.setVisibility(View.VISIBLE);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
        ImageView ivExit = toolbar.findViewById(R.id.ivExit);
        ivExit.setVisibility(View.VISIBLE);
        ivExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMaessageBtn();
            }
        });

        // Play and Pause stay hidden until a video comes back; Next keeps its layout visibility
        // here and is forced visible only after a capture.
        llBtnPlay.setVisibility(View.GONE);
        llBtnPause.setVisibility(View.GONE);

        llBtnRecord.setOnClickListener(this);
        llBtnPlay.setOnClickListener(this);
        llBtnPause.setOnClickListener(this);
        llBtnNext.setOnClickListener(this);

        // getExtras() and the string are used directly, so the extra must be present and numeric,
        // or onCreate throws.
        if (getIntent()!=null)
            key_last_screen = Integer.valueOf(getIntent().getExtras().getString("key_last_screen"));

        // For example, a value of 5 opens the details list at once and forwards "5"; an OK from it
        // then finishes this screen as well.
        if (key_last_screen > 3) {
            Intent intent = new Intent(this, Activity2DetailsList.class);
            intent.putExtra("key_last_screen", key_last_screen+"");
            startActivityForResult(intent, ACTIVITY_FOR_RESULT_START);
        }
        else
        {
            // The stored marker is read as an integer. A stored 4 with key_last_screen 2 only logs
            // a warning, while a stored 2 with key 3 writes "3".
            int key_last = Integer.valueOf(function.getStringResource(this, Function.KEY_LAST_SCREEN));
            if (key_last > key_last_screen)
            {
                Log.w("Activity2DetailsList", "Текущее окно больше данного");
            } else {
                function.setStringResource(this, Function.KEY_LAST_SCREEN, "3");
            }
        }

    }

    private void dispatchTakeVideoIntent() {
        Intent takeVideoIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        // If no installed app can handle video capture, tapping Record does nothing.
        if (takeVideoIntent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(takeVideoIntent, REQUEST_VIDEO_CAPTURE);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == REQUEST_VIDEO_CAPTURE && resultCode == RESULT_OK) {
            // The returned intent's data is taken to be the recorded video's Uri and is handed
            // straight to the player.
            Uri videoUri = intent.getData();
            Log.w("videoUri", videoUri.toString());
            myVideoView.setVideoURI(videoUri);
            llBtnPlay.setVisibility(View.VISIBLE);
            llBtnPause.setVisibility(View.VISIBLE);
            llBtnNext.setVisibility(View.VISIBLE);

        }
        // An OK from the details list is passed up as OK and this screen closes, so its caller
        // sees the same outcome.
        if (requestCode == ACTIVITY_FOR_RESULT_START && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        // This activity is the single listener for all four buttons, so the view id chooses the
        // action.
        switch (view.getId())
        {
            case R.id.llBtnRecord:
                dispatchTakeVideoIntent();
                break;
            case R.id.llBtnPlay:
                myVideoView.start();

                break;
            case R.id.llBtnPause:
                myVideoView.pause();
                break;
            case R.id.llBtnNext:
                // Next always opens the details list at step "4", whatever value arrived in
                // key_last_screen.
                Intent intentActivityForResult = new Intent(this, Activity2DetailsList.class);
                intentActivityForResult.putExtra("key_last_screen", "4");
                startActivityForResult(intentActivityForResult, ACTIVITY_FOR_RESULT_START );
                break;
        }
    }


    // подключение сообщения на нажатие кнопки
    public void showMaessageBtn() {
        // The dialog uses a custom layout with its own Yes and No buttons. They are wired after
        // create() because their handlers need the dialog instance to close it.
        final AlertDialog.Builder builder = new AlertDialog.Builder(ActivityVideo.this);
        View view = getLayoutInflater().inflate(R.layout.alert_dialog_btns, null);
        builder.setCancelable(false);   // диалог не закрывается кнопкой "назад"
        ((TextView)view.findViewById(R.id.tvTitle)).setText("Завершить заявку?");
        ((TextView)view.findViewById(R.id.tvMessage)).setText("Вы уверены, что хотите завршить заявку? Если да, то все ранее введенные данные будут удалены, а программа начнет свое выполнение заново!");

        LinearLayout btnNo = view.findViewById(R.id.btnNo);
        LinearLayout btnYes = view.findViewById(R.id.btnYes);

        builder.setView(view);

        final AlertDialog finalAlert = builder.create();

        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finalAlert.cancel();
            }
        });
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Yes returns RESULT_OK, the same code this screen sends when the details list
                // completes.
                finalAlert.cancel();
                setResult(RESULT_OK);
                finish();
            }
        });

        finalAlert.show();
    }

    /**
     * RESULT_CANCELED lets the caller tell a step back apart from a finished or abandoned flow.
     */
    public void goBack() {
        setResult(RESULT_CANCELED);
        finish();
    }

}
