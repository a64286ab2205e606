/*
 * A preference store for lexicon update state, holding an installed id, refresh and update
 * timestamps and several flags. getInstance builds one shared instance from the application
 * context on its first call, and later calls return that instance whatever context they pass.
 */
package com.jalvavan.dongfangime.app.prefs;

import android.content.Context;

import com.jalvavan.framework.base.BasePreference;

public class LexiconPreference extends BasePreference{
	
	private static LexiconPreference instance = null;
	public LexiconPreference(Context activity) {
		super(activity);
		prefName=prefFileName;
	}
	public static LexiconPreference getInstance(Context ctx) {
		if (instance == null) {
			instance = new LexiconPreference(ctx.getApplicationContext());
		}
		return instance;
	}
	private final String prefFileName = "_LexiconPreference";
	/**检测库所包含的部分*/
	private final String keySelfAddUpdate = "selfaddupdate";
	/**已经安装的id*/
	private final String keyIdNum = "id_num";
	/**检测库的list*/
	private final String keyLexiconList = "lexiconList";
	/**检测库自身的更新*/
	private final String keyLexiconSelfUpdate = "lexicon_self_update";
	/**更新库时间*/
	private final String keyLastUpdateTime = "lexicon_last_update_time";
	/**更新库下载状态*/
	private final String keyUpdateStates = "lexicon_update_states";
	
	
	
	/**
	 * Returns -1 when no id has been stored.
	 */
	public int getIdNum() {
		return getInt(keyIdNum, -1);
	}

	public void setIdNum(int value) {
		putInt(keyIdNum, value);
	}
	

	/**
	 * The refresh time is stored as a long under the key named lexiconList.
	 */
	public long getLexiconListRefreshTime() {
		return getLong(keyLexiconList, 0L);
	}

	public void setLexiconListRefreshTime(long value) {
		putLong(keyLexiconList, value);
	}
	public void setUpdateStates(boolean value){
		putBoolean(keyUpdateStates, value);
	}
	
	
	/**
	 * Returns 0 when no update time has been saved.
	 */
	public long getLastUpdateTime() {
		return getLong(keyLastUpdateTime, 0L);
	}
	
	public void setLastUpdateTime(long value) {
		putLong(keyLastUpdateTime, value);
	}
	
	/**
	 * Both update flags, this one and the self-add flag, default to true when never written, so
	 * updating stays on until it is switched off.
	 */
	public boolean isLexiconSelfUpdate() {
		return getBoolean(keyLexiconSelfUpdate, true);
	}

	public void setLexiconSelfUpdate(boolean value) {
		putBoolean(keyLexiconSelfUpdate, value);
	}

	public void setSelfAddUpdate(boolean ischeck) {
		putBoolean(keySelfAddUpdate, ischeck);
	}
	
	public boolean isSelfAddUpdate(){
		return getBoolean(keySelfAddUpdate, true);
	}

}
