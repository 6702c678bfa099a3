/*
 * Builds the main activity, lays out and draws its whole window into a 720 by 1280 bitmap, writes
 * it as a PNG, then prints the texts of the visible views by walking the view tree depth first
 * from the window's root.
 */
package com.eldara.boocaacare;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldara.boocaacare.activity.AppMainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start example (not part of the test run): starts the server stand-in, launches the launcher
 * activity, saves a picture of the screen to target/start.png and prints the texts it shows.
 * Run: mvn -B test -Dtest=StartExample
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample extends ServerTestBase {

    @Test
    public void start() throws Exception {
        AppMainActivity main = Robolectric.buildActivity(AppMainActivity.class).setup().get();
        waitFor(() -> true);
        View screen = main.getWindow().getDecorView();
        // Exact specs force the window to the bitmap's size, and a layout at the origin lets draw
        // fill the bitmap edge to edge.
        screen.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 720, 1280);
        Bitmap picture = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        // The path is relative to the working directory; if the target folder is missing, the
        // stream constructor throws.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen saved to target/start.png; it shows:");
        printTexts(screen);
    }

    private static void printTexts(View view) {
        // A hidden or gone view cuts off its whole subtree, even children that are themselves
        // marked visible.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
