/*
 * Uses one lazily created instance. For each ValidationObject in the list it trims the field's
 * text. A field fails when it is required and shorter than minLength, or when it is an email field
 * that doesn't match the platform email pattern. The first failure sets the field's error, focuses
 * it and returns false, and later fields are not checked.
 */
package com.obvato.utils;

import android.app.Activity;
import android.util.Patterns;

import java.util.ArrayList;

/**
 * Checks form fields in their order and shows the message of the first that fails on its field.
 */
public class ViewsValidation {

    private static ViewsValidation viewsValidation;

    public static ViewsValidation getInstance() {
        // Created on first use and kept for the rest of the process.
        if (viewsValidation == null) {
            viewsValidation = new ViewsValidation();
        }
        return viewsValidation;
    }

    public boolean validate(Activity activity, ArrayList<ValidationObject> validations) {
        for (ValidationObject validation : validations) {
            // Trimmed first, so "  ab " counts as length 2 against minLength.
            String text = validation.view.getText().toString().trim();
            boolean valid = true;
            // minLength matters only when required is set; otherwise the length isn't checked.
            if (validation.required && text.length() < validation.minLength) {
                valid = false;
            }
            // An empty email field fails as well, since the empty string doesn't match the
            // pattern.
            if (validation.email && !Patterns.EMAIL_ADDRESS.matcher(text).matches()) {
                valid = false;
            }
            if (!valid) {
                validation.view.setError(activity.getString(validation.messageRes));
                validation.view.requestFocus();
                return false;
            }
        }
        return true;
    }
}
