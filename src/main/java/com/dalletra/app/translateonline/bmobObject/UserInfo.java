package com.dalletra.app.translateonline.bmobObject;

import cn.bmob.v3.BmobObject;

/**
 * An account: user name, password (plain or MD5) and whether the user is a member.
 */
public class UserInfo extends BmobObject {
    private String username;
    private String password;
    private boolean member;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public boolean isMember() {
        return member;
    }

    public void setMember(boolean member) {
        this.member = member;
    }
}
