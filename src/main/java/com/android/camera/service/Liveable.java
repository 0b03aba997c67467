/*
 * Lets WeakHandler ask a referent whether it still accepts messages.
 */
package com.android.camera.service;

public interface Liveable {
    boolean isAlive();
}
