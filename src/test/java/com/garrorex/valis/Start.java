/*
 * The start: launches MainActivity under Robolectric, the Android host here, as Android would
 * from the manifest's launcher entry (created, started, resumed), on a device that has what a
 * phone has, then does the game's part. Its name keeps it out of `mvn test`; run it with
 *   mvn -B -q test -Dtest=Start -Dcalls="TestCs2Android hi; GetGameChannelId" [-Dobb=FILE]
 * -Dobb puts FILE at the OBB path first. Each call in -Dcalls is a public method of MainActivity,
 * or of SDKFactory.GetInstance() where MainActivity has none of that name, followed by its String
 * arguments. It prints each call with what it returned, lets the main thread run what was posted
 * to it, waits for the queued copies, prints the messages that reached GameManager and the app's
 * log lines, and ends with the activity paused, stopped and destroyed.
 */
package com.garrorex.valis;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.os.Environment;
import android.os.Looper;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Start {

    /**
     * Gives the device an external storage folder and the app's own task, as on a phone, and
     * launches MainActivity through the app's launch intent in a fresh provider.
     */
    public static ActivityController<MainActivity> launch() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.addExternalDir("sdcard");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, MainActivity.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(task));
        SDKFactory.Instance = null;
        return Robolectric.buildActivity(MainActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
    }

    /** Where a phone keeps the expansion file: main.<versionCode>.<package>.obb in getObbDir(). */
    public static File obbFile() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        int versionCode = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode;
        return new File(app.getObbDir(), "main." + versionCode + "." + app.getPackageName() + ".obb");
    }

    /**
     * Waits for the copies queued on the file pool, then ends it with the game's closeFileExt,
     * which also drops the expansion zip that queued OBB copies still read.
     */
    public static void awaitCopies(MainActivity activity) throws Exception {
        Field field = MainActivity.class.getDeclaredField("mCacheThreadExecutor");
        field.setAccessible(true);
        ExecutorService pool = (ExecutorService) field.get(null);
        if (pool != null) {
            pool.shutdown();
            pool.awaitTermination(30, TimeUnit.SECONDS);
            activity.closeFileExt();
        }
    }

    /** The messages that reached the game, as "GameManager.method: message". */
    public static List<String> gameMessages() {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(UnityPlayer.TAG)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** Calls a method of the activity, or of the provider, by name with String arguments. */
    public static Object call(MainActivity activity, String name, String... args) throws Exception {
        Object target = activity;
        Method method = find(MainActivity.class, name, args.length);
        if (method == null) {
            target = SDKFactory.GetInstance();
            method = find(SDKProvider.class, name, args.length);
        }
        if (method == null) {
            throw new NoSuchMethodException(name + " with " + args.length + " arguments");
        }
        return method.invoke(target, (Object[]) args);
    }

    private static Method find(Class<?> type, String name, int count) {
        for (Method method : type.getMethods()) {
            if (method.getName().equals(name) && method.getParameterCount() == count) {
                return method;
            }
        }
        return null;
    }

    @Test
    public void run() throws Exception {
        String obb = System.getProperty("obb");
        ActivityController<MainActivity> controller = launch();
        if (obb != null) {
            File target = obbFile();
            target.getParentFile().mkdirs();
            Files.copy(new File(obb).toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
            System.out.println("OBB " + obb + " -> " + target);
        }
        MainActivity activity = controller.get();
        for (String line : System.getProperty("calls", "").split(";")) {
            String[] words = line.trim().split("\\s+");
            if (words[0].isEmpty()) {
                continue;
            }
            String[] args = new String[words.length - 1];
            System.arraycopy(words, 1, args, 0, args.length);
            try {
                Object result = call(activity, words[0], args);
                if (result instanceof byte[]) {
                    byte[] bytes = (byte[]) result;
                    result = bytes.length + " bytes: " + new String(bytes, "UTF-8");
                }
                System.out.println("CALL " + line.trim() + " -> " + result);
            } catch (InvocationTargetException e) {
                System.out.println("CALL " + line.trim() + " threw " + e.getCause());
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        awaitCopies(activity);
        for (String message : gameMessages()) {
            System.out.println("GAME " + message);
        }
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            System.out.println("LOG " + item.tag + ": " + item.msg);
        }
        controller.pause().stop().destroy();
    }
}
