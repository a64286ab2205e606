/*
 * Runnable that copies contact names into the input lexicon. run reads the stored id from
 * LexiconPreference and checks through the contacts provider that contacts with a greater id
 * exist. It then feeds every name group from ContactNames to importPhoneBook and stores the new
 * highest id, so later runs skip names already imported. Each failure is reported as a stat event
 * and stops the work without rethrowing.
 */
package com.jalvavan.dongfangime.app.skin;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import com.jalvavan.dongfangime.app.entity.ContactNames;
import com.jalvavan.dongfangime.app.prefs.LexiconPreference;
import com.jalvavan.dongfangime.app.util.StatUtils;
import com.jalvavan.imejni.LexiconOperation;

import java.util.List;

/**
 * Background task that imports the catalog's word lists into the cached lexicon when the stored id
 * is behind ContactNames' highest contact id, then saves that id.
 */
public class ContactLexiconLoader implements Runnable {

    /**
     * Assigned inside run before any import, so addWordsToLexicon only works when called from run
     * after that assignment.
     */
    private LexiconOperation lexicon;
    private Context context;

    public ContactLexiconLoader(Context context) {
        super();
        this.context = context;
    }

    /**
     * 把联系人添加到词库
     */
    private void addWordsToLexicon(List wordList) {
        if (wordList == null || wordList.size() == 0) {
            return;
        }
        try {
            String[] words = new String[wordList.size()];
            wordList.toArray(words);
            lexicon.importPhoneBook(words);
        } catch (Exception e) {
            StatUtils.onEventWithLabel(context, "SRF_10006", "E1006");
        }
    }

    /**
     * 获取联系人是否存在
     */
    private boolean contactExists(Context context, int idNum) {
        // A stored id of -1 skips the provider query and counts as existing, so the import goes
        // ahead.
        if (idNum == -1) {
            return true;
        }
        try {
            // Counts contacts whose _id is greater than the stored id; zero rows, a null cursor or
            // a query error all make run stop early.
            Cursor cursor = context.getContentResolver()
                    .query(ContactsContract.Contacts.CONTENT_URI, null, "_id> ?",
                            new String[]{idNum + ""}, null);

            boolean exists = cursor != null && cursor.getCount() > 0;
            if (cursor != null) {
                cursor.close();
            }
            return exists;
        } catch (Exception e) {
            StatUtils.onEventWithLabel(this.context, "SRF_10005", "E1005");
            return false;
        }
    }

    public void run() {
        try {
            if (context != null) {
                LexiconPreference lexiconPreference = LexiconPreference.getInstance(context);
                int lastIdNum = lexiconPreference.getIdNum();
                // 如果没有数据，则返回
                if (lastIdNum == 0) {
                    return;
                }
                // 判断联系人是否存在
                if (!contactExists(context, lastIdNum)) {
                    return;
                }
                lexicon = LexiconOperation.getCachedInstance();
                List catalogs = ContactNames.getNameGroups(context);
                int idNum = ContactNames.getMaxContactId();

                // Imports only when the highest id has grown: stored 5 and highest 9 imports all
                // groups and saves 9, while stored 9 and highest 9 imports nothing.
                if (lastIdNum < idNum && catalogs != null && catalogs.size() > 0) {
                    // 导入联系人
                    for (int i = 0; i < catalogs.size(); i++) {
                        addWordsToLexicon((List) catalogs.get(i));
                    }
                    lexiconPreference.setIdNum(idNum);
                }
            }
        } catch (Exception e) {
            StatUtils.onEventWithLabel(context, "SRF_10004", "E1004");
        }

    }
}
