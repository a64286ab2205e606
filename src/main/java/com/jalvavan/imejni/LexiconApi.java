/*
 * Declares the pinyin lexicon operations: initialising the dictionary system with three paths,
 * configuring input behaviour, then querying, splitting and selecting candidates. LexiconOperation
 * is the implementation shown here.
 */
package com.jalvavan.imejni;

public interface LexiconApi {

    public String getCandSplit();

    public String querySplit(String pinyin, boolean enable_random_splitter);

    public void setInputMethod(int inputMethod);

    /**
     * In LexiconOperation, every other operation does nothing or returns null or false until this
     * has run.
     */
    public void initDbSystem(String dictPath, String userPath, String cellPath);

    public void setErrorCorrect(boolean correct);

    public void setFuzzyConfig(String[] fuzzy_type);

    public boolean selectCand(String chapi, String[] chapi_gpy, String cand);

    public String[] queryNormal(String py);

    public String[] querySelect(String pinyin, String cand);

    public void setMaxCandSize(int size);

    public void selectCloudCand(String key, String cand);

    public String[] getFirst9GPyParse();

    public String[] getThinkVectorCandNode(String py);

    public String getSelectCandPinYin(String candidate);

    public void setCharacterSet(int character_set);

    public boolean isReady();

    public String complexFontToSimplie(String complex);

    public boolean isUserMakeWord(String word);
}
