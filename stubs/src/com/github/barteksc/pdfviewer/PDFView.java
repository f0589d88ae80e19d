// Stand-in for the PDF viewer's PDFView: a FrameLayout that takes a PDF file and its settings
// through its Configurator, keeps them, and shows the file's name. It renders no pages.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.scroll.ScrollHandle;

import java.io.File;

public class PDFView extends FrameLayout {

    private final TextView fileNameView;
    private String fileUri;

    public PDFView(Context context) {
        this(context, null);
    }

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        fileNameView = new TextView(context);
        fileNameView.setVisibility(GONE);
        addView(fileNameView);
    }

    public Configurator fromUri(Uri uri) {
        return new Configurator(uri);
    }

    /** The uri of the file loaded, or null. */
    public String getFileUri() {
        return fileUri;
    }

    /** The settings for one file; load() takes the file with them. The stand-in draws no pages. */
    public class Configurator {

        private final Uri uri;
        private boolean enableSwipe = true;
        private boolean swipeHorizontal;
        private boolean enableDoubletap = true;
        private int defaultPage;
        private boolean annotationRendering;
        private String password;
        private ScrollHandle scrollHandle;

        private Configurator(Uri uri) {
            this.uri = uri;
        }

        public Configurator enableSwipe(boolean enableSwipe) {
            this.enableSwipe = enableSwipe;
            return this;
        }

        public Configurator swipeHorizontal(boolean swipeHorizontal) {
            this.swipeHorizontal = swipeHorizontal;
            return this;
        }

        public Configurator enableDoubletap(boolean enableDoubletap) {
            this.enableDoubletap = enableDoubletap;
            return this;
        }

        public Configurator defaultPage(int defaultPage) {
            this.defaultPage = defaultPage;
            return this;
        }

        public Configurator enableAnnotationRendering(boolean annotationRendering) {
            this.annotationRendering = annotationRendering;
            return this;
        }

        public Configurator password(String password) {
            this.password = password;
            return this;
        }

        public Configurator scrollHandle(ScrollHandle scrollHandle) {
            this.scrollHandle = scrollHandle;
            return this;
        }

        /**
         * Takes the file and shows its name; a file uri must name a file that exists, else nothing
         * is taken.
         */
        public void load() {
            if ("file".equals(uri.getScheme()) && !new File(uri.getPath()).exists()) {
                return;
            }
            fileUri = uri.toString();
            fileNameView.setText(uri.getLastPathSegment());
            fileNameView.setVisibility(VISIBLE);
        }
    }
}
