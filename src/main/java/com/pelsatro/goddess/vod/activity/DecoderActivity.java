/*
 * Lets the user choose how video is decoded (software, automatic hardware, or one of two numbered
 * hardware options) and keeps the choice in shared preferences under "decode" and
 * "hardware_acceleration". onCreate inflates the layout, keeps the launching intent, looks up the
 * rows, radios and labels, makes each row a click target and ticks the radio that matches the
 * stored preferences. A row click stores its setting, puts that row's label text into the intent's
 * "result" extra, returns a result code from 1 to 4 and closes the screen.
 */
package com.pelsatro.goddess.vod.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import app.res.LayoutIds2;
import app.res.ResourceIds;

import log.Logger;

import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.activity.BaseActivity;
import com.wisdom.wdibrary.utils.helperSharedPreferences;

public class DecoderActivity extends BaseActivity
implements View.OnClickListener {
  /**
   * Value written to "decode" for software decoding; every hardware row writes the literal 3
   * instead.
   */
  public final int softwareMode=1;
  public RadioButton softwareRadio;
  public RadioButton hardwareAutoRadio;
  public RadioButton hardwareOneRadio;
  public RadioButton hardwareTwoRadio;
  public LinearLayout softwareLayout;
  public LinearLayout hardwareAutoLayout;
  public LinearLayout hardwareOneLayout;
  public LinearLayout hardwareTwoLayout;
  /**
   * The intent that started this screen; onClick adds the "result" extra to this same object and
   * hands it back through setResult.
   */
  public Intent intent;
  public TextView softwareText;
  public TextView hardwareAutoText;
  public TextView hardwareOneText;
  public TextView hardwareTwoText;

  @Override
public void onClick(View view) {
    // The four checks are separate ifs, but each compares against a different row id, so at most
    // one branch runs per click.
    if (view.getId()==ResourceIds.softwareLayout){
        // Only "decode" is written here, so any earlier "hardware_acceleration" value stays
        // stored; restoreSelection does not read it while "decode" is 1.
        helperSharedPreferences.setIntegerSP("decode",softwareMode, TVApplication.getAppContext());
        softwareRadio.setChecked(true);
        hardwareAutoRadio.setChecked(false);
        hardwareOneRadio.setChecked(false);
        hardwareTwoRadio.setChecked(false);
        String textString=softwareText.getText().toString();
        intent.putExtra("result",textString);
        // Result codes map to rows as software 4, automatic 1, option one 2 and option two 3, so
        // the caller can tell the choice apart by code as well as by the "result" text.
        setResult(4, intent);
        finish();
    }
      if (view.getId()==ResourceIds.hardwareAutoLayout){
        helperSharedPreferences.setIntegerSP("decode",3, TVApplication.getAppContext());
          // "-1" marks automatic hardware selection; restoreSelection reads it back to tick the
          // automatic radio.
          helperSharedPreferences.setStringSP("hardware_acceleration", "-1", TVApplication.getAppContext());
        hardwareAutoRadio.setChecked(true);
        hardwareOneRadio.setChecked(false);
        hardwareTwoRadio.setChecked(false);
        String textString=hardwareAutoText.getText().toString();
        intent.putExtra("result",textString);
        setResult(1, intent);
        finish();
    }
    if (view.getId()==ResourceIds.hardwareOneLayout){
        helperSharedPreferences.setIntegerSP("decode",3, TVApplication.getAppContext());
        helperSharedPreferences.setStringSP("hardware_acceleration", "1", TVApplication.getAppContext());
        hardwareAutoRadio.setChecked(false);
        hardwareOneRadio.setChecked(true);
        hardwareTwoRadio.setChecked(false);
        String textString=hardwareOneText.getText().toString();
        intent.putExtra("result",textString);
        setResult(2, intent);
        finish();
    }
    if (view.getId()==ResourceIds.hardwareTwoLayout){
        hardwareAutoRadio.setChecked(false);
        hardwareOneRadio.setChecked(false);
        hardwareTwoRadio.setChecked(true);
        helperSharedPreferences.setIntegerSP("decode",3, TVApplication.getAppContext());
          helperSharedPreferences.setStringSP("hardware_acceleration", "2", TVApplication.getAppContext());
        String textString=hardwareTwoText.getText().toString();
        intent.putExtra("result",textString);
        setResult(3, intent);
        finish();
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState){
    super.onCreate(savedInstanceState);
    setContentView(LayoutIds2.activityDecoder);
    intent=getIntent();
    initViews();
    bindClickListeners();
    // Runs after initViews because it ticks radios through the fields that initViews fills.
    restoreSelection();

  }

  private void bindClickListeners() {
    softwareLayout.setOnClickListener(this);
    hardwareAutoLayout.setOnClickListener(this);
    hardwareOneLayout.setOnClickListener(this);
    hardwareTwoLayout.setOnClickListener(this);
  }

  private void initViews() {
    softwareLayout=(LinearLayout)findViewById(ResourceIds.softwareLayout);
    hardwareAutoLayout=(LinearLayout)findViewById(ResourceIds.hardwareAutoLayout);
    hardwareOneLayout=(LinearLayout)findViewById(ResourceIds.hardwareOneLayout);
    hardwareTwoLayout=(LinearLayout)findViewById(ResourceIds.hardwareTwoLayout);
    softwareRadio=(RadioButton)findViewById(ResourceIds.softwareRadio);
    hardwareAutoRadio=(RadioButton)findViewById(ResourceIds.hardwareAutoRadio);
    hardwareOneRadio=(RadioButton)findViewById(ResourceIds.hardwareOneRadio);
    hardwareTwoRadio=(RadioButton)findViewById(ResourceIds.hardwareTwoRadio);
    softwareText=(TextView)findViewById(ResourceIds.softwareText);
    hardwareAutoText=(TextView)findViewById(ResourceIds.hardwareAutoText);
    hardwareOneText=(TextView)findViewById(ResourceIds.hardwareOneText);
    hardwareTwoText=(TextView)findViewById(ResourceIds.hardwareTwoText);
      // The radios are disabled so they only show state; a choice is made by clicking the
      // surrounding row, which onClick handles.
      softwareRadio.setEnabled(false);
      hardwareAutoRadio.setEnabled(false);
      hardwareOneRadio.setEnabled(false);
      hardwareTwoRadio.setEnabled(false);
      ImageView poster = (ImageView) findViewById(ResourceIds.posterImage);
      setFallbackBackground(null, poster);
      // This package only offers software and automatic hardware decoding
      if("com.pelsatro.smartgl".equals(getPackageName())){
          hardwareOneLayout.setVisibility(View.GONE);
          hardwareTwoLayout.setVisibility(View.GONE);
      }
  }

    // "decode" is 1 for software and 3 for hardware; "hardware_acceleration" picks the hardware option
    public final void restoreSelection() {
        int exoCompatible=helperSharedPreferences.getIntegerSP("decode", TVApplication.getAppContext());
        // A stored 0 is treated as no choice yet and replaced with software (1), so a first visit
        // shows the software radio ticked.
        if(exoCompatible==0){
            helperSharedPreferences.setIntegerSP("decode", 1, TVApplication.getAppContext());
            exoCompatible=helperSharedPreferences.getIntegerSP("decode",TVApplication.getAppContext());
        }
        if (exoCompatible==1){
            softwareRadio.setChecked(true);
            return;
        }
        // Any "decode" value other than 1 or 3 leaves every radio unticked.
        if (exoCompatible==3){
            String acceleration=helperSharedPreferences.getStringSP("hardware_acceleration",TVApplication.getAppContext());
            Logger.e("acceleration="+acceleration);
            // An empty stored string becomes "-1", so hardware mode with no saved option shows
            // automatic ticked; a value other than "-1", "1" or "2" ticks nothing.
            if (acceleration.equals("")){
                helperSharedPreferences.setStringSP("hardware_acceleration", "-1", TVApplication.getAppContext());
                acceleration=helperSharedPreferences.getStringSP("hardware_acceleration",TVApplication.getAppContext());
            }
            if(acceleration.equals("-1")){
                hardwareAutoRadio.setChecked(true);
            }else if(acceleration.equals("1")){
                hardwareOneRadio.setChecked(true);
            }else if(acceleration.equals("2")){
                hardwareTwoRadio.setChecked(true);
            }
        }
    }
    @Override
    public void onPause() {
        super.onPause();
        // Reports the pause to the application object; onResume reports the matching resume.
        TVApplication.onActivityPaused(this);
    }
    @Override
    public void onResume() {
        super.onResume();
        TVApplication.onActivityResumed(this);
    }
}
