/*
 * Holds a user's last name, name, personal code, CME login and CME password. It turns them into
 * one comma-joined line and back, with the same five-field order in toString and in the String
 * constructor. A value that contains a comma moves every later field when the line is parsed.
 */
package com.sydalor.tehphoto.items;

public class ItemUser {

    public String lastName;
    public String name;
    public String personalCode;
    public String cmeLogin;
    public String cmePassword;


    public ItemUser(String lastName, String name, String personalCode, String cmeLogin, String cmePassword) {
        this.lastName = lastName;
        this.name = name;
        this.personalCode = personalCode;
        this.cmeLogin = cmeLogin;
        this.cmePassword = cmePassword;
    }

    /**
     * Input with fewer than four commas throws ArrayIndexOutOfBoundsException, and anything after
     * a fifth comma is ignored.
     */
    public ItemUser(String itemUser) {
        // limit -1 keeps trailing empty fields (e.g. empty CME login/password)
        String[] elements = itemUser.split( ",", -1 );

        this.lastName = elements[0];
        this.name = elements[1];
        this.personalCode = elements[2];
        this.cmeLogin = elements[3];
        this.cmePassword = elements[4];
    }

    @Override
    public String toString() {
        return lastName + ',' + name + ',' + personalCode + ','+ cmeLogin + ',' + cmePassword;
    }
}
