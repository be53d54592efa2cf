package com.drarinex.invite.model;

/**
 * The user's invite record as the invite service returns it (field names follow the server's
 * JSON keys).
 */
public class InviteInfo {
    public String user_id;
    public String account_no;
    // The user's own code, which friends enter.
    public String user_code;
    // How many more friends the user can invite.
    public int user_invite_time;
    // The reward text shown with invites.
    public String invite_award_desc;
    // Characters allowed in a code, and its length.
    public String code_charset;
    public int code_length;
    // The code this user entered, if any, and when.
    public String invite_id;
    public String invite_code;
    public long invite_code_create_time;
}
