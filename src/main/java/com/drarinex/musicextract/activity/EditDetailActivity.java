/*
 * Hosts a DetailUnit built by DetailUnitFactory from the KEY_DETAIL_DATA parcel, and forwards each
 * lifecycle call and activity result to it. If the factory returns null, the activity still opens
 * and every forward is skipped. It also sets two static fields on AdConfig2. exitedByBack is reset
 * on creation and set true on the back key. currentUnitConf holds the unit config when that config
 * is supported. Each resume reports a page-view event.
 */
package com.drarinex.musicextract.activity;

import libs.core.base.log.Logger;
import libs.core.common.report.EventTracker;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import androidx.annotation.Nullable;

import com.drarinex.musciextract.R;
import com.drarinex.musicextract.helper.AdConfig2;
import com.drarinex.musicextract.base.BaseActivity;
import com.drarinex.musicextract.feature.detail.unit.DetailUnit;
import com.drarinex.musicextract.module.detail.entrance.DetailDataBuilder;
import com.drarinex.musicextract.module.detail.entrance.DetailEntrance;
import com.drarinex.musicextract.module.detail.entrance.DetailUnitFactory;

import java.util.HashMap;

public class EditDetailActivity extends BaseActivity {

    private DetailUnit unit;

    @Override
    protected boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initDetailUnit(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (unit != null) {
            unit.onResume();
            // Runs on every resume, not just the first, so returning to the screen reports again.
            reportPageView();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (unit != null) {
            unit.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unit != null) {
            unit.onDestroy();
        }
        Log.i("author", "editDetailActivity onDestory");
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (unit != null) {
            unit.onStop();
        }
    }

    private void initDetailUnit(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // Null when the extra is missing; the factory receives that null as is.
        DetailDataBuilder.DetailData detailData = intent.getParcelableExtra("KEY_DETAIL_DATA");
        unit = DetailUnitFactory.create(this, detailData);
        if (unit == null) {
            Logger.info("EditDetailActivity", "Activity create failed because of mUnit is empty");
        }
        // Reset on each creation; within this class it turns true only in onKeyDown, just before
        // finish.
        AdConfig2.exitedByBack = false;
        // Null when there is no data or when DetailEntrance.isSupported rejects the config.
        AdConfig2.currentUnitConf = detailData != null && DetailEntrance.isSupported(detailData.getUnitConf()) ?
                detailData.getUnitConf() : null;

        // onCreate is forwarded only after both AdConfig2 fields are set.
        if (unit != null) {
            unit.onCreate(savedInstanceState);
        }
    }

    private void reportPageView() {
        if (unit == null || unit.getData() == null) {
            return;
        }

        HashMap<String,String> kvs = new HashMap<>();
        // The type from the unit's config is sent as a string under the key type.
        kvs.put("type", String.valueOf(unit.getData().getConfig().getType()));
        EventTracker.track("pv_enter_detail", kvs);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (unit != null) {
            unit.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Log.i("author", "EditDetailActivity key down back finish");
            // Set before finish, so it is already true during this activity's onPause, onStop and
            // onDestroy.
            AdConfig2.exitedByBack = true;
            finish();
            overridePendingTransition(R.anim.slide_still, R.anim.slide_out_right);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
