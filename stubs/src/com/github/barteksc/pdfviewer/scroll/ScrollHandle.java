// Stand-in for the PDF viewer's ScrollHandle: the handle beside the pages; the app sets none.
package com.github.barteksc.pdfviewer.scroll;

public interface ScrollHandle {
}
