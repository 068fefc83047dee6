/*
 * Error body from the server as Gson reads it: the server's own code and message, with no setters.
 */
package com.dorribex.lib.model;

import com.google.gson.annotations.SerializedName;

public class ApiError {
    @SerializedName("code")
    private String code;

    @SerializedName("message")
    private String message;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
