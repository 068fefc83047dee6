package com.dorribex.lib.error;

import com.dorribex.lib.model.DorriBexError;

/**
 * The SDK's own error codes; server errors keep the code the server sent.
 */
public class ErrorCodes {
    public enum Code {
        GS400,
        GS402,
        GS408,
        GS500
    }

    public static DorriBexError networkError() {
        return new DorriBexError(Code.GS500.toString(), "Network error, Please try again.");
    }

    public static DorriBexError createError(String message) {
        return new DorriBexError(Code.GS402.toString(), message);
    }

    public static DorriBexError locationError(String message) {
        return new DorriBexError(Code.GS408.toString(), message);
    }

    public static DorriBexError getDefaultError() {
        return new DorriBexError(Code.GS400.toString(), "Something went wrong, Please try again.");
    }

    public static DorriBexError getError(String code, String message) {
        return new DorriBexError(code, message);
    }

    /**
     * A location failure reported only by its text; without a text it is the default error.
     */
    public static DorriBexError getErrorByMessage(String message) {
        return message == null ? getDefaultError() : locationError(message);
    }
}
