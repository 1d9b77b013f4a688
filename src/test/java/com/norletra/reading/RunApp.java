package com.norletra.reading;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.norletra.library.bean.ItemBean;
import com.norletra.library.bean.card.CardBean;
import com.norletra.testing.AppTest;
import com.norletra.testing.Waits;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.io.FileOutputStream;

/**
 * Starts the app as a user would see it (README: "Start the app"): the real MainApplication and
 * MainActivity from the manifest, against the server stand-in. Prints the home screen and saves a
 * screenshot to target/home.png. Not part of the default test run (no Test in its name).
 */
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class RunApp extends AppTest {

    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final ListView home = (ListView) activity.findViewById(R.id.main_list);
        Waits.until("the home timeline", () -> home.getAdapter() != null && home.getAdapter().getCount() > 1);

        System.out.println("title: " + ((TextView) activity.findViewById(R.id.title)).getText());
        ListView menu = (ListView) activity.findViewById(R.id.navigation_menu);
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            Object item = menu.getAdapter().getItem(i);
            if (item != null) {
                System.out.println("drawer: " + ((ItemBean) item).getTitle());
            }
        }
        for (int i = 0; i < home.getAdapter().getCount(); i++) {
            Object item = home.getAdapter().getItem(i);
            if (item instanceof CardBean) {
                CardBean card = (CardBean) item;
                String title = card.getPost().getTitle() != null ? card.getPost().getTitle() : card.getPost().getSummary();
                System.out.println("card: [" + (card.getTopic() == null ? "" : card.getTopic().getTitle()) + "] " + title);
            }
        }

        Thread.sleep(1000); // the thumbnails
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/home.png");
    }
}
