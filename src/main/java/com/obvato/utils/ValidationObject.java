package com.obvato.utils;

import android.widget.EditText;

/**
 * One check of a form field: a minimum length (required fields) or an email address.
 */
public class ValidationObject {

    EditText view;
    int minLength;
    boolean required;
    boolean email;
    int messageRes;

    public ValidationObject(EditText view, int minLength, boolean required, int messageRes) {
        this.view = view;
        this.minLength = minLength;
        this.required = required;
        this.messageRes = messageRes;
    }

    public ValidationObject(EditText view, boolean email, int messageRes) {
        this.view = view;
        this.email = email;
        this.messageRes = messageRes;
    }
}
