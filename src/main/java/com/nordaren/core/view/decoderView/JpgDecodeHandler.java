/*
 * Handles JPEG stream data, either by passing raw bytes or a file path to a CodecManager, or by
 * decoding them into a Bitmap that goes to the CodecManager for drawing. A streamCategory of 4
 * selects the in-memory buff; any other value uses jpgFilename. The lifecycle methods do no work
 * and report success.
 */
package com.nordaren.core.view.decoderView;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.nordaren.core.model.XmSysDataDef;
import com.nordaren.util.log.Logger;

public class JpgDecodeHandler implements JpgDecoder {
    private CodecManager listener;

    public JpgDecodeHandler(CodecManager l) {
        listener = l;
    }

    @Override
    public boolean release() {
        // handleStream and decodeBitmap dereference this listener, so they rely on release not
        // having been called first.
        listener = null;
        return true;
    }

    @Override
    public boolean start() {
        return true;
    }

    @Override
    public boolean pause() {
        return true;
    }

    @Override
    public boolean enable(boolean control) {
        return true;
    }

    @Override
    public boolean resume() {
        return true;
    }

    @Override
    public boolean handleStream(XmSysDataDef.XmPlayStreamInfo buffer) {
        Logger.logError("JpgDecode","--JpgDecode------"+buffer.streamCategory);
        if(buffer.streamCategory == 4){
            listener.writeData(buffer.buff);
        }else
            listener.openFile(buffer.jpgFilename);
        return true;
    }

    @Override
    public Bitmap decodeBitmap(XmSysDataDef.XmPlayStreamInfo buffer) {
        int streamCategory = buffer.streamCategory;
        Bitmap bitmap = null;
        try {
            if(streamCategory == 4){
                bitmap = BitmapFactory.decodeByteArray(buffer.buff, 0, buffer.buff.length, new BitmapFactory.Options());
            }else
                bitmap = BitmapFactory.decodeFile(buffer.jpgFilename,
                        new BitmapFactory.Options());
        } catch (Exception e) {
        }
        // Decode exceptions are swallowed and leave bitmap null, and that null is still passed to
        // drawBitmap and returned.
        listener.drawBitmap(bitmap);
        return bitmap;
    }
}
