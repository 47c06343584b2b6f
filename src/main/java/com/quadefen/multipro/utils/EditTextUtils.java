package com.quadefen.multipro.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Number input helpers: cut the decimals of a field to a given count and keep the cursor near the end.
 */
public class EditTextUtils {

    // 限制输入框的小数位数（随输入生效）
    public static void limitInput(final EditText editText, final int decimals) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                setInputLimit(editText, decimals);
            }
        });
    }

    // 当前文本的小数位数超过 decimals 时截掉多余部分（0 表示只能输入整数）
    public static void setInputLimit(EditText editText, int decimals) {
        String text = editText.getText().toString();
        int dot = text.indexOf('.');
        if (dot >= 0 && text.length() - dot - 1 > decimals) {
            editText.setText(decimals == 0 ? text.substring(0, dot) : text.substring(0, dot + decimals + 1));
            setCursorPosition(editText, 0);
        }
    }

    // 光标放在距末尾 offset 个字符处（0 即末尾）
    public static void setCursorPosition(EditText editText, int offset) {
        int length = editText.getText().length();
        editText.setSelection(Math.max(0, length - offset));
    }
}
