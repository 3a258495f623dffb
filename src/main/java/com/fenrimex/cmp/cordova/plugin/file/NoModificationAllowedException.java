/*
 * Checked exception that carries a message when modification is not allowed.
 */
package com.fenrimex.cmp.cordova.plugin.file;

public class NoModificationAllowedException extends Exception {
    public NoModificationAllowedException(String message) {
        super(message);
    }
}
