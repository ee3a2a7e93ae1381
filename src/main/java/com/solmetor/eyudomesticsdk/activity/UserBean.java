/*
 * A saved account: name, password and login token.
 */
package com.solmetor.eyudomesticsdk.activity;

/**
 * Only the token can change after construction; account and password are fixed by the constructor.
 */
public class UserBean {
    private String account;
    private String password;
    /**
     * The token starts as "" rather than null, so getToken gives null only if setToken was given
     * null.
     */
    private String token = "";

    public UserBean(String account, String password) {
        this.account = account;
        this.password = password;
    }

    public String getAccount() {
        return account;
    }

    public String getPassword() {
        return password;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
