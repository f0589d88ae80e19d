// Stand-in for the PDF viewer's PDFView: a FrameLayout that takes a PDF file and its settings
// through the configurator a_2 and the static setters, keeps them, and shows the file's name. It
// renders no pages.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.io.File;
import java.io.FileNotFoundException;

public class PDFView extends FrameLayout {

    /** The touch handler. */
    public final d_2 d;
    /** The configurator's flag m, kept as given. */
    public boolean y;

    private final TextView fileNameView;
    private OnPageChangeListener pageChangeListener;
    private OnRenderListener renderListener;
    private OnDrawListener drawListener;
    private OnTapListener tapListener;
    private int defaultPage;
    private boolean swipeVertical = true;
    private String fileUri;
    private String password;
    private int[] pages;

    public PDFView(Context context) {
        this(context, null);
    }

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        d = new d_2(context);
        fileNameView = new TextView(context);
        fileNameView.setVisibility(GONE);
        addView(fileNameView);
    }

    /** The configurator: settings for one file, assigned to its fields and then applied. */
    public class a_2 {

        /** The file's uri. */
        public String a;
        /** Kept as given; the stand-in reads every uri the same way. */
        public byte b;
        /** The pages to show, or null for all. */
        public int[] c;
        /** Swiping between pages on. */
        public boolean d = true;
        /** Double tap on. */
        public boolean e = true;
        public OnPageChangeListener f;
        public OnLoadListener g;
        public OnErrorListener h;
        public OnRenderListener i;
        public OnDrawListener j;
        /** The page shown first. */
        public int k;
        /** Swiping horizontal rather than vertical. */
        public boolean l;
        /** Passed on to the view's field y. */
        public boolean m;
        /** The file's password, or null. */
        public String n;
        public OnTapListener o;

        public a_2(String uri, byte b) {
            this.a = uri;
            this.b = b;
        }
    }

    /** recycle: forgets the file and its settings. */
    public void a() {
        fileUri = null;
        password = null;
        pages = null;
        defaultPage = 0;
        fileNameView.setText("");
        fileNameView.setVisibility(GONE);
    }

    public static void a(PDFView view, OnPageChangeListener listener) {
        view.pageChangeListener = listener;
    }

    public static void a(PDFView view, OnRenderListener listener) {
        view.renderListener = listener;
    }

    public static void a(PDFView view, OnDrawListener listener) {
        view.drawListener = listener;
    }

    public static void a(PDFView view, OnTapListener listener) {
        view.tapListener = listener;
    }

    /** Sets the page shown first. */
    public static void a(PDFView view, int defaultPage) {
        view.defaultPage = defaultPage;
    }

    /** The tap listener. */
    public static OnTapListener a(PDFView view) {
        return view.tapListener;
    }

    /** The touch handler. */
    public static d_2 b(PDFView view) {
        return view.d;
    }

    /** Loads the file, all pages. */
    public static void a(PDFView view, String uri, byte source, String password,
            OnLoadListener onLoad, OnErrorListener onError) {
        view.load(uri, password, null, onLoad, onError);
    }

    /** Loads the file, only the pages given. */
    public static void a(PDFView view, String uri, byte source, String password,
            OnLoadListener onLoad, OnErrorListener onError, int[] pages) {
        view.load(uri, password, pages, onLoad, onError);
    }

    public void setSwipeVertical(boolean swipeVertical) {
        this.swipeVertical = swipeVertical;
    }

    /** The uri of the file loaded, or null. */
    public String getFileUri() {
        return fileUri;
    }

    /** The name of the file loaded, as shown, or null. */
    public String getFileName() {
        return fileUri == null ? null : Uri.parse(fileUri).getLastPathSegment();
    }

    /**
     * Takes the file: a file uri must name a file that exists, else the error listener is told.
     * Then the file's name is shown, the page change listener is told of the first page and the
     * load listener of the load.
     */
    private void load(String uri, String password, int[] pages, OnLoadListener onLoad,
            OnErrorListener onError) {
        Uri parsed = uri == null ? null : Uri.parse(uri);
        if (parsed == null || ("file".equals(parsed.getScheme())
                && !new File(parsed.getPath()).exists())) {
            if (onError != null) {
                onError.a(new FileNotFoundException(String.valueOf(uri)));
            }
            return;
        }
        this.fileUri = uri;
        this.password = password;
        this.pages = pages == null ? null : pages.clone();
        fileNameView.setText(getFileName());
        fileNameView.setVisibility(VISIBLE);
        if (pageChangeListener != null) {
            pageChangeListener.a(defaultPage);
        }
        if (onLoad != null) {
            onLoad.a(this);
        }
    }

    /** Told of the page shown. */
    public interface OnPageChangeListener {
        void a(int page);
    }

    /** Told when a file has been taken. */
    public interface OnLoadListener {
        void a(PDFView view);
    }

    /** Told when a file cannot be taken. */
    public interface OnErrorListener {
        void a(Throwable error);
    }

    /** Told of rendering; the stand-in renders nothing, so it is never called. */
    public interface OnRenderListener {
        void a(int pageCount);
    }

    /** Told of drawing; the stand-in draws no pages, so it is never called. */
    public interface OnDrawListener {
        void a(android.graphics.Canvas canvas, int page);
    }

    /** Told of single taps; true when the tap was used. */
    public interface OnTapListener {
        boolean a(MotionEvent event);
    }
}
