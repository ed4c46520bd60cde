/*
 * Edits one detail item passed in through the launching intent's extras and returns the answer as
 * the "chooseValue" and "chooseUri" result extras. onCreate fills the title and then shows either
 * a text field (types "float" and "string") or one checkbox per ItemValue, pre-checking those
 * whose uid appears in the incoming comma-separated value. Photos come from ActivityAddDetailPhoto
 * through onActivityResult, which builds chooseUri as a comma-separated URI list, with "false"
 * meaning none. photoCount tracks the length of that list against a limit of 4 when listOrDoplist
 * is "false" and 1 when it is "true". The Ok click validates by valueType; for four-photo items it
 * merges the photos into one 2x2 image on a worker thread and then ends through goOk. Back returns
 * RESULT_CANCELED, and the exit dialog returns code 958.
 */
package com.sydalor.tehphoto.activities;

import android.app.AlertDialog;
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

/**
 * The activity is also the click listener for the Ok button; every other listener is an anonymous
 * class set up in onCreate.
 */
public class ActivityOpenDopDetail extends AppCompatActivity implements View.OnClickListener {
    @BindView(R.id.llProgress)
    LinearLayout llProgress;
    @BindView(R.id.llData)
    LinearLayout llData;
    @BindView(R.id.llEt0)
    LinearLayout llEt0;
    @BindView(R.id.llCheckBoxes)
    LinearLayout llCheckBoxes;
    @BindView(R.id.llBtnOk)
    LinearLayout llBtnOk;
    @BindView(R.id.ivResult)
    ImageView ivResult;
    private ImageView ivExit;
    /**
     * "true" lets several checkboxes stay checked; any other value makes the boxes behave as a
     * single choice.
     */
    private String multiValues;
    /**
     * Selects both the input shown in onCreate and the validation in onClick: "float" and "string"
     * use the text field, while "boolean" and every other value use the checkboxes.
     */
    private String valueType;
    /**
     * "false" allows up to 4 photos and "true" exactly 1; any other value makes the take-photo
     * button do nothing and skips the photo checks of the string branch.
     */
    private String listOrDoplist;
    /**
     * Choices from the "values" extra; when null, neither the checkboxes nor the text field are
     * filled.
     */
    private ArrayList<ItemValue> itemValues;
    @BindView(R.id.etToplivo)
    EditText etToplivo;
    Random random = new Random();

    @BindView(R.id.llBtnTalePhoto)
    LinearLayout llBtnTakePhoto;

    /**
     * Item number shown in the title; in the string branch the value 1 makes a photo mandatory.
     */
    private String addsItems = "";
    /**
     * Request code that lets onActivityResult recognise results from the photo capture activity.
     */
    final int START_ACTIVITY_ADD_PHOTO = 124;
    /**
     * Number of photos currently in chooseUri, shown by setPhotoCount and compared with the 4 or 1
     * limit before a new capture is started.
     */
    private int photoCount = 0;

    /**
     * Holds the incoming answer and then the answer to return; the text "false" marks an empty
     * answer, and list types carry uids while the checkboxes show names.
     */
    private String chooseValue = "false";
    /**
     * Comma-separated photo URIs, or "false" while there are none.
     */
    private String chooseUri = "false";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_dop_detail);
        // Binding must happen before any use of the @BindView fields, including llBtnTakePhoto
        // just below.
        ButterKnife.bind(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        final TextView tvTitle = toolbar.findViewById(R.id.tvTitle);
        final TextView tvMessage = toolbar.findViewById(R.id.tvMessage);
        tvMessage.setVisibility(View.VISIBLE);

        ivExit = toolbar.findViewById(R.id.ivExit);
        ivExit.setVisibility(View.VISIBLE);
        ivExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMaessageBtn();
            }
        });

        ImageView ivBack = toolbar.findViewById(R.id.ivBack);
        ivBack.setVisibility(View.VISIBLE);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });



        // A new capture starts only while the count is under the limit for the list kind; at the
        // limit the user gets the replace dialog together with an error message.
        llBtnTakePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (listOrDoplist.equalsIgnoreCase("false") && photoCount < 4) {
                    Intent intent = new Intent(ActivityOpenDopDetail.this, ActivityAddDetailPhoto.class);
                    startActivityForResult(intent, START_ACTIVITY_ADD_PHOTO);
                } else if (listOrDoplist.equalsIgnoreCase("false") && photoCount >= 4) {
                    showMaessageBtnPhoto();
                    showMaessage("Ошибка добавления фото", "У данного элемента списка нельзя создавать больше 4 фото");
                }

                if (listOrDoplist.equalsIgnoreCase("true") && photoCount < 1) {
                    Intent intent = new Intent(ActivityOpenDopDetail.this, ActivityAddDetailPhoto.class);
                    startActivityForResult(intent, START_ACTIVITY_ADD_PHOTO);
                } else if (listOrDoplist.equalsIgnoreCase("true") && photoCount >= 1) {
                    showMaessageBtnPhoto();
                    showMaessage("Ошибка добавления фото", "У данного элемента списка нельзя создавать больше 1 фото");
                }

            }
        });

        llBtnOk.setOnClickListener(this);

        if (getIntent() != null) {
            Bundle bundle = getIntent().getExtras();
            // Extras are read without null checks, and multiValues, valueType and listOrDoplist
            // are later used with equalsIgnoreCase, so a missing one throws a
            // NullPointerException.
            addsItems = bundle.getString("addsItems");
            String allItems = bundle.getString("allItems");
            String nameSection = bundle.getString("nameSection");
            String nameDetail = bundle.getString("nameDetail");
            multiValues = bundle.getString("multiValues");
            valueType = bundle.getString("valueType");
            Log.w("ActivityOpenDetail", valueType);
            listOrDoplist = bundle.getString("listOrDoplist");
            itemValues = bundle.getParcelableArrayList("values");

            // The defaults keep the "false" markers when the caller sends no earlier answer.
            chooseValue = bundle.getString("chooseValue", "false");
            // A stored "true" is turned into "Да" here, so that value is what the uid matching
            // below compares against.
            if (chooseValue.equalsIgnoreCase("true")) chooseValue = "Да";
            chooseUri = bundle.getString("chooseUri", "false");

            if (multiValues.equalsIgnoreCase("true")) {
                // With addsItems 3 and allItems 10 the title reads "№3/10".
                tvTitle.setText("№" + addsItems + "/" + allItems);
                tvMessage.setText("Изменение детали, можно указать несколько вариантов\n" + nameSection.toUpperCase() + ", " + nameDetail);
            } else {
                tvTitle.setText("№" + addsItems + "/" + allItems);
                tvMessage.setText("Изменение детали\n" + nameSection.toUpperCase() + ", " + nameDetail);
            }

            // For existing photos, "a,b,c,d" shows (4) on the label. For "false" lists the count
            // is then set to 4 whatever the real number is, so the next tap on take-photo goes to
            // the replace dialog instead of adding to the old set.
            if (!chooseUri.equalsIgnoreCase("false")) {
                photoCount = chooseUri.split(",").length;
                setPhotoCount();
                if (listOrDoplist.equalsIgnoreCase("false")) photoCount = 4;
            }
        }
        // The container is cleared first so it holds exactly one box per ItemValue.
        llCheckBoxes.removeAllViews();
        if (itemValues != null) {
            if (valueType.equalsIgnoreCase("float") || valueType.equalsIgnoreCase("string")) {
                // The "false" marker of an unfilled item is not shown as if it were typed
                etToplivo.setText(chooseValue.equalsIgnoreCase("false") ? "" : chooseValue);
            } else {
                for (int i = 0; i < itemValues.size(); i++) {
                    LayoutInflater infalInflater = (LayoutInflater) getSystemService(ActivityOpenDopDetail.this.LAYOUT_INFLATER_SERVICE);
                    // The box is inflated without a parent and is added to llCheckBoxes at the end
                    // of the loop iteration.
                    CheckBox checkBox = (CheckBox) infalInflater.inflate(R.layout.one_check_box, null);

                    checkBox.setText(itemValues.get(i).nameValue);

                    // For pre-checking, an incoming "u1,u3" checks the boxes whose uidValue equals
                    // u1 or u3, ignoring case.
                    String[] chosenUids = chooseValue.split(",");
                    for (String uid : chosenUids) {
                        if (itemValues.get(i).uidValue.equalsIgnoreCase(uid)) checkBox.setChecked(true);
                    }

                    // In single-choice mode a click unchecks every other box, comparing by label
                    // text, so boxes that share the clicked box's label keep their state.
                    // Unchecking the clicked box itself leaves nothing checked.
                    if (!multiValues.equalsIgnoreCase("true")) {
                        checkBox.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                CheckBox clickedBox = (CheckBox) v;
                                for (int u = 0; u < llCheckBoxes.getChildCount(); u++) {
                                    CheckBox ch = (CheckBox) llCheckBoxes.getChildAt(u);
                                    if (!ch.getText().toString().equalsIgnoreCase(clickedBox.getText().toString())) {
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
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llBtnOk:

                // Checked labels are collected for every type, even when only the text field is
                // shown; with no boxes this yields an empty string.
                StringBuilder stringBuilder = new StringBuilder();
                for (int u = 0; u < llCheckBoxes.getChildCount(); u++) {
                    CheckBox checkBox = (CheckBox) llCheckBoxes.getChildAt(u);
                    if (checkBox.isChecked()) {
                        stringBuilder.append(checkBox.getText()+",");
                    }
                }

                // Copies all but the last character to drop the trailing comma, so "A,B," becomes
                // "A,B". An empty builder gives a limit of -1, the loop is skipped and the result
                // is empty.
                StringBuilder withoutLastComma = new StringBuilder();
                for (int u = 0; u < stringBuilder.toString().length() - 1; u++) {
                    withoutLastComma.append(stringBuilder.toString().charAt(u));
                }

                chooseValue = withoutLastComma.toString();

                // For boolean answers, the label "Да" becomes "true", nothing checked becomes
                // "false", and any other label is returned as it stands.
                if (valueType.equalsIgnoreCase("boolean")) {
                    if (chooseValue.equalsIgnoreCase("Да")) {
                        chooseValue = "true";
                    } else if (chooseValue.equalsIgnoreCase("")) {
                        chooseValue = "false";
                    }
                    goOk();
                } else if (valueType.equalsIgnoreCase("string")) {
                    // With no photos, the first item (addsItems equal to 1) is refused with a
                    // message; later items are saved with the default comment and no photo.
                    if (chooseUri.equalsIgnoreCase("false")) {
                        if (Integer.valueOf(addsItems) == 1) {
                            chooseValue = "Комментарий не указан";
                            chooseUri = "false";
                            showMaessage("Ошибка добавления данных", "Обязательно должно быть добавлено фото");
                        } else {
                            chooseValue = "Комментарий не указан";
                            chooseUri = "false";
                            goOk();
                        }
                    } else {
                        if (!chooseUri.equalsIgnoreCase("false")) {
                            if (listOrDoplist.equalsIgnoreCase("false")) {
                                // Four-photo items need exactly four URIs; the typed comment is
                                // used, or the default comment when the field is empty.
                                if (chooseUri.split(",").length == 4) {
                                    if (etToplivo.getText().toString().length() > 0) {
                                        chooseValue = etToplivo.getText().toString();
                                    } else {
                                        chooseValue = "Комментарий не указан";
                                    }

                                    // Ok and exit are hidden while the merge runs, so neither can
                                    // be pressed during it.
                                    llProgress.setVisibility(View.VISIBLE);
                                    llBtnOk.setVisibility(View.GONE);
                                    ivExit.setVisibility(View.GONE);

                                    // Decoding and merging four full-size images runs off the main
                                    // thread. Every view change is posted back through
                                    // runOnUiThread. The progress view stays visible and exit and
                                    // Ok stay hidden until that posted block finishes and calls
                                    // goOk().
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            final String[] uris = chooseUri.split(",");

                                            // Entries left as "false" keep a null slot, which the
                                            // check below treats like a failed decode.
                                            Bitmap[] bitmaps = new Bitmap[uris.length];
                                            for (int i = 0; i < uris.length; i++) {
                                                String uri = uris[i];
                                                if (!uri.equalsIgnoreCase("false")) {
                                                    try {
                                                        bitmaps[i] = MediaStore.Images.Media.getBitmap(getContentResolver(), Uri.parse(uri));
                                                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                                                        bitmaps[i].compress(Bitmap.CompressFormat.PNG, 40, stream);
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            }
                                            for (Bitmap bitmap : bitmaps) {
                                                // A photo that can't be read or decoded stops the
                                                // merge, and the photos can be taken again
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


                                            // Every slot is non-null at this point, because any
                                            // null returned early above.
                                            final Bitmap merge = mergeMultiple(bitmaps);


                                            // Views may only be changed on the main thread, so the
                                            // result is posted there.
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {

                                                    llProgress.setVisibility(View.GONE);
                                                    llBtnOk.setVisibility(View.GONE);
                                                    ivExit.setVisibility(View.GONE);

                                                    // The merged image is shown briefly before goOk
                                                    // finishes the activity.
                                                    ivResult.setVisibility(View.VISIBLE);
                                                    ivResult.setImageBitmap(merge);

                                                    try {
                                                        // The merged JPEG overwrites the file at the path of
                                                        // the first URI, and chooseUri becomes that single
                                                        // file URI; if writing fails, chooseUri keeps the
                                                        // list of four and goOk still runs.
                                                        File photoPath = new File(String.valueOf(Uri.parse(uris[0]).getPath()));
                                                        Uri outputURI = Uri.fromFile(photoPath);
                                                        try (FileOutputStream out = new FileOutputStream(photoPath)) {
                                                            merge.compress(Bitmap.CompressFormat.JPEG, 40, out);
                                                            out.flush();
                                                        }

                                                        chooseUri = outputURI.toString();
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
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
                            // One-photo items need exactly one URI; no merge is done and the URI
                            // is returned as it is.
                            if (listOrDoplist.equalsIgnoreCase("true")) {
                                if (chooseUri.split(",").length == 1) {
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
                    }
                } else if (valueType.equalsIgnoreCase("float")) {
                    // Float answers come only from the text field and must not be empty.
                    if (etToplivo.getText().toString().length() > 0) {
                        chooseValue = etToplivo.getText().toString();
                        goOk();
                    } else {
                        chooseValue = "false";
                        showMaessage("Ошибка добавления данных", "Обязательно должно быть указано состояние");
                    }
                } else {
                    // For list answers the checked labels are turned back into uids: with labels
                    // "A,B" and items A→u1 and B→u2 the result is "u1,u2". Name matching here is
                    // case-sensitive.
                    if (chooseValue.equalsIgnoreCase("")) {
                        chooseValue = "false";
                        showMaessage("Ошибка добавления данных", "Обязательно нужно указать состояние");
                    } else {
                        String value = "";
                        String[] names = chooseValue.split(",");
                        for (int u = 0; u < names.length; u++) {
                            for (int i = 0; i < itemValues.size(); i++) {
                                if (itemValues.get(i).nameValue.equals(names[u]))
                                    value = value + itemValues.get(i).uidValue;
                            }
                            // A comma follows every name but the last, so the number of parts
                            // equals the number of checked labels.
                            if (u != names.length - 1) value = value + ",";
                        }
                        chooseValue = value;
                        goOk();

                    }
                }

                break;


        }
    }

    /**
     * Returns RESULT_OK with both fields as they stand; every path that calls it sets them first.
     */
    public void goOk() {
        Intent intent = new Intent();
        intent.putExtra("chooseValue", chooseValue);
        intent.putExtra("chooseUri", chooseUri);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Results are ignored unless the capture activity returned RESULT_OK. The first photo replaces
     * the "false" marker; later ones are appended for "false" lists, so two captures give "u1,u2"
     * with count 2, and for "true" lists each new photo replaces the single one. The label is
     * refreshed even when no data came back.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == START_ACTIVITY_ADD_PHOTO && resultCode == RESULT_OK) {
            if (data != null) {
                Bundle bundle = data.getExtras();
                String uri = bundle.getString("chooseUri");

                if (photoCount == 0) {
                    chooseUri = uri;
                    photoCount++;
                } else if (photoCount > 0) {
                    if (listOrDoplist.equalsIgnoreCase("false")) {
                        chooseUri = chooseUri + "," + uri;
                        photoCount++;
                    } else if (listOrDoplist.equalsIgnoreCase("true")) {
                        chooseUri = uri;
                        photoCount = 1;
                    }
                }

            }

            setPhotoCount();
        }
    }

    public void setPhotoCount() {
        tvPhotoNumCount.setText("(" + photoCount + ")");
    }

    @BindView(R.id.tvPhotoNumCount)
    TextView tvPhotoNumCount;
    Function function = new Function();

    /**
     * Draws the images into a 2x2 grid sized from the first image. Index i goes to column i % 2
     * and row i / 2, so 100x80 images land at (0,0), (100,0), (0,80) and (100,80) on a 200x160
     * canvas. An image of another size is placed at offsets taken from its own size and is clipped
     * at the canvas edge.
     */
    private Bitmap mergeMultiple(Bitmap[] bitmaps) {
        int widthOfOneImg = bitmaps[0].getWidth();
        int heightOfOneImg = bitmaps[0].getHeight();

        Bitmap result = Bitmap.createBitmap(widthOfOneImg * 2, heightOfOneImg * 2, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        for (int i = 0; i < bitmaps.length; i++) {
            canvas.drawBitmap(bitmaps[i], bitmaps[i].getWidth() * (i % 2), bitmaps[i].getHeight() * (i / 2), paint);
        }
        return result;
    }


    /**
     * Both the system back action and the toolbar arrow end here, with RESULT_CANCELED and no
     * result extras.
     */
    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * Confirmation for the toolbar exit button; the dialog is not cancelable, so only its buttons
     * close it. Yes finishes with result code 958 and no extras, a code distinct from RESULT_OK
     * and RESULT_CANCELED.
     */
    public void showMaessageBtn() {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        LayoutInflater inflaterAlert = getLayoutInflater();
        View viewMessage = inflaterAlert.inflate(R.layout.alert_dialog_btns, null);
        alert.setCancelable(false);

        TextView tvTitle = viewMessage.findViewById(R.id.tvTitle);
        tvTitle.setText("Завершение фотографирования");

        TextView tvMessage = viewMessage.findViewById(R.id.tvMessage);
        tvMessage.setText("Если вы хотите завершить фотографирование, то нажмите кнопку \"Завершить\", тогда данные по фотографированию будут сохранены и вы сможете продолжить его позже, а программа вернется в главное меню, если вы не хотите завершать фотографирование, то нажмите кнопку \"Нет\"");

        LinearLayout llBtnNo = viewMessage.findViewById(R.id.btnNo);
        LinearLayout llBtnYes = viewMessage.findViewById(R.id.btnYes);

        alert.setView(viewMessage);

        final AlertDialog finalAlert = alert.create();

        llBtnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finalAlert.cancel();
            }
        });
        llBtnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(958);
                finish();
                finalAlert.cancel();
            }
        });
        finalAlert.show();
    }

    /**
     * Replace dialog: Yes clears the photo list and the count, so the next tap on take-photo
     * starts a fresh capture; No keeps the current photos.
     */
    public void showMaessageBtnPhoto() {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        LayoutInflater inflaterAlert = getLayoutInflater();
        View viewMessage = inflaterAlert.inflate(R.layout.alert_dialog_btns_photo, null);
        alert.setCancelable(false);

        TextView tvTitle = viewMessage.findViewById(R.id.tvTitle);
        tvTitle.setText("Обновить фотографии");

        TextView tvMessage = viewMessage.findViewById(R.id.tvMessage);
        tvMessage.setText("В данном разделе уже были сделаны фотографии, хотите заменить?");

        LinearLayout llBtnNo = viewMessage.findViewById(R.id.btnNo);
        LinearLayout llBtnYes = viewMessage.findViewById(R.id.btnYes);

        alert.setView(viewMessage);

        final AlertDialog finalAlert = alert.create();

        llBtnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finalAlert.cancel();
            }
        });
        llBtnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                photoCount = 0;
                chooseUri = "false";
                setPhotoCount();

                finalAlert.cancel();
            }
        });
        finalAlert.show();
    }

    /**
     * One-button message dialog that closes only through its Ok button; the calling code continues
     * without waiting for it.
     */
    public void showMaessage(String title, String message) {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        LayoutInflater inflaterAlert = getLayoutInflater();
        View viewMessage = inflaterAlert.inflate(R.layout.alert_dialog_btn, null);
        alert.setCancelable(false);

        TextView tvTitle = viewMessage.findViewById(R.id.tvTitle);
        tvTitle.setText(title);

        TextView tvMessage = viewMessage.findViewById(R.id.tvMessage);
        tvMessage.setText(message);

        LinearLayout btnOk = viewMessage.findViewById(R.id.btnOk);

        alert.setView(viewMessage);

        final AlertDialog finalAlert = alert.create();

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finalAlert.cancel();
            }
        });
        finalAlert.show();
    }
}
