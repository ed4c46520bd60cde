package com.sydalor.tehphoto.items;

public class ItemDetail {
    // Менять на 1, когда происходят изменения значений в параметрах,
    // подчиненных параметру со значением Да Нет
    // В этом случае не считаются деталельные значения и их нельзя искать по ID
    public int type; // тип - это деталь (0) или изменение в деталед (1)

    // для разделов
    public String uidSection;
    public String nameSection;
    public String numberInDetailsArray; // Номер детали в полной детальной таблице требования

    // Для деталлей
    public String uidDetail; // параметр
    public String nameDetail;
    public String valueTypeDetail;
    public String multiValues;

    public String chooseValue;// Если тип параметра с галкой или со значениями, то из массива возможных ставим что пользователь выбрал
    public String chooseUri;
    public String chooseName;// фотографии


    public static int allCount = 0;

    /**
     * Static, so shared by all instances. Each type 0 detail takes the current value and then
     * advances it. Reset to 0 before building a new list, or numbering carries on from the last
     * one.
     */
    public static int currentCount = 0;
    // Порядковый номер детали (только для type == 0), иначе -1
    public int itemCount;

    public ItemDetail(int type, String uidSection, String nameSection, String numberInDetailsArray, String uidDetail, String nameDetail, String valueTypeDetail, String multiValues) {
        this.type = type;
        if (type == 0) {
            // With currentCount at 0, three type 0 details get 0, 1 and 2. Type 1 entries between
            // them get -1 and do not advance the counter.
            itemCount = currentCount;
            currentCount++;
        } else itemCount = -1;
        this.uidSection = uidSection;
        this.nameSection = nameSection;
        this.numberInDetailsArray = numberInDetailsArray;
        this.uidDetail = uidDetail;
        this.nameDetail = nameDetail;
        this.valueTypeDetail = valueTypeDetail;
        this.multiValues = multiValues;

        // Starts empty rather than null, so nothing is chosen yet and string joins never yield
        // "null".
        chooseValue = "";
        chooseUri = "";
        chooseName = "";
    }

}
