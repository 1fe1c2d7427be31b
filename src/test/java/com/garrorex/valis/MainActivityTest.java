/*
 * Robolectric tests that drive MainActivity's methods as the game would and check what reaches the
 * provider, the log and the game. Before each test, Start.launch clears SDKFactory.Instance and
 * launches the activity, so every test begins with the provider that MainActivity creates.
 * Messages meant for the game are read back through Start.gameMessages, which collects what the
 * UnityPlayer stub logs. Some tests put a RecordingProvider into the static SDKFactory.Instance to
 * see the forwarded calls. Tests that copy files must call Start.awaitCopies before checking
 * results, because the copies run on a pool.
 */
package com.garrorex.valis;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;

import com.garrorex.valis.sdk.EgsdkProvider;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * These are the bytes LoadAssetRes returns for "sample.txt", so the copy tests can compare the
     * written files against them.
     */
    private static final byte[] SAMPLE = "sample asset\n".getBytes(StandardCharsets.UTF_8);

    /**
     * A separate directory for each test to hold the copy targets, so one test's files never
     * affect another's.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Kept so the lifecycle test can step the same activity through pause, stop and destroy.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void launch() {
        // This clears SDKFactory.Instance first, so a provider a test installed is not carried
        // into the next test.
        controller = Start.launch();
        activity = controller.get();
    }

    /** Records what MainActivity hands to the provider. */
    static class RecordingProvider extends SDKProvider {
        /**
         * The calls in the order they arrive; tests compare the whole list, so any extra, missing
         * or reordered call fails.
         */
        final List<String> calls = new ArrayList<>();

        @Override public void Login(String info, Activity a, Context c) { calls.add("Login " + info); }
        @Override public void Logout(Activity a) { calls.add("Logout"); }
        @Override public void PayMonent(String info, Activity a) { calls.add("PayMonent " + info); }
        @Override public void ExInterface(String arg, Activity a) { calls.add("ExInterface " + arg); }
        @Override public void CreateRoleKKSDK(Activity a, String info) { calls.add("CreateRoleKKSDK " + info); }
        @Override public void onPause(Activity a) { calls.add("onPause"); }
        @Override public void onResume(Activity a) { calls.add("onResume"); }
        @Override public void onStop(Activity a) { calls.add("onStop"); }
        @Override public void onDestroy(Activity a) { calls.add("onDestroy"); }
        @Override public void onActivityResult(Activity a, int request, int result, Intent data) {
            // Only the request and result codes are recorded; the data intent is never compared.
            calls.add("onActivityResult " + request + " " + result);
        }
    }

    private static String stdoutOf(Runnable run) {
        PrintStream out = System.out;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // With autoflush on, everything printed is already in bytes when run returns.
        System.setOut(new PrintStream(bytes, true));
        try {
            run.run();
        } finally {
            // Restoring in finally keeps stdout working for later tests even if run throws.
            System.setOut(out);
        }
        return bytes.toString();
    }

    private void obbWith(String entry, byte[] data) throws Exception {
        File obb = Start.obbFile();
        // The parent folders are created in case the OBB folder does not exist yet;
        // FileOutputStream replaces any existing file.
        obb.getParentFile().mkdirs();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(obb))) {
            zip.putNextEntry(new ZipEntry(entry));
            zip.write(data);
        }
    }

    // 1
    @Test
    public void startHandsTheActivityToTheProviderWhichLoadsTheFirstAd() {
        // Start.launch left the slot null, so the activity's launch is what installs an
        // EgsdkProvider; the toast shows that its first ad arrived.
        assertTrue(SDKFactory.Instance instanceof EgsdkProvider);
        assertTrue(ShadowToast.showedToast("rewardVideoAd loaded"));
        assertTrue(activity.getObbDir().isDirectory());
    }

    // 2
    @Test
    public void testCs2AndroidSendsValue() {
        activity.TestCs2Android("hi");
        assertEquals(Collections.singletonList("GameManager.ReviceMethod: value"), Start.gameMessages());
        // TestCs2Android sends the fixed text "value" whatever its argument is; "hi" appears only
        // in the second log line under this tag.
        assertEquals("-------android TestCs2Android-----------hi", ShadowLog.getLogsForTag("edo3Unity").get(1).msg);
    }

    // 3
    @Test
    public void channelIdIsTheManifestsDigitsAsText() {
        assertEquals("1001", activity.GetGameChannelId());
        activity.InitGameChannelId("42");
        // InitGameChannelId only logs the new id; the test does not check whether GetGameChannelId
        // changes afterwards.
        assertEquals("InitGameChannelId = 42", ShadowLog.getLogsForTag("Unity").get(0).msg);
    }

    // 4
    @Test
    public void freeSpaceOfDataAndExternalStorage() {
        assertEquals(Environment.getDataDirectory().getFreeSpace(), activity.getRomFreeSpace());
        // The positive checks depend on the external folder that Start.launch adds having real
        // free space.
        assertTrue(activity.getRomFreeSpace() > 0);
        assertEquals(Environment.getExternalStorageDirectory().getFreeSpace(), activity.getSDCardFreeSpace());
        assertTrue(activity.getSDCardFreeSpace() > 0);
    }

    // 5
    @Test
    public void imeiIsTheAndroidId() {
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        assertEquals("a1b2c3", activity.getIMEI());
    }

    // 6
    @Test
    public void memoryTotals() throws Exception {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        // 3L << 30 = 3 × 1073741824 = 3221225472, which getSysteTotalMemorySize returns as decimal
        // text.
        info.totalMem = 3L << 30;
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(info);
        assertEquals("3221225472", activity.getSysteTotalMemorySize());

        String first;
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/meminfo"))) {
            first = reader.readLine();
        }
        // The expected value is read from the host's /proc/meminfo, so the test needs a host that
        // has it; a first line such as "MemTotal: 16384 kB" gives "16384".
        assertEquals(first.split("\\s+")[1], activity.getTotalMemory());
    }

    // 7
    @Test
    public void loadAssetResGivesTheBytesOrNull() {
        assertArrayEquals(SAMPLE, activity.LoadAssetRes("sample.txt"));
        // A missing asset returns null instead of throwing.
        assertNull(activity.LoadAssetRes("missing.txt"));
    }

    // 8
    @Test
    public void copyAssetResWritesTheFileThenTellsTheGame() throws Exception {
        File to = new File(tmp.getRoot(), "copy.txt");
        activity.initFileExt("res");
        activity.CopyAssetRes("sample.txt", to.getPath());
        // The missing source must produce no game message, so the list below holds only the one
        // successful copy.
        activity.CopyAssetRes("missing.txt", new File(tmp.getRoot(), "none.txt").getPath());
        Start.awaitCopies(activity);
        assertArrayEquals(SAMPLE, Files.readAllBytes(to.toPath()));
        assertEquals(Collections.singletonList("GameManager.androidCopyFileCall: " + to.getPath()), Start.gameMessages());
    }

    // 9
    @Test
    public void copyObbResCopiesFromTheExpansionZip() throws Exception {
        byte[] data = new byte[2500];
        Arrays.fill(data, (byte) 7);
        // The entry goes under "assets/" because CopyObbRes looks up its path with that prefix, as
        // the error line for the missing file shows.
        obbWith("assets/data/a.bin", data);
        File to = new File(tmp.getRoot(), "a.bin");
        activity.initFileExt("obb");
        activity.CopyObbRes("data/a.bin", to.getPath());
        activity.CopyObbRes("data/missing.bin", new File(tmp.getRoot(), "none.bin").getPath());
        Start.awaitCopies(activity);
        assertArrayEquals(data, Files.readAllBytes(to.toPath()));
        assertEquals(Collections.singletonList("GameManager.androidCopyFileCall: " + to.getPath()), Start.gameMessages());
        // A failed OBB copy is logged under the lowercase tag "unity" with the text "CopyAssetRes
        // err".
        assertEquals("CopyAssetRes err = assets/data/missing.bin", ShadowLog.getLogsForTag("unity").get(0).msg);
    }

    // 10
    @Test
    public void appIdentity() {
        assertEquals(1, activity.getVersionCode(activity));
        assertEquals("com.garrorex.valis", activity.getAppPackageName(activity));
    }

    // 11
    @Test
    public void androidInfoFromExternalStorageOrSecondaryStorage() {
        assertEquals(Environment.getExternalStorageDirectory().getAbsolutePath() + "-com.gs2.gp3d-1-2",
                SDKFactory.GetInstance().getAndroidInfo());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        // When the external storage is unmounted, the SECONDARY_STORAGE variable takes its place;
        // if that variable is unset, both sides begin with "null".
        assertEquals(System.getenv("SECONDARY_STORAGE") + "-com.gs2.gp3d-1-2", SDKFactory.GetInstance().getAndroidInfo());
    }

    // 12
    @Test
    public void rewardedVideoSendsTheSecondFieldAndLoadsTheNextAd() {
        // In both examples the first character works as the separator: "~gold~5" splits into "",
        // "gold" and "5", and the second field "gold" is sent as "cmd~adv~gold". Idling between
        // calls lets the next ad's load arrive.
        activity.PayMonent("~gold~5");
        shadowOf(Looper.getMainLooper()).idle();
        activity.PayMonent("#gem#1");
        shadowOf(Looper.getMainLooper()).idle();
        // An empty string sends nothing and throws nothing.
        activity.PayMonent("");
        assertEquals(Arrays.asList("GameManager.ReviceMethod: cmd~adv~gold", "GameManager.ReviceMethod: cmd~adv~gem"),
                Start.gameMessages());
    }

    @Test
    public void payMonentWithNoAdReadyOnlyRequestsOne() {
        // A provider that was never handed the activity has no ad ready, so the first call only
        // asks for one; after idling, the second call shows it.
        SDKFactory.Instance = new EgsdkProvider();
        activity.PayMonent("~gold~5");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Start.gameMessages().isEmpty());
        activity.PayMonent("~gold~5");
        assertEquals(Collections.singletonList("GameManager.ReviceMethod: cmd~adv~gold"), Start.gameMessages());
    }

    @Test
    public void payMonentTwiceFromTheGameThreadShowsTheReadyAdOnce() throws Exception {
        Thread game = new Thread(() -> {
            activity.PayMonent("~gold~5");
            activity.PayMonent("~gold~5");
        });
        game.start();
        game.join();
        // Both calls return before the main looper runs, and only one message arrives, so the
        // single ready ad is shown just once.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList("GameManager.ReviceMethod: cmd~adv~gold"), Start.gameMessages());
    }

    // 13
    @Test
    public void loginAndTheOtherCallsReachTheProvider() {
        // The activity's own provider prints "egsdk login" to stdout; after that the recorder
        // takes its place.
        assertTrue(stdoutOf(() -> activity.Login("user")).contains("egsdk login"));
        RecordingProvider provider = new RecordingProvider();
        SDKFactory.Instance = provider;
        activity.Login("user");
        activity.Logout();
        activity.PayMonent("~gold~5");
        activity.ExInterface("ex");
        activity.CreateRoleKKSDK("role");
        assertEquals(Arrays.asList("Login user", "Logout", "PayMonent ~gold~5", "ExInterface ex", "CreateRoleKKSDK role"),
                provider.calls);
    }

    // 14
    @Test
    public void lifecycleReachesTheProvider() {
        RecordingProvider provider = new RecordingProvider();
        SDKFactory.Instance = provider;
        Intent request = new Intent(Intent.ACTION_VIEW);
        activity.startActivityForResult(request, 7);
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent());
        // The activity is already resumed by setup, so the recorded lifecycle begins with the
        // first pause; RESULT_OK shows as -1.
        controller.pause().resume().pause().stop().destroy();
        assertEquals(Arrays.asList("onActivityResult 7 -1", "onPause", "onResume", "onPause", "onStop", "onDestroy"),
                provider.calls);
    }

    // 15
    @Test
    public void doRestartSchedulesTheLaunchIntentAndFinishes() {
        long before = System.currentTimeMillis();
        activity.doRestart("1500");
        ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        // The alarm time must fall between the call's start and end plus 1500 ms, so the argument
        // is a delay in milliseconds added to the current time.
        assertTrue(alarm.triggerAtTime >= before + 1500 && alarm.triggerAtTime <= System.currentTimeMillis() + 1500);
        assertEquals(MainActivity.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void doRestartWaitsAtLeast200msAndRefusesNonNumbers() {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
        long before = System.currentTimeMillis();
        // A requested 50 ms is raised to at least 200 ms.
        activity.doRestart("50");
        assertTrue(alarms.getNextScheduledAlarm().triggerAtTime >= before + 200);
        try {
            // A non-numeric delay throws NumberFormatException out of doRestart, and afterwards no
            // alarm is returned.
            activity.doRestart("soon");
            fail();
        } catch (NumberFormatException expected) {
            assertNull(alarms.getNextScheduledAlarm());
        }
    }

    // 16
    @Test
    public void providerCounterCounts() {
        // The count lives in the provider created at launch, so it starts at 1 in each test and
        // goes up by one with each call.
        assertEquals(1, SDKFactory.GetInstance().ReturnNum());
        assertEquals(2, SDKFactory.GetInstance().ReturnNum());
    }
}
