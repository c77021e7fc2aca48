/*
 * Not a stand-in: the start runners' helper. It lays a screen out at phone size, prints the text
 * that is visible on it and writes a PNG of it (under Robolectric's NATIVE graphics).
 */
package com.mivara.stubs;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ScreenPrinter {

    public static String print(Activity activity, File png) throws IOException {
        View root = activity.getWindow().getDecorView();
        int w = 480, h = 800;
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        png.getParentFile().mkdirs();
        try (FileOutputStream os = new FileOutputStream(png)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        StringBuilder text = new StringBuilder();
        visibleText(root, text);
        System.out.println("== " + activity.getClass().getName() + " (" + png + ")\n" + text);
        return text.toString();
    }

    public static void visibleText(View v, StringBuilder out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.length() > 0) out.append(t).append('\n');
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) visibleText(g.getChildAt(i), out);
        }
    }
}
