/*
 * Rejects characters beyond max through InputFilter.LengthFilter and adds no behaviour of its own.
 */
package com.talrotor.forum.wedgit.EditText;

import android.text.InputFilter;

/**
 * 限制输入的最大长度。
 */
public class InputLengthFilter extends InputFilter.LengthFilter {

    public InputLengthFilter(int max) {
        super(max);
    }
}
