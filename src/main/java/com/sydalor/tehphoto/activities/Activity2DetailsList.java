/*
 * Runs the second step of a photo checklist. It first shows five tips one at a time. After an
 * internet check, it builds a fixed list of four details and walks the user through them in order,
 * launching an add screen for each one with startActivityForResult. Each returned answer is stored
 * in its ItemDetail, the progress counter advances, and every answered entry is written through
 * Function as pipe-joined strings so a later start can restore them. Tapping a row reopens that
 * detail for editing under a second request code. Both flows share addItemsDetails, which is the
 * index of the next detail to fill and also the number already saved.
 */
package com.sydalor.tehphoto.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sydalor.tehphoto.R;
import com.sydalor.tehphoto.adapters.AdapterItemDetail;
import com.sydalor.tehphoto.api.Function;
import com.sydalor.tehphoto.items.ItemDetail;
import com.sydalor.tehphoto.items.ItemSection;
import com.sydalor.tehphoto.items.ItemValue;
import com.sydalor.tehphoto.items.ItemValueSection;

import java.util.ArrayList;

/**
 * Карточки для фотографирования
 */
public class Activity2DetailsList extends AppCompatActivity implements  AdapterItemDetail.OnCallback {

    // Привязка к дизайну
    @BindView(R.id.ivHelp4) ImageView ivHelp4;
    @BindView(R.id.listView) ListView listView;
    @BindView(R.id.llBtnGo) LinearLayout llBtnGo;
    @BindView(R.id.llBtnNext) LinearLayout llBtnNext;
    @BindView(R.id.llBtnNextHelp) LinearLayout llBtnNextHelp;
    @BindView(R.id.llData) LinearLayout llData;
    @BindView(R.id.llData2) LinearLayout llData2;
    @BindView(R.id.llProgress) LinearLayout llProgress;
    @BindView(R.id.tvBtnNextHelp) TextView tvBtnNextHelp;
    @BindView(R.id.tvHelp0) TextView tvHelp0;
    @BindView(R.id.tvHelp1) TextView tvHelp1;
    @BindView(R.id.tvHelp2) TextView tvHelp2;
    @BindView(R.id.tvHelp3) TextView tvHelp3;
    @BindView(R.id.tvHelp4) TextView tvHelp4;

    // Изменяемые переменные
        // Изменяемые общие переменные
    private int helpCount;
    /**
     * Helper for the stored key/value strings and the online check; all saved progress goes
     * through it under Function.KEY_* keys.
     */
    private Function function = new Function();
    private String ocenkaUid,
    ocenkaName;
        // Изменяемые переменные, связанные с коллекциями
    private ArrayList<ItemDetail> itemsDetails;
    private ArrayList<ItemSection> itemsSection;
    /**
     * Value choices grouped by value type. addValueToDetails and onItemClick match a row's
     * valueTypeDetail against nameItemValueSection to pick the options sent to the child screen.
     */
    private ArrayList<ItemValueSection> itemsValueSection;
    /**
     * addItemsDetails is both the index of the next row to fill and the count of filled rows.
     * After two answers it is 2, so saveData writes rows 0 and 1 and the next launch uses row 2.
     * itemOpenPosition remembers the tapped row so its reply is written back to that row.
     */
    private int addItemsDetails = 0,
            itemOpenPosition = 0;

    // Коды запросов
    private final int ADD_ITEM_DETAIL = 1958;
    /**
     * The two request codes let onActivityResult tell the sequential add flow apart from editing a
     * tapped row.
     */
    private final int OPEN_ITEM_DETAIL = 4632;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_2_details_list);
        ButterKnife.bind(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        TextView tvTitle = toolbar.findViewById(R.id.tvTitle);
        tvTitle.setText("2. Внешний осмотр");
        TextView tvMessage = toolbar.findViewById(R.id.tvMessage);
        tvMessage.setText("Заполните разделы с деталями");

        // The back arrow goes through onBackPressed, so the progress check there applies to it as
        // well.
        ImageView ivBack = toolbar.findViewById(R.id.ivBack);
        ivBack.setVisibility(View.VISIBLE);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The exit icon asks for confirmation before the screen closes with result 123.
        ImageView ivExit = toolbar.findViewById(R.id.ivExit);
        ivExit.setVisibility(View.VISIBLE);
        ivExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMessageBtn();
            }
        });

        // Each tap moves to the next of five tips. For helpCount 1 to 4 the current tip is hidden
        // and the next one shown. At 4 the next button is replaced by llBtnGo; any higher count
        // falls to default and changes nothing.
        llBtnNextHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                helpCount += 1;
                switch (helpCount) {
                    case 1:
                        tvHelp0.setVisibility(View.GONE);
                        tvHelp1.setVisibility(View.VISIBLE);
                        tvBtnNextHelp.setText("Далее (Совет 2 из 5)");
                        break;
                    case 2:
                        tvHelp1.setVisibility(View.GONE);
                        tvHelp2.setVisibility(View.VISIBLE);
                        tvBtnNextHelp.setText("Далее (Совет 3 из 5)");
                        break;
                    case 3:
                        tvHelp2.setVisibility(View.GONE);
                        tvHelp3.setVisibility(View.VISIBLE);
                        tvBtnNextHelp.setText("Далее (Совет 4 из 5)");
                        break;
                    case 4:
                        tvHelp3.setVisibility(View.GONE);
                        tvHelp4.setVisibility(View.VISIBLE);
                        ivHelp4.setVisibility(View.VISIBLE);
                        llBtnNextHelp.setVisibility(View.GONE);
                        llBtnGo.setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                }
            }
        });
        // The list is built only when online. Otherwise CheckInternet shows a dialog and the help
        // panel stays on screen.
        llBtnGo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(CheckInternet()) {
                    llData2.setVisibility(View.GONE);
                    CreateList();
                }
            }
        });
        // Finishing with RESULT_OK tells the caller that this step is complete.
        llBtnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK);
                finish();
            }
        });

        // Управление видимостью данных
        llData.setVisibility(View.GONE);
        // Управление видимостью функций помощи
        tvHelp0.setVisibility(View.VISIBLE);
        // Start state: only the first tip is visible, and the go button stays hidden until the
        // last tip is reached.
        tvHelp1.setVisibility(View.GONE);
        tvHelp2.setVisibility(View.GONE);
        tvHelp3.setVisibility(View.GONE);
        tvHelp4.setVisibility(View.GONE);
        ivHelp4.setVisibility(View.GONE);
        llBtnGo.setVisibility(View.GONE);
    }
    /**
     * Builds the rows, their value section and the adapter, then either resumes the sequential
     * flow or restores saved answers. It touches bound views, so it runs only after onCreate, from
     * the llBtnGo click.
     */
    public void CreateList() {
        // Управление видимостью данных
        llProgress.setVisibility(View.GONE);
        llData.setVisibility(View.VISIBLE);

        itemsSection = new ArrayList<>();

        // Добавление деталей
        itemsDetails = new ArrayList<>();
        itemsValueSection = new ArrayList<>();
        // Добавление количества всех и текущего количества пунктов
        ItemDetail.allCount = 0;
        // allCount and currentCount are static, so they are reset before rows are added. allCount
        // is then set to the row count (4 here) and sent to each child screen as "allItems".
        ItemDetail.currentCount = 0;

        // All four rows have type 0 and value type "string", so each opens the add screen and
        // matches the single "string" value section built below.
        itemsDetails.add(new ItemDetail(0, "1234-1234-1234", "Дополнения", "123", "1234-1234-1234", "01. Левый передний угол (ФОТО ОБЯЗАТЕЛЬНО)", "string", "0"));
        itemsDetails.add(new ItemDetail(0, "1234-1234-1234", "Дополнения", "123", "1234-1234-1234", "02. Правый задний угол", "string", "0"));
        itemsDetails.add(new ItemDetail(0, "1234-1234-1234", "Дополнения", "123", "1234-1234-1234", "03. Левый бок", "string", "0"));
        itemsDetails.add(new ItemDetail(0, "1234-1234-1234", "Дополнения", "123", "1234-1234-1234", "04. Вид спереди", "string", "0"));

        // Количество пунктов
        ItemDetail.allCount = itemsDetails.size();
        // Настройка адаптера списка
        AdapterItemDetail adapterItemDetails = new AdapterItemDetail(Activity2DetailsList.this, itemsDetails);
        // The adapter reports row taps back through onItemClick.
        adapterItemDetails.setOnCallbackListener(Activity2DetailsList.this);
        listView.setAdapter(adapterItemDetails);

        // One value section named "string" with a single choice. Its name must equal a row's
        // valueTypeDetail for the "values" extra to be sent.
        ArrayList<ItemValue> itemsValue = new ArrayList<>();
        itemsValue.add(new ItemValue("Да", "Да"));
        itemsValueSection.add(new ItemValueSection("string", itemsValue));

        // Запуск начальных событий
        if (getIntent() != null) {
            // The "isStart" extra is read as text and parsed with Boolean.valueOf, so any value
            // other than "true" (case ignored), including null, counts as false.
            boolean isStart = Boolean.valueOf(getIntent().getExtras().getString("isStart"));
            if (isStart) {
                // On a fresh start the last-screen marker is stored, saved answers are restored if
                // a count exists, and the flow jumps to the first unanswered row.
                function.setStringResource( this, Function.KEY_LAST_SCREEN, "1");

                // Установка последних введенных данных
                if (!function.getStringResource(this,Function.KEY_ITEMS_CURRENT_COUNT).equals("") && !function.getStringResource(this,Function.KEY_ITEMS_CURRENT_COUNT).equals("false")) {
                    // setLastData parses the stored count as an integer, so it runs here only when
                    // that count is neither empty nor "false".
                    setLastData();
                    addItemsDetails = Integer.valueOf(function.getStringResource(this,Function.KEY_ITEMS_CURRENT_COUNT));
                }
                // With, for example, 2 saved answers the add flow starts at row 2; with none it
                // starts at row 0.
                addValueToDetails();
            } else {
                // Установка последних введенных данных
                setLastData();
            }
        }
    }

    // Переход на заданные детали
    public void addValueToDetails() {
        // The chain stops once the counter reaches the row count, leaving the completed list on
        // screen. Type 0 rows open ActivityAddDopDetail for an answer, and type 1 rows are
        // skipped.
        if (addItemsDetails < itemsDetails.size()) {
            final ItemDetail itemDetail = itemsDetails.get(addItemsDetails);
            if (itemDetail.type == 0) {
                Intent intent = new Intent(Activity2DetailsList.this, ActivityAddDopDetail.class);

                intent.putExtra("nameSection", itemDetail.nameSection);
                intent.putExtra("nameDetail", itemDetail.nameDetail);
                intent.putExtra("multiValues", itemDetail.multiValues);
                // "addsItems" is the 1-based position shown to the user, taken from itemCount plus
                // one.
                intent.putExtra("addsItems", "" + (itemDetail.itemCount + 1));
                intent.putExtra("allItems", "" + ItemDetail.allCount);

                // The first value section whose name equals the row's value type supplies
                // "valueType" and "values". If none matches, neither extra is sent.
                for (int i = 0; i < itemsValueSection.size(); i++) {
                    if (itemDetail.valueTypeDetail.equals(itemsValueSection.get(i).nameItemValueSection)) {
                        intent.putExtra("valueType", itemsValueSection.get(i).nameItemValueSection);
                        intent.putParcelableArrayListExtra("values", itemsValueSection.get(i).items);
                        break;
                    }
                }

                // 019. Фото фар (4 фото)
                // 020. Фото фонарей (4 фото)
                // 021. Фото колес с торца (4 фото)
                // 022. Фото колес со стороны протектора (4 фото)
                if(!itemsDetails.get(addItemsDetails).nameDetail.equalsIgnoreCase("019. Фото фар (4 фото)") &&
                        !itemsDetails.get(addItemsDetails).nameDetail.equalsIgnoreCase("020. Фото фонарей (4 фото)") &&
                        !itemsDetails.get(addItemsDetails).nameDetail.equalsIgnoreCase("021. Фото колес с торца (4 фото)") &&
                        !itemsDetails.get(addItemsDetails).nameDetail.equalsIgnoreCase("022. Фото колес со стороны протектора (4 фото)")) {
                    // "listOrDoplist" is "false" only for the four names listed above, compared
                    // with case ignored. None of the four current rows match, so they all get
                    // "true".
                    intent.putExtra("listOrDoplist", "true");
                } else {
                    intent.putExtra("listOrDoplist", "false");
                }
                // The reply arrives in onActivityResult under ADD_ITEM_DETAIL, which advances the
                // counter and calls this method again; that loop walks through the rows one by
                // one.
                startActivityForResult(intent, ADD_ITEM_DETAIL);
            } else if (itemDetail.type == 1) {
                // A type 1 row needs no input, so it is counted as done and the recursion moves
                // straight to the next row.
                addItemsDetails += 1;
                updateListView();
                addValueToDetails();
            }
        }
    }

    /**
     * Writes the first addItemsDetails rows into seven strings, one per field, with "|" between
     * entries and none after the last. For example, two rows with values "Да" and "" give "Да|".
     * The count is stored too, so setLastData knows how many entries to read.
     */
    public void saveData() {
        Log.w("Activity3DetailsList - saveData()", "Сохранение данных");
        StringBuilder itemsDetailsTypes = new StringBuilder();
        StringBuilder itemsDetailsSectionsUids = new StringBuilder();
        StringBuilder itemsDetailsUids = new StringBuilder();
        StringBuilder itemsDetailsNames = new StringBuilder();
        StringBuilder itemsDetailsValues = new StringBuilder();
        StringBuilder itemsDetailsUris = new StringBuilder();
        StringBuilder itemsDetailsRandNames = new StringBuilder();
        for (int i = 0; i < addItemsDetails; i++) {
            itemsDetailsTypes.append(itemsDetails.get(i).type);
            itemsDetailsSectionsUids.append(itemsDetails.get(i).uidSection);
            itemsDetailsUids.append(itemsDetails.get(i).uidDetail);
            itemsDetailsNames.append(itemsDetails.get(i).nameDetail);
            itemsDetailsValues.append(itemsDetails.get(i).chooseValue);
            itemsDetailsUris.append(itemsDetails.get(i).chooseUri);
            itemsDetailsRandNames.append(itemsDetails.get(i).chooseName);

            // A separator is added after every entry except the last; with a count of 0, all seven
            // strings stay empty.
            if (i != (addItemsDetails-1)) {
                itemsDetailsTypes.append("|");
                itemsDetailsSectionsUids.append("|");
                itemsDetailsUids.append("|");
                itemsDetailsNames.append("|");
                itemsDetailsValues.append("|");
                itemsDetailsUris.append("|");
                itemsDetailsRandNames.append("|");
            }
        }
        function.setStringResource(this,Function.KEY_UID_TEMPLATE_CHECKLIST, ocenkaUid);
        function.setStringResource(this,Function.KEY_ITEMS_CURRENT_COUNT, ""+addItemsDetails);
        function.setStringResource(this,Function.KEY_ITEMS_DETAILS_TYPES, itemsDetailsTypes.toString());
        function.setStringResource(this,Function.KEY_ITEMS_DETAILS_SECTIONS_UIDS, itemsDetailsSectionsUids.toString());
        function.setStringResource(this,Function.KEY_ITEMS_DETAILS_UIDS, itemsDetailsUids.toString());
        function.setStringResource(this,Function.KEY_ITEMS_DETAILS_NAMES, itemsDetailsNames.toString());
        function.setStringResource(this,Function.KEY_ITEMS_DETAILS_VALUES, itemsDetailsValues.toString());
        function.setStringResource(this,Function.KEY_ITEMS_DETAILS_URIS, itemsDetailsUris.toString());
        function.setStringResource(this,Function.KEY_ITEMS_DETAILS_RANDNAMES, itemsDetailsRandNames.toString());
        // Logs what was just stored, for checking.
        displaySavedData();
    }
    /**
     * Reads back the count and the value, uri and name strings, and copies them into the first
     * count rows before redrawing. itemsDetails must already be built, each string must hold at
     * least count entries, and the count must parse as an integer.
     */
    public void setLastData() {
        addItemsDetails = Integer.valueOf(function.getStringResource(this,Function.KEY_ITEMS_CURRENT_COUNT));
        // The limit -1 keeps empty entries at the end, so each list has one entry per saved detail
        String[] items_details_values = function.getStringResource(this,Function.KEY_ITEMS_DETAILS_VALUES).split("\\|", -1);
        String[] items_details_uris = function.getStringResource(this,Function.KEY_ITEMS_DETAILS_URIS).split("\\|", -1);
        String[] items_details_randnames = function.getStringResource(this,Function.KEY_ITEMS_DETAILS_RANDNAMES).split("\\|", -1);

        for(int i = 0; i < addItemsDetails; i++) {
            itemsDetails.get(i).chooseValue = items_details_values[i];
            itemsDetails.get(i).chooseUri = items_details_uris[i];
            itemsDetails.get(i).chooseName = items_details_randnames[i];
        }
        updateListView();
        displaySavedData();
    }

    // Отладка полученных значений
    public void displaySavedData() {
        // Logging only; no state changes.
        Log.w("Activity3DetailsList - displaySavedData()", "Проверка сохраненных данных");

        Log.w("Activity3DetailsList - KEY_ITEMS_CURRENT_COUNT", function.getStringResource(this,Function.KEY_ITEMS_CURRENT_COUNT));
        Log.w("Activity3DetailsList - KEY_ITEMS_DETAILS_SECTIONS", function.getStringResource(this,Function.KEY_ITEMS_DETAILS_SECTIONS_UIDS));
        Log.w("Activity3DetailsList - KEY_ITEMS_DETAILS_UIDS", function.getStringResource(this,Function.KEY_ITEMS_DETAILS_UIDS));
        Log.w("Activity3DetailsList - KEY_ITEMS_DETAILS_NAMES", function.getStringResource(this,Function.KEY_ITEMS_DETAILS_NAMES));
        Log.w("Activity3DetailsList - KEY_ITEMS_DETAILS_VALUES", function.getStringResource(this,Function.KEY_ITEMS_DETAILS_VALUES));
        Log.w("Activity3DetailsList - KEY_ITEMS_DETAILS_URIS", function.getStringResource(this,Function.KEY_ITEMS_DETAILS_URIS));
        Log.w("Activity3DetailsList - KEY_ITEMS_DETAILS_RANDNAMES", function.getStringResource(this,Function.KEY_ITEMS_DETAILS_RANDNAMES));
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An add reply is stored in row addItemsDetails, then the counter advances, data is saved,
        // the list is redrawn and the next row is launched. saveData runs after the increment so
        // the new answer falls inside the saved count.
        if (requestCode == ADD_ITEM_DETAIL) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    String chooseValue = bundle.getString("chooseValue");
                    String chooseUri = bundle.getString("chooseUri");
                    String chooseName = bundle.getString("chooseName");

                    // The extras bundle must be present when data is not null, since the three
                    // values are read from it directly.
                    itemsDetails.get(addItemsDetails).chooseValue = chooseValue;
                    itemsDetails.get(addItemsDetails).chooseUri = chooseUri;
                    itemsDetails.get(addItemsDetails).chooseName = chooseName;
                }
                // The counter advances even when data is null, so that row counts as done with
                // whatever values it already held.
                addItemsDetails += 1;
                saveData();
                updateListView();
                addValueToDetails();
            } else if (resultCode == 958) {
                setResult(123);
                finish();
            }
        } else if (requestCode == OPEN_ITEM_DETAIL) {
            // An edit reply updates only value and uri of row itemOpenPosition; the row's name and
            // the counter stay as they were.
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    String chooseValue = bundle.getString("chooseValue");
                    String chooseUri = bundle.getString("chooseUri");
                    itemsDetails.get(itemOpenPosition).chooseValue = chooseValue;
                    itemsDetails.get(itemOpenPosition).chooseUri = chooseUri;
                }
                // saveData writes only rows below addItemsDetails, so an edit to a row at or past
                // the counter changes memory but not the stored strings.
                saveData();
                updateListView();
            } else if (resultCode == RESULT_CANCELED) {
                // Если отмена
            } else if (resultCode == 958) {
                setResult(123);
                finish();
            }
        }
    }

    @Override
    public void onItemClick(int position) {
        // Stored before launching so onActivityResult knows which row the reply belongs to.
        itemOpenPosition = position;
        final ItemDetail itemDetail = itemsDetails.get(position);

        // Only type 0 rows open the edit screen; taps on other types do nothing.
        if (itemDetail.type == 0) {
            Intent intent = new Intent(Activity2DetailsList.this, ActivityOpenDopDetail.class);

            intent.putExtra("nameSection", itemDetail.nameSection);
            intent.putExtra("nameDetail", itemDetail.nameDetail);
            intent.putExtra("multiValues", itemDetail.multiValues);
            intent.putExtra("addsItems", "" + (itemDetail.itemCount + 1));
            intent.putExtra("allItems", "" + ItemDetail.allCount);

            for (int i = 0; i < itemsValueSection.size(); i++) {
                if (itemDetail.valueTypeDetail.equals(itemsValueSection.get(i).nameItemValueSection)) {
                    intent.putExtra("valueType", itemsValueSection.get(i).nameItemValueSection);
                    intent.putParcelableArrayListExtra("values", itemsValueSection.get(i).items);
                    break;
                }
            }

            // The current answer is sent so the edit screen can start from it.
            intent.putExtra("chooseValue", itemDetail.chooseValue);
            intent.putExtra("chooseUri", itemDetail.chooseUri);

            if(!itemsDetails.get(itemOpenPosition).nameDetail.equalsIgnoreCase("019. Фото фар (4 фото)") &&
                    !itemsDetails.get(itemOpenPosition).nameDetail.equalsIgnoreCase("020. Фото фонарей (4 фото)") &&
                    !itemsDetails.get(itemOpenPosition).nameDetail.equalsIgnoreCase("021. Фото колес с торца (4 фото)") &&
                    !itemsDetails.get(itemOpenPosition).nameDetail.equalsIgnoreCase("022. Фото колес со стороны протектора (4 фото)")) {
                intent.putExtra("listOrDoplist", "true");
            } else {
                intent.putExtra("listOrDoplist", "false");
            }
            startActivityForResult(intent, OPEN_ITEM_DETAIL);
        }
    }
    public void updateListView() {
        // Rows are changed in place in the list the adapter already holds, so redrawing the
        // visible views is enough to show new values.
        listView.invalidateViews();
    }

    /**
     * Confirmation dialog that back and outside taps cannot dismiss. "Yes" closes the screen with
     * result 123, and "No" only closes the dialog.
     */
    public void showMessageBtn() {
        final AlertDialog.Builder adb = new AlertDialog.Builder(Activity2DetailsList.this);
        LayoutInflater adbInflater = getLayoutInflater();
        View view = adbInflater.inflate(R.layout.alert_dialog_btns, null);
        adb.setCancelable(false);

        TextView tvTitle = view.findViewById(R.id.tvTitle);
        tvTitle.setText("Завершение фотографирования");
        TextView tvMessage = view.findViewById(R.id.tvMessage);
        tvMessage.setText("Если вы хотите завершить фотографирование, то нажмите кнопку \"Завершить\", тогда данные по фотографированию будут сохранены и вы сможете продолжить его позже, а программа вернется в главное меню, если вы не хотите завершать фотографирование, то нажмите кнопку \"Нет\"");

        LinearLayout btnNo = view.findViewById(R.id.btnNo);
        LinearLayout btnYes = view.findViewById(R.id.btnYes);

        adb.setView(view);
        final AlertDialog finalAlert = adb.create();
        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finalAlert.cancel();
            }
        });
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 123 is the same result code sent up when a child screen returns 958.
                setResult(123);
                finish();
                finalAlert.cancel();
            }
        });
        finalAlert.show();
    }
    /**
     * Single-button dialog for short notices such as the offline message.
     */
    public void showMessage(String title, String message) {
        final AlertDialog.Builder adb = new AlertDialog.Builder(Activity2DetailsList.this);
        LayoutInflater adbInflater = getLayoutInflater();
        View view = adbInflater.inflate(R.layout.alert_dialog_btn, null);
        adb.setCancelable(false);

        TextView tvTitle = view.findViewById(R.id.tvTitle);
        tvTitle.setText(title);
        TextView tvMessage = view.findViewById(R.id.tvMessage);
        tvMessage.setText(message);

        LinearLayout btnOk = view.findViewById(R.id.btnOk);

        adb.setView(view);
        final AlertDialog finalAlert = adb.create();
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finalAlert.cancel();
            }
        });
        finalAlert.show();
    }
    // Функция проверки соеинения с интернетом
    private boolean CheckInternet() {
        // Returns the online state and shows a notice when offline, so callers only need to check
        // the boolean.
        if(function.isOnline(Activity2DetailsList.this)) {
            return true;
        } else {
            showMessage("Отсутствует подключение к интернету", "Восстановите соединение и повторите действие еще раз");
            return false;
        }
    }
    @Override
    public void onBackPressed() {
        // Back is refused while llProgress is visible. CreateList hides it, so once the list is
        // shown, back closes the screen with RESULT_CANCELED.
        if (llProgress.getVisibility() != View.VISIBLE) {
            setResult(RESULT_CANCELED);
            finish();
        } else {
            Toast.makeText(this, "Подождите, выполняется запрос", Toast.LENGTH_SHORT).show();
        }
    }
}
