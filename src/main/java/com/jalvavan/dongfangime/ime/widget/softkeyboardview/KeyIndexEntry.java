/*
 * Pairs a soft key with the index under which a skin stores it.
 */
package com.jalvavan.dongfangime.ime.widget.softkeyboardview;

class KeyIndexEntry {
    int index;
    SoftKey key;
}
