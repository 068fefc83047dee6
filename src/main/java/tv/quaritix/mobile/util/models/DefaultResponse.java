/*
 * Holds a response body that Gson fills from JSON, mapping the key "error" to a flag and "message"
 * to its text, with setters and constructors for building one by hand.
 */
package tv.quaritix.mobile.util.models;

import com.google.gson.annotations.SerializedName;

public class DefaultResponse {
    @SerializedName("error")
    @io.reactivex.annotations.Nullable
    private boolean hasError;
    @SerializedName("message")
    @io.reactivex.annotations.Nullable
    private String error_msg;

    public boolean isHasError() {
        return hasError;
    }

    public String getError_msg() {
        return error_msg;
    }

    public DefaultResponse(boolean hasError, String error_msg) {
        this.hasError = hasError;
        this.error_msg = error_msg;
    }

    public DefaultResponse() {

    }

    public void setHasError(boolean hasError) {
        this.hasError = hasError;
    }

    public void setError_msg(String error_msg) {
        this.error_msg = error_msg;
    }
}
