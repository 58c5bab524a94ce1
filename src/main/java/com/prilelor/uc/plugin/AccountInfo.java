/*
 * A single lazily created instance holds a session id. It starts as "", and setSid replaces it.
 */
package com.prilelor.uc.plugin;

/**
 * The UC session of the logged-in account.
 */
public class AccountInfo {

    private static AccountInfo instance;
    private String sid = "";

    public static AccountInfo instance() {
        if (instance == null) {
            instance = new AccountInfo();
        }
        return instance;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }
}
