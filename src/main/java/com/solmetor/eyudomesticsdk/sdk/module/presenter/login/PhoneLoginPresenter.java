/*
 * Links a phone login view to this presenter through the view-presenter contract, and keeps the
 * view it was given.
 */
package com.solmetor.eyudomesticsdk.sdk.module.presenter.login;

import android.content.Context;

import com.solmetor.eyudomesticsdk.sdk.module.contract.login.PhoneLoginContract;

public class PhoneLoginPresenter implements PhoneLoginContract.Presenter {

    PhoneLoginContract.View view;

    /**
     * Registers this presenter on the view during construction, so the view holds a reference back
     * before any contract method is called.
     */
    public PhoneLoginPresenter(PhoneLoginContract.View view) {
        this.view = view;
        this.view.setPresenter(this);
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void unsubscribe() {

    }

    @Override
    public void isHaveAcount(Context context) {

    }

    @Override
    public void guestLogin(Context context) {

    }

    @Override
    public void login(Context context) {

    }
}
