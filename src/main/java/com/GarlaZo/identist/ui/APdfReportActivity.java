/*
 * Hosts a WebView that shows a subclass's HTML and, once the page has finished loading, draws it
 * into a multi-page A4 PDF file in the app's documents folder. Subclasses supply setupContent,
 * getReportTitle and buildHtml; setupContent runs first, so whatever it prepares is ready for the
 * other two. The share menu item stays disabled until writePdf stores a file in pdfFile, after
 * which invalidateOptionsMenu rebuilds the menu with the item enabled.
 */
package com.GarlaZo.identist.ui;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.GarlaZo.identist.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import app.dispatch.ScreenHost;
import app.image2.ImageStorage;

/**
 * Base of the PDF screens: shows the HTML a subclass builds (setupContent, then buildHtml), writes
 * it into an A4 PDF file named after getReportTitle with the platform's PdfDocument, and shares
 * that file from the menu.
 */
public abstract class APdfReportActivity extends ScreenHost {
    /** A4 in PostScript points. */
    private static final int PAGE_WIDTH = 595;
    private static final int PAGE_HEIGHT = 842;

    /**
     * Created in code rather than from a layout; writePdf measures and lays it out itself at page
     * width before drawing.
     */
    public WebView webView;
    /**
     * Set only after a successful write; a failed write leaves the previous value, which is null
     * before any success.
     */
    public File pdfFile;

    protected abstract String getReportTitle();

    protected abstract String buildHtml();

    protected abstract void setupContent();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        setContentView(webView);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        setupContent();
        setTitle(getReportTitle());
        // Each onPageFinished call writes the PDF again under the same file name, overwriting the
        // earlier file.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                writePdf();
            }
        });
        // Templates and images are looked up in the app's assets.
        webView.loadDataWithBaseURL("file:///android_asset/", buildHtml(), "text/html", "UTF-8", null);
    }

    /** Lays the page out at A4 width and draws it, page by page, into the PDF file. */
    public final void writePdf() {
        int width = PAGE_WIDTH;
        webView.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // Kept at least 1 so the page count below is at least one even for an empty page.
        int height = Math.max(webView.getMeasuredHeight(), 1);
        webView.layout(0, 0, width, height);

        PdfDocument document = new PdfDocument();
        // Ceiling division: content 2000 points tall gives (2000 + 841) / 842 = 3 pages.
        int pages = (height + PAGE_HEIGHT - 1) / PAGE_HEIGHT;
        for (int i = 0; i < pages; i++) {
            PdfDocument.Page page = document.startPage(new PdfDocument.PageInfo.Builder(PAGE_WIDTH, PAGE_HEIGHT, i + 1).create());
            Canvas canvas = page.getCanvas();
            // Shifting the canvas up by i page heights makes page i + 1 show its own strip, e.g.
            // page 2 draws content from 842 to 1684.
            canvas.translate(0, -i * PAGE_HEIGHT);
            webView.draw(canvas);
            document.finishPage(page);
        }
        // When external storage is unavailable, the file goes to internal storage instead.
        File directory = getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);
        if (directory == null) {
            directory = getFilesDir();
        }
        directory.mkdirs();
        // Characters not allowed in file names become underscores, so a title "A/B" is saved as
        // "A_B.pdf".
        File file = new File(directory, getReportTitle().replaceAll("[\\\\/:*?\"<>|]", "_") + ".pdf");
        try (FileOutputStream out = new FileOutputStream(file)) {
            document.writeTo(out);
            pdfFile = file;
        } catch (IOException e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
        } finally {
            // Closed whether or not writing succeeded.
            document.close();
        }
        invalidateOptionsMenu();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Rebuilt after each writePdf, so the item turns enabled once pdfFile is set.
        MenuItem share = menu.add(Menu.NONE, R.id.action_share, Menu.NONE, R.string.share)
                .setIcon(R.drawable.doc_pdf)
                .setEnabled(pdfFile != null);
        share.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        if (item.getItemId() == R.id.action_share && pdfFile != null) {
            // The file is sent as a URI from ImageStorage, with read permission granted to the
            // receiving app.
            Uri uri = ImageStorage.getUriForFile(this, pdfFile);
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("application/pdf");
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(intent, getString(R.string.share)));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
