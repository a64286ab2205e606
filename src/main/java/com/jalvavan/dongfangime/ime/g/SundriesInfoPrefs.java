package com.jalvavan.dongfangime.ime.g;

import android.content.Context;

import com.jalvavan.framework.base.BasePreference;
import com.jalvavan.framework.utils.PackageUtils;

/**
 * 杂项信息设置类
 * 
 * 
 */
public class SundriesInfoPrefs extends BasePreference {
	private static SundriesInfoPrefs instance;

	/**
	 * Values live in the shared preferences file _Ime_SundriesInfo; every key must keep its exact
	 * string or values saved earlier are no longer found.
	 */
	private SundriesInfoPrefs(Context context) {
		super(context);
		this.prefName = "_Ime_SundriesInfo";
	}

	/**
	 * 静态方法获取唯一实例
	 * 
	 * @param context
	 *            上下文对象
	 * @return 唯一实例
	 */
	public synchronized static SundriesInfoPrefs getInstance(Context context) {
		// A null context here throws when no instance exists yet, since getApplicationContext is
		// called on it.
		if (instance == null) {
			instance = new SundriesInfoPrefs(context.getApplicationContext());
		}

		return instance;
	}

	/**
	 * 设置竖屏输入法高度比例
	 * 
	 * @param portraitImeHeightRatio
	 *            输入法高度比例
	 */
	public void setPortraitImeHeightRatio(float portraitImeHeightRatio) {
		putFloat("PortraitImeHeightRatio", portraitImeHeightRatio);
	}

	/**
	 * 获得竖屏输入法高度比例
	 * 
	 * @return 输入法高度比例
	 */
	public float getPortraitImeHeightRatio() {
		// 1.0 is returned when nothing is saved, the same value
		// HeightRatioManager.resetHeightRatio writes.
		return getFloat("PortraitImeHeightRatio", 1.0F);
	}

	/**
	 * 设置横屏输入法高度比例
	 * 
	 * @param landscapeImeHeightRatio
	 *            输入法高度比例
	 */
	public void setLandscapeImeHeightRatio(float landscapeImeHeightRatio) {
		putFloat("LandscapeImeHeightRatio", landscapeImeHeightRatio);
	}

	/**
	 * 获得横屏输入法高度比例
	 * 
	 * @return 输入法高度比例
	 */
	public float getLandscapeImeHeightRatio() {
		return getFloat("LandscapeImeHeightRatio", 1.0F);
	}

	/**
	 * 设置皮肤类型
	 * 
	 * @param skinType
	 *            皮肤类型
	 */
	public void setSkinType(String skinType) {
		putString("SkinType", skinType);
	}

	/**
	 * 获得皮肤类型
	 * 
	 * @return 皮肤类型
	 */
	public String getSkinType() {
		return getString("SkinType", "Default");
	}

	/**
	 * 设置英文是否联想
	 * 
	 * @param isEnglishAssociate
	 *            true表示联想，否则不联想
	 */
	public void setEnglishIsUseDict(boolean isEnglishAssociate) {
		putBoolean("EnglishIsUseDict", isEnglishAssociate);
	}

	/**
	 * 判断英文是否大写
	 * 
	 * @return true表示大写，否则false
	 */
	public boolean isEnglishIsUpper() {
		return getBoolean("EnglishIsUpper", false);
	}

	/**
	 * 设置英文是否大写
	 * 
	 * @param isEnglishUpper
	 *            true表示大写，否则false
	 */
	public void setEnglishIsUpper(boolean isEnglishUpper) {
		putBoolean("EnglishIsUpper", isEnglishUpper);
	}

	/**
	 * 保存输入法最后打开时的版本号
	 */
	public void saveImeLastOpenVersionCode() {
		putInt("ImeLastOpenVersionCode", PackageUtils.getVersionCode(context));
	}

	public void setCustomSkinId(int id) {
		putInt("custom_skin_id", id);
	}

	public int getCustomSkinId() {
		// -1 when no custom skin id has been saved.
		return getInt("custom_skin_id", -1);
	}

	/**
	 * 设置登录帐号
	 * 
	 * @param account
	 *            帐号
	 */
	public void setUserAccount(String account) {
		// The key "userAccubt" is read by getUserAccount with the same string; changing only one
		// of them loses the stored account.
		putString("userAccubt", account);
	}

	/**
	 * 获得登录帐号
	 * 
	 * @return 帐号
	 */
	public String getUserAccount() {
		return getString("userAccubt");
	}

	/**
	 * 设置登录密码
	 * 
	 * @param password
	 *            密码
	 */
	public void setUserPassword(String password) {
		putString("userPassword", password);
	}

	/**
	 * 获得登录密码
	 * 
	 * @return 密码
	 */
	public String getUserPassword() {
		return getString("userPassword");
	}

	/**
	 * 设置登录状态
	 * 
	 * @param loginStates
	 *            帐号信息登录状态
	 */
	public void setLoginStates(boolean loginStates) {
		putBoolean("loginStates", loginStates);
	}

	/**
	 * 获得登录状态
	 * 
	 * @return 登录状态
	 */
	public boolean isLoginStates() {
		return getBoolean("loginStates");
	}

	/**
	 * 设置登录用户的id
	 * 
	 * @param loginId
	 *            登录用户的id
	 */
	public void setLoginId(String loginId) {
		putString("login_id", loginId);
	}

	/**
	 * 获得登录用户的id
	 * 
	 * @return 登录用户的id
	 */
	public String getLoginId() {
		// Returns the string "0", not null, when no login id is saved.
		return getString("login_id", "0");
	}

	/**
	 * 判断输入法版本是否有变化
	 * 
	 * @return true表示有变化，否则false
	 */
	public boolean isImeVersionChanged() {
		// True until saveImeLastOpenVersionCode has run once, because the unsaved value is -1.
		return PackageUtils.getVersionCode(context) != getImeLastOpenVersionCode();
	}

	/**
	 * 保存复制字库时的版本号
	 */
	public void saveCopyLexiconFileVersionCode() {
		// LexiconManager calls this only after both asset copies succeed.
		putInt("CopyLexiconFileVersionCode", PackageUtils.getVersionCode(context));
	}

	/**
	 * 获得复制字库文件时的版本号
	 * 
	 * @return 版本号
	 */
	public int getCopyLexiconFileVersionCode() {
		return getInt("CopyLexiconFileVersionCode", -1);
	}

	/**
	 * 判断字库版本是否有变化
	 * 
	 * @return true表示有变化，否则false
	 */
	public boolean isLexiconVersionChanged() {
		// True on first run, since the unsaved value is -1, and after any install whose version
		// code differs, upgrade or downgrade.
		return PackageUtils.getVersionCode(context) != getCopyLexiconFileVersionCode();
	}

	/**
	 * 获得输入法最后开启时的版本号
	 * 
	 * @return 版本号
	 */
	public int getImeLastOpenVersionCode() {
		return getInt("ImeLastOpenVersionCode", -1);
	}

	/**
	 * 设置云输入加密key
	 * 
	 * @param cloudInputEncryptKey
	 *            云输入加密key
	 */
	public void setCloudInputEncryptKey(String cloudInputEncryptKey) {
		putString("cloud_input_encrypt_key", cloudInputEncryptKey);
	}

	/**
	 * 获得云输入加密key
	 * 
	 * @return 云输入加密key
	 */
	public String getCloudInputEncryptKey() {
		return getString("cloud_input_encrypt_key");
	}
}
