/*
 * Uploads the inspection details saved on earlier screens to the server, one POST request per
 * detail, and reports the outcome to the calling screen. onCreate rebuilds the detail list from
 * stored pipe-separated strings through setLastData. It then starts or waits for sendData, which
 * posts the current detail on a worker thread. parseData handles the answer back on the UI thread:
 * it either advances currentSendDetailsItems and calls sendData again, or stops and restores the
 * controls. The index changes only on the UI thread, after an answer or when a detail is skipped,
 * so one request runs at a time and a retry resumes at the detail that stopped the run.
 */
package com.sydalor.tehphoto.activities;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sydalor.tehphoto.R;
import com.sydalor.tehphoto.api.Function;
import com.sydalor.tehphoto.api.Param;
import com.sydalor.tehphoto.items.ItemDetail;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

import org.json.JSONObject;

// Передача данных
public class Activity3SendData extends AppCompatActivity implements View.OnClickListener {

    /**
     * The visibility of this button doubles as a busy flag: it is GONE while an upload runs, and
     * onBackPressed refuses to leave in that state.
     */
    @BindView(R.id.llBtnNext)
    LinearLayout llBtnNext;

    /**
     * Progress label written as "(n/total)", where n is currentSendDetailsItems + 1; parseData
     * resets it to "(0/0)" when the upload stops on an error.
     */
    @BindView(R.id.tvSend2)
    TextView tvSend2;

    @BindView(R.id.progressBar2)
    ProgressBar progressBar2;

    /**
     * Checked only once every detail has gone through; each sendData(0) call unchecks it first.
     */
    @BindView(R.id.chBox2)
    CheckBox chBox2;

    private TextView tvMessage;
    private ImageView ivBack;
    private ImageView ivExit;

    /**
     * Supplies the stored values (getStringResource, setStringResource), the online check and the
     * blocking POST used below.
     */
    private Function function = new Function();
    /**
     * Filled once by setLastData; after the multi-value split, each type 0 entry with a value and
     * a URI is sent as one request.
     */
    private ArrayList<ItemDetail> itemsDetails = new ArrayList<>();

    /**
     * Index of the detail being sent. It is never reset, so tapping the next button after a
     * failure or a lost connection sends again from this detail rather than from the first.
     */
    private int currentSendDetailsItems = 0;

    /**
     * The "status" extra; "true" starts the upload at once and, on success, finishes with
     * RESULT_OK without the success dialog.
     */
    private String status;
    /**
     * The "requestCount" extra; the default "false" means none was passed and the toolbar message
     * stays as set above.
     */
    private String requestCount;

    /**
     * Set once photos have been counted with a non-zero total, so the allSendPhoto call made for
     * every later detail skips the recount.
     */
    private boolean isSendPhotoCount = false;
    /**
     * Sum of the comma-separated URIs across type 0 details, computed by allSendPhoto.
     */
    private int allPhotoSendCount = 0;
    private int currentPhotoSendCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_3_send_data);
        ButterKnife.bind(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        TextView tvTitle = toolbar.findViewById(R.id.tvTitle);
        tvTitle.setText("3. " + "Отправление данных");

        tvMessage = toolbar.findViewById(R.id.tvMessage);
        tvMessage.setVisibility(View.VISIBLE);
        tvMessage.setText("Выполните отправление собранных данных и фотографий");

        ivBack = toolbar.findViewById(R.id.ivBack);
        ivBack.setVisibility(View.VISIBLE);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The toolbar back icon follows the same busy rule as the system back button.
                onBackPressed();
            }
        });

        ivExit = toolbar.findViewById(R.id.ivExit);
        ivExit.setVisibility(View.VISIBLE);
        ivExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The exit icon asks for confirmation before leaving the activity.
                showMaessageBtn();
            }
        });

        llBtnNext.setOnClickListener(this);

        // Stores "2" under the last-screen key each time this screen opens.
        function.setStringResource(this, Function.KEY_LAST_SCREEN, "2");

        // Must run before sendData(0) below, since sendData reads itemsDetails at
        // currentSendDetailsItems.
        setLastData();

        if (getIntent() != null) {
            Bundle b = getIntent().getExtras();
            // Precondition: the caller puts a "status" string in the extras; without it status is
            // null and the equals call throws NullPointerException.
            status = b.getString("status");
            if (status.equals("true")) {
                sendData(0);
            } else {
                // When status is not "true", nothing is sent until the user taps the next button,
                // which goes through onClick.
                showMessage("Внимание, интернет", "Требуется перед отправкой данных войти в зону действия сети интернет");
            }

            requestCount  = b.getString("requestCount","false");

            if (!requestCount.equals("false")) {
                // Appends the passed count to the toolbar message, replacing the text set at the
                // top of onCreate.
                tvMessage.setText("Выполняется отправление собранных данных и фотографий, кроме отправляемой в данный момент заявки осталось еще: " + requestCount);
            }
        }
    }

    /**
     * Sends the detail at currentSendDetailsItems; 0 is the only type handled. Each call either
     * starts one background POST, whose answer reaches parseData, or skips a detail that lacks a
     * value or a photo and calls itself for the next one. Both paths end, after the last detail,
     * with the same completion steps. It is called from onCreate, the next button and parseData
     * after each "ok".
     */
    public void sendData(int type) {
        if (CheckInternet()) {

            // This reset runs again for every detail, because parseData calls sendData(0) each
            // time. Hiding llBtnNext also makes onBackPressed refuse to leave.
            if (type == 0) {
                chBox2.setChecked(false);
                llBtnNext.setVisibility(View.GONE);
                ivBack.setVisibility(View.GONE);
                ivExit.setVisibility(View.GONE);
                chBox2.setVisibility(View.GONE);
                progressBar2.setVisibility(View.VISIBLE);

                // The photo count runs only until it finds photos. The label shows the current
                // position: the third of five details gives "(3/5)".
                allSendPhoto();
                setCurrentSendPhotoCount();
            }


            // Only details of type 0 are uploaded.
            if (itemsDetails.get(currentSendDetailsItems).type == 0) {

                // A detail is sent only when both its value and its URI differ from "false",
                // ignoring case; anything else goes to the skip branch below.
                if (!itemsDetails.get(currentSendDetailsItems).chooseValue.equalsIgnoreCase("false") && !itemsDetails.get(currentSendDetailsItems).chooseUri.equalsIgnoreCase("false")) {
                    // postRequest blocks, so it runs on a new thread. The index is only read here;
                    // it advances on the UI thread after the answer.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {

                            ArrayList<Param> params = new ArrayList<>();

                            String link = "";
                            String titleLog = "";

                            switch (type) {
                                case 0:
                                    link = "https://app.example/api.php";
                                    titleLog = "All Data";
                                    params.add(new Param("AddPicToCarVIN", ""));
                                    Log.w("Activity5SendDataPhoto - WebRefernceID", function.getStringResource(Activity3SendData.this, Function.KEY_CAR_VIN));
                                    Log.w("Activity5SendDataPhoto - NamePic", itemsDetails.get(currentSendDetailsItems).nameDetail);
                                    Log.w("Activity5SendDataPhoto - NotUnload", itemsDetails.get(currentSendDetailsItems).multiValues);
                                    Log.w("Activity5SendDataPhoto - Comment", itemsDetails.get(currentSendDetailsItems).chooseValue);
                                    Log.w("Activity5SendDataPhoto - Picture", itemsDetails.get(currentSendDetailsItems).chooseUri);

                                    String vin = function.getStringResource(Activity3SendData.this, Function.KEY_CAR_VIN);
                                    params.add(new Param("VIN", vin));

                                    // Only the request made while the index is 0 carries
                                    // DelAllPic=1; every later one carries 0, since the index is
                                    // never negative.
                                    if (currentSendDetailsItems == 0) {
                                        params.add(new Param("DelAllPic", "1"));
                                        Log.w("Activity5SendDataPhoto - DelAllPic", "1");
                                    } else if (currentSendDetailsItems > 0) {
                                        params.add(new Param("DelAllPic", "0"));
                                        Log.w("Activity5SendDataPhoto - DelAllPic", "0");
                                    }
                                    String namePic = itemsDetails.get(currentSendDetailsItems).nameDetail;
                                    params.add(new Param("NamePic", namePic));

                                    String notUnload = itemsDetails.get(currentSendDetailsItems).multiValues;
                                    params.add(new Param("NotUnload", notUnload));

                                    String comment = itemsDetails.get(currentSendDetailsItems).chooseValue;

                                    params.add(new Param("Comment", comment));

                                    String code = function.getStringResource(Activity3SendData.this, Function.KEY_PESONAL_CODE);
                                    params.add(new Param("AutorisedUserID", code));

                                    params.add(new Param("techphoto", "1"));

                                    Bitmap bitmapPicture;
                                    String picture = itemsDetails.get(currentSendDetailsItems).chooseUri;

                                    if (!picture.equalsIgnoreCase("false")) {
                                        try {
                                            // Loads the whole image at the stored URI into memory;
                                            // a URI that no longer resolves throws and lands in
                                            // the catch below.
                                            bitmapPicture = MediaStore.Images.Media.getBitmap(getContentResolver(), Uri.parse(picture));


                                            ByteArrayOutputStream baos  = new ByteArrayOutputStream();
                                            // The bitmap is encoded to bytes here and then to
                                            // Base64; Base64.DEFAULT inserts line breaks into the
                                            // encoded text.
                                            bitmapPicture.compress(Bitmap.CompressFormat.PNG, 40, baos);

                                            String photoFromGallery = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);

                                            // The pixels are freed once the bytes are in baos,
                                            // since the bitmap is not used after this.
                                            bitmapPicture.recycle();

                                            params.add(new Param("Picture", photoFromGallery));

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            // A detail is not sent without its photo: the upload
                                            // stops as on a refusal, naming the detail
                                            final String refusal = "{\"Status\":\"false\",\"comment\":"
                                                    + JSONObject.quote("Не удалось прочитать фото детали " + namePic) + "}";
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    parseData(0, "Picture", refusal);
                                                }
                                            });
                                            return;
                                        }

                                    }
                                    break;
                            }

                            // Copied into a final local so the Runnable below can read it.
                            final String logTitle = titleLog;

                            // Запрос отправляется только для типа 0
                            if (type == 0) {
                                // Blocking network call on this worker thread. Its string result
                                // goes to parseData through runOnUiThread because parseData
                                // changes views.
                                final String jsonStr = function.postRequest(link, params);

                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        parseData(type, logTitle, jsonStr);
                                    }
                                });
                            }

                        }
                    }).start();
                } else {
                    // A skipped detail advances the index directly, with no request. Example: if
                    // details 2 to 4 have a "false" URI, sendData calls itself three times in a
                    // row on the UI thread.
                    if (currentSendDetailsItems < itemsDetails.size() - 1) {
                        currentSendDetailsItems++;
                        sendData(0);
                    } else {
                        // Same completion steps as in parseData, reached when the last detail is
                        // skipped rather than sent.
                        tvSend2.setText("1) Передача данных (" + (currentSendDetailsItems + 1) + "/" + itemsDetails.size() + ")");
                        llBtnNext.setVisibility(View.VISIBLE);
                        ivBack.setVisibility(View.VISIBLE);
                        ivExit.setVisibility(View.VISIBLE);
                        chBox2.setVisibility(View.VISIBLE);
                        chBox2.setChecked(true);
                        progressBar2.setVisibility(View.GONE);

                        // With status "true" the activity closes at once with RESULT_OK; otherwise
                        // the success dialog closes it when its button is tapped.
                        if (status.equals("true")) {
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            showMessageEnd("Успех", "Данные были успешно отправлены");
                        }
                    }
                }
            }



        } else {
            // Offline in the middle of an upload: the controls come back, so it can be resumed
            llBtnNext.setVisibility(View.VISIBLE);
            ivBack.setVisibility(View.VISIBLE);
            ivExit.setVisibility(View.VISIBLE);
            chBox2.setVisibility(View.VISIBLE);
            progressBar2.setVisibility(View.GONE);
        }
    }


    /**
     * Handles one server answer on the UI thread. A Status of "ok", in any case, moves to the next
     * detail or, after the last one, runs the completion steps. A Status of "false", or any parse
     * error such as a body that is not JSON, stops the run, restores the controls and shows a
     * dialog. The index stays where it was, so the next button resumes from there.
     */
    public void parseData(final int type, final String title, final String jsonStr) {
        Log.w("Activity3SendData - " + title, jsonStr);

        switch (type) {
            case 0:
                try {
                    JSONObject responseJson = new JSONObject(jsonStr);
                    // getString throws JSONException when Status is absent, which lands in the
                    // catch.
                    String answerStatus = responseJson.getString("Status");

                    if (answerStatus.equalsIgnoreCase("ok")) {

                        if (currentSendDetailsItems < itemsDetails.size() - 1) {
                            currentSendDetailsItems++;
                            sendData(0);
                        } else {
                            tvSend2.setText("1) Передача данных (" + (currentSendDetailsItems + 1) + "/" + itemsDetails.size() + ")");
                            llBtnNext.setVisibility(View.VISIBLE);
                            ivBack.setVisibility(View.VISIBLE);
                            ivExit.setVisibility(View.VISIBLE);
                            chBox2.setVisibility(View.VISIBLE);
                            chBox2.setChecked(true);
                            progressBar2.setVisibility(View.GONE);

                            if (status.equals("true")) {
                                setResult(RESULT_OK);
                                finish();
                            } else {
                                showMessageEnd("Успех", "Данные были успешно отправлены");
                            }
                        }
                    } else if (answerStatus.equalsIgnoreCase("false")) {
                        // The label shows "(0/0)" on a refusal, however many details went through
                        // before it.
                        tvSend2.setText("1) Передача данных (0/0)");
                        llBtnNext.setVisibility(View.VISIBLE);
                        ivBack.setVisibility(View.VISIBLE);
                        ivExit.setVisibility(View.VISIBLE);
                        chBox2.setVisibility(View.VISIBLE);
                        chBox2.setChecked(false);
                        progressBar2.setVisibility(View.GONE);
                        // If the answer has no "comment", getString throws here, and the catch
                        // resets the controls again and shows the generic server error instead.
                        showMessage("Ошибка", responseJson.getString("comment"));
                    }
                } catch (Exception e) {
                    tvSend2.setText("1) Передача данных (0/0)");
                    llBtnNext.setVisibility(View.VISIBLE);
                    ivBack.setVisibility(View.VISIBLE);
                    ivExit.setVisibility(View.VISIBLE);
                    chBox2.setVisibility(View.VISIBLE);
                    chBox2.setChecked(false);
                    progressBar2.setVisibility(View.GONE);
                    e.printStackTrace();
                    showMessage("Ошибка работы с сервером", "Ошибка при отправлении данных");
                }
                break;
        }


    }

    /**
     * Counts the photos to send. For each type 0 detail whose URI is not "false", the URI string
     * is split on commas and each part is counted: URIs "a,b" and "c" give 3. Both counters are
     * zeroed first, so a repeated count does not add to an old total.
     */
    public void allSendPhoto() {
        if (!isSendPhotoCount) {
            allPhotoSendCount = 0;
            currentPhotoSendCount = 0;
            for (int i = 0; i < itemsDetails.size(); i++) {
                ItemDetail itemDetail = itemsDetails.get(i);
                if (itemDetail.type == 0) {
                    if (!itemDetail.chooseUri.equalsIgnoreCase("false")) {
                        String[] pathImages = itemDetail.chooseUri.split(",");
                        allPhotoSendCount += pathImages.length;
                    }
                }
            }

            // With a total of 0 the flag stays false, and the next call counts again.
            if (allPhotoSendCount > 0) {
                isSendPhotoCount = true;
            }
        }
    }

    public void setCurrentSendPhotoCount() {
        // Shows the 1-based position of the current detail against the list size: index 2 in a
        // list of 5 gives "(3/5)".
        tvSend2.setText("1) Передача данных (" + (currentSendDetailsItems + 1) + "/" + itemsDetails.size() + ")");
    }

    /**
     * Appends to itemsDetails without clearing it, so the list is correct only when this runs once
     * per activity, as onCreate does.
     */
    public void setLastData() {
        String itemsDetailsTypes = function.getStringResource(Activity3SendData.this, Function.KEY_ITEMS_DETAILS_TYPES);
        // Without a limit, split drops empty entries at the end: "0|1||" gives ["0", "1"].
        String[] detailsTypes = itemsDetailsTypes.split("\\|");

        String itemsDetailsSectionUids = function.getStringResource(Activity3SendData.this, Function.KEY_ITEMS_DETAILS_SECTIONS_UIDS);
        String[] detailsSectionUids = itemsDetailsSectionUids.split("\\|");

        String itemsDetailsUids = function.getStringResource(Activity3SendData.this, Function.KEY_ITEMS_DETAILS_UIDS);
        String[] detailsUids = itemsDetailsUids.split("\\|");

        String itemsDetailsNames = function.getStringResource(Activity3SendData.this, Function.KEY_ITEMS_DETAILS_NAMES);
        String[] detailsNames = itemsDetailsNames.split("\\|");

        String itemsDetailsValues = function.getStringResource(Activity3SendData.this, Function.KEY_ITEMS_DETAILS_VALUES);
        String[] detailsValues = itemsDetailsValues.split("\\|", -1);

        String itemsDetailsUris = function.getStringResource(Activity3SendData.this, Function.KEY_ITEMS_DETAILS_URIS);
        String[] detailsUris = itemsDetailsUris.split("\\|", -1);

        String itemsDetailsRandnames = function.getStringResource(Activity3SendData.this, Function.KEY_ITEMS_DETAILS_RANDNAMES);
        String[] detailsRandnames = itemsDetailsRandnames.split("\\|", -1);

        // The stored strings are parallel pipe-separated lists, and index i in each describes the
        // same detail. The loop runs over detailsTypes, so every other list needs at least as many
        // entries. The values, uris and names keep empty entries at the end (split limit -1), as a
        // detail saved with no data has them. A type that is not an integer throws
        // NumberFormatException.
        for (int i = 0; i < detailsTypes.length; i++) {
            itemsDetails.add(new ItemDetail(
                    Integer.valueOf(detailsTypes[i]),
                    detailsSectionUids[i],
                    "",
                    "",
                    detailsUids[i],
                    detailsNames[i],
                    "",
                    ""
            ));
            // The constructor receives empty strings; the chosen value and URI are set from the
            // stored lists right after.
            itemsDetails.get(i).chooseValue = detailsValues[i];
            itemsDetails.get(i).chooseUri = detailsUris[i];

            Log.w("Item " + i + " detailsTypes", detailsTypes[i]);
            Log.w("Item " + i + " detailsSectionUids", detailsSectionUids[i]);
            Log.w("Item " + i + " detailsUids", detailsUids[i]);
            Log.w("Item " + i + " detailsValues", detailsValues[i]);
            Log.w("Item " + i + " detailsUris", detailsUris[i]);
            Log.w("Item " + i + " detailsRandnames", detailsRandnames[i]);
        }

        // Деталь с несколькими значениями разбивается на отдельные детали
        for (int i = 0; i < itemsDetails.size(); i++) {
            // A value without a comma, including "" or "false", gives length 1 and the detail
            // stays as it is.
            String[] chosenValues = itemsDetails.get(i).chooseValue.split(",");
            int countRepeat = chosenValues.length;

            if (countRepeat > 1) {
                // The detail is removed first, and its copies are inserted at i + j, so they take
                // its place in the list order. Example: value "a,b,c" with URI u at index 2
                // becomes entries 2, 3 and 4 with values a, b and c. The loop then moves to index
                // 3, whose single value gives countRepeat 1, so the copies are never split again.
                ItemDetail itemDetail = itemsDetails.remove(i);
                for (int j = 0; j < countRepeat; j++) {
                    // Copies keep the detail's name, as the first loop passed detailsNames[i].
                    ItemDetail newItemDetail = new ItemDetail(
                            itemDetail.type,
                            itemDetail.uidSection,
                            "",
                            "",
                            itemDetail.uidDetail,
                            itemDetail.nameDetail,
                            "",
                            ""
                    );
                    newItemDetail.chooseValue = chosenValues[j];
                    newItemDetail.chooseName = itemDetail.chooseName;
                    // Only the first copy keeps the URI; the rest get "false", and sendData's
                    // check, which needs both a value and a URI, skips them.
                    if (j == 0) {
                        newItemDetail.chooseUri = itemDetail.chooseUri;
                    } else {
                        newItemDetail.chooseUri = "false";
                    }

                    itemsDetails.add(i + j, newItemDetail);
                }
            }
        }

        for (int i = 0; i < itemsDetails.size(); i++) {
            Log.w( "Проверка деталей!", i + ": " + itemsDetails.get(i).chooseValue);
        }
    }

    /**
     * When the stored personal code equals a fixed test code, sending is refused with a dialog.
     * Otherwise the next button checks connectivity and sends again from currentSendDetailsItems.
     */
    @Override
    public void onClick(View view) {
        if (function.getStringResource(this, Function.KEY_PESONAL_CODE).equals("001122")) {
            showMessage("Тестовый аккаунт","Вы вошли под тестовыми учетными данными, поэтому вам недоступно отправление данных, что бы не засорять нашу базу");
        } else {
            switch (view.getId()) {
                case R.id.llBtnNext:
                    if (CheckInternet()) {
                        sendData(0);
                    }
                    break;
            }
        }
    }



    /**
     * Non-cancelable dialog built from alert_dialog_btn; its OK button only dismisses it.
     */
    public void showMessage(String title, String message) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        View dialogView = getLayoutInflater().inflate(R.layout.alert_dialog_btn, null);
        dialogBuilder.setCancelable(false);

        TextView tvTitle = dialogView.findViewById(R.id.tvTitle);
        tvTitle.setText(title);

        TextView tvMessage = dialogView.findViewById(R.id.tvMessage);
        tvMessage.setText(message);

        LinearLayout llBtnOk = dialogView.findViewById(R.id.btnOk);

        dialogBuilder.setView(dialogView);

        final AlertDialog finalAlert = dialogBuilder.create();
        llBtnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finalAlert.cancel();
            }
        });
        finalAlert.show();
    }

    /**
     * Same dialog as showMessage, but OK returns RESULT_OK and finishes the activity. It is shown
     * after a successful upload when status is not "true".
     */
    public void showMessageEnd(String title, String message) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        View dialogView = getLayoutInflater().inflate(R.layout.alert_dialog_btn, null);
        dialogBuilder.setCancelable(false);

        TextView tvTitle = dialogView.findViewById(R.id.tvTitle);
        tvTitle.setText(title);

        TextView tvMessage = dialogView.findViewById(R.id.tvMessage);
        tvMessage.setText(message);

        LinearLayout llBtnOk = dialogView.findViewById(R.id.btnOk);

        dialogBuilder.setView(dialogView);

        final AlertDialog finalAlert = dialogBuilder.create();
        llBtnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setResult(RESULT_OK);
                finish();
                finalAlert.cancel();
            }
        });
        finalAlert.show();
    }

    /**
     * Two-button confirmation: "Yes" finishes with result code 123 for the caller, and "No" only
     * closes the dialog.
     */
    public void showMaessageBtn() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        View dialogView = getLayoutInflater().inflate(R.layout.alert_dialog_btns, null);
        dialogBuilder.setCancelable(false);

        TextView tvTitle = dialogView.findViewById(R.id.tvTitle);
        tvTitle.setText("Завершение фотографирования");

        TextView tvMessage = dialogView.findViewById(R.id.tvMessage);
        tvMessage.setText("Если вы хотите завершить фотографирование, то нажмите кнопку \"Завершить\", тогда данные по фотографированию будут сохранены и вы сможете продолжить его позже, а программа вернется в главное меню, если вы не хотите завершать фотографирование, то нажмите кнопку \"Нет\"");

        LinearLayout llBtnNo = dialogView.findViewById(R.id.btnNo);
        LinearLayout llBtnYes = dialogView.findViewById(R.id.btnYes);

        dialogBuilder.setView(dialogView);

        final AlertDialog finalAlert = dialogBuilder.create();
        llBtnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finalAlert.cancel();
            }
        });
        llBtnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setResult(123);
                finish();
                finalAlert.cancel();
            }
        });
        finalAlert.show();
    }

    /**
     * Shows the offline dialog itself before returning false, so callers only need to stop.
     */
    private boolean CheckInternet() {
        boolean isOnline = function.isOnline(this);
        if (!isOnline) {
            showMessage("Отсутствует подключение к интернету", "Восстановите соединение и повторите действие еще раз");
            return false;
        } else {
            return true;
        }
    }

    /**
     * Leaves with RESULT_CANCELED only while llBtnNext is visible. During an upload the button is
     * GONE and a toast asks the user to wait, so the activity is not closed while a request is
     * running.
     */
    @Override
    public void onBackPressed() {
        if (llBtnNext.getVisibility() == View.VISIBLE) {
            setResult(RESULT_CANCELED);
            finish();
        } else {
            Toast.makeText(this, "Подождите, выполняется запрос", Toast.LENGTH_SHORT).show();
        }
    }
}
