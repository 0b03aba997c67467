package com.nordaren.core.exception;

public class NotInitException extends Exception {
    public NotInitException() {
        super("sdk has not been inited");
    }
}
