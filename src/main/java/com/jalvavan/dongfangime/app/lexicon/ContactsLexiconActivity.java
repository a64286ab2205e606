/*
 * Manages the contacts lexicon screen: an add button, a delete button and an auto-import checkbox
 * with its row. onCreate reads LexiconPreference and the cached LexiconOperation in initData, then
 * initViews binds the views, sending clicks to ContactsClickListener and checkbox changes to
 * ContactsCheckListener, both holding this activity. Those listeners can call showClearDialog,
 * whose confirm button goes back to the same ContactsClickListener, and showAddSucceedDialog.
 */
package com.jalvavan.dongfangime.app.lexicon;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jalvavan.dongfangime.R;
import com.jalvavan.dongfangime.app.prefs.LexiconPreference;
import com.jalvavan.framework.base.BaseActivity;
import com.jalvavan.imejni.LexiconOperation;

/**
 * 通讯录词库
 * 
 */
public class ContactsLexiconActivity extends BaseActivity {

    private TextView addButton;

    private TextView deleteButton;

    /**
     * Package-visible so the listener classes can use the preference and the lexicon operation.
     */
    LexiconPreference helper;

    LexiconOperation lexiconOperation;

    private FrameLayout container;

    private CheckBox autoImportBox;

    private View divider;

    /**
     * Copy of the stored setting taken in initData; only used to set the checkbox's starting
     * state.
     */
    private boolean checked = false;

    private android.app.AlertDialog.Builder clearDialogBuilder;

    private android.app.AlertDialog.Builder addDialogBuilder;

    private CompoundButton.OnCheckedChangeListener checkChangeListener = new ContactsCheckListener(this);

    /**
     * Kept as ContactsClickListener because it serves both as the views' click listener and as the
     * clear dialog's positive-button listener.
     */
    private ContactsClickListener clickListener = new ContactsClickListener(this);

    /**
     * Binds the views. autoImportBox takes checked, so initData must run first.
     */
    private void initViews() {

        addButton = (TextView) findViewById(R.id.add_contacts_lexicon);
        deleteButton = (TextView) findViewById(R.id.delete_contacts_lexicon);
        container = (FrameLayout) findViewById(R.id.fl_selfaddcontacts);
        autoImportBox = (CheckBox) findViewById(R.id.image_selfadd_select);
        autoImportBox.setChecked(checked);
        addButton.setOnClickListener(clickListener);
        deleteButton.setOnClickListener(clickListener);
        container.setOnClickListener(clickListener);
        // Attached after setChecked, so setting the starting state does not fire
        // ContactsCheckListener.
        autoImportBox.setOnCheckedChangeListener(checkChangeListener);

        divider = findViewById(R.id.line1);
        // Fades the divider by setting its background drawable's alpha, on the 0–255 scale.
        divider.getBackground().setAlpha(106);
    }

    /**
     * 初始化词库配置与词库操作对象
     */
    private void initData() {

        helper = LexiconPreference.getInstance(context);
        lexiconOperation = LexiconOperation.getCachedInstance();
        // The auto-import box starts from the stored isSelfAddUpdate value.
        checked = helper.isSelfAddUpdate();
    }

    /**
     * 显示清空通讯录词库确认框
     */
    final void showClearDialog() {

        // The builder is made on first use and reused; each call creates and shows a new dialog
        // from it.
        if (null == clearDialogBuilder) {

            clearDialogBuilder = new AlertDialog.Builder(context);
            clearDialogBuilder.setIcon(R.drawable.app_logo);
            clearDialogBuilder.setTitle(R.string.delete_contacts_lexicon);
            clearDialogBuilder.setMessage(R.string.clear_contacts_lexicon);

            clearDialogBuilder.setPositiveButton(R.string.clear, clickListener);
            // A null listener just dismisses the dialog.
            clearDialogBuilder.setNegativeButton(R.string.cancel, null);
        }
        clearDialogBuilder.create().show();
    }

    /**
     * 添加成功提示
     */
    final void showAddSucceedDialog() {

        if (null == addDialogBuilder) {

            addDialogBuilder = new AlertDialog.Builder(context);
            addDialogBuilder.setIcon(R.drawable.app_logo);
            addDialogBuilder.setTitle(R.string.app_name);
            addDialogBuilder.setMessage(R.string.add_contacts_lexicon_succeed);

            // One confirm button with no listener, which only dismisses.
            addDialogBuilder.setPositiveButton(R.string.confirm, null);

        }
        addDialogBuilder.create().show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setTitleBarEnabled(false);
        setContentView(R.layout.activity_lexicon_contacts);
        // The preference must be loaded before initViews reads checked.
        initData();
        initViews();
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();

        // Dropping the builders releases their hold on the context.
        if (null != clearDialogBuilder) {
            clearDialogBuilder = null;
        }
        if (null != addDialogBuilder) {
            addDialogBuilder = null;
        }
    }

}
