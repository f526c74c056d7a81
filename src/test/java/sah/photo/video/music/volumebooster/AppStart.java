/*
 * Order matters in this run. Media info is registered before launch so the player can open the
 * ringtone. Services are created only after setup, because Robolectric merely queues start
 * requests. The main looper is advanced a simulated second so posted work settles before the view
 * tree is printed and drawn. The screenshot step is allowed to fail without failing the test.
 * startServices is also what AppTestBase uses to create queued services.
 */
package sah.photo.video.music.volumebooster;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import sah.photo.video.music.volumebooster.sah_activity.sah_MainActivity;

/**
 * The start: Robolectric is the app's host here. Launches the launcher activity as Android does,
 * creates the services it starts, prints what the screen shows and saves a screenshot under
 * target/. Run with: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric's MediaPlayer opens only sources it has info for; this gives the raw
        // ringtone a length of 400 ms and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/"
                + R.raw.ringtone), new ShadowMediaPlayer.MediaInfo(400, 0));
        // Carries the launcher's action and category, as a real launch from the home screen would.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        sah_MainActivity activity = Robolectric.buildActivity(sah_MainActivity.class, launch).setup().visible().get();
        // Must follow setup: services requested during start-up sit in Robolectric's queue until
        // created here.
        startServices(app);
        // One simulated second lets runnables and delayed animations posted during start-up run
        // before the tree is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View root = activity.getWindow().getDecorView();
        print(root, "");
        // Drawing needs native graphics. Where that is unavailable, the run still passes and only
        // prints the reason.
        try {
            // Throws if the decor view was never laid out, because a bitmap cannot have zero width
            // or height.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File file = new File("target/start.png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                // PNG is lossless, so the quality argument of 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screenshot: " + file.getAbsolutePath());
        } catch (Throwable t) {
            System.out.println("no screenshot on this machine: " + t);
        }
    }

    /** Creates each service that the app asked to start, as Android would. */
    @SuppressWarnings("unchecked")
    static void startServices(Application app) throws ClassNotFoundException {
        Intent started;
        // Drains the queue one intent at a time, so a service that starts another while being
        // created has that one created too.
        while ((started = shadowOf(app).getNextStartedService()) != null) {
            // Needs an explicit component in the intent; getComponent is null for an implicit one.
            Class<? extends Service> type = (Class<? extends Service>) Class.forName(started.getComponent().getClassName());
            // No flags and startId 1, as Android passes on a first start.
            Robolectric.buildService(type, started).create().startCommand(0, 1);
        }
    }

    private static void print(View view, String indent) {
        // A hidden or gone view is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) return;
        // Views without an id get no name; an id with no resource entry also yields an empty name
        // through safeName.
        String id = view.getId() > 0 ? safeName(view) : "";
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        // A view with neither name nor text is not printed, but its children still are, one space
        // deeper.
        if (!id.isEmpty() || !text.isEmpty()) {
            System.out.println(indent + view.getClass().getSimpleName() + " " + id + text);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + " ");
            }
        }
    }

    private static String safeName(View view) {
        try {
            // Throws for ids that have no entry, such as those generated at runtime.
            return view.getResources().getResourceEntryName(view.getId());
        } catch (Exception e) {
            return "";
        }
    }
}
