/*
 * Invite code with an old-user flag and an unlock count, both ints that default to 0.
 */
package com.mivara.pls.bean;

import java.io.Serializable;

@SuppressWarnings("all")
public class GetInviteCode implements Serializable{
    public String invite_code  = "";
    public int is_old_user = 0;
    public int unlock_num ;
}
