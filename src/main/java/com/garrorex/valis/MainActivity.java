/*
 * Activity that hosts the Unity player and acts as its Android bridge: its public methods hand
 * results back either as return values or through UnityPlayer.UnitySendMessage to the GameManager
 * object. Lifecycle callbacks, login, payment and extension calls are forwarded to the single
 * provider from SDKFactory. File copying shares a static thread pool: initFileExt creates it and
 * can open the OBB expansion zip, CopyAssetRes and CopyObbRes queue work on it and report back by
 * message, and closeFileExt shuts it down, so copies only work between those two calls. The
 * remaining methods query device storage, memory and identifiers, or restart the app.
 */
package com.garrorex.valis;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;

import com.android.vending.expansion.zipfile.ZipResourceFile;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MainActivity extends UnityPlayerActivity {

    /**
     * Static, so shared across instances; null until initFileExt and again after closeFileExt, and
     * both copy methods dereference it.
     */
    private static ExecutorService mCacheThreadExecutor;
    /**
     * Opened only by initFileExt("obb"); CopyObbRes reads entries from it, so it stays null if
     * that call was never made or failed.
     */
    private ZipResourceFile expansionFile;
    private String obbPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("edo3Unity", "-------android onCreate-----------");
        // OBB name main.<versionCode>.<package>.obb inside getObbDir(); e.g. versionCode 12 and
        // package p.q give .../main.12.p.q.obb. initFileExt rebuilds the same path before opening
        // it.
        obbPath = getObbDir().getPath() + "/main." + getVersionCode(this)  + "." + getAppPackageName(this) +".obb";

        // The provider's onCreate initializes the ad SDK and requests the first ad.
        SDKFactory.GetInstance().onCreate(this);
    }

    public void TestCs2Android(String param) {
        Log.i("edo3Unity", "-------android TestCs2Android-----------" + param);

        // The param is only logged; GameManager.ReviceMethod always receives the fixed string
        // "value".
        UnityPlayer.UnitySendMessage("GameManager", "ReviceMethod", "value");
    }

    //读取渠道号
    public String GetGameChannelId() {

        Log.i("edo3Unity", "读取配置表信息");
        Object value = null;
        try {
            ApplicationInfo appInfo = getPackageManager()
                    .getApplicationInfo(getPackageName(),
                            PackageManager.GET_META_DATA);
            // Reads the valis_channel_id meta-data entry from the manifest; if the lookup throws,
            // value stays null.
            value = appInfo.metaData.get("valis_channel_id");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (value == null) {
            return null;
        }
        // Android parses an all-digit meta-data value as an Integer, so it is turned back into
        // text; e.g. 1001 becomes "1001".
        return value instanceof String ? (String) value : String.valueOf((Integer) value);
    }

    /**
     * Only logs the value; nothing is stored.
     */
    public void InitGameChannelId(String param) {
        Log.i("Unity", "InitGameChannelId = " + param);

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }


        /**
         * Unallocated bytes on the internal data partition, as reported by File.getFreeSpace.
         */
        public long getRomFreeSpace() {
            File file = Environment.getDataDirectory();
            return file.getFreeSpace();
        }

        /**
         * Same measure for the primary external storage directory.
         */
        public long getSDCardFreeSpace() {
            File file = Environment.getExternalStorageDirectory();
            return file.getFreeSpace();
        }

        // 返回的是 ANDROID_ID
        public String getIMEI() {
            Context context = getApplicationContext();
            String result = null;
            try {
                // Any failure leaves result null, which is then printed and returned to the
                // caller.
                result = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            } catch (Exception e) {
                e.printStackTrace();
            }
            System.out.println("IMEI:" + result);
            return result;
        }

        /**
         * Loads a whole asset into memory; returns null when it can't be opened or read, so
         * callers must check for null.
         */
        public byte[] LoadAssetRes(String path) {
            try {
                InputStream stream = getAssets().open(path);
                byte[] result = readInputStream(stream);
                stream.close();

                Log.d("Unity", "LoadAssetRes " + path + "    res = " + result.length);
                return result;

            } catch (IOException ex) {
                Log.d("unity", "LoadAssetRes ex :" + ex.getMessage());
            }

            return null;
        }

        /**
         * Copies in 1024-byte chunks until read returns -1; e.g. a 2500-byte stream takes reads of
         * 1024, 1024 and 452. The input stream is left open for the caller to close.
         */
        public static byte[] readInputStream(InputStream inStream) throws IOException {
            byte[] buffer = new byte[1024];
            int len = -1;
            ByteArrayOutputStream outStream = new ByteArrayOutputStream();
            while ((len = inStream.read(buffer)) != -1) {
                outStream.write(buffer, 0, len);
            }
            outStream.close();
            return outStream.toByteArray();
        }

        /**
         * Copies an asset to a file path on the shared pool and returns at once. On success
         * GameManager.androidCopyFileCall receives tPath; on an IOException the error is only
         * logged and Unity gets no callback.
         */
        public void CopyAssetRes(final String fPath, final String tPath) {
            mCacheThreadExecutor.execute(new Runnable() {
                public void run() {
                    InputStream is = null;
                    FileOutputStream fos = null;
                    try {
                        is = getAssets().open(fPath);
                        // Creates or overwrites the target file; its parent directory must already
                        // exist.
                        fos = new FileOutputStream(tPath);
                        byte[] buffer = new byte[1024];
                        int count = 0;//读取的数据长度（占位符）
                        //开始读取数据
                        while ((count = is.read(buffer)) != -1) {
                            fos.write(buffer, 0, count);
                        }
                        fos.close();
                        is.close();
                        // Sent only after both streams are closed, so the file is complete when
                        // Unity is told.
                        UnityPlayer.UnitySendMessage("GameManager", "androidCopyFileCall", tPath);

                    } catch (IOException e) {
                        Log.d("unity", "CopyAssetRes err = " + e.getMessage());
                    } finally {
                        try {
                            if (fos != null) {
                                fos.close();
                            }
                            if (is != null) {
                                is.close();
                            }
                        } catch (IOException e) {
                        }
                    }

                }
            });
        }

        /**
         * Takes the package of the top activity in the most recent running task, which assumes the
         * list has at least one entry.
         */
        public String getAppPackageName(Context context) {
            ActivityManager am = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> runningTasks = am.getRunningTasks(1);
            ActivityManager.RunningTaskInfo runningTaskInfo = runningTasks.get(0);
            return runningTaskInfo.topActivity.getPackageName();
        }

        public int getVersionCode(Context context)//获取版本号(内部识别号)
        {
            try {
                PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                return pi.versionCode;
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reached only when the lookup threw; an OBB path built from this value reads
            // main.0.<package>.obb.
            return 0;
        }

        public void initFileExt(String ext) {
            // Only the extension "obb" opens the expansion file; any other value just makes sure
            // the pool exists.
            if ("obb".equals(ext)) {
                try {
                    obbPath = getObbDir().getPath() + "/main." + getVersionCode(this) + "." + getAppPackageName(this) + ".obb";
                    // On IOException expansionFile keeps its previous value, null on a first call.
                    expansionFile = new ZipResourceFile(obbPath);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // A fixed pool of 10 threads is created once and reused by later calls until
            // closeFileExt clears it.
            if (mCacheThreadExecutor == null) {
                mCacheThreadExecutor = Executors.newFixedThreadPool(10);
            }
        }

        public void closeFileExt() {
            try {
                // shutdown lets already queued copies finish but refuses new ones; clearing the
                // field makes the next initFileExt build a fresh pool.
                mCacheThreadExecutor.shutdown();
                mCacheThreadExecutor = null;
                if (expansionFile != null) {
                    // Empties the expansion file's table of zip files; the ZipResourceFile itself
                    // stays assigned.
                    expansionFile.mZipFiles.clear();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    public void getAndroidInfo() {

        SDKFactory.GetInstance().getAndroidInfo();

    }

    public void ExInterface(String arg) {
        SDKFactory.GetInstance().ExInterface(arg, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded after the superclass so the provider sees results of activities it started.
        SDKFactory.GetInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onPause() {
        super.onPause();
        SDKFactory.GetInstance().onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        SDKFactory.GetInstance().onResume(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        SDKFactory.GetInstance().onStop(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SDKFactory.GetInstance().onDestroy(this);
    }

    //登录
    public void Login(String loginInfo) {
        // The activity is passed twice, as both the Activity and the Context argument.
        SDKFactory.GetInstance().Login(loginInfo, this, this);
    }

    //登出
    public void Logout() {
        SDKFactory.GetInstance().Logout(this);

    }

    //支付
    public void PayMonent(String payInfo) {
        SDKFactory.GetInstance().PayMonent(payInfo, this);
    }

    public void CreateRoleKKSDK(String RoleInfo) {
        SDKFactory.GetInstance().CreateRoleKKSDK(this, RoleInfo);
    }


    /**
     * Same as CopyAssetRes but reads from the OBB zip, where entries sit under assets/: fPath
     * a/b.bin is read as assets/a/b.bin. Requires a successful initFileExt("obb"); success sends
     * the same androidCopyFileCall message, so Unity can't tell the two sources apart.
     */
    public void CopyObbRes(final String fPath, final String tPath) {
        mCacheThreadExecutor.execute(new Runnable() {
            public void run() {
                InputStream is = null;
                FileOutputStream fos = null;
                try {
                    is = expansionFile.getInputStream("assets/" + fPath);
                    // null when the zip has no such entry; reported like any other failed copy.
                    if (is == null) {
                        throw new FileNotFoundException("assets/" + fPath);
                    }
                    fos = new FileOutputStream(tPath);
                    byte[] buffer = new byte[1024];
                    int count = 0;//读取的数据长度（占位符）
                    //开始读取数据
                    while ((count = is.read(buffer)) != -1) {
                        fos.write(buffer, 0, count);
                    }
                    fos.close();
                    is.close();
                    UnityPlayer.UnitySendMessage("GameManager", "androidCopyFileCall", tPath);

                } catch (IOException e) {
                    e.printStackTrace();
                    Log.d("unity", "CopyAssetRes err = " + e.getMessage());
                } finally {
                    try {
                        if (fos != null) {
                            fos.close();
                        }
                        if (is != null) {
                            is.close();
                        }
                    } catch (IOException e) {
                    }
                }

            }
        });
    }

    public void doRestart(String t) {
        // t is a delay in milliseconds; a non-numeric value throws NumberFormatException before
        // anything is scheduled.
        int interval = Integer.parseInt(t);
        // Delays below 200 ms are raised to 200: "50" gives 200, "1500" stays 1500.
        if (interval < 200) {
            interval = 200;
        }
        Log.d("Unity", "========restart " + interval);
        Intent i = getPackageManager().getLaunchIntentForPackage(getPackageName());
        // FLAG_CANCEL_CURRENT replaces any earlier pending restart with request code 0, so only
        // the latest one fires.
        PendingIntent restartIntent = PendingIntent.getActivity(this, 0, i, PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager mgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // The alarm is held by the system, so it outlives this process and relaunches the app
        // after the delay.
        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + interval, restartIntent);
        finish();
        // Kills the process right after finish so the relaunch starts in a fresh process.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public String getSysteTotalMemorySize() {
        ActivityManager mActivityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE); // 获取系统服务
        ActivityManager.MemoryInfo outInfo = new ActivityManager.MemoryInfo(); // 创建一个MemoryInfo对象
        // 将获取的内存信息写入到MemoryInfo对象中
        mActivityManager.getMemoryInfo(outInfo);

        // totalMem is in bytes, returned as a decimal string.
        return String.valueOf(outInfo.totalMem);
    }

    public String getTotalMemory() {
        String firstLine;
        String[] fields;
        long totalMemory = 0;
        try {
            final FileReader fileReader = new FileReader("/proc/meminfo");// 系统内存信息文件
            final BufferedReader reader = new BufferedReader(fileReader, 8192);
            firstLine = reader.readLine();// 读取meminfo第一行，系统总内存大小
            // The first meminfo line looks like MemTotal: 3852000 kB; splitting on whitespace
            // gives [MemTotal:, 3852000, kB], so index 1 is the total in KB.
            fields = firstLine.split("\\s+");
            for (final String num : fields) {
                // Logs each token, using the whole line as the log tag.
                Log.i(firstLine, num + "\t");
            }
            totalMemory = Integer.parseInt(fields[1]);// 获得系统总内存，单位是KB
            reader.close();
        } catch (final IOException e) {
            e.printStackTrace();
        }
        // Returns "0" when the file can't be read.
        return String.valueOf(totalMemory);
    }
}
