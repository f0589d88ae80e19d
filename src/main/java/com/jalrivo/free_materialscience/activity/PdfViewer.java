package com.jalrivo.free_materialscience.activity;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrivo.free_materialscience.R;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.d_2;

import java.io.File;

/**
 * Opens a PDF stored in the app's internal files directory, named by the "pdf_name" extra plus
 * ".pdf".
 */
public class PdfViewer extends AppCompatActivity {

    PDFView pdfView;
    TextView noPdfText;
    String pdfName = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate ( savedInstanceState );
        setContentView ( R.layout.pdf_viewer_activity );

        // Without the extra, pdfName is null, and the concatenation below looks for "null.pdf".
        // The not-found branch then runs.
        pdfName = getIntent ().getStringExtra ( "pdf_name" );
        setTitle ( pdfName );

        pdfView = (PDFView) findViewById ( R.id.pdfView );
        noPdfText = (TextView) findViewById ( R.id.no_pdf );

        // For example, pdf_name "Unit 1" resolves to <filesDir>/Unit 1.pdf.
        File file = new File ( getApplicationContext ().getFilesDir (), pdfName + ".pdf" );
        if (file.exists ()) {
            Uri path = Uri.fromFile ( file );
            // configure the viewer for this file, then load it
            PDFView.a_2 configurator = pdfView.new a_2 ( path.toString (), (byte) 0 );
            // Settings are assigned on the configurator first and then copied onto pdfView one at
            // a time. The call that loads configurator.a runs last.
            configurator.d = true;
            configurator.l = false;
            configurator.e = true;
            configurator.k = 0;
            configurator.m = false;
            configurator.n = null;
            configurator.o = null;
            pdfView.a ();
            PDFView.a ( pdfView, configurator.f );
            PDFView.a ( pdfView, configurator.i );
            PDFView.a ( pdfView, configurator.j );
            pdfView.d.b = configurator.d;
            d_2 touchHandler = pdfView.d;
            // The double-tap listener is attached only when e is set. It is set to true above, so
            // this branch always attaches it.
            if (configurator.e) {
                touchHandler.a.setOnDoubleTapListener ( touchHandler );
            } else {
                touchHandler.a.setOnDoubleTapListener ( null );
            }
            PDFView.a ( pdfView, configurator.k );
            // Swipe direction is the negation of l. With l false, pages scroll vertically.
            pdfView.setSwipeVertical ( !configurator.l );
            pdfView.y = configurator.m;
            PDFView.a ( pdfView, configurator.o );
            PDFView.b ( pdfView ).c = PDFView.a ( pdfView );
            // Which load overload is used depends only on whether configurator.c is non-null.
            if (configurator.c != null) {
                PDFView.a ( pdfView, configurator.a, configurator.b, configurator.n, configurator.g, configurator.h, configurator.c );
            } else {
                PDFView.a ( pdfView, configurator.a, configurator.b, configurator.n, configurator.g, configurator.h );
            }
        } else {
            // A missing file is only reported. Nothing is downloaded from this screen.
            noPdfText.setVisibility ( View.VISIBLE );
            Toast.makeText ( PdfViewer.this, "PDF not exist please download it", Toast.LENGTH_SHORT ).show ();
        }
    }
}
