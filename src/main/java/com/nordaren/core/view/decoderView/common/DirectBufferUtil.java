/*
 * Copies a byte array into a new direct buffer of the same length that uses native byte order.
 */
package com.nordaren.core.view.decoderView.common;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class DirectBufferUtil {

    public static ByteBuffer toDirectBuffer(byte[] data) {
        ByteBuffer buffer = ByteBuffer.allocateDirect(data.length);
        buffer.order(ByteOrder.nativeOrder());
        buffer.put(data);
        ((Buffer) buffer).position(0);
        return buffer;
    }
}
