/*
 * Base for SDK back ends reached through SDKFactory: MainActivity forwards lifecycle events and
 * Unity requests here. Lifecycle, key and role hooks default to doing nothing, while login,
 * logout, payment and the extension call must be implemented by a subclass.
 */
package com.garrorex.valis;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.KeyEvent;

public abstract class SDKProvider {
    /**
     * Counter advanced only by ReturnNum; public, so it can also be set directly.
     */
    public int num = 0;

    /**
     * Pre-increments, so the first call returns 1 and the second 2.
     */
    public int ReturnNum() {
        num++;
        return num;
    }

    public void onCreate(Activity curActivity) {}
    public void onRestart(Activity curActivity) {}
    public void onStart(Activity curActivity) {}
    public void onResume(Activity curActivity) {}
    public void onPause( Activity curActivity) {}
    public void onStop( Activity curActivity) {}

    public void onBackPressed( Activity curActivity) {}
    public void onDestroy(Activity curActivity) {}
    public void onActivityResult( Activity curActivity, int requestCode, int resultCode,  Intent data) {
    }
    public void onNewIntent( Activity curActivity, Intent intent) {}

    public void onKeyDown( Activity curActivity, int keyCode,  KeyEvent event) {

    }


    public String getAndroidInfo() {
        //得到内存卡路径
        String SDPATH = "";
        //判断手机内存卡是否存在
        boolean sdcard_Exist = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
        if (sdcard_Exist) {

            SDPATH = Environment.getExternalStorageDirectory().getAbsolutePath();

        } else {
            // Used when external storage isn't mounted; if SECONDARY_STORAGE is unset,
            // concatenation yields a result starting with "null".
            SDPATH = System.getenv("SECONDARY_STORAGE");
        }


        System.out.println("返回内存卡路径等东西:" + SDPATH + "-com.gs2.gp3d" + "-1-2");
        return SDPATH + "-com.gs2.gp3d" + "-1-2";
    }

    //登录
    public abstract void Login(String LoginInfo, Activity curActivity, Context context);

    //登出
    public abstract void Logout(Activity curActivity);



    //支付
    public abstract void PayMonent(String PayInfo, Activity curActivity);
    public void CreateRoleKKSDK(Activity curActivity, String RoleData) {}

    //扩展接口
    public abstract void ExInterface(String str, Activity curActivity);

}
