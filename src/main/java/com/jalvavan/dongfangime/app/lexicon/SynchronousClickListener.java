/*
 * Handles the two buttons of the lexicon sync screen: the sync image starts a user-triggered sync
 * by broadcast, and the finish button closes the activity.
 */
package com.jalvavan.dongfangime.app.lexicon;

import android.content.Intent;
import android.view.View;

import com.jalvavan.dongfangime.R;
import com.jalvavan.framework.utils.NetworkUtils;

class SynchronousClickListener implements View.OnClickListener {
    final SynchronousLexiconActivity activity;

    SynchronousClickListener(SynchronousLexiconActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image__synchronous:
                // Either Wi-Fi or mobile data is enough; with neither, only a no-network toast is
                // shown.
                if (NetworkUtils.isWifiConnected(this.activity.context) || NetworkUtils.isMobileConnected(this.activity.context)) {
                    // Work starts only while the activity's syncing flag is true, and the flag is
                    // not changed here.
                    if (activity.syncing) {
                        // The button is made unclickable first, so further taps on it send no more
                        // broadcasts.
                        activity.syncButton.setClickable(false);
                        activity.progressBar.setVisibility(View.VISIBLE);
                        activity.statusView.setText(activity.context.getString(R.string.in_synchronized));
                        activity.iconView.setImageResource(R.drawable.pc_sync_dict_icon_finish);
                        Intent intent = new Intent("DONGFANG_BROADCAST_ACTION_USER_SYN");
                        // IsAutoSynchronous false marks this sync as started by the user for
                        // whichever receiver handles this action.
                        intent.putExtra("IsAutoSynchronous", false);
                        activity.context.sendBroadcast(intent);
                    }
                } else {
                    activity.showToast(this.activity.context.getString(R.string.noNet_prompt));
                }
                break;
            case R.id.button__synchronous_finish:
                activity.finish();
                break;
            default:
                break;
        }
    }
}
