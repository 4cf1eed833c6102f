/*
 * Runs the app from its launcher once and records every screen reached: show() prints the title
 * and texts and saves a numbered screenshot. The data folder saved by the previous run is copied
 * into the app's data directory before launch and copied back at the end. This way, state written
 * on an earlier run, such as having seen the guide, decides which screens appear on this one.
 */
package com.taltaro.rentcard;

import android.app.Activity;
import android.support.v4.view.ViewPager;

import com.taltaro.rentcard.ui.activity.GuideActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.stream.Stream;

/**
 * The app's start (README): opens the launcher as a user does and walks the screens that follow,
 * printing each screen's title and texts and saving a screenshot to target/screens/. The app's
 * data is kept in target/app-data between starts, as a device keeps it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    /**
     * Relative to the working directory. It is absent on the first run, and copy then does
     * nothing.
     */
    private static final Path SAVED = Paths.get("target", "app-data");
    private int screenCount;

    @Test
    public void start() throws IOException {
        // Copying must come before launch so the app reads the earlier run's files on its first
        // access.
        Path data = Paths.get(RuntimeEnvironment.getApplication().getApplicationInfo().dataDir);
        copy(SAVED, data);

        Activity screen = AppDriver.launch();
        show(screen);
        // Two seconds of looper time let the delayed tasks queued by the first screen run; next()
        // fails if none of them started a screen.
        AppDriver.idleFor(2000);
        screen = AppDriver.next();
        show(screen);
        if (screen instanceof GuideActivity) {
            ViewPager pager = (ViewPager) screen.findViewById(R.id.pager);
            // Page 0 is shown already, so the loop starts at 1. Switching without smooth scroll
            // lets a single idle settle the page.
            for (int page = 1; page < GuideActivity.PAGE_COUNT; page++) {
                pager.setCurrentItem(page, false);
                AppDriver.idle();
                show(screen);
            }
            // The pager keeps neighbouring pages, each of which may hold ripple_view, so only the
            // one on the current (last) page is clicked.
            AppDriver.shownView(pager, R.id.ripple_view).performClick();
            screen = AppDriver.next();
            show(screen);
        }
        // Saving only after the walk means a run that fails partway leaves the previous saved data
        // unchanged.
        copy(data, SAVED);
    }

    private void show(Activity screen) throws IOException {
        // The counter is incremented before use, so the third screen, of class X, becomes "03-X"
        // for both the printed header and the PNG name.
        String name = String.format("%02d-%s", ++screenCount, screen.getClass().getSimpleName());
        System.out.println("== " + name + " | title: " + screen.getTitle());
        for (String text : AppDriver.visibleTexts(screen)) {
            System.out.println("   " + text);
        }
        AppDriver.screenshot(screen, new File("target/screens/" + name + ".png"));
    }

    private static void copy(Path from, Path to) throws IOException {
        if (!Files.isDirectory(from)) {
            return;
        }
        // Files.walk lists each directory before its contents, so target folders exist before
        // their files are copied. The source root relativizes to an empty path, so to.resolve
        // gives the target root itself.
        try (Stream<Path> files = Files.walk(from)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                Path target = to.resolve(from.relativize(file).toString());
                if (Files.isDirectory(file)) {
                    Files.createDirectories(target);
                } else {
                    Files.copy(file, target, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }
}
