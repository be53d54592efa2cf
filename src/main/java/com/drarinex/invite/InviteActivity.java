package com.drarinex.invite;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Nullable;

import com.drarinex.common.part.IPartHost;
import com.drarinex.invite.model.InviteInfo;
import com.drarinex.musciextract.base.BaseActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;

import app.invite.callback.InviteListener;
import app.part.PartBase;
import app.part.PartManager;
import event.InviteEvent;
import event.InviteSuccessEvent;
import invite.InviteFragment;
import invite.TopBarFragment;
import service.invite.InviteInfoService;

/**
 * Invite screen: hosts the top bar and the invite cards, loads the user's invite record and hands
 * it to them. A loaded record is also posted as an InviteEvent; an accepted code reloads it.
 */
public class InviteActivity extends BaseActivity implements IPartHost {
    private PartManager partManager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View root = LayoutInflater.from(this).inflate(R.layout.activity_invite, null);
        setContentView(root);
        partManager = new PartManager(this, root);
        ArrayList<PartBase> parts = new ArrayList<>();
        parts.add(new TopBarFragment());
        parts.add(new InviteFragment());
        partManager.addParts(parts);
        // This activity is already being created, so the parts get that step here; the later
        // lifecycle steps reach them through the registered callbacks.
        partManager.onActivityCreated(this, savedInstanceState);
        registerActivityLifecycleCallbacks(partManager);
        EventBus.getDefault().register(this);
        loadInviteInfo();
    }

    private void loadInviteInfo() {
        InviteInfoService.getInstance().requestInviteInfo(new InviteListener() {
            @Override
            public void onInvite(int type, InviteInfo inviteInfo) {
                if (type != 0 || inviteInfo == null) {
                    return;
                }
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                partManager.onDataReady(inviteInfo);
                EventBus.getDefault().post(new InviteEvent(inviteInfo));
            }
        });
    }

    @Subscribe
    public void onEvent(InviteSuccessEvent event) {
        loadInviteInfo();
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

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
