// Stand-in for the PDF viewer's touch handler (obfuscated name d_2): its gesture detector (field a)
// gets the view's touches; a single tap goes to the view's tap listener (field c), a double tap is
// taken but zooms nothing, since the stand-in draws no pages.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

public class d_2 implements GestureDetector.OnDoubleTapListener {

    /** The gesture detector fed with the view's touches. */
    public final GestureDetector a;
    /** Whether swiping between pages is on. */
    public boolean b = true;
    /** Told of single taps; may be null. */
    public PDFView.OnTapListener c;

    d_2(Context context) {
        a = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener());
        a.setOnDoubleTapListener(this);
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent event) {
        return c != null && c.a(event);
    }

    @Override
    public boolean onDoubleTap(MotionEvent event) {
        return true;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent event) {
        return false;
    }
}
