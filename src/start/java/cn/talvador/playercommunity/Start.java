package cn.talvador.playercommunity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/** The start: the back-end stand-in on loopback, then the launcher activity as Android would launch it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start() throws Exception {
        AppDriver app = AppDriver.launch();
        app.idle(3000);
        System.out.println("Activity: " + app.activity().getClass().getName());
        System.out.println("Page on top: " + (app.top() == null ? "none" : app.top().getClass().getName()));
        System.out.println("On screen:");
        for (String text : app.texts()) System.out.println("  " + text);
        File png = new File("target/start.png");
        app.screenshot(png);
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }
}
