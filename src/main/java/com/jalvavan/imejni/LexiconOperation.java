/*
 * Wraps the native DBSystem library as a lazily created singleton that implements LexiconApi.
 * Apart from initDbSystem and isReady, each public method forwards to a matching native method
 * only after initDbSystem has set the ready flag. Before that, queries return null or false and
 * setters do nothing. Several methods also screen out null or empty arguments before calling into
 * native code, and none of them clears the flag once it is set.
 */
package com.jalvavan.imejni;

import com.jalvavan.framework.base.LoggingBase;
import com.jalvavan.framework.utils.StringUtils;

public class LexiconOperation extends LoggingBase implements LexiconApi {

    /**
     * Created by the first getInstance call and never reset here; getCachedInstance reads it
     * directly, so it can be null.
     */
    private static LexiconOperation instance;
    // Set once the native dictionary system has been initialised.
    private boolean ready = false;

    private LexiconOperation() {
    }

    private native void InitDBSystem(String ini, String log, String userid);

    private native void ClearPhoneBook();

    private native void DoImportPhoneBook(String[] phones);

    private native String GetCandSplit();

    private native void SetOpenErrorCorrect(boolean open);

    private native void SetInputMethod(int method);

    private native void SetFuzzyConfig(String[] fuzzy_type);

    private native boolean SelectCand(String chapi, String[] chapi_gpy, String cand);

    private native String[] QueryNormal(String pinyin);

    private native String[] QuerySelect(String py, String seq);

    private native void SetMaxCandSize(int max_size);

    private native void SelectCloudCand(String key, String cand);

    private native String[] GetFirst9GPyParse();

    private native String[] GetThinkVectorCandNode(String gpy_parse);

    private native String GetSelectCandPinYin(String cand);

    private native void SetCharacterSet(int chartype);

    private native void SyncUserData(String path, String userid);

    private native String QueryPinYinSplit(String pinyin, boolean enable_random_splitter);

    private native String ComplexFontToSimplie(String complex_str);

    private native boolean IsUserMakeWord(String word);

    private native void ReLoadCellDict(String path);

    static {
        // Runs when the class is initialised, so any first use of this class, including
        // getCachedInstance, loads the library; if the library cannot be found, that use fails
        // with UnsatisfiedLinkError.
        System.loadLibrary("DBSystem");
    }


    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static LexiconOperation getInstance() {
        if (instance == null) {
            instance = new LexiconOperation();
        }
        return instance;
    }


    /**
     * Returns null until getInstance has run, giving callers a way to reach an existing instance
     * without creating one.
     */
    public static LexiconOperation getCachedInstance() {
        return instance;
    }

    @Override
    public String getCandSplit() {
        // Before initialisation this returns null instead of calling into native code.
        if (!ready) {
            return null;
        }
        return GetCandSplit();
    }

    @Override
    public String querySplit(String pinyin, boolean enable_random_splitter) {
        if (ready && pinyin != null) {
            return QueryPinYinSplit(pinyin, enable_random_splitter);
        }
        return null;
    }

    @Override
    public void setInputMethod(int method) {
        if (ready) {
            logInfo("setInputMethod inputMethod = " + method);
            SetInputMethod(method);
        }
    }


    @Override
    public void initDbSystem(String dictPath, String userPath, String cellPath) {
        // Native initialisation comes first, so ready becomes true only if InitDBSystem returns
        // normally; if it throws, the wrapper stays inert.
        InitDBSystem(dictPath, userPath, cellPath);
        ready = true;
    }

    @Override
    public void setErrorCorrect(boolean correct) {
        if (ready) {
            SetOpenErrorCorrect(correct);
        }
    }

    @Override
    public void setFuzzyConfig(String[] fuzzy_type) {
        if (ready) {
            // A null or empty array skips the native call entirely, so SetFuzzyConfig never
            // receives an empty list.
            if (fuzzy_type != null && fuzzy_type.length > 0) {
                SetFuzzyConfig(fuzzy_type);
            }
        }
    }

    @Override
    public boolean selectCand(String chapi, String[] chapi_gpy, String cand) {
        if (!ready) {
            return false;
        }
        return SelectCand(chapi, chapi_gpy, cand);
    }

    @Override
    public String[] queryNormal(String pinyin) {
        if (ready && pinyin != null) {
            return QueryNormal(pinyin);
        }
        return null;
    }

    @Override
    public String[] querySelect(String pinyin, String cand) {
        if (!ready) {
            return null;
        }
        // Unlike queryNormal, null arguments are replaced rather than rejected; for example,
        // querySelect(null, "x") still queries with pinyin "" and cand "x".
        return QuerySelect(pinyin == null ? "" : pinyin, cand == null ? "" : cand);
    }

    @Override
    public void setMaxCandSize(int size) {
        if (ready) {
            SetMaxCandSize(size);
        }
    }

    @Override
    public void selectCloudCand(String key, String cand) {
        // The call is dropped silently unless StringUtils.isEmpty reports neither key nor cand as
        // empty.
        if (ready && !StringUtils.isEmpty(key) && !StringUtils.isEmpty(cand)) {
            SelectCloudCand(key, cand);
        }
    }

    /**
     * Not part of LexiconApi, so callers need the concrete class; null or empty arrays are
     * ignored.
     */
    public void importPhoneBook(String[] phones) {
        if (ready) {
            if (phones != null && phones.length > 0) {
                DoImportPhoneBook(phones);
            }
        }
    }


    @Override
    public String[] getFirst9GPyParse() {
        if (!ready) {
            return null;
        }
        return GetFirst9GPyParse();
    }

    @Override
    public String[] getThinkVectorCandNode(String py) {
        if (!ready) {
            return null;
        }
        // py reaches native code unchecked, including null, unlike queryNormal.
        return GetThinkVectorCandNode(py);
    }

    @Override
    public String getSelectCandPinYin(String candidate) {
        if (!ready) {
            return null;
        }
        return GetSelectCandPinYin(candidate);
    }

    @Override
    public void setCharacterSet(int character_set) {
        if (ready) {
            SetCharacterSet(character_set);
        }
    }

    /**
     * Not part of LexiconApi; before initialisation the sync request is simply ignored.
     */
    public void syncUserData(String path, String userid) {
        if (ready) {
            SyncUserData(path, userid);
        }
    }

    @Override
    public boolean isReady() {
        return ready;
    }

    @Override
    public String complexFontToSimplie(String complex) {
        // Returns null for empty input or before initialisation rather than echoing the argument
        // back.
        if (ready && !StringUtils.isEmpty(complex)) {
            return ComplexFontToSimplie(complex);
        }
        return null;
    }

    @Override
    public boolean isUserMakeWord(String word) {
        // A false result cannot distinguish "not ready", "empty word" and a native answer of
        // false.
        if (ready && !StringUtils.isEmpty(word)) {
            return IsUserMakeWord(word);
        }
        return false;
    }

    public void clearPhoneBook() {
        if (ready) {
            ClearPhoneBook();
        }
    }

    /**
     * The path is passed to native code without a null or empty check.
     */
    public void reLoadCellDict(String cellPath) {
        if (ready) {
            ReLoadCellDict(cellPath);
        }
    }
}
