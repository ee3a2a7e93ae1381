/*
 * Input of the SMS code: digits only, CODE_LENGTH of them; the listener hears once all are typed.
 */
package com.solmetor.eyudomesticsdk.sdk.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Plain EditText configured in its constructor, so it works from XML with no extra setup beyond a
 * completion listener.
 */
public class VerCodeInputView extends EditText {
    public static final int CODE_LENGTH = 6;
    private OnCompleteListener onCompleteListener;

    public VerCodeInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Number input brings up the digit keyboard. The LengthFilter cuts any longer entry,
        // pasted text included, to six characters.
        setInputType(InputType.TYPE_CLASS_NUMBER);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(CODE_LENGTH)});
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // This runs after every edit, so the listener fires each time the text reaches six
                // digits. Deleting and retyping the last digit calls it again, and edits made
                // before a listener is set are not reported.
                if (s.length() == CODE_LENGTH && onCompleteListener != null) {
                    onCompleteListener.onComplete(s.toString());
                }
            }
        });
    }

    /**
     * A later call replaces the listener, and null stops the callbacks.
     */
    public void setOnCompleteListener(OnCompleteListener listener) {
        this.onCompleteListener = listener;
    }

    /**
     * The content is returned as typed, so it may be shorter than CODE_LENGTH when read before
     * completion.
     */
    public String getEditContent() {
        return getText().toString();
    }

    public interface OnCompleteListener {
        void onComplete(String text);
    }
}
