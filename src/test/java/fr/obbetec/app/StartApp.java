package fr.obbetec.app;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import android.app.Activity;

import fr.obbetec.host.AppHost;

/**
 * The start command (README): starts the launcher activity the manifest names, follows each
 * activity it starts, then prints the screen reached and writes target/screen-<name>.png.
 * Run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		Activity screen = AppHost.start();
		String name = screen.getClass().getSimpleName();
		System.out.println("Screen reached: " + name);
		for (String text : AppHost.texts(screen)) System.out.println("  text: " + text);
		for (String button : AppHost.buttons(screen)) System.out.println("  button: " + button);
		File png = new File("target/screen-" + name + ".png");
		AppHost.png(screen, png);
		System.out.println("Picture: " + png.getPath());
	}
}
