/*
 * Checked exception that carries a message when a file already exists.
 */
package com.fenrimex.cmp.cordova.plugin.file;

public class FileExistsException extends Exception {

    public FileExistsException(String msg) {
        super(msg);
    }
}
