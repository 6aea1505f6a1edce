/*
 * Robolectric run that builds Main and waits for the weather pages to load. It then prints the
 * visible text and images of all five pages and renders the window's decor view to a PNG. print()
 * walks the view tree depth-first and skips any view that is not VISIBLE, along with its children.
 * Native graphics mode lets the Canvas drawing produce real pixels.
 */
package com.torroro.weathereasy;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app: Main launched in Robolectric, its host here, against the weather stand-in. It
 * prints what each of the five pages shows and draws the screen into target/screen.png. Not a
 * test: run it with mvn test -Dtest=Start.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	/**
	 * Labels for pager positions 0 to 4, used only in the printed headings.
	 */
	private static final String[] PAGES = { "options", "cities", "current weather", "hourly", "ten days" };

	@Test
	public void start() throws Exception {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		Host.waitForWeather(main);
		for (int i = 0; i < PAGES.length; i++) {
			System.out.println("== page " + i + ": " + PAGES[i]);
			print(Host.page(main, i).getView(), "  ");
		}
		View screen = main.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// The path is relative to the working directory. Opening fails if target does not exist.
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen drawn into target/screen.png");
	}

	private static void print(View view, String indent) {
		// Returning here also skips the hidden view's children.
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			if (text.length() > 0)
				System.out.println(indent + text);
		} else if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
			// A resource id of 0 or less falls back to the label "image".
			int drawn = shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
			System.out.println(indent + "[" + (drawn > 0 ? view.getResources().getResourceEntryName(drawn) : "image") + "]");
		}
		// AdapterView is tested before ViewGroup because its children are only the rows on screen.
		// Asking the adapter prints every item instead.
		if (view instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) view;
			for (int i = 0; i < list.getCount(); i++)
				print(list.getAdapter().getView(i, null, list), indent + "  ");
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i), indent);
		}
	}
}
