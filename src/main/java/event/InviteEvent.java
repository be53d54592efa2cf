package event;

import com.drarinex.invite.model.InviteInfo;

/**
 * Posted when the user's invite record has been loaded.
 */
public class InviteEvent {
    public InviteInfo inviteInfo;

    public InviteEvent(InviteInfo inviteInfo) {
        this.inviteInfo = inviteInfo;
    }
}
