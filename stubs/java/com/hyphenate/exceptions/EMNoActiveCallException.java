package com.hyphenate.exceptions;

import com.hyphenate.EMError;

/**
 * Stand-in for the Hyphenate chat SDK's EMNoActiveCallException: a call was to be answered or
 * ended while none is going on (see EMCallManager).
 */
public class EMNoActiveCallException extends HyphenateException {
    public EMNoActiveCallException(String description) {
        super(EMError.CALL_INVALID_ID, description);
    }
}
