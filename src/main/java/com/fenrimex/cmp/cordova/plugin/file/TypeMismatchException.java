/*
 * Checked exception that carries a message about a type mismatch.
 */
package com.fenrimex.cmp.cordova.plugin.file;

/**
 *  Type mismatch exceptions
 */
public class TypeMismatchException extends Exception {
    public TypeMismatchException(String message) {
        super(message);
    }
}
