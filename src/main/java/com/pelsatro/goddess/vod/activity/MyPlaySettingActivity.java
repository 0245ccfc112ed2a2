/*
 * Shows a playback settings screen with four rows: a decoder choice, an energy-saving toggle, a
 * boot-start toggle and a timeout choice. Every value lives in UserManager, so each change is
 * written there first and the row is then redrawn by reading the value back. onCreate must find
 * the views before listeners are bound and states refreshed, because those steps use the view
 * fields. The two choice rows open a BurnDialog list, and the tapped position is stored as an
 * index into the same string array that renders the row.
 */
package com.pelsatro.goddess.vod.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.activity.BaseActivity;
import com.pelsatro.goddess.publics.view.dialog.BurnDialog;

import app.res.DrawableIds;
import app.res.LayoutIds;
import app.res.LayoutIds2;
import app.res.ResourceIds;
import app.res.StringRes;

import log.Logger;

import date.DateCompare;

import user.UserManager;

public class MyPlaySettingActivity extends BaseActivity implements View.OnClickListener {
    public LinearLayout decoderLayout;

    public LinearLayout energySaveLayout;

    public LinearLayout bootStartLayout;
    public LinearLayout timeoutLayout;
    public TextView energySaveText;

    public TextView bootStartText;
    /**
     * Cached copies of the two toggle states. They are overwritten from UserManager on every
     * refresh or click, so UserManager holds the real value.
     */
    public boolean energySaveEnabled;
    public boolean bootStartEnabled;
    public TextView decoderText;

    public TextView timeoutText;


    public final int settingType = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutIds2.activityMyPlaySetting);

        // Order matters: initViews fills the view fields that bindClickListeners and refreshStates
        // then use, so swapping the calls would hit null fields.
        initViews();
        bindClickListeners();
        refreshStates();
    }

    private void bindClickListeners() {
        decoderLayout.setOnClickListener(this);
        energySaveLayout.setOnClickListener(this);
        bootStartLayout.setOnClickListener(this);
        timeoutLayout.setOnClickListener(this);
    }

    /**
     * Renders the stored timeout index with the same array that showTimeoutDialog lists, so
     * picking position 2 in the dialog shows the array's third entry here. The stored index must
     * stay within that array's length.
     */
    private void updateTimeoutText() {
        int selectedIndex = UserManager.getTimeoutIndex();

        String[] timeoutItems = getResources().getStringArray(LayoutIds.layoutItemB);
        timeoutText.setText(timeoutItems[selectedIndex]);
    }

    private void initViews() {
        decoderLayout = (LinearLayout) findViewById(ResourceIds.decoderLayout);

        energySaveLayout = (LinearLayout) findViewById(ResourceIds.energySaveLayout);

        bootStartLayout = (LinearLayout) findViewById(ResourceIds.bootStartLayout);
        timeoutLayout = (LinearLayout) findViewById(ResourceIds.timeoutLayout);
        energySaveText = (TextView) findViewById(ResourceIds.energySaveText);

        bootStartText = (TextView) findViewById(ResourceIds.bootStartText);
        decoderText = (TextView) findViewById(ResourceIds.decoderText);
        timeoutText = (TextView) findViewById(ResourceIds.timeoutText);
        // When the engine name resource equals "box360", the decoder row is hidden, but its text
        // is still filled below.
        String engineName = TVApplication.getAppContext().getString(StringRes.engineName);
        if ("box360".equals(engineName)) {
            decoderLayout.setVisibility(View.GONE);
        }
        updateDecoderText();
        updateTimeoutText();


        ImageView back = (ImageView) findViewById(ResourceIds.backImage);
        setFallbackBackground(null, back);
    }

    /**
     * Works like the timeout row, but uses the decoder names from DateCompare. showDecoderDialog
     * uses the same names, so a stored index maps back to the name the user picked.
     */
    private void updateDecoderText() {
        int userView = UserManager.getDecoderIndex();
        Logger.debug("保存了解码器:" + userView);

        String[] ues = DateCompare.getDecoderNames(this);

        decoderText.setText(ues[userView]);

    }

    /**
     * Redraws both toggle rows from their persisted values. onCreate calls it once, while a click
     * refreshes only the row it changed.
     */
    public final void refreshStates() {
        refreshEnergySaveState();
        refreshBootStartState();
    }

    public final void refreshEnergySaveState() {
        energySaveEnabled = UserManager.isEnergySaving();
        updateToggle(energySaveText, energySaveEnabled);
        Logger.log("节能的状态" + energySaveEnabled);
    }


    /**
     * Only requestCode 1 is handled. Result codes 1 to 4 each put the returned "result" extra,
     * followed by " >", into the decoder row; any other code leaves the row as it is.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode != 1) {
            return;
        }
        switch (resultCode) {
            case 1:
                String result1 = data.getStringExtra("result");

                decoderText.setText(result1 + " >");
                break;
            case 2:
                String dddd = data.getStringExtra("result");
                decoderText.setText(dddd + " >");

                break;
            case 3:
                String hhh = data.getStringExtra("result");
                decoderText.setText(hhh + " >");
                break;
            case 4:
                String suo = data.getStringExtra("result");
                decoderText.setText(suo + " >");
                break;
        }
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (id == ResourceIds.decoderLayout) {
            showDecoderDialog();

        } else if (id == ResourceIds.timeoutLayout) {
            showTimeoutDialog();

        } else if (id == ResourceIds.energySaveLayout) {
            // Reads the persisted state instead of trusting the field, then writes its inverse, so
            // true becomes false and false becomes true. refreshEnergySaveState then redraws from
            // the new value.
            energySaveEnabled = UserManager.isEnergySaving();
            Logger.log("节能的状态" + energySaveEnabled);


            if (energySaveEnabled) {

                UserManager.setEnergySaving(false);

            } else {
                UserManager.setEnergySaving(true);
            }

            refreshEnergySaveState();
        } else if (id == ResourceIds.bootStartLayout) {
            // Uses the same toggle pattern as energy saving, applied to the boot-start flag.
            bootStartEnabled = UserManager.isBootStart();
            Logger.log("开机启动的状态" + bootStartEnabled);

            if (bootStartEnabled) {

                UserManager.setBootStart(false);

            } else {
                UserManager.setBootStart(true);
            }

            refreshBootStartState();


        }

    }

    @Override
    public void onResume() {
        super.onResume();
        TVApplication.onActivityResumed(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        TVApplication.onActivityPaused(this);
    }

    /**
     * Builds the list from the timeout string array. The dialog's which is the clicked position,
     * saved as the timeout index before the row text is redrawn.
     */
    public final void showTimeoutDialog() {
        String[] timeoutItems = getResources().getStringArray(LayoutIds.layoutItemB);
        ArrayAdapter<String> timeoutAdapter = new ArrayAdapter<>(this, LayoutIds2.itemDialogList, ResourceIds.itemText, timeoutItems);
        BurnDialog timeoutDialog = new BurnDialog(this);
        timeoutDialog.showList(timeoutAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                UserManager.setTimeoutIndex(which);
                dialog.dismiss();
                updateTimeoutText();
            }
        }).setCancelable(true);
    }

    public final void refreshBootStartState() {
        bootStartEnabled = UserManager.isBootStart();
        updateToggle(bootStartText, bootStartEnabled);
        Logger.debug("开机启动的状态" + bootStartEnabled);
    }

    public final void showDecoderDialog() {

        String[] dateCompares = DateCompare.getDecoderNames(this);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, LayoutIds2.itemDialogList, ResourceIds.itemText, dateCompares);
        BurnDialog dialog = new BurnDialog(this);
        dialog.showList(adapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Logger.debug("-----解码器选择--------" + which);
                // Saves the picked position as the decoder index, then redraws both the decoder
                // and timeout rows.
                UserManager.setDecoderIndex(which);
                dialog.dismiss();
                updateDecoderText();
                updateTimeoutText();
            }
        }).setCancelable(true);


    }

    /**
     * Shows the on or off state as a background drawable for any view. The on/off text is set only
     * when the target is a TextView, which both toggle rows are.
     */
    public final void updateToggle(View target, boolean enabled) {
        target.setBackgroundResource(enabled ? DrawableIds.toggleOnBg : DrawableIds.toggleOffBg);

        if (target instanceof TextView) {
            TextView tv = (TextView) target;
            tv.setText(getResources().getString(enabled ? StringRes.toggleOn : StringRes.toggleOff));
        }
    }


}
