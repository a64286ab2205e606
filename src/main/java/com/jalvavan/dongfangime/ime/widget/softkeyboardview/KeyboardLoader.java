package com.jalvavan.dongfangime.ime.widget.softkeyboardview;

import android.content.Context;
import android.content.res.XmlResourceParser;

import org.xmlpull.v1.XmlPullParser;

import java.util.Arrays;

/**
 * Reads keyboard layouts (res/xml/skbl_*) and the skin template they name.
 * <p>
 * Template: {@code <skb_template>} with {@code <key_type id/>} entries, then shared keys
 * {@code <key id code label top_label key_type repeat balloon/>}, each optionally followed by
 * {@code <toggle_state state_id code label/>}.
 * <p>
 * Layout: {@code <keyboard skb_template key_type key_height key_xmargin key_ymargin>} holding
 * {@code <row row_id start_pos_y key_height>} elements; a row holds {@code <key>} elements (with
 * {@code id}, a copy of the template key), or {@code <keys codes labels top_labels width>}, whose
 * lists are split at spaces. Keys take {@code start_pos_x} and {@code width}. Sizes are fractions
 * of the keyboard ("10%p"); margins are in dp; state and row ids are string resources.
 */
public class KeyboardLoader {
	private Context context;
	private XmlResourceParser parser;
	private KeyboardSkin skin;
	private int defaultType;
	private float x, rowY, rowHeight;

	public KeyboardLoader(Context context) {
		this.context = context;
	}

	public KeyboardSkin loadSkin(int skinXmlId) {
		skin = new KeyboardSkin(skinXmlId);
		parser = context.getResources().getXml(skinXmlId);
		try {
			SoftKey key = null;
			for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				if (event != XmlPullParser.START_TAG) {
					continue;
				}
				String tag = parser.getName();
				if ("key_type".equals(tag)) {
					skin.addKeyStyle(skin.createKeyStyle(getInt("id", 0), null, null));
				} else if ("key".equals(tag)) {
					key = readKey(new SoftKey());
					skin.addKeyAt(getInt("id", 0), key);
				} else if ("toggle_state".equals(tag)) {
					addToggleState(key);
				}
			}
			return skin;
		} catch (Exception e) {
			return null;
		} finally {
			parser.close();
		}
	}

	public SoftKeyboard loadKeyboard(int xmlResId, int width, int height) {
		parser = context.getResources().getXml(xmlResId);
		SoftKeyboard keyboard = null;
		try {
			KeyRow row = null;
			SoftKey key = null;
			float keyHeight = 0;
			for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				if (event != XmlPullParser.START_TAG) {
					continue;
				}
				String tag = parser.getName();
				if ("keyboard".equals(tag)) {
					skin = SkinCache.getInstance().loadSkin(
							parser.getAttributeResourceValue(null, "skb_template", 0), context);
					keyboard = new SoftKeyboard(xmlResId, getFloat("key_xmargin", 0), getFloat("key_ymargin", 0));
					keyboard.background = skin.getBackground();
					defaultType = getInt("key_type", 0);
					keyHeight = getFloat("key_height", 0.25f);
				} else if ("row".equals(tag)) {
					row = new KeyRow();
					row.rowId = getInt("row_id", KeyRow.ALWAYS_SHOW);
					rowY = getFloat("start_pos_y", rowY + rowHeight);
					rowHeight = getFloat("key_height", keyHeight);
					x = 0;
					keyboard.rows.add(row);
				} else if ("key".equals(tag)) {
					x = getFloat("start_pos_x", x);
					int id = getInt("id", -1);
					key = id < 0 ? readKey(new SoftKey()) : skin.getKeyAt(id).copy();
					row.keys.add(place(key));
				} else if ("keys".equals(tag)) {
					String[] codes = getString("codes").split(" ");
					String[] labels = getString("labels").split(" ");
					String tops = getString("top_labels");
					x = getFloat("start_pos_x", x);
					String[] topLabels = tops == null ? null : tops.split(" ");
					for (int i = 0; i < codes.length; i++) {
						key = readKey(new SoftKey());
						key.code = Integer.parseInt(codes[i]);
						key.label = labels[i];
						key.text = topLabels == null ? null : topLabels[i];
						row.keys.add(place(key));
					}
				} else if ("toggle_state".equals(tag)) {
					addToggleState(key);
				}
			}
		} catch (Exception e) {
			return null;
		} finally {
			parser.close();
		}
		keyboard.resize(width, height);
		return keyboard;
	}

	private SoftKey readKey(SoftKey key) {
		key.code = getInt("code", 0);
		key.label = getString("label");
		key.text = getString("top_label");
		key.repeatable = Boolean.parseBoolean(getString("repeat"));
		key.balloonEnabled = !"false".equals(getString("balloon"));
		key.styleIndex = getInt("key_type", defaultType);
		key.keyInfo = skin.getKeyStyle(key.styleIndex);
		return key;
	}

	private SoftKey place(SoftKey key) {
		key.leftF = x;
		x += getFloat("width", 0.1f);
		key.rightF = x;
		key.topF = rowY;
		key.bottomF = rowY + rowHeight;
		return key;
	}

	private void addToggleState(SoftKey key) {
		int n = key.stateIds.length;
		key.stateIds = Arrays.copyOf(key.stateIds, n + 1);
		key.stateCodes = Arrays.copyOf(key.stateCodes, n + 1);
		key.stateLabels = Arrays.copyOf(key.stateLabels, n + 1);
		key.stateIds[n] = getInt("state_id", 0);
		key.stateCodes[n] = getInt("code", key.code);
		key.stateLabels[n] = getString("label");
	}

	private String getString(String name) {
		int resId = parser.getAttributeResourceValue(null, name, 0);
		return resId != 0 ? context.getString(resId) : parser.getAttributeValue(null, name);
	}

	private int getInt(String name, int defValue) {
		String value = getString(name);
		return value == null ? defValue : Integer.parseInt(value);
	}

	private float getFloat(String name, float defValue) {
		String value = getString(name);
		if (value == null) {
			return defValue;
		}
		return value.endsWith("%p") ? Float.parseFloat(value.substring(0, value.length() - 2)) / 100
				: Float.parseFloat(value);
	}
}
