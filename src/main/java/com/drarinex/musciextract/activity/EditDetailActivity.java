/*
 * Hosts a detail page that DetailViewFactory builds from the DetailData parcel in the
 * KEY_DETAIL_DATA extra, and forwards activity results and lifecycle callbacks to that page when
 * it exists. It also sets the shared AppReviewConfig state: configLoaded goes false on create and
 * true only when leaving by the back key. detailUnitConf holds the page's conf when
 * DetailUnitConfs recognises it as built in, and null otherwise. Each resume with a page reports a
 * detail page view.
 */
package com.drarinex.musciextract.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import androidx.annotation.Nullable;

import com.drarinex.musciextract.base.BaseActivity;
import com.drarinex.musciextract.module.detail.entrance.DetailDataBuilder.DetailData;

import app.detail.DetailUnitConfs;
import app.detail.DetailViewFactory;
import app.core.AppReviewConfig;
import app.detail.page.DetailPageBase;

import com.drarinex.common.util.EventReportUtil;

import java.util.HashMap;

import app.log.Logger;

public class EditDetailActivity extends BaseActivity {
    private DetailPageBase detailUnit;

    private void initUnit(Bundle bundle) {
        DetailData detailData = (DetailData) getIntent().getParcelableExtra("KEY_DETAIL_DATA");
        DetailPageBase unit = DetailViewFactory.create(this, detailData);
        this.detailUnit = unit;
        // A null page is only logged and the activity still opens; every later callback checks for
        // it.
        if (unit == null) {
            Logger.info("EditDetailActivity", "Activity create failed because of mUnit is empty");
        }
        AppReviewConfig.configLoaded = false;
        // This is set even when no page was created; a null DetailData or a conf that is not built
        // in both store null here.
        AppReviewConfig.detailUnitConf = (detailData != null && DetailUnitConfs.isBuiltIn(detailData.getConf())) ? detailData.getConf() : null;
        if (this.detailUnit != null) {
            // The page receives the saved-instance bundle only after the shared review state has
            // been reset.
            this.detailUnit.onCreate(bundle);
        }
    }

    /**
     * Runs on every resume, not just the first, so returning to this screen reports
     * pv_enter_detail again, with the conf type as a string; a conf of type 2 sends "2".
     */
    private void trackEnterDetail() {
        DetailPageBase detailPageBase = this.detailUnit;
        if (detailPageBase == null || detailPageBase.getDetailData() == null) {
            return;
        }
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("type", String.valueOf(this.detailUnit.getDetailData().getConf().getType()));
        EventReportUtil.reportEvent("pv_enter_detail", hashMap);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        DetailPageBase detailPageBase = this.detailUnit;
        if (detailPageBase != null) {
            detailPageBase.onActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        initUnit(bundle);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DetailPageBase detailPageBase = this.detailUnit;
        if (detailPageBase != null) {
            detailPageBase.onDestroy();
        }

        Log.i("author","editDetailActivity onDestory");
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        // Key code 4 is back, as the log line says. This path is the only place in the class that
        // sets configLoaded back to true, and it does so before finishing.
        if (i == 4) {
            Log.i("author","EditDetailActivity key down back finish");
            AppReviewConfig.configLoaded = true;
            finish();
            overridePendingTransition(2130772075, 2130772073);
            return true;
        }
        return super.onKeyDown(i, keyEvent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        DetailPageBase detailPageBase = this.detailUnit;
        if (detailPageBase != null) {
            detailPageBase.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        DetailPageBase detailPageBase = this.detailUnit;
        if (detailPageBase != null) {
            detailPageBase.onResume();
            trackEnterDetail();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        DetailPageBase detailPageBase = this.detailUnit;
        if (detailPageBase != null) {
            detailPageBase.onStop();
        }
    }
}
