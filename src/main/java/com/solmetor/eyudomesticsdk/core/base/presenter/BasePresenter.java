/*
 * Contract for presenters: a paired subscribe call and unsubscribe call.
 */
package com.solmetor.eyudomesticsdk.core.base.presenter;

public interface BasePresenter {
    void subscribe();

    void unsubscribe();
}
