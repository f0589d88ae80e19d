/*
 * Looks for "<pdf_name>.pdf" in the app's private files directory and renders it in a vertically
 * scrolling viewer. If the file is absent, it shows the no-pdf text and a toast instead.
 */
package com.jalrivo.free_materialscience.activity;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrivo.free_materialscience.R;
import com.github.barteksc.pdfviewer.PDFView;

import java.io.File;

public class PdfViewer extends AppCompatActivity {

    PDFView pdfView;
    TextView noPdfText;
    String pdfName = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate ( savedInstanceState );
        setContentView ( R.layout.pdf_viewer_activity );

        pdfName = getIntent ().getStringExtra ( "pdf_name" );
        setTitle ( pdfName );

        pdfView = (PDFView) findViewById ( R.id.pdfView );
        noPdfText = (TextView) findViewById ( R.id.no_pdf );

        // For example, pdf_name "Unit 1" resolves to "Unit 1.pdf" under getFilesDir(). A missing
        // extra leaves pdfName null, which concatenates to "null.pdf".
        File file = new File ( getApplicationContext ().getFilesDir (), pdfName + ".pdf" );
        if (file.exists ()) {
            Uri path = Uri.fromFile ( file );
            // With swipeHorizontal false, pages scroll vertically.
            pdfView.fromUri ( path )
                    .enableSwipe ( true )
                    .swipeHorizontal ( false )
                    .enableDoubletap ( true )
                    .defaultPage ( 0 )
                    .enableAnnotationRendering ( false )
                    .password ( null )
                    .scrollHandle ( null )
                    .load ();
        } else {
            // This is the only place the no-pdf message is made visible.
            noPdfText.setVisibility ( View.VISIBLE );
            Toast.makeText ( PdfViewer.this, "PDF not exist please download it", Toast.LENGTH_SHORT ).show ();
        }
    }
}
