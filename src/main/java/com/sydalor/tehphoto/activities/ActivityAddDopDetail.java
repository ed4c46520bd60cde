/*
 * Collects one detail entry for a caller and hands it back as an activity result. The intent
 * extras supply the position, labels, option list and mode strings, and checkboxes are built from
 * the options unless the value type is float or string. Photos come from ActivityAddDetailPhoto
 * and accumulate in chooseUri up to a per-mode limit. On Ok, onClick turns the checked boxes, the
 * text field or the photos into chooseValue and chooseUri, and goOk returns them with RESULT_OK.
 * For list items, four photos are first merged into one 2x2 image off the main thread.
 */
package com.sydalor.tehphoto.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sydalor.tehphoto.R;
import com.sydalor.tehphoto.api.Function;
import com.sydalor.tehphoto.items.ItemValue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Random;

public class ActivityAddDopDetail extends AppCompatActivity implements View.OnClickListener {
    /**
     * Options from the "values" extra: nameValue becomes each checkbox label, and for non-boolean
     * choice types the matching uidValue is what gets returned.
     */
    private ArrayList<ItemValue> itemValues;

    /**
     * When "true", several boxes may be checked; otherwise each checkbox gets a listener that
     * clears the others.
     */
    private String multiValues;
    /**
     * "false" allows up to 4 photos, which must all be taken and are merged; "true" allows exactly
     * 1.
     */
    private String listOrDoplist;
    /**
     * Selects the branch in onClick: "boolean", "string" or "float", or any other value for
     * uid-based choices; float and string get no checkboxes.
     */
    private String valueType;

    @BindView(R.id.llData)
    LinearLayout llData;


    @BindView(R.id.llCheckBoxes)
    LinearLayout llCheckBoxes;

    @BindView(R.id.llEt0)
    LinearLayout llEt0;
    /**
     * Free text, used as the value for float items and as the comment for string items with
     * photos.
     */
    @BindView(R.id.etToplivo)
    EditText etToplivo;

    /**
     * Макет для добавления фотографий
     */
    @BindView(R.id.llBtnTalePhoto)
    LinearLayout llBtnTakePhoto;
    /**
     * Shows the merged 2x2 image just before the activity finishes.
     */
    @BindView(R.id.ivResult)
    ImageView ivResult;
    /**
     * Looked up in the toolbar rather than bound, and hidden while a merge runs.
     */
    private ImageView ivExit;

    @BindView(R.id.llBtnOk)
    LinearLayout llBtnOk;
    @BindView(R.id.llProgress)
    LinearLayout llProgress;
    /**
     * Shows photoCount in parentheses, refreshed by setPhotoCount.
     */
    @BindView(R.id.tvPhotoNumCount)
    TextView tvPhotoNumCount;


    /**
     * Request code matched in onActivityResult to recognise the photo screen's result.
     */
    final int START_ACTIVITY_ADD_PHOTO = 124;
    Function function = new Function();
    /**
     * Only used to build the random chooseName in goOk.
     */
    Random random = new Random();
    /**
     * Photos accepted so far; the replace dialog resets it to 0.
     */
    private int photoCount = 0;
    /**
     * "false" marks "nothing chosen"; chooseUri grows into a comma-separated URI list as photos
     * arrive.
     */
    private String chooseValue = "false", chooseUri = "false";
    /**
     * Position of this item from the extras; the string branch parses it as an integer, and item 1
     * must have a photo.
     */
    private String addsItems= "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_dop_detail);
        // Must follow setContentView so the annotated views exist when they are bound.
        ButterKnife.bind(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        TextView tvTitle = toolbar.findViewById(R.id.tvTitle);
        TextView tvMessage = toolbar.findViewById(R.id.tvMessage);
        tvMessage.setVisibility(View.VISIBLE);
        ivExit = toolbar.findViewById(R.id.ivExit);
        ivExit.setVisibility(View.VISIBLE);
        // The toolbar exit icon asks for confirmation instead of closing at once.
        ivExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMaessageBtn();
            }
        });

        // At the limit, the button opens both the replace prompt and an error message; any
        // listOrDoplist other than "true" or "false" makes it do nothing.
        llBtnTakePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Список с несколькими фото
                if (listOrDoplist.equalsIgnoreCase("false") && photoCount < 4){//false - список, true - доплист
                    Intent intent = new Intent(ActivityAddDopDetail.this, ActivityAddDetailPhoto.class);
                    startActivityForResult(intent, START_ACTIVITY_ADD_PHOTO);
                } else if (listOrDoplist.equalsIgnoreCase("false") && photoCount >= 4){
                    showMaessageBtnPhoto();
                    showMaessage("Ошибка добавления фото", "У данного элемента списка нельзя создавать больше 4 фото");
                }
                //Доплист с одним фото
                if (listOrDoplist.equalsIgnoreCase("true") && photoCount < 1){//false - список, true - доплист
                    Intent intent = new Intent(ActivityAddDopDetail.this, ActivityAddDetailPhoto.class);
                    startActivityForResult(intent, START_ACTIVITY_ADD_PHOTO);
                } else if (listOrDoplist.equalsIgnoreCase("true") && photoCount >= 1){
                    showMaessageBtnPhoto();
                    showMaessage("Ошибка добавления фото", "У данного элемента списка нельзя создавать больше 1 фото");
                }
            }
        });

        llBtnOk.setOnClickListener(this);

        // Starts from an empty container, so the loop below is the only source of boxes.
        llCheckBoxes.removeAllViews();
        if (getIntent() != null){
            Bundle bundle = getIntent().getExtras();
            addsItems = bundle.getString("addsItems");
            String allItems = bundle.getString("allItems");
            String nameSection = bundle.getString("nameSection");
            String nameDetail = bundle.getString("nameDetail");
            multiValues = bundle.getString("multiValues");
            valueType = bundle.getString("valueType");
            listOrDoplist = bundle.getString("listOrDoplist");
            itemValues = bundle.getParcelableArrayList("values");

            Log.w("ActivityAddDetail", valueType);

            // The title is the same in both branches, e.g. addsItems "3" and allItems "10" give
            // "№3/10"; only the message mentions multiple choice.
            if (multiValues.equalsIgnoreCase("true")){
                tvTitle.setText("№"+addsItems+"/"+allItems);
                tvMessage.setText("Добавление детали, можно указать несколько вариантов\n"+nameSection.toUpperCase()+", "+nameDetail);
            } else {
                tvTitle.setText("№"+addsItems+"/"+allItems);
                tvMessage.setText("Добавление детали"+"\n"+nameSection.toUpperCase()+", "+nameDetail);
            }
        }

        // Checkboxes are skipped for float and string items and when no "values" list was passed.
        if (itemValues != null && !valueType.equalsIgnoreCase("float") && !valueType.equalsIgnoreCase("string")){
            for (int i = 0; i < itemValues.size(); i++){
                // Inflated without a parent and attached below with addView.
                CheckBox checkBox = (CheckBox) ((LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.one_check_box, null);
                checkBox.setText(itemValues.get(i).nameValue);
                // Single choice: a click unchecks every box whose text differs ignoring case. The
                // clicked box keeps the state the click gave it, so unchecking it leaves nothing
                // selected.
                if (!multiValues.equalsIgnoreCase("true")){
                    checkBox.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CheckBox checkBox = (CheckBox) v;
                            for (int y = 0; y < llCheckBoxes.getChildCount(); y++){
                                CheckBox ch = (CheckBox) llCheckBoxes.getChildAt(y);
                                if (!ch.getText().toString().equalsIgnoreCase(checkBox.getText().toString())){
                                    ch.setChecked(false);
                                }
                            }
                        }
                    });
                }

                llCheckBoxes.addView(checkBox);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.llBtnOk:

                // Joins checked labels with a trailing comma, e.g. "A,B,".
                StringBuilder stringBuilder = new StringBuilder();
                for (int i = 0; i < llCheckBoxes.getChildCount(); i++){
                    CheckBox checkBox = (CheckBox) llCheckBoxes.getChildAt(i);
                    if (checkBox.isChecked()){
                        stringBuilder.append(checkBox.getText()+ ",");
                    }
                }

                // Copies all but the last character, giving "A,B"; with nothing checked the length
                // is 0, the loop runs zero times and the result is "".
                StringBuilder withoutLastComma = new StringBuilder();
                for (int i = 0; i < stringBuilder.toString().length()-1;i++){
                    withoutLastComma.append(stringBuilder.toString().charAt(i));
                }
                chooseValue = withoutLastComma.toString();
                // "Да" becomes "true" and no selection becomes "false"; any other label is
                // returned unchanged.
                if (valueType.equalsIgnoreCase("boolean")){
                    if (chooseValue.equalsIgnoreCase("Да")){
                        chooseValue = "true";
                    } else if (chooseValue.equalsIgnoreCase("")){
                        chooseValue = "false";
                    }
                    goOk();
                } else if (valueType.equalsIgnoreCase("string")){
                    // No photo yet: the first item (addsItems 1) is blocked, and later items
                    // return the placeholder comment without a photo.
                    if (chooseUri.equalsIgnoreCase("false")){
                        if (Integer.valueOf(addsItems) == 1){
                            chooseValue = "Комментарий не указан";
                            chooseUri = "false";
                            showMaessage("Ошибка добавления данных", "Обязательно должно быть добавлено фото");
                        } else {
                            chooseValue = "Комментарий не указан";
                            chooseUri = "false";
                            goOk();
                        }
                    } else if (!chooseUri.equalsIgnoreCase("false")){
                        if (listOrDoplist.equalsIgnoreCase("false")){
                            //Если кол-во фотографий у списка = 4
                            if (chooseUri.split(",").length == 4){
                                if (etToplivo.getText().toString().length() > 0) {
                                    chooseValue = etToplivo.getText().toString();
                                } else {
                                    chooseValue = "Комментарий не указан";
                                }
                                // Progress is shown before the thread starts, so the UI changes
                                // before decoding begins.
                                llProgress.setVisibility(View.VISIBLE);
                                llBtnOk.setVisibility(View.GONE);
                                ivExit.setVisibility(View.GONE);
                                // Decoding four full photos runs off the main thread, and all view
                                // changes and goOk are posted back with runOnUiThread. The exit and
                                // Ok buttons stay hidden meanwhile so neither the exit dialog nor a
                                // second merge can start during the merge.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Split again inside the thread; the array is final so the
                                        // UI runnable below can read uris[0].
                                        final String[] uris = chooseUri.split(",");
                                        Bitmap[] bitmaps = new Bitmap[uris.length];
                                        for (int i = 0; i < uris.length; i++){
                                            // A "false" entry is skipped, leaves a null slot and
                                            // stops the merge in the check below.
                                            if (!uris[i].equalsIgnoreCase("false")){
                                                try {
                                                    bitmaps[i] = MediaStore.Images.Media.getBitmap(getContentResolver(), Uri.parse(uris[i]));
                                                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                                                    bitmaps[i].compress(Bitmap.CompressFormat.PNG, 40, bytes);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }
                                        for (Bitmap bitmap : bitmaps) {
                                            // A photo that can't be read or decoded stops the merge,
                                            // and the photos can be taken again
                                            if (bitmap == null) {
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        llProgress.setVisibility(View.GONE);
                                                        llBtnOk.setVisibility(View.VISIBLE);
                                                        ivExit.setVisibility(View.VISIBLE);
                                                        showMaessage("Ошибка добавления фото", "Не удалось прочитать фото, сделайте фотографии еще раз");
                                                    }
                                                });
                                                return;
                                            }
                                        }
                                        // Reached only when all four bitmaps decoded.
                                        final Bitmap merge = mergeMultiple(bitmaps);
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                llProgress.setVisibility(View.GONE);
                                                // Ok and exit stay hidden because goOk finishes the
                                                // activity right after.
                                                llBtnOk.setVisibility(View.GONE);
                                                ivExit.setVisibility(View.GONE);
                                                ivResult.setVisibility(View.VISIBLE);
                                                ivResult.setImageBitmap(merge);
                                                //Сохраняем объединённое фото поверх первого файла
                                                try {
                                                    // The merged JPEG, at quality 40, overwrites the
                                                    // first photo's file, and chooseUri becomes that
                                                    // single file URI. If writing fails, chooseUri keeps
                                                    // all four URIs and goOk still runs.
                                                    File file = new File(String.valueOf(Uri.parse(uris[0]).getPath()));
                                                    Uri uri = Uri.fromFile(file);
                                                    try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
                                                        merge.compress(Bitmap.CompressFormat.JPEG, 40, fileOutputStream);
                                                        fileOutputStream.flush();
                                                    }
                                                    chooseUri = uri.toString();
                                                } catch (Exception ex){
                                                    ex.printStackTrace();
                                                }
                                                goOk();
                                            }
                                        });
                                    }
                                }).start();
                            } else {
                                showMaessage("Ошибка добавления фото", "Должно быть создано 4 фотографии");
                            }
                        }
                        // onActivityResult keeps at most one URI in this mode, so this check only
                        // fails when the list is otherwise malformed.
                        if (listOrDoplist.equalsIgnoreCase("true")){
                            //Если кол-во фотографий у доплиста = 1
                            if (chooseUri.split(",").length == 1){
                                if (etToplivo.getText().toString().length() > 0) {
                                    chooseValue = etToplivo.getText().toString();
                                } else {
                                    chooseValue = "Комментарий не указан";
                                }
                                goOk();
                            } else {
                                showMaessage("Ошибка добавления фото", "Должно быть создано 1 фотография");
                            }
                        }
                    }
                } else if (valueType.equalsIgnoreCase("float")){
                    // Any non-empty text is accepted as is; it is not parsed as a number.
                    if (etToplivo.getText().toString().length() > 0){
                        chooseValue = etToplivo.getText().toString();
                        goOk();
                    } else {
                        chooseValue = "false";
                        showMaessage("Ошибка добавления данных", "Обязательно должно быть указано состояние");
                    }
                } else {

                    // Other types return uids, not labels: with A→u1 and B→u2, "A,B" becomes
                    // "u1,u2". A label with no match adds nothing but keeps its comma, and
                    // duplicate names concatenate their uids.
                    if (chooseValue.equalsIgnoreCase("")){
                        chooseValue = "false";
                        showMaessage("Ошибка добавления данных", "Обязательно должно быть указано состояние");
                    }else {
                        String[] names = chooseValue.split(",");
                        String value = "";
                        for (int i = 0; i < names.length; i++){
                            for (int y = 0; y < itemValues.size(); y++){
                                if (itemValues.get(y).nameValue.equals(names[i])){
                                    value += itemValues.get(y).uidValue;
                                }
                            }
                            if (i != names.length-1) value += ",";
                        }
                        chooseValue = value;
                        goOk();
                    }
                }

                break;
        }
    }

    /**
     * Every successful path ends here; the caller receives chooseValue, chooseUri and a random
     * name.
     */
    public void goOk() {
        Intent intent = new Intent();
        intent.putExtra("chooseValue", chooseValue);
        intent.putExtra("chooseUri", chooseUri);
        // Three random parts such as "4821-37-5"; nothing prevents two results from getting the
        // same name.
        intent.putExtra("chooseName", random.nextInt(10000)+"-"+random.nextInt(1000)+"-"+random.nextInt(100));
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or other results are ignored, so chooseUri and photoCount are unchanged.
        if (requestCode == START_ACTIVITY_ADD_PHOTO && resultCode == RESULT_OK){
            if (data != null){
                Bundle bundle = data.getExtras();
                String uri = bundle.getString("chooseUri");
                //listOrDoplist - false(у этого пункта много фото), - true(одной фото)
                if (photoCount == 0) {
                    chooseUri = uri;
                    photoCount++;
                } else if (photoCount > 0){
                    if (listOrDoplist.equalsIgnoreCase("false")) { //Может быть много фотографий
                        chooseUri = chooseUri + "," + uri;
                        photoCount++;
                    } else if (listOrDoplist.equalsIgnoreCase("true")){ //Одна фотография
                        chooseUri = uri;
                        photoCount = 1;
                    }
                }

            }
            // Also runs when data is null, so the label is refreshed even though nothing changed.
            setPhotoCount();
        }
    }

    public void setPhotoCount(){
        tvPhotoNumCount.setText("("+photoCount+")");
    }

    /**
     * Draws into a canvas twice the first bitmap's size. Index i goes to column i%2 and row i/2: 0
     * top-left, 1 top-right, 2 bottom-left, 3 bottom-right. For 1000x750 photos the canvas is
     * 2000x1500 and photo 3 sits at (1000,750). Offsets use each photo's own size, so photos of
     * different sizes overlap or leave gaps.
     */
    private Bitmap mergeMultiple(Bitmap[] bitmaps) {
        Bitmap result = Bitmap.createBitmap(bitmaps[0].getWidth() * 2, bitmaps[0].getHeight() * 2, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        for (int i = 0; i < bitmaps.length; i++) {
            canvas.drawBitmap(bitmaps[i], bitmaps[i].getWidth() * (i % 2), bitmaps[i].getHeight() * (i / 2), paint);
        }
        return result;
    }

    /**
     * Non-cancelable exit prompt: "Yes" finishes with result code 958, so the caller can tell it
     * apart from RESULT_OK.
     */
    public void showMaessageBtn(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.alert_dialog_btns, null);
        builder.setCancelable(false);
        TextView tvTitle = view.findViewById(R.id.tvTitle);
        TextView tvMessage = view.findViewById(R.id.tvMessage);
        LinearLayout btnYes = view.findViewById(R.id.btnYes);
        LinearLayout btnNo = view.findViewById(R.id.btnNo);
        tvTitle.setText("Завершение фотографирования");
        tvMessage.setText("Если вы хотите завершить фотографирование, то нажмите кнопку \"Завершить\", тогда данные по фотографированию будут сохранены и вы сможете продолжить его позже, а программа вернется в главное меню, если вы не хотите завершать фотографирование, то нажмите кнопку \"Нет\"");
        builder.setView(view);
        final AlertDialog alertDialog = builder.create();
        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.cancel();
            }
        });
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(958);
                finish();
                alertDialog.cancel();
            }
        });
        alertDialog.show();
    }

    /**
     * "Yes" resets photoCount and chooseUri to their start values, so the next tap on the photo
     * button launches the camera screen again.
     */
    public void showMaessageBtnPhoto(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.alert_dialog_btns_photo, null);
        builder.setCancelable(false);
        TextView tvTitle = view.findViewById(R.id.tvTitle);
        TextView tvMessage = view.findViewById(R.id.tvMessage);
        LinearLayout btnYes = view.findViewById(R.id.btnYes);
        LinearLayout btnNo = view.findViewById(R.id.btnNo);
        tvTitle.setText("Обновить фотографии");
        tvMessage.setText("В данном разделе уже были сделаны фотографии, хотите заменить?");
        builder.setView(view);
        final AlertDialog alertDialog = builder.create();
        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.cancel();
            }
        });
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                photoCount = 0;
                chooseUri = "false";
                setPhotoCount();
                alertDialog.cancel();
            }
        });
        alertDialog.show();
    }

    /**
     * Single-button, non-cancelable message; it does not change any state.
     */
    public void showMaessage(String title, String text){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.alert_dialog_btn, null);
        builder.setCancelable(false);
        TextView tvTitle = view.findViewById(R.id.tvTitle);
        TextView tvMessage = view.findViewById(R.id.tvMessage);
        LinearLayout btnOk = view.findViewById(R.id.btnOk);
        tvTitle.setText(title);
        tvMessage.setText(text);
        builder.setView(view);
        final AlertDialog alertDialog = builder.create();
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.cancel();
            }
        });
        alertDialog.show();
    }

    @Override
    public void onBackPressed() {
        moveTaskToBack(true);
    }
}
