/*
 * Checked wrapper that carries a lower-level cause, as LocationUpdater does with
 * SecurityException.
 */
package com.dorribex.lib.exception;

public class DorriBexException extends Exception {
    public DorriBexException(Throwable cause) {
        super(cause);
    }
}
