/*
 * Wraps Handler so the object that messages act on is held weakly. A message is ignored once that
 * object is gone or reports itself not alive. Subclasses override onMessage or onDispatchMessage
 * instead of the final platform methods, and any exception thrown while handling is swallowed.
 */
package com.nordaren.util.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 对使用了WeakReference，防止内存泄露的Handler类进行简单的封装。
 * <blockquote><pre>
 *   WeakReferenceHandler<Context> myhandler = new WeakReferenceHandler<Context>(this) {
 *
 *      public void onMessage(Context context, Message message) {
 *          <br/> //handle the message <br/>
 *      }
 *      <br/> <br/>
 *   };
 * </pre></blockquote><p>
 */
public class WeakReferenceHandler<T> extends Handler {

    protected WeakReference<T> target;

    /**
     * Uses the calling thread's looper, so it must be constructed on a thread that has one.
     */
    public WeakReferenceHandler(T target) {
        super();
        this.target = new WeakReference<T>(target);
    }

    public WeakReferenceHandler(T target, Looper looper) {
        super(looper);
        this.target = new WeakReference<T>(target);
    }

    protected WeakReferenceHandler(T target, Looper looper, Callback callback) {
        super(looper, callback);
        this.target = new WeakReference<T>(target);
    }

    public T getTarget() {
        return target.get();
    }

    /**
     * Passes only when the reference and its object exist and, for an AliveCheck object, isAlive
     * returns true; any other object counts as alive.
     */
    protected static <T> boolean isReferenceValid(WeakReference<T> ref) {
        if (ref == null || ref.get() == null) {
            return false;
        }
        T refObj = ref.get();
        if (refObj instanceof AliveCheck) {
            boolean alive = ((AliveCheck)refObj).isAlive();
            if(!alive){
                return false;
            }
        }
        return ref != null;
    }

    @Override
    final public void handleMessage(Message msg) {
        try {
            if (!isReferenceValid(target)) {
                return;
            }
            super.handleMessage(msg);
            onMessage(getTarget(), msg);
        } catch (Exception e) {
            // Discarded
        }
    }

    @Override
    final public void dispatchMessage(Message msg) {
        try {
            if (!isReferenceValid(target)) {
                return;
            }
            // The parent dispatch runs the message's Runnable, the Callback, or handleMessage
            // above, which checks the target again before onMessage. onDispatchMessage then runs
            // after whichever of these ran.
            super.dispatchMessage(msg);
            onDispatchMessage(getTarget(), msg);
        } catch (Exception e) {
            // Discarded
        }
    }

    public void onMessage(T context, Message message) {

    }

    public void onDispatchMessage(T context, Message msg) {

    }
}
