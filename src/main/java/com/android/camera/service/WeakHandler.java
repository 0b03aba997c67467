/*
 * Delivers Handler messages to an owner held only through a weak reference. Messages are dropped
 * once that owner is collected or, if it implements Liveable, once it reports itself not alive.
 * Both entry points are final and use the same check, so subclasses react through onMessage and
 * onDispatch, which receive the live owner. Exceptions thrown during delivery are swallowed.
 */
package com.android.camera.service;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class WeakHandler<T> extends Handler {

    protected WeakReference<T> referent;

    public WeakHandler(T referent) {
        this.referent = new WeakReference<T>(referent);
    }

    public T getReferent() {
        return this.referent.get();
    }

    /**
     * Returns false for a null reference, a collected referent, or a Liveable that is not alive.
     */
    protected static <T> boolean isReferenceAlive(WeakReference<T> referent) {
        if (referent == null) {
            return false;
        }
        if (referent.get() == null) {
            return false;
        }
        T value = referent.get();
        if ((value instanceof Liveable) && !((Liveable) value).isAlive()) {
            return false;
        }
        if (referent != null) {
            return true;
        }
        return false;
    }

    public final void handleMessage(Message msg) {
        try {
            if (!isReferenceAlive(referent)) {
                return;
            }
            super.handleMessage(msg);
            this.onMessage(getReferent(), msg);
        } catch (Exception e) {
            // ignore
        }
    }

    public final void dispatchMessage(Message msg) {
        try {
            if (!isReferenceAlive(referent)) {
                return;
            }
            super.dispatchMessage(msg);
            this.onDispatch(getReferent(), msg);
        } catch (Exception e) {
            // ignore
        }
    }

    public void onMessage(T referrent, Message msg) {
    }

    public void onDispatch(T referrent, Message msg) {
    }
}
