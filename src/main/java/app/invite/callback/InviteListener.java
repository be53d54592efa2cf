/*
 * Single-method callback receiving an integer type and an InviteInfo.
 */
package app.invite.callback;

import com.drarinex.invite.model.InviteInfo;

@FunctionalInterface
public interface InviteListener {

    void onInvite(int type, InviteInfo inviteInfo);

}
