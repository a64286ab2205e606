package com.jalvavan.dongfangime.ime.widget.softkeyboardview;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of keys. A row with an id is shown only while the toggle states ask for that id.
 */
public class KeyRow {
	public static final int ALWAYS_SHOW = -1;
	public List keys = new ArrayList();
	int rowId = ALWAYS_SHOW;
}
