/* Stand-in for SQLCipher for Android (not the vendor's code): the cursor type its queries return;
 * the same as android.database.Cursor. */
package net.sqlcipher;

public interface Cursor extends android.database.Cursor {
}
