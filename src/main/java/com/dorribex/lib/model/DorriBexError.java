package com.dorribex.lib.model;

import java.io.Serializable;

public class DorriBexError implements Serializable {
    private final String code;
    private final String message;

    public DorriBexError(String code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
