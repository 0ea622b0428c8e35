// Stand-in for EZUIKit: a play error and its code string (e.g. UE102, a parameter error).
package com.ezvizuikit.open;

public class EZUIError {
    private final String mErrorString;

    EZUIError(String errorString) {
        mErrorString = errorString;
    }

    public String getErrorString() {
        return mErrorString;
    }
}
