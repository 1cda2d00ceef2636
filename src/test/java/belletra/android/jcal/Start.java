/*
 * Order matters here: contacts are registered before the calendar is built, queued work runs
 * before any view is read, and the screen is drawn last, once layout has given the decor view a
 * size. The output goes to standard output and a PNG file.
 */
package belletra.android.jcal;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.Gallery;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * The start (README): runs NipponCal in Robolectric with the contacts stand-in, prints the shown
 * page's title and today's date, and writes the screen to target/NipponCal.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		AppTestSupport.registerContacts();
		NipponCal cal = Robolectric.buildActivity(NipponCal.class).setup().get();
		// Advances the main looper by one second of clock time, so delayed posts run before the
		// views are read.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

		View page = ((Gallery) cal.findViewById(R.id.gallery_cal)).getSelectedView();
		System.out.println("Page: " + ((TextView) page.findViewById(1000)).getText());
		System.out.println("Today: " + ((TextView) cal.findViewById(R.id.tv_today_m)).getText() + " "
				+ ((TextView) cal.findViewById(R.id.tv_today_d)).getText());

		View root = cal.getWindow().getDecorView();
		// A zero width or height would make createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The target directory must already exist, or opening the stream fails.
		try (FileOutputStream out = new FileOutputStream("target/NipponCal.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen: target/NipponCal.png");
	}
}
