/*
 * Boots the launcher MainActivity under Robolectric. It prints the toolbar title, every tab title,
 * and one line per row of the first grid, then draws the whole window into a PNG. Nothing is
 * asserted, so it fails only if setup, a view lookup, drawing or the file write throws.
 */
package com.SolveVel.AllSimInternetPackages;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.SolveVel.AllSimInternetPackages.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start, run by the README's start command and not by the test run: Robolectric boots the
 * manifest's Application and the launcher MainActivity, and the home screen is printed and drawn.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View screen = activity.getWindow().getDecorView();
        System.out.println("Toolbar: " + ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tabs);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            System.out.println("Tab " + i + ": " + tabs.getTabAt(i).getText());
        }
        GridView grid = (GridView) activity.findViewById(R.id.gridView_internet);
        for (int i = 0; i < grid.getCount(); i++) {
            // A null convertView makes the adapter build a new row, so every row is read even if
            // the grid never laid it out.
            View row = grid.getAdapter().getView(i, null, grid);
            System.out.println("  " + text(row, R.id.pkg_title) + " | " + text(row, R.id.price) + " | " + text(row, R.id.volume));
        }
        // The bitmap takes the decor view's current size; a zero width or height would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target folder must already exist
        // or the stream throws FileNotFoundException.
        File png = new File("target/home.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Home screen drawn to " + png);
    }

    private static CharSequence text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText();
    }
}
