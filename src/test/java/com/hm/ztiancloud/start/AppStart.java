package com.hm.ztiancloud.start;

import com.hm.ztiancloud.server.BackendStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (see README): starts the backend stand-in, launches the app through the
 * manifest's launcher intent, runs the steps given in the system property "steps", and after each
 * step prints what the screen shows and writes target/screenshots/stepN.png.
 * Steps are separated by ';': "type ID TEXT", "click ID-OR-TEXT", "item ID POSITION", "scroll ID POSITION",
 * "search ID" (the keyboard's search key), "draw ID DOTS" (a gesture), "allow" (the permission
 * dialog's 允许), "back".
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void run() throws Exception {
        BackendStandIn server = BackendStandIn.start();
        try {
            AppDriver app = new AppDriver().launch();
            show(app, 0);
            String steps = System.getProperty("steps", "").trim();
            int n = 0;
            for (String step : steps.isEmpty() ? new String[0] : steps.split(";")) {
                String[] w = step.trim().split(" ", 3);
                switch (w[0]) {
                    case "type":
                        app.type(w[1], w.length > 2 ? w[2] : "");
                        break;
                    case "click":
                        app.click(step.trim().substring(6).trim());
                        break;
                    case "item":
                        app.item(w[1], Integer.parseInt(w[2]));
                        break;
                    case "scroll":
                        app.scroll(w[1], Integer.parseInt(w[2]));
                        break;
                    case "search":
                        app.ime(w[1], android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
                        break;
                    case "draw":
                        app.draw(w[1], w[2]);
                        break;
                    case "allow":
                        app.allow();
                        break;
                    case "back":
                        app.back();
                        break;
                    default:
                        throw new IllegalArgumentException("unknown step: " + step);
                }
                System.out.println("> " + step.trim());
                show(app, ++n);
            }
        } finally {
            server.stop();
        }
    }

    private static void show(AppDriver app, int n) throws Exception {
        System.out.println("SCREEN " + n + ": " + app.describe());
        System.out.println("  picture: " + app.screenshot("step" + n));
    }
}
