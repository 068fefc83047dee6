package com.dorribex.lib.model;

import java.io.Serializable;

public class DorriBexTrip implements Serializable {
    private final String message;

    public DorriBexTrip(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
