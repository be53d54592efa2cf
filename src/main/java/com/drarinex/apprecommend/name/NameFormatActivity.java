package com.drarinex.apprecommend.name;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Nullable;

import com.drarinex.apprecommend.R;
import com.drarinex.common.part.IPartHost;
import com.drarinex.musciextract.base.BaseActivity;

import java.util.ArrayList;

import app.part.PartBase;
import app.part.PartManager;
import nameformat2.NameFormatFragment;
import ui.recommend.RecommendFragment;
import ui.recommend.TopBarFragment;

/**
 * Output file name format screen: hosts the top bar, the format editor and the save / VIP button.
 */
public class NameFormatActivity extends BaseActivity implements IPartHost {
    private PartManager partManager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View root = LayoutInflater.from(this).inflate(R.layout.activity_name_format, null);
        setContentView(root);
        partManager = new PartManager(this, root);
        ArrayList<PartBase> parts = new ArrayList<>();
        parts.add(new TopBarFragment());
        parts.add(new NameFormatFragment());
        parts.add(new RecommendFragment());
        partManager.addParts(parts);
        // This activity is already being created, so the parts get that step here; the later
        // lifecycle steps reach them through the registered callbacks.
        partManager.onActivityCreated(this, savedInstanceState);
        registerActivityLifecycleCallbacks(partManager);
        partManager.sendEvent("ACTION_NOTIFY_TITLE", getString(R.string.name_format_screen_title));
    }

    @Override
    public Activity getHostActivity() {
        return this;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        partManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        if (!partManager.onBackPressed()) {
            super.onBackPressed();
        }
    }
}
