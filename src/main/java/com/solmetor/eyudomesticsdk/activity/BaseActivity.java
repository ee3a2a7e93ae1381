/*
 * Base of the SDK's screens: onCreate runs loadViewLayout, findViewById, setListener and
 * processLogic in that order; layouts are named, not R ids.
 */
package com.solmetor.eyudomesticsdk.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

public abstract class BaseActivity extends Activity {
    protected Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // A window feature must be requested before any content view is set, which is why this
        // comes before loadViewLayout; the other way round, Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Order matters: the layout must exist before views are looked up, and the views must be
        // found before listeners and logic use them.
        loadViewLayout();
        findViewById();
        setListener();
        processLogic();
    }

    protected abstract void loadViewLayout();

    protected abstract void findViewById();

    protected abstract void setListener();

    protected abstract void processLogic();

    /**
     * Resolves the layout by its resource name through ResourceUtil, for example
     * KR.activity_eyu_account_login.
     */
    public void setContentView(String layoutName) {
        setContentView(ResourceUtil.getLayoutId(this, layoutName));
    }

    // 输入框有内容时显示删除按钮，点击清空
    protected void setEditTextWithDelete(final EditText editText, final ImageView delete) {
        // The button's start state matches any text already in the field, such as a prefilled
        // account.
        delete.setVisibility(editText.getText().length() > 0 ? View.VISIBLE : View.GONE);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                delete.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
            }
        });
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires afterTextChanged, which hides the button again.
                editText.setText("");
            }
        });
    }

    // "back": 回到已打开的界面，不再新开一个
    public void startActivity(Intent intent, String type) {
        // With "back", an instance already in the task is reused: the screens above it close and
        // it gets onNewIntent instead of a fresh copy; any other type starts the activity
        // normally.
        if ("back".equals(type)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }
        startActivity(intent);
    }

    // 离开本界面前收起键盘
    public void backtoOldActivity() {
        // Hiding by the decor view's window token closes the keyboard whichever field had focus;
        // the null checks skip it when there is no service or window.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && getWindow() != null) {
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }
}
