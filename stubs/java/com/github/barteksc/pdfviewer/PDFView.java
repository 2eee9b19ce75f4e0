/*
 * Stand-in for com.github.barteksc.pdfviewer.PDFView (AndroidPdfViewer, whose served fork has
 * another render callback). Shows a PDF file or content URI as a vertical, scrollable column of
 * pages drawn with android.graphics.pdf.PdfRenderer at the view's width. Drawing runs on a worker
 * thread; the callbacks run on the main thread.
 */
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnRenderListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

public class PDFView extends FrameLayout {
    /**
     * Width pages are drawn at before the view has been laid out.
     */
    private static final int DEFAULT_RENDER_WIDTH = 1080;

    private final LinearLayout pageContainer;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Increases with every load, so the pages of an older load arriving late are dropped.
     */
    private int loadGeneration;

    public PDFView(Context context) {
        this(context, null);
    }

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The pages sit in a plain ScrollView, so, unlike the library, there is no pinch or
        // double-tap zoom and no horizontal paging.
        ScrollView scrollView = new ScrollView(context);
        pageContainer = new LinearLayout(context);
        pageContainer.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(pageContainer, new ScrollView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(scrollView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public Configurator fromFile(File file) {
        return new Configurator(() -> ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY));
    }

    public Configurator fromUri(Uri uri) {
        return new Configurator(() -> {
            ParcelFileDescriptor descriptor = getContext().getContentResolver().openFileDescriptor(uri, "r");
            if (descriptor == null) {
                throw new FileNotFoundException(String.valueOf(uri));
            }
            return descriptor;
        });
    }

    private interface DocumentSource {
        ParcelFileDescriptor open() throws Exception;
    }

    public class Configurator {
        private final DocumentSource source;
        private int[] pages;
        private OnRenderListener onRenderListener;
        private OnErrorListener onErrorListener;

        private Configurator(DocumentSource source) {
            this.source = source;
        }

        /**
         * Zero-based indexes of the pages to show, in that order; all pages by default. Indexes
         * past the last page are skipped, and when none is left the first page is shown.
         */
        public Configurator pages(int... pages) {
            this.pages = pages;
            return this;
        }

        public Configurator onRender(OnRenderListener listener) {
            this.onRenderListener = listener;
            return this;
        }

        public Configurator onError(OnErrorListener listener) {
            this.onErrorListener = listener;
            return this;
        }

        /**
         * Replaces what the view shows with the document.
         */
        public void load() {
            final int generation = ++loadGeneration;
            pageContainer.removeAllViews();
            final int renderWidth = getWidth() > 0 ? getWidth() : DEFAULT_RENDER_WIDTH;
            // Every chosen page is drawn into a full-width bitmap up front and all are kept in
            // memory, whereas the library draws only the visible parts as the user scrolls.
            new Thread(() -> {
                try {
                    List<Bitmap> bitmaps = new ArrayList<>();
                    int pageCount;
                    float firstWidth = 0;
                    float firstHeight = 0;
                    try (ParcelFileDescriptor descriptor = source.open();
                         PdfRenderer renderer = new PdfRenderer(descriptor)) {
                        pageCount = renderer.getPageCount();
                        for (int index : pageIndexes(pageCount)) {
                            try (PdfRenderer.Page page = renderer.openPage(index)) {
                                if (bitmaps.isEmpty()) {
                                    firstWidth = page.getWidth();
                                    firstHeight = page.getHeight();
                                }
                                int height = Math.max(1, Math.round(renderWidth * (float) page.getHeight() / page.getWidth()));
                                Bitmap bitmap = Bitmap.createBitmap(renderWidth, height, Bitmap.Config.ARGB_8888);
                                bitmap.eraseColor(Color.WHITE);
                                page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                                bitmaps.add(bitmap);
                            }
                        }
                    }
                    final int shownPages = pageCount;
                    final float pageWidth = firstWidth;
                    final float pageHeight = firstHeight;
                    mainHandler.post(() -> {
                        if (generation != loadGeneration) {
                            return;
                        }
                        for (Bitmap bitmap : bitmaps) {
                            ImageView pageView = new ImageView(getContext());
                            pageView.setAdjustViewBounds(true);
                            pageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                            pageView.setImageBitmap(bitmap);
                            pageContainer.addView(pageView, new LinearLayout.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                        }
                        if (onRenderListener != null) {
                            onRenderListener.onInitiallyRendered(shownPages, pageWidth, pageHeight);
                        }
                    });
                } catch (Throwable t) {
                    mainHandler.post(() -> {
                        // With no error listener the failure is dropped silently; the library logs
                        // it instead.
                        if (generation == loadGeneration && onErrorListener != null) {
                            onErrorListener.onError(t);
                        }
                    });
                }
            }, "PDFView-render").start();
        }

        private List<Integer> pageIndexes(int pageCount) {
            List<Integer> indexes = new ArrayList<>();
            if (pages == null || pages.length == 0) {
                for (int i = 0; i < pageCount; i++) {
                    indexes.add(i);
                }
                return indexes;
            }
            for (int page : pages) {
                if (page >= 0 && page < pageCount) {
                    indexes.add(page);
                }
            }
            if (indexes.isEmpty() && pageCount > 0) {
                indexes.add(0);
            }
            return indexes;
        }
    }
}
