/*
 * Runs with native graphics in a 960 by 540 dp landscape mdpi configuration. At mdpi one dp is one
 * pixel, so the 960 by 540 pixel measure, layout and bitmap below cover exactly the window. The
 * app learns the server address only from the goddess.server system property, which is set before
 * the activity is built. The finally block stops the server and clears that property whichever
 * step fails in between. The screen is captured only after the message has left the connecting
 * text, so the picture shows the server's answer rather than the waiting state.
 */
package com.pelsatro.goddess.launcher;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelsatro.goddess.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import server.IptvServer;

/**
 * Starts the program as a user would see it (not part of the test run; README: run it with -Dtest=LoginScreenDemo):
 * the IPTV server stand-in, then HSLoginActivity, which asks it for time and a key agreement. Saves a picture of the
 * screen as target/login-screen.png and prints the texts it shows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class LoginScreenDemo {

    @Test
    public void run() throws Exception {
        IptvServer server = IptvServer.start();
        // Set before the activity is built, because the activity asks the server for the key
        // agreement as it starts.
        System.setProperty("goddess.server", server.getUrl());
        try {
            HSLoginActivity activity = Robolectric.buildActivity(HSLoginActivity.class).setup().get();
            TextView message = activity.findViewById(R.id.login_message);
            String connecting = activity.getString(R.string.login_connecting);
            // Reuses the login test's polling helper. Any reply, refusal or otherwise, that
            // replaces the connecting text ends the wait.
            HSLoginActivityTest.await(() -> !connecting.equals(message.getText().toString()));
            View root = activity.getWindow().getDecorView();
            // Measures and lays out the decor view at exactly the bitmap's size, so that draw
            // paints every pixel of the 960 by 540 image.
            root.measure(View.MeasureSpec.makeMeasureSpec(960, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(540, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 960, 540);
            Bitmap bitmap = Bitmap.createBitmap(960, 540, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File file = new File("target/login-screen.png");
            // Creates target when it is absent. mkdirs returns false when the folder already
            // exists, and that result is ignored here.
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                // PNG is lossless, so the quality argument of 100 does not change the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Server stand-in: " + server.getUrl() + ", requests: " + server.requests);
            System.out.println("Screen saved: " + file.getAbsolutePath());
            printTexts(root);
        } finally {
            server.stop();
            System.clearProperty("goddess.server");
        }
    }

    /**
     * Depth-first walk over the view tree. Each visible TextView or subclass, such as an EditText
     * or Button, prints its text, or its hint in brackets when the text is empty. Views with
     * neither are skipped. Visibility is checked only on the view itself, so a visible child
     * inside a hidden parent still prints.
     */
    private static void printTexts(View view) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            TextView text = (TextView) view;
            // For example, an empty field whose hint is Code prints as [Code], while a field
            // holding 10001 prints 10001.
            String shown = text.getText().length() > 0 ? text.getText().toString()
                    : text.getHint() == null ? "" : "[" + text.getHint() + "]";
            if (!shown.isEmpty()) {
                System.out.println("  " + view.getClass().getSimpleName() + ": " + shown);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
