/*
 * Checked exception that carries a message about encoding errors.
 */
package com.fenrimex.cmp.cordova.plugin.file;

/**
 *  Encoding errors
 */
public class EncodingException extends Exception {
    public EncodingException(String message) {
        super(message);
    }
}
