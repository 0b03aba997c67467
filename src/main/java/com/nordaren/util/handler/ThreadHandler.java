/*
 * Builds a handler whose messages run on a new background looper thread, holding both the target
 * and the message callback only weakly. Messages reach the callback through the platform Callback
 * hook. If either reference is cleared or reports not alive, the message is dropped with no error.
 * Each create call starts its own thread.
 */
package com.nordaren.util.handler;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 将Handler的处理对象分离到背景线程中，这样可以避免堵塞主线程。
 * <blockquote><pre>
 *   WeakReferenceHandler<Context> myhandler = ThreadHandler.create( this, new ThreadHandler.MessageCallback<Context>() {<br/>
 *      public boolean handle(Context context, Message message) {
 *          <br/> //handle the message <br/>
 *      }
 *      <br/> <br/>
 *   };
 * </pre></blockquote><p>
 */
public class ThreadHandler<T> extends WeakReferenceHandler<T> {
    protected ThreadHandler(T target, Looper looper, Callback callback) {
        super(target, looper, callback);
        this.target = new WeakReference<T>(target);
    }

    public static <T> ThreadHandler<T> create(T target, MessageCallback<T> callback) {
        HandlerThread thread = new WorkerThread();
        // The thread must be started before getLooper, which waits until that thread has prepared
        // its looper.
        thread.start();
        ThreadHandler<T> handler = new ThreadHandler<T>(target, thread.getLooper(), new WeakCallback<T>(target, callback));
        return handler;
    }

    public interface MessageCallback<T> {
        boolean handle(T target, Message message);
    }

    private static class WeakCallback<T> implements Callback {

        protected WeakReference<T> target;
        /**
         * Held weakly, so the caller must keep its own strong reference to the callback; otherwise
         * it can be collected and its messages ignored.
         */
        protected WeakReference<MessageCallback<T>> callback;

        WeakCallback(T target, MessageCallback<T> callback) {
            this.target = new WeakReference<>(target);
            this.callback = new WeakReference<>(callback);
        }

        @Override
        public boolean handleMessage(Message msg) {
            try {
                if (!isReferenceValid(target)) {
                    return false;
                }
                if (!isReferenceValid(callback)) {
                    return false;
                }
                // Exceptions from the callback are swallowed. A false result lets Handler fall
                // through to its own handleMessage, which calls onMessage.
                return callback.get().handle(target.get(), msg);
            } catch (Exception e) {

            }
            return false;
        }
    }

    private static class WorkerThread extends HandlerThread {
        public WorkerThread() {
            super("MyThreadHandler");
        }

        @Override
        public void run() {
            super.run();
        }
    }
}
