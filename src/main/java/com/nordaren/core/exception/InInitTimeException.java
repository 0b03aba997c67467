package com.nordaren.core.exception;

public class InInitTimeException extends Exception {
    public InInitTimeException() {
        super("sdk is initing");
    }
}
