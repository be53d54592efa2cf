package com.drarinex.common.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.drarinex.common.ad.HalfFullAdManager;
import com.drarinex.musciextract.base.BaseActivity;

import app.log.Logger;

/**
 * Debug screen that plays one full-screen video ad and closes when the ad ends or none is
 * served.
 */
public class RewardAdActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new HalfFullAdManager(this, new HalfFullAdManager.CloseListener() {
            @Override
            public void onAdClose() {
                Logger.info("RewardAdActivity", "ad closed");
                finish();
            }
        });
    }
}
