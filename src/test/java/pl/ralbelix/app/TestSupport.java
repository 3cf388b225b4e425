package pl.ralbelix.app;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.Callable;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import pl.ralbelix.app.activity.MainActivity;

/**
 * Helpers for the tests: waiting for RxJava results on the main looper, following started
 * activities, reading screen texts, and the stubs/ server.
 */
public final class TestSupport {
    private static final Properties SERVER_SETTINGS = new Properties();
    private static Process sServer;

    private TestSupport() {
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void idleUntil(Callable<Boolean> condition) {
        long deadline = System.currentTimeMillis() + 10000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                if (System.currentTimeMillis() > deadline) {
                    fail("condition not met in time");
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Runs a second of frames as a screen would: the looper and a draw of the window, which moves
     * scrolling and sliding views such as the drawer.
     */
    public static void runFrames(Activity activity) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            activity.getWindow().getDecorView().draw(canvas);
        }
    }

    /** Starts the activity that the app last asked to start, as Android would. */
    public static <T extends Activity> T startNext(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            fail("expected " + type.getSimpleName() + " to be started, got " + intent);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Opens MainActivity on a section as the app does: the "fragment" extra names it. */
    public static MainActivity openSection(String fragment) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("fragment", fragment);
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /** The fragment that MainActivity shows in its container. */
    public static Fragment shown(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** The texts of the shown TextViews under the view, in layout order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /**
     * Starts the stubs/ API server on a free port (once per test JVM) and points the app's
     * endpoint settings at it; they are read when the Application is created.
     */
    public static synchronized void useStubServer() throws Exception {
        if (sServer == null) {
            sServer = startStubServer("stubs/server/data", SERVER_SETTINGS);
        }
        System.getProperties().putAll(SERVER_SETTINGS);
    }

    /** Points the app back at its default endpoints, for the test classes that follow. */
    public static void leaveStubServer() {
        System.clearProperty("api.base.url");
        System.clearProperty("salesmanago.base.url");
    }

    /**
     * Starts another stubs/ server process serving the given data folder (system property
     * stub.data) and puts its two endpoint settings into settings; destroy it when done.
     */
    public static Process startStubServer(String dataDir, Properties settings) throws Exception {
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        String classPath = System.getProperty("surefire.test.class.path"); // has Gson
        Process server = new ProcessBuilder(java, "-cp", classPath, "-Dstub.data=" + dataDir, "stubs/server/ApiServer.java", "0")
                .redirectError(ProcessBuilder.Redirect.DISCARD).start();
        BufferedReader reader = new BufferedReader(new InputStreamReader(server.getInputStream(), "UTF-8"));
        for (int i = 0; i < 2; i++) {
            String[] setting = reader.readLine().split("=", 2);
            settings.setProperty(setting[0], setting[1]);
        }
        Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
        return server;
    }

    /** The JSON tree of a file, e.g. src/main/assets/coupons.json or stubs/server/data/coupon.json. */
    public static JsonElement jsonFile(String path) throws Exception {
        return new JsonParser().parse(new String(Files.readAllBytes(Paths.get(path)), "UTF-8"));
    }
}
