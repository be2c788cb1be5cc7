/*
 * Keeps the signed-in user's tokens, nickname, head image, rongToken and id as plain strings, with
 * no checks or derived values.
 */
package com.evnorix.bean;

/**
 * The signed-in user as SPutils stores it. token is "<token_type> <access_token>" and is sent as is
 * in the Authorization header.
 */
public class User {

    /**
     * Every field starts null. Nothing ties token and refresh_token together, so setting one
     * leaves the other as it was, and a caller building the header from token has to handle null
     * first.
     */
    private String token;
    private String refresh_token;
    private String nickName;
    private String userhead;
    private String rongToken;
    private String userId;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public void setRefresh_token(String refresh_token) {
        this.refresh_token = refresh_token;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getUserhead() {
        return userhead;
    }

    public void setUserhead(String userhead) {
        this.userhead = userhead;
    }

    public String getRongToken() {
        return rongToken;
    }

    public void setRongToken(String rongToken) {
        this.rongToken = rongToken;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
