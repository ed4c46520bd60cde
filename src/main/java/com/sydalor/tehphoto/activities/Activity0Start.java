/*
 * Shows the signed-in user's saved requests and runs them through the steps Activity1Info,
 * Activity2DetailsList and Activity3SendData. The request in progress lives in separate draft keys
 * read and written through Function, while all saved requests are kept as one delimited string
 * under KEY_ALL_REQUESTS. Opening a row or creating a request fills the draft keys, then startNew
 * launches the step named by KEY_LAST_SCREEN. onActivityResult chains the steps and, when the flow
 * ends, stores the draft with a status, reloads the list and resets the draft keys. Send-all walks
 * the unsent requests through the send screen, one per round trip.
 */
package com.sydalor.tehphoto.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sydalor.tehphoto.R;
import com.sydalor.tehphoto.adapters.AdapterItemListView;
import com.sydalor.tehphoto.adapters.AdapterItemRequest;
import com.sydalor.tehphoto.api.Function;
import com.sydalor.tehphoto.items.ItemRequest;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

/**
 * Implements the click listener for its own two buttons and the adapter callback for opening or
 * deleting a row of the list.
 */
public class Activity0Start extends AppCompatActivity implements View.OnClickListener, AdapterItemRequest.OnCallbackListener {


    /**
     * Kept as a field so that the list-item callback set up inside showAlertDialogListWhatAuto can
     * cancel the dialog, which is only created after that callback is registered.
     */
    private AlertDialog alertList;
    /**
     * Distinct request codes let onActivityResult tell which child returned; only their being
     * different matters to the code here.
     */
    private final int START_ACTIVITY_1_INFO = 9562;
    private final int START_ACTIVITY_2_DETAILSLIST = 8458;
    private final int START_ACTIVITY_3_SENDDATA = 4624;
    private final int START_ACTIVITY_3_SENDDATA_ALL_REQUEST = 1562;
    /**
     * Recreated on each loadAlRequest, so its rows always belong to the current itemsRequestShow
     * instance.
     */
    private AdapterItemRequest adapterItemRequest;


    private Function function = new Function();
    /**
     * Every stored request from all users, in the order they were saved; this is the list that
     * saveAllRequest writes back to storage.
     */
    private ArrayList<ItemRequest> itemsRequest = new ArrayList<>();
    /**
     * Subset of itemsRequest whose creatorFIO matches the current user; the positions passed to
     * onItemDataClick and onItemDeleteClick index this list, not itemsRequest.
     */
    private ArrayList<ItemRequest> itemsRequestShow = new ArrayList<>();

    /**
     * Bound by ButterKnife.bind in onCreate, so these views are null until that call.
     */
    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.llBtnCreate)
    LinearLayout llBtnCreate;
    @BindView(R.id.llSendAll)
    LinearLayout llSendAll;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_0_start);

        ButterKnife.bind(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        CircleImageView civPhoto = toolbar.findViewById(R.id.civPhoto);
        civPhoto.setVisibility(View.VISIBLE);

        TextView tvTitle = toolbar.findViewById(R.id.tvTitle);
        tvTitle.setText("Главное меню");

        TextView tvMessage = toolbar.findViewById(R.id.tvMessage);
        tvMessage.setVisibility(View.VISIBLE);
        // Shows the stored last name and first name joined by a single space.
        tvMessage.setText(function.getStringResource(this, Function.KEY_LASTNAME) + " " + function.getStringResource(this, Function.KEY_NAME));


        // Hidden first; loadAlRequest shows it only when an unsent request has reached screen 2.
        llSendAll.setVisibility(View.GONE);

        llSendAll.setOnClickListener(this);
        llBtnCreate.setOnClickListener(this);

        // The resume check runs before the list loads; startActivityForResult returns at once, so
        // loadAlRequest still fills the menu beneath the resumed step.
        String lastScreen = function.getStringResource(this, Function.KEY_LAST_SCREEN);
        // Resuming happens only when the stored last screen is "1" or "2". The values "0", "false"
        // and "" leave the user on this list. A recreated menu already has that screen above it.
        if (savedInstanceState == null && !lastScreen.equalsIgnoreCase("false") && !lastScreen.equalsIgnoreCase("")) {//Если заявка не пустая, то запускаем с того же место которое было сохранено
            if (!lastScreen.equalsIgnoreCase("")) {
                if (lastScreen.equalsIgnoreCase("1") || lastScreen.equalsIgnoreCase("2")) {
                    startNew();
                }
            }
        }

        // Builds both lists from storage, attaches a new adapter and decides whether the send-all
        // button is shown.
        loadAlRequest();

    }

    /**
     * Launches the step matching KEY_LAST_SCREEN: 0 opens Activity1Info, 1 opens
     * Activity2DetailsList, 2 opens Activity3SendData, each with isStart "true"; any other number
     * launches nothing. Callers must write the draft keys they want the step to see before
     * calling.
     */
    private void startNew() {
        // When this flag reads "false", it is set to "true" and the last screen is reset to "0",
        // so the flow begins at Activity1Info regardless of what was stored.
        String isFirstRequest = function.getStringResource(this, Function.KEY_IS_FIRST_REQUEST);
        if (isFirstRequest.equalsIgnoreCase("false")) {
            Log.w("Activity0Start", "Первый запуск заявки");
            function.setStringResource(this, Function.KEY_IS_FIRST_REQUEST, "true");
            function.setStringResource(this, Function.KEY_LAST_SCREEN, "0");
        }

        // Integer.valueOf throws NumberFormatException unless KEY_LAST_SCREEN holds an integer
        // string; clearSavedData and the branch above write "0", and onItemDataClick copies the
        // row's own last_screen.
        int lastScreen = Integer.valueOf(function.getStringResource(this, Function.KEY_LAST_SCREEN));
        switch (lastScreen) {
            case 0:
                Intent intent1 = new Intent(this, Activity1Info.class);
                intent1.putExtra("isStart", "true");
                startActivityForResult(intent1, START_ACTIVITY_1_INFO);
                break;
            case 1:
                Intent intent2 = new Intent(this, Activity2DetailsList.class);
                intent2.putExtra("isStart", "true");
                startActivityForResult(intent2, START_ACTIVITY_2_DETAILSLIST);
                break;
            case 2:
                Intent intent3 = new Intent(this, Activity3SendData.class);
                intent3.putExtra("isStart", "true");
                // A status of "false" here, against "true" in sendAllRequest, is how
                // Activity3SendData is told whether it runs for a single request or as part of
                // send-all.
                intent3.putExtra("status", "false");
                startActivityForResult(intent3, START_ACTIVITY_3_SENDDATA);
                break;
        }
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();

        // Creating a request first asks for the vehicle type; the dialog callback stores that
        // choice and then calls startNew.
        if (id == R.id.llBtnCreate) {

            ArrayList<String> whatAuto = new ArrayList<>();
            whatAuto.add("Легковой автомобиль");
            whatAuto.add("Грузовой автомобиль");
            showAlertDialogListWhatAuto(whatAuto);

        } else if (id == R.id.llSendAll) {

            String stringResource = function.getStringResource(this, Function.KEY_PESONAL_CODE);
            // For the personal code compared here, only a message is shown and nothing is sent.
            if (stringResource.equals("001122")) {
                showMessage("Тестовый аккаунт", "Вы вошли под тестовыми учетными данными, поэтому вам недоступно отправление данных, что бы не засорять нашу базу");
            } else {
                sendAllRequest();
            }

        }
    }

    /**
     * Picks the first shown request that is at screen 2 and marked "Неотправлена", loads it into
     * the draft keys and opens Activity3SendData for it; when none matches, it does nothing.
     * onActivityResult calls it again after each success, so the requests go out one per round
     * trip.
     */
    private void sendAllRequest() {
        ItemRequest baseItemRequest = null;
        // The same screen-2 and "Неотправлена" test appears in loadAlRequest and getNoSendRequest;
        // changing it in only one place would let the button, the count and the chosen request
        // disagree.
        for (int i = 0; i < itemsRequestShow.size(); i++) {
            if (itemsRequestShow.get(i).last_screen.equals("2") && itemsRequestShow.get(i).requestStatus.equals("Неотправлена")) {
                baseItemRequest = itemsRequestShow.get(i);
                break;
            }
        }

        // The copy into the draft keys has to finish before the send screen starts, because
        // saveNewRequesst later rebuilds the request from those keys when the result arrives.
        if (baseItemRequest != null) {

            //Подгружаем ее данные в оперативку
            function.setStringResource(this, Function.KEY_LAST_SCREEN, baseItemRequest.last_screen);
            function.setStringResource(this, Function.KEY_IS_CARGO_AUTO, baseItemRequest.is_cargo_auto);
            function.setStringResource(this, Function.KEY_IS_VNUTRENNII_OSMOTR, baseItemRequest.is_vnutrennin_osmotr);
            function.setStringResource(this, Function.KEY_EVENT_ID, baseItemRequest.event_id);
            function.setStringResource(this, Function.KEY_CREATE_TIME, baseItemRequest.create_time);
            function.setStringResource(this, Function.KEY_CREATE_DATE, baseItemRequest.create_date);
            function.setStringResource(this, Function.KEY_CAR_VIN, baseItemRequest.car_vin);
            function.setStringResource(this, Function.KEY_CAR_MILLEAGE, baseItemRequest.car_milleage);
            function.setStringResource(this, Function.KEY_DOP_INFO, baseItemRequest.dop_info);
            function.setStringResource(this, Function.KEY_MARK_MODEL, baseItemRequest.mark_model);
            function.setStringResource(this, Function.KEY_IS_ALL_CHECKLIST, baseItemRequest.is_all_checklist);
            function.setStringResource(this, Function.KEY_UID_WEB_REFERENCE_ID, baseItemRequest.uid_web_reference_id);
            function.setStringResource(this, Function.KEY_UID_TEMPLATE_CHECKLIST, baseItemRequest.uid_template_checklist);
            function.setStringResource(this, Function.KEY_ITEMS_CURRENT_COUNT, baseItemRequest.items_current_count);
            function.setStringResource(this, Function.KEY_ITEMS_DETAILS_TYPES, baseItemRequest.items_details_types);
            function.setStringResource(this, Function.KEY_ITEMS_DETAILS_SECTIONS_UIDS, baseItemRequest.items_details_sections_uids);
            function.setStringResource(this, Function.KEY_ITEMS_DETAILS_UIDS, baseItemRequest.items_details_uids);
            function.setStringResource(this, Function.KEY_ITEMS_DETAILS_NAMES, baseItemRequest.items_details_names);
            function.setStringResource(this, Function.KEY_ITEMS_DETAILS_VALUES, baseItemRequest.items_details_values);
            function.setStringResource(this, Function.KEY_ITEMS_DETAILS_URIS, baseItemRequest.items_details_uris);
            function.setStringResource(this, Function.KEY_ITEMS_DETAILS_RANDNAMES, baseItemRequest.items_details_randnames);


            Intent intent3 = new Intent(this, Activity3SendData.class);
            intent3.putExtra("isStart", "true");
            intent3.putExtra("status", "true");
            // Passes the value from getNoSendRequest, which counts from -1, so with three unsent
            // requests the extra is "2".
            intent3.putExtra("requestCount", getNoSendRequest());
            startActivityForResult(intent3, START_ACTIVITY_3_SENDDATA_ALL_REQUEST);
        }


    }


    /**
     * Copies every field of the tapped row into the draft keys, then resumes it at the step stored
     * in its last_screen.
     */
    @Override
    public void onItemDataClick(int position) {
        ItemRequest itemRequest = itemsRequestShow.get(position);


        //Подгружаем ее данные в оперативку
        function.setStringResource(this, Function.KEY_LAST_SCREEN, itemRequest.last_screen);
        function.setStringResource(this, Function.KEY_IS_CARGO_AUTO, itemRequest.is_cargo_auto);
        function.setStringResource(this, Function.KEY_IS_VNUTRENNII_OSMOTR, itemRequest.is_vnutrennin_osmotr);
        function.setStringResource(this, Function.KEY_EVENT_ID, itemRequest.event_id);
        function.setStringResource(this, Function.KEY_CREATE_TIME, itemRequest.create_time);
        function.setStringResource(this, Function.KEY_CREATE_DATE, itemRequest.create_date);
        function.setStringResource(this, Function.KEY_CAR_VIN, itemRequest.car_vin);
        function.setStringResource(this, Function.KEY_CAR_MILLEAGE, itemRequest.car_milleage);
        function.setStringResource(this, Function.KEY_DOP_INFO, itemRequest.dop_info);
        function.setStringResource(this, Function.KEY_MARK_MODEL, itemRequest.mark_model);
        function.setStringResource(this, Function.KEY_IS_ALL_CHECKLIST, itemRequest.is_all_checklist);
        function.setStringResource(this, Function.KEY_UID_WEB_REFERENCE_ID, itemRequest.uid_web_reference_id);
        function.setStringResource(this, Function.KEY_UID_TEMPLATE_CHECKLIST, itemRequest.uid_template_checklist);
        function.setStringResource(this, Function.KEY_ITEMS_CURRENT_COUNT, itemRequest.items_current_count);
        function.setStringResource(this, Function.KEY_ITEMS_DETAILS_TYPES, itemRequest.items_details_types);
        function.setStringResource(this, Function.KEY_ITEMS_DETAILS_SECTIONS_UIDS, itemRequest.items_details_sections_uids);
        function.setStringResource(this, Function.KEY_ITEMS_DETAILS_UIDS, itemRequest.items_details_uids);
        function.setStringResource(this, Function.KEY_ITEMS_DETAILS_NAMES, itemRequest.items_details_names);
        function.setStringResource(this, Function.KEY_ITEMS_DETAILS_VALUES, itemRequest.items_details_values);
        function.setStringResource(this, Function.KEY_ITEMS_DETAILS_URIS, itemRequest.items_details_uris);
        function.setStringResource(this, Function.KEY_ITEMS_DETAILS_RANDNAMES, itemRequest.items_details_randnames);

        // startNew reads the KEY_LAST_SCREEN value just copied from the row, so the request
        // reopens where it was left, unless KEY_IS_FIRST_REQUEST still reads "false", in which
        // case it restarts at screen 0.
        startNew();//Запускаем
    }

    @Override
    public void onItemDeleteClick(int position) {
        //Ищем заявку по vin
        for (int i = 0; i < itemsRequest.size(); i++) {
            // The position indexes the filtered itemsRequestShow list, but the removal is from the
            // full itemsRequest list. It matches by VIN and creator and removes only the first match.
            if (itemsRequest.get(i).car_vin.equals(itemsRequestShow.get(position).car_vin)
                    && itemsRequest.get(i).creatorFIO.equals(itemsRequestShow.get(position).creatorFIO)) {
                itemsRequest.remove(i);
                break;
            }
        }

        //Сохраняем
        saveAllRequest();
        // Reloading re-reads the string just saved and rebuilds the adapter, so row positions
        // again match itemsRequestShow.
        loadAlRequest();
    }

    /**
     * Chains the steps: an OK result moves forward, and RESULT_CANCELED from steps 2 and 3 reopens
     * the previous step. The custom code 123 ends the flow. Ending from step 1 drops the draft,
     * ending from steps 2 or 3 saves it as "Неотправлена", and a successful send saves it as
     * "Отправлена".
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Read before any branch, so it reflects the step the draft had reached. For example, a
        // draft stored at screen 2 that returns OK from Activity1Info passes isStart "false" to
        // Activity2DetailsList, while one at screen 0 or 1 passes "true".
        int lastScreen = Integer.valueOf(function.getStringResource(this, Function.KEY_LAST_SCREEN));

        switch (requestCode) {
            case START_ACTIVITY_1_INFO:
                switch (resultCode) {
                    case RESULT_OK:
                        Intent intent1 = new Intent(this, Activity2DetailsList.class);
                        if (lastScreen <= 1) {
                            intent1.putExtra("isStart", "true");
                        } else if (lastScreen > 1) {
                            intent1.putExtra("isStart", "false");
                        }
                        startActivityForResult(intent1, START_ACTIVITY_2_DETAILSLIST);
                        break;
                    // Result 123 from the first step discards the draft without adding it to the
                    // list.
                    case 123:
                        clearSavedData();
                        break;
                }

                break;
            case START_ACTIVITY_2_DETAILSLIST:
                switch (resultCode) {
                    case RESULT_OK:
                        Intent intent2 = new Intent(this, Activity3SendData.class);
                        if (lastScreen <= 2) {
                            intent2.putExtra("isStart", "true");
                        } else if (lastScreen > 2) {
                            intent2.putExtra("isStart", "false");
                        }
                        intent2.putExtra("status", "false");
                        startActivityForResult(intent2, START_ACTIVITY_3_SENDDATA);
                        break;
                    case RESULT_CANCELED:
                        Intent intent3 = new Intent(this, Activity1Info.class);
                        intent3.putExtra("isStart", "false");
                        startActivityForResult(intent3, START_ACTIVITY_1_INFO);
                        break;
                    // Order matters: saveNewRequesst reads the draft keys, so clearSavedData must
                    // come after it, and loadAlRequest follows the save so the new row appears.
                    case 123:
                        //Сохраняем как неотправленную
                        saveNewRequesst("Неотправлена");
                        loadAlRequest();
                        clearSavedData();
                        break;
                }

                break;
            case START_ACTIVITY_3_SENDDATA:
                switch (resultCode) {
                    case RESULT_OK:
                        saveNewRequesst("Отправлена");
                        loadAlRequest();
                        clearSavedData();
                        break;
                    case RESULT_CANCELED:
                        Intent intent4 = new Intent(this, Activity2DetailsList.class);
                        intent4.putExtra("isStart", "false");
                        startActivityForResult(intent4, START_ACTIVITY_2_DETAILSLIST);
                        break;
                    case 123:
                        //Сохраняем как неотправленную
                        saveNewRequesst("Неотправлена");
                        loadAlRequest();
                        clearSavedData();
                        break;
                }

                break;
            // Send-all round: the finished request is saved as "Отправлена", then sendAllRequest
            // picks the next unsent one from the reloaded list.
            case START_ACTIVITY_3_SENDDATA_ALL_REQUEST:
                switch (resultCode) {
                    case RESULT_OK:
                        saveNewRequesst("Отправлена");
                        loadAlRequest();
                        clearSavedData();
                        // Runs after loadAlRequest, so itemsRequestShow already holds the saved
                        // "Отправлена" copy; before the reload, it still held the old unsent
                        // object and the same request would be picked again.
                        sendAllRequest();

                        // "-1" means no unsent screen-2 request remains, so sendAllRequest above
                        // started nothing and the closing reminder is shown.
                        if (getNoSendRequest().equalsIgnoreCase("-1")) {
                            showMessage("Закрытие приложения", "После завершения всех работ, не знабудьте полностью закрыть приложение, иначе кто-нибудь сможет воспользоваться вашими учетными данными");
                        }
                        break;
                    case 123:
                        //Сохраняем как неотправленную
                        saveNewRequesst("Неотправлена");
                        loadAlRequest();
                        clearSavedData();
                        break;
                }
                break;
        }
    }


    /**
     * Builds an ItemRequest from the current draft keys, the given status and a creator string of
     * last name, first name and personal code joined by spaces. It then replaces this user's
     * earlier request with the same VIN and saves the whole list.
     */
    private void saveNewRequesst(String status) {
        String functionCreatorFIO = function.getStringResource(this, Function.KEY_LASTNAME) + " " + function.getStringResource(this, Function.KEY_NAME) + " " + function.getStringResource(this, Function.KEY_PESONAL_CODE);

        String functionLastScreen = function.getStringResource(this, Function.KEY_LAST_SCREEN);
        String functionIsCargoAuto = function.getStringResource(this, Function.KEY_IS_CARGO_AUTO);
        String functionIsVnutrenninOsmotr = function.getStringResource(this, Function.KEY_IS_VNUTRENNII_OSMOTR);
        String functionEventId = function.getStringResource(this, Function.KEY_EVENT_ID);
        String functionCreateTime = function.getStringResource(this, Function.KEY_CREATE_TIME);
        String functionCreateDate = function.getStringResource(this, Function.KEY_CREATE_DATE);
        String functionCarVin = function.getStringResource(this, Function.KEY_CAR_VIN);
        String functionCarMilleage = function.getStringResource(this, Function.KEY_CAR_MILLEAGE);
        String functionDopInfo = function.getStringResource(this, Function.KEY_DOP_INFO);
        String functionMarkModel = function.getStringResource(this, Function.KEY_MARK_MODEL);
        String functionIsAllChecklist = function.getStringResource(this, Function.KEY_IS_ALL_CHECKLIST);
        String functionUidWebReferenceId = function.getStringResource(this, Function.KEY_UID_WEB_REFERENCE_ID);
        String functionUidTemplateChecklist = function.getStringResource(this, Function.KEY_UID_TEMPLATE_CHECKLIST);
        String functionItemsCurrentCount = function.getStringResource(this, Function.KEY_ITEMS_CURRENT_COUNT);
        String functionItemsDetailsTypes = function.getStringResource(this, Function.KEY_ITEMS_DETAILS_TYPES);
        String functionItemsDetailsSectionsUids = function.getStringResource(this, Function.KEY_ITEMS_DETAILS_SECTIONS_UIDS);
        String functionItemsDetailsUids = function.getStringResource(this, Function.KEY_ITEMS_DETAILS_UIDS);
        String functionItemsDetailsNames = function.getStringResource(this, Function.KEY_ITEMS_DETAILS_NAMES);
        String functionItemsDetailsValues = function.getStringResource(this, Function.KEY_ITEMS_DETAILS_VALUES);
        String functionItemsDetailsUris = function.getStringResource(this, Function.KEY_ITEMS_DETAILS_URIS);
        String functionItemsDetailsRandnames = function.getStringResource(this, Function.KEY_ITEMS_DETAILS_RANDNAMES);

        //Все сохранилось и теперь сохраняем это все как заявку
        ItemRequest itemRequest = new ItemRequest(status, functionCreatorFIO, functionLastScreen, functionIsCargoAuto, functionIsVnutrenninOsmotr, functionEventId, functionCreateTime,
                functionCreateDate, functionCarVin, functionCarMilleage, functionDopInfo, functionMarkModel, functionIsAllChecklist, functionUidWebReferenceId, functionUidTemplateChecklist,
                functionItemsCurrentCount, functionItemsDetailsTypes, functionItemsDetailsSectionsUids, functionItemsDetailsUids, functionItemsDetailsNames, functionItemsDetailsValues,
                functionItemsDetailsUris, functionItemsDetailsRandnames);

        //Проверяем, является ли заявка новой, и если да, то нужно удалить прошлую с таким vin
        // (only this user's: another inspector's request for the same car stays)
        for (int i = 0; i < itemsRequest.size(); i++) {
            if (itemsRequest.get(i).car_vin.equals(itemRequest.car_vin) && itemsRequest.get(i).creatorFIO.equals(itemRequest.creatorFIO)) {
                //Прошлую удаляем
                itemsRequest.remove(i);
                break;
            }
        }

        // Appended at the end, so an edited request moves to the bottom of itemsRequest and of the
        // shown list.
        itemsRequest.add(itemRequest);
        saveAllRequest();
    }

    /**
     * Serialises itemsRequest by joining each toString result with the separator "***Заявка".
     * Three items A, B and C give "A***ЗаявкаB***ЗаявкаC", and an empty list gives "", which
     * loadAlRequest reads as no requests. The separator must never occur inside a toString result,
     * or loading would split one request into two.
     */
    private void saveAllRequest() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < itemsRequest.size(); i++) {
            sb.append(itemsRequest.get(i).toString());
            if (i != itemsRequest.size() - 1) {
                sb.append("***Заявка");
            }
        }

        function.setStringResource(this, Function.KEY_ALL_REQUESTS, sb.toString());
        Log.w("Activity0Start", "Проверка после сохранения всех заявок");
        Log.w("KEY_ALL_REQUESTS", function.getStringResource(this, Function.KEY_ALL_REQUESTS));
    }

    /**
     * Rebuilds state from storage rather than from memory, replacing both lists with new
     * instances, so an in-memory change that saveAllRequest has not written yet is lost here.
     */
    private void loadAlRequest() {
        itemsRequest = new ArrayList<>();
        itemsRequestShow = new ArrayList<>();

        String allRequests = function.getStringResource(this, Function.KEY_ALL_REQUESTS);

        // Both "" and "false" are treated as nothing stored.
        if (!allRequests.equals("") && !allRequests.equals("false")) {
            // The asterisks are escaped because split takes a regular expression, in which * is a
            // quantifier.
            String[] split = function.getStringResource(this, Function.KEY_ALL_REQUESTS).split("\\*\\*\\*Заявка");
            for (int i = 0; i < split.length; i++) {
                itemsRequest.add(new ItemRequest(split[i]));
            }
        }

        // Filtering uses the same creator string that saveNewRequesst builds, so changing either
        // format hides the existing requests from their own user.
        for (int i = 0; i < itemsRequest.size(); i++) {//Проверка фио
            if (itemsRequest.get(i).creatorFIO.equals(function.getStringResource(this, Function.KEY_LASTNAME) + " " + function.getStringResource(this, Function.KEY_NAME) + " " + function.getStringResource(this, Function.KEY_PESONAL_CODE))) {
                itemsRequestShow.add(itemsRequest.get(i));
            }
        }


        adapterItemRequest = new AdapterItemRequest(this, itemsRequestShow);
        adapterItemRequest.setCallbackListener(this);
        listView.setAdapter(adapterItemRequest);


        // Reset on every reload, then shown only if at least one shown request is at screen 2 and
        // "Неотправлена"; an empty list leaves it hidden.
        llSendAll.setVisibility(View.GONE);
        if (itemsRequestShow.size() > 0) {
            for (int i = 0; i < itemsRequestShow.size(); i++) {
                if (itemsRequestShow.get(i).last_screen.equals("2") && itemsRequestShow.get(i).requestStatus.equals("Неотправлена")) {
                    llSendAll.setVisibility(View.VISIBLE);
                    break;
                }
            }
        } else {
            llSendAll.setVisibility(View.GONE);
        }
    }

    /**
     * Resets the draft keys: the last screen becomes "0", so startNew opens Activity1Info, and all
     * the others become "false". KEY_ALL_REQUESTS and KEY_IS_FIRST_REQUEST are left as they are.
     */
    private void clearSavedData() {//Просто чистим все данные из телефона

        //Очищаем данные в телефона
        function.setStringResource(this, Function.KEY_LAST_SCREEN, "0");
        function.setStringResource(this, Function.KEY_IS_CARGO_AUTO, "false");
        function.setStringResource(this, Function.KEY_IS_VNUTRENNII_OSMOTR, "false");
        function.setStringResource(this, Function.KEY_EVENT_ID, "false");
        function.setStringResource(this, Function.KEY_CREATE_TIME, "false");
        function.setStringResource(this, Function.KEY_CREATE_DATE, "false");
        function.setStringResource(this, Function.KEY_CAR_VIN, "false");
        function.setStringResource(this, Function.KEY_CAR_MILLEAGE, "false");
        function.setStringResource(this, Function.KEY_DOP_INFO, "false");
        function.setStringResource(this, Function.KEY_MARK_MODEL, "false");
        function.setStringResource(this, Function.KEY_IS_ALL_CHECKLIST, "false");
        function.setStringResource(this, Function.KEY_UID_WEB_REFERENCE_ID, "false");
        function.setStringResource(this, Function.KEY_UID_TEMPLATE_CHECKLIST, "false");
        function.setStringResource(this, Function.KEY_ITEMS_CURRENT_COUNT, "false");
        function.setStringResource(this, Function.KEY_ITEMS_DETAILS_TYPES, "false");
        function.setStringResource(this, Function.KEY_ITEMS_DETAILS_SECTIONS_UIDS, "false");
        function.setStringResource(this, Function.KEY_ITEMS_DETAILS_UIDS, "false");
        function.setStringResource(this, Function.KEY_ITEMS_DETAILS_NAMES, "false");
        function.setStringResource(this, Function.KEY_ITEMS_DETAILS_VALUES, "false");
        function.setStringResource(this, Function.KEY_ITEMS_DETAILS_URIS, "false");
        function.setStringResource(this, Function.KEY_ITEMS_DETAILS_RANDNAMES, "false");
    }


    /**
     * Shows the vehicle-type choice. A tap stores KEY_IS_CARGO_AUTO and then starts the flow
     * through startNew; cancelling the dialog starts nothing.
     */
    private void showAlertDialogListWhatAuto(ArrayList<String> list) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View dialogView = getLayoutInflater().inflate(R.layout.alert_dialog_list_what_autho, null);

        builder.setCancelable(true);
        ListView listViewAlert = dialogView.findViewById(R.id.lvWhatAutho);

        AdapterItemListView adapter = new AdapterItemListView(this, list);
        adapter.setCallbackListener(new AdapterItemListView.OnCallbackListener() {
            @Override
            public void onItemClickEvent(int clickPosition) {
                // Positions follow the order in which onClick added the two labels, so reordering
                // that list changes which choice means cargo.
                if (clickPosition == 0) {//Легковой
                    function.setStringResource(Activity0Start.this, Function.KEY_IS_CARGO_AUTO, "false");
                } else if (clickPosition == 1) {//Грузовой
                    function.setStringResource(Activity0Start.this, Function.KEY_IS_CARGO_AUTO, "true");
                }

                startNew();
                // Closed only after startNew has requested the step activity, which then appears
                // over the menu.
                alertList.cancel();
            }
        });
        listViewAlert.setAdapter(adapter);
        listViewAlert.setVisibility(View.VISIBLE);

        builder.setView(dialogView);
        alertList = builder.create();
        alertList.show();
    }

    /**
     * Shows a non-cancellable dialog with the given title and message, which only its OK view
     * dismisses.
     */
    private void showMessage(String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View dialogView = getLayoutInflater().inflate(R.layout.alert_dialog_btn, null);

        builder.setCancelable(false);
        TextView tvTitle = dialogView.findViewById(R.id.tvTitle);
        tvTitle.setText(title);
        TextView tvMessage = dialogView.findViewById(R.id.tvMessage);
        tvMessage.setText(message);
        LinearLayout llOk = dialogView.findViewById(R.id.btnOk);

        builder.setView(dialogView);
        final AlertDialog finalAlert = builder.create();
        llOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finalAlert.cancel();
            }
        });
        finalAlert.show();
    }

    /**
     * Counts the shown requests at screen 2 marked "Неотправлена", starting from -1, so the result
     * is that count minus one: none gives "-1", one gives "0", three give "2". It is returned as a
     * string for the intent extra and for the "-1" check in onActivityResult.
     */
    private String getNoSendRequest() {
        int count = -1;
        for (int i = 0; i < itemsRequestShow.size(); i++) {
            if (itemsRequestShow.get(i).last_screen.equals("2") && itemsRequestShow.get(i).requestStatus.equals("Неотправлена")) {
                count++;
            }
        }
        return "" + count;
    }

    /**
     * Moves the whole task to the background instead of finishing, so this menu and the stored
     * draft stay as they are when the user returns.
     */
    @Override
    public void onBackPressed() {
        moveTaskToBack(true);
    }
}
