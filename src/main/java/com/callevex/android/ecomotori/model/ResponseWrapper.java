/*
 * Base for server replies carrying the errore flag. Gson reads it into mError, and setError lets
 * replies built locally carry it too.
 */
package com.callevex.android.ecomotori.model;

import com.google.gson.annotations.SerializedName;

//wrapper
public class ResponseWrapper {
    @SerializedName(value = "errore")
    private boolean mError;

    public boolean getError() {
        return mError;
    }

    public void setError(boolean error) {
        mError = error;
    }
}
