/*
 * View-presenter contract of the phone login screen.
 */
package com.solmetor.eyudomesticsdk.sdk.module.contract.login;

import android.content.Context;

import com.solmetor.eyudomesticsdk.core.base.presenter.BasePresenter;

/**
 * The presenter drives login and the view hears the outcome. success takes nothing, while fail
 * gets an error text and an int method.
 */
public interface PhoneLoginContract {
    interface View {
        void success();

        void fail(String errorInfo, int method);

        void setPresenter(Presenter presenter);
    }

    interface Presenter extends BasePresenter {
        /**
         * Each presenter call takes a Context from the view instead of holding one.
         */
        void isHaveAcount(Context context);

        void guestLogin(Context context);

        void login(Context context);
    }
}
