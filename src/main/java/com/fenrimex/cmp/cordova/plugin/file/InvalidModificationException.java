/*
 * Checked exception that carries a message about an invalid modification.
 */
package com.fenrimex.cmp.cordova.plugin.file;

/**
 *  Invalid modification exceptions
 */
public class InvalidModificationException extends Exception {
    public InvalidModificationException(String message) {
        super(message);
    }
}
