/*
 * Starts the app through Host, waits for the recycler_view grid to hold more than one item, then
 * walks the window's view tree to print what is visible and draws the same window into a bitmap
 * saved as PNG.
 */
package com.mh.signature;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/** README's start command: the app in its host here, its screen printed and saved to target/start.png. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends Host {
    @Test
    public void run() throws Exception {
        start();
        RecyclerView grid = activity.findViewById(R.id.recycler_view);
        waitFor(() -> grid.getAdapter().getItemCount() > 1);
        Thread.sleep(1000);
        waitFor(() -> true);
        View screen = activity.getWindow().getDecorView();
        print(screen);
        // createBitmap throws for a zero width or height, so the decor view must already be laid
        // out at this point.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved target/start.png");
    }

    static void print(View view) {
        // isShown is false under any hidden ancestor, so a hidden group's whole subtree is
        // skipped.
        if (!view.isShown()) return;
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            // An empty field prints its hint instead, which may be null.
            CharSequence text = textView.length() > 0 ? textView.getText() : textView.getHint();
            if (text != null) System.out.println(text);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
