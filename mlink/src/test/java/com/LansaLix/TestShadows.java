/*
 * Replaces framework behaviour that only a device provides, for unit tests: PdfRenderer and its
 * Page, the SDK sandbox intent check, and an ActivityGroup's getParent. The renderer shadow scans
 * the whole PDF once in its constructor and stores one width-height pair per page object in sizes.
 * openPage then builds a Page whose shadow constructor reads its pair back by index from that same
 * list, so both PDF shadows must be active together. Rendering draws no file content, only white.
 */
package com.LansaLix;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivityGroup;
import org.robolectric.util.ReflectionHelpers;

/** The device's part that Robolectric 4.18.1 does not play (test-only shadows). */
public class TestShadows {

    /**
     * The device's PDF library: reads the pages (their objects and media boxes) from the file and
     * renders each page as a plain white page.
     */
    @Implements(PdfRenderer.class)
    public static class ShadowPdfRenderer {
        /**
         * Captures each object body between obj and endobj; the match is non-greedy so it ends at
         * the first following endobj, and DOTALL lets a body span lines.
         */
        private static final Pattern OBJ = Pattern.compile("obj(.*?)endobj", Pattern.DOTALL);
        /**
         * Captures the four MediaBox numbers x1 y1 x2 y2, which may be negative or decimal.
         */
        private static final Pattern BOX = Pattern.compile("/MediaBox\\s*\\[\\s*([-\\d.]+)\\s+([-\\d.]+)\\s+([-\\d.]+)\\s+([-\\d.]+)\\s*\\]");
        @RealObject private PdfRenderer real;
        /**
         * Holds one [width, height] per page object, in the order the objects appear in the file
         * rather than page-tree order; ShadowPdfPage reads it by page index.
         */
        final List<int[]> sizes = new ArrayList<>();

        @Implementation
        protected void __constructor__(ParcelFileDescriptor input) throws IOException {
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            InputStream in = new FileInputStream(input.getFileDescriptor()); // the caller closes the descriptor
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) data.write(buf, 0, n);
            // ISO-8859-1 maps every byte to exactly one char, so binary streams cannot break
            // decoding and the regexes see the raw bytes.
            String pdf = new String(data.toByteArray(), "ISO-8859-1");
            if (!pdf.startsWith("%PDF-")) throw new IOException("not a PDF");
            Matcher any = BOX.matcher(pdf);
            // The first MediaBox anywhere in the file is the fallback for pages that have none of
            // their own; if the file has none at all, the fallback is 612 by 792.
            int[] inherited = any.find() ? size(any) : new int[] {612, 792};
            for (Matcher obj = OBJ.matcher(pdf); obj.find(); ) {
                String body = obj.group(1);
                // Keeps only /Type /Page; the negative lookahead rejects /Pages, so a page-tree
                // node is not counted as a page.
                if (!body.matches("(?s).*/Type\\s*/Page(?![a-zA-Z]).*")) continue;
                Matcher box = BOX.matcher(body);
                sizes.add(box.find() ? size(box) : inherited);
            }
        }

        /**
         * Width is x2 minus x1 and height is y2 minus y1, each rounded: [-10 0 590.4 800] gives
         * 600 by 800.
         */
        private static int[] size(Matcher box) {
            return new int[] {
                Math.round(Float.parseFloat(box.group(3)) - Float.parseFloat(box.group(1))),
                Math.round(Float.parseFloat(box.group(4)) - Float.parseFloat(box.group(2)))};
        }

        @Implementation
        protected int getPageCount() {
            return sizes.size();
        }

        @Implementation
        protected PdfRenderer.Page openPage(int index) {
            // Out-of-range indexes fail here, before a Page is built, so the list lookup in
            // ShadowPdfPage gets a valid index.
            if (index < 0 || index >= sizes.size()) throw new IllegalArgumentException("Invalid page index");
            // Building the Page through Shadow.newInstance runs ShadowPdfPage's constructor with
            // this renderer and index.
            return Shadow.newInstance(PdfRenderer.Page.class, new Class<?>[] {PdfRenderer.class, int.class},
                    new Object[] {real, index});
        }

        /**
         * There is nothing to release, because the file was read completely in the constructor.
         */
        @Implementation
        protected void close() {
        }
    }

    @Implements(PdfRenderer.Page.class)
    public static class ShadowPdfPage {
        private int[] size;

        @Implementation
        protected void __constructor__(PdfRenderer renderer, int index) {
            // Takes the renderer shadow's pair for this page by reference instead of copying it.
            size = ((ShadowPdfRenderer) Shadow.extract(renderer)).sizes.get(index);
        }

        @Implementation
        protected int getWidth() {
            return size[0];
        }

        @Implementation
        protected int getHeight() {
            return size[1];
        }

        @Implementation
        protected void render(Bitmap destination, Rect destClip, Matrix transform, int renderMode) {
            // Fills the whole bitmap with white and ignores the clip, transform and mode.
            destination.eraseColor(Color.WHITE);
        }

        @Implementation
        protected void close() {
        }
    }

    /** The device's package manager knows of no SDK sandbox, so no started activity is a sandbox's. */
    @Implements(value = SdkSandboxActivityAuthority.class, isInAndroidSdk = false)
    public static class ShadowSdkSandboxActivityAuthority {
        @Implementation
        protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
            // Returns false for every context and intent.
            return false;
        }
    }

    /** A page embedded by a LocalActivityManager has the parent that its attach gave it. */
    @Implements(ActivityGroup.class)
    public static class ShadowEmbeddedActivity extends ShadowActivityGroup {
        @RealObject private Activity activity;

        @Override
        @Implementation
        protected Activity getParent() {
            // The framework's parent wins when it is set; otherwise this falls back to the
            // Activity's private mParent field by reflection, which can still be null.
            Activity parent = super.getParent();
            return parent != null ? parent : ReflectionHelpers.getField(activity, "mParent");
        }
    }
}
