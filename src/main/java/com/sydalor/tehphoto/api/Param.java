package com.sydalor.tehphoto.api;

// One form field of a post: Function.postRequest sends name=value and puts every value into the token
public class Param {

    public String name;
    public String value;

    public Param(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
