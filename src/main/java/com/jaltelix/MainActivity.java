/*
 * Hosts an Egret native game runtime and bridges it to Java through named external interfaces.
 * Each interface starts ad activities or loads banner and interstitial ads, downloads and unzips
 * game resources, reports versions, or reads and writes save files. Results go back to the game
 * through jsEvent, which maps a numeric id to an event name. The runtime reads preloaded resources
 * from a folder under the app's files directory, and the resource download is unzipped into that
 * same folder. Ads work only after "initAdManager" has run, because that is where mTTAdNative is
 * created.
 */
package com.jaltelix;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTBannerAd;
import com.bytedance.sdk.openadsdk.TTInteractionAd;
import com.google.gson.JsonObject;
import com.jaltelix.sdk.AdCode;
import com.jaltelix.sdk.FullScreenVideoActivity;
import com.jaltelix.sdk.RewardVideoActivity;
import com.jaltelix.sdk.SplashActivity;
import com.jaltelix.sdk.TTAdManagerHolder;
import com.jaltelix.sdk.TToast;
import com.jaltelix.sdk.UIUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.egret.runtime.launcherInterface.INativePlayer;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity {
    /** egret 运行时能力示例 */
    private EgretNativeAndroid nativeAndroid;
    /**
     * Static handle set in onCreate so the static jsEvent and the interface callbacks can reach
     * the live activity; it points at whichever instance ran onCreate last.
     */
    public static MainActivity instance;
    /**
     * Set lazily to the runtime's root FrameLayout on the first banner request; banner views are
     * added to and removed from it.
     */
    private FrameLayout mBannerContainer;

    private final String TAG = "MainActivity";

    /**
     * True only during the two seconds after a first back press; mHandler clears it.
     */
    private boolean isExit = false;
    /**
     * Only the directory part of this URL is used, through getFileDirByUrl, to name the local
     * resource and save folders; it is never fetched.
     */
    private final String gameUrl = "https://csll/PreLoad//index.html";
    /**
     * Internal files directory with a trailing slash, filled in onCreate; the base for downloaded
     * game resources and version.txt.
     */
    private String preloadPath  = "";
    /**
     * Base folder on shared storage for files written by "saveFile" and read by "getUserData"; it
     * needs the write permission requested in onCreate.
     */
    private String LocalFilePath  = "/sdcard/csll/";
    /**
     * Survives recreate() through onSaveInstanceState, so after the "LoginOut" interface restarts
     * the activity, "getUserData" can tell the game a logout happened.
     */
    private Boolean loginOut = false;



    /**
     * Only the write-external-storage permission is requested, and only at index 0.
     */
    private static String[] permissions	= { Manifest.permission.WRITE_EXTERNAL_STORAGE };
    /**
     * Null until "initAdManager" runs; loadBannerAd and loadInteractionAd call it directly.
     */
    private TTAdNative mTTAdNative;
    /**
     * The banner view currently attached to mBannerContainer, or null; keeping one reference lets
     * a new load or a dislike remove the old view.
     */
    View bannerView;

    /**
     * Restores the logout flag, configures and starts the Egret runtime, registers the JS
     * interfaces, then asks for storage permission on Android 6.0 and later.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Not null only when the activity is being recreated, for example by restartActivity,
        // which carries loginOut across.
        if(savedInstanceState != null){
            loginOut = savedInstanceState.getBoolean("LoginOut");
        }
        instance = this;
        // Must be set before config.preloadPath below and before any download, because both build
        // paths from it.
        preloadPath = this.getFilesDir().getPath() + "/";
        nativeAndroid = new EgretNativeAndroid(this);
        // If this check or initialize fails, the method returns before setContentView and
        // initJSEvent, so no interface is registered and the screen stays empty.
        if (!nativeAndroid.checkGlEsVersion()) {
            Toast.makeText(this, "This device does not support OpenGL ES 2.0.", Toast.LENGTH_LONG).show();
            return;
        }


        nativeAndroid.config.showFPS = false;
        nativeAndroid.config.fpsLogTime = 30;
        nativeAndroid.config.disableNativeRender = false;
        nativeAndroid.config.clearCache = false;
        nativeAndroid.config.loadingTimeout = 0;
        nativeAndroid.config.immersiveMode = true;
        nativeAndroid.config.useCutout = true;
        // Points the runtime at the same folder that preloadGame and unzip write into, so unzipped
        // resources are found locally.
        nativeAndroid.config.preloadPath = preloadPath +getFileDirByUrl(gameUrl);
        // The runtime starts from this local index URL; the real resources come from the preload
        // folder set above.
        if (!nativeAndroid.initialize( "https://localhost/index.html" )) {
            Toast.makeText(this, "Initialize native failed.", Toast.LENGTH_LONG).show();
            return;
        }

        setContentView(nativeAndroid.getRootFrameLayout());
        initJSEvent();
        // checkSelfPermission and requestPermissions exist only from API 23; older versions grant
        // the permission at install. 111 is only the request code, and no result handler uses it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) //判断当前系统的版本
        {
            int writePermission = MainActivity.this.checkSelfPermission(permissions[0]);
            if (writePermission != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(permissions, 111);//申请权限
            }
        }
    }
    /**
     * Stores only loginOut; onCreate reads it back when the activity is recreated.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        savedInstanceState.putBoolean("LoginOut", loginOut);
        Log.e(TAG, "onSaveInstanceState");
    }

    // egret 能力 监听
    public void initJSEvent() {


        // Each registration binds a name the game calls to a Java callback that receives the
        // game's string argument. Ad activities are started with the same request code,
        // AdCode.OPENADSDK.
        nativeAndroid.setExternalInterface("TTSplashAd", new INativePlayer.INativeInterface() {

            @Override
            public void callback(String message) {
                Intent intent = new Intent(MainActivity.this, SplashActivity.class);
                intent.putExtra("splash_code", AdCode.splash_code);
                intent.putExtra("is_express", false);
                startActivityForResult(intent, AdCode.OPENADSDK);// 请求广告
            }
        });
        // If the message is not valid JSON or lacks a key, the extras read before the failing key
        // are kept and the activity still starts with the rest missing.
        nativeAndroid.setExternalInterface("TTRewardVideoAd", new INativePlayer.INativeInterface() {

            @Override
            public void callback(String message) {

                Intent intent = new Intent(MainActivity.this, RewardVideoActivity.class);
                try {
                    intent.putExtra("horizontal_rit", AdCode.reward_horizontal_code);
                    intent.putExtra("vertical_rit", AdCode.reward_vertical_code);
                    JSONObject json = new JSONObject(message);
                    intent.putExtra("is_horizontal", json.getBoolean("is_horizontal"));
                    intent.putExtra("userID", json.getString("userID"));
                    intent.putExtra("rewardAmount", json.getInt("rewardAmount"));
                    intent.putExtra("rewardName", json.getString("rewardName"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                startActivityForResult(intent, AdCode.OPENADSDK);// 请求广告
            }
        });
        // The horizontal and vertical ids are put only after is_horizontal parses, so bad JSON
        // starts the activity with no ad ids.
        nativeAndroid.setExternalInterface("TTFullScreenVideoAd", new INativePlayer.INativeInterface() {

            @Override
            public void callback(String message) {

                Intent intent = new Intent(MainActivity.this, FullScreenVideoActivity.class);
                try {
                    JSONObject json = new JSONObject(message);
                    intent.putExtra("is_horizontal", json.getBoolean("is_horizontal"));
                    intent.putExtra("horizontal_rit", AdCode.full_horizontal_code);
                    intent.putExtra("vertical_rit", AdCode.full_vertical_code);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                startActivityForResult(intent, AdCode.OPENADSDK);// 请求广告
            }
        });
        // The game supplies the ad's width and height; loadBannerAd uses their ratio to size the
        // view, and is_top picks the edge it docks to.
        nativeAndroid.setExternalInterface("TTBannerExpressAd", new INativePlayer.INativeInterface() {// 请求广告

            @Override
            public void callback(String message) {
                if (mBannerContainer == null) {
                    mBannerContainer = nativeAndroid.getRootFrameLayout();
                }
                try {
                    JSONObject json = new JSONObject( message );
                    Boolean is_top = json.getBoolean("is_top");
                    int width = json.getInt("width");
                    int height = json.getInt("height");

                    MainActivity.instance.loadBannerAd(AdCode.banner_code,is_top, width, height);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        // Needs initAdManager first, because loadInteractionAd calls mTTAdNative directly.
        nativeAndroid.setExternalInterface("TTInteractionAd", new INativePlayer.INativeInterface() {// 请求广告

            @Override
            public void callback(String message) {
                try {
                    JSONObject json = new JSONObject( message );
                    int width = json.getInt("width");
                    int height = json.getInt("height");

                    MainActivity.instance.loadInteractionAd(AdCode.interaction_code, width, height);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        // The game passes the URL of a resource zip; a version is taken from the file name, then
        // the download starts on a background thread.
        nativeAndroid.setExternalInterface("ResourceLoad", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                try {
                    JSONObject json = new JSONObject( message );
                    String url = json.getString("url");
                    String version = null;
                    try {
                        // Finds the first "v" after the last slash and takes everything up to the
                        // last dot. Example: ".../pack_v3.zip" gives "3". With no "v" in the file
                        // name the version stays null and nothing is written after unzipping.
                        int firstIndex = url.indexOf("v", url.lastIndexOf("/"));
                        int lastIndex = url.lastIndexOf(".");
                        if (firstIndex >= 0) {
                            // If the last dot comes before that "v", substring throws, the empty
                            // catch swallows it and version stays null.
                            version = url.substring(firstIndex+1, lastIndex);
                            Log.d("chardst", version);
                        }
                    }catch (Exception e){

                    }
                    preloadGame( url,version);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        // Records the version the game reports, then recreates the activity so the runtime reloads
        // from the preload folder.
        nativeAndroid.setExternalInterface("ResourceLoadComplete", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                try {
                    JSONObject json = new JSONObject( message );
                    String version = json.getString("version");
                    writeVersion(version);
                    restartActivity(MainActivity.this);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        // Fetches JSON from the given URL in getStream and replies with event 10002, adding the
        // locally stored version.
        nativeAndroid.setExternalInterface("getVersion", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                try {
                    JSONObject json = new JSONObject( message );
                    String url = json.getString("url");
                    getStream(url);
                } catch (JSONException e) {

                }
            }
        });
        // Ends the whole process at once; onPause is not guaranteed to run first.
        nativeAndroid.setExternalInterface("ExitApp", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                System.exit(0);
            }
        });
        // Replies with event 10008 carrying the status bar height as a float string when the
        // screen has a notch, else "0.0".
        nativeAndroid.setExternalInterface("getLiuhai", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                //判断是否是刘海屏
                Boolean isNotch = UIUtils.hasNotchScreen(MainActivity.this);
                float height = 0f;
                if(isNotch){
                    //返回状态栏高度
                   height = UIUtils.getStatusBarHeight(MainActivity.this);
                }
                Log.d("刘海",isNotch?"true":"false"+height);
                jsEvent(10008, ""+height);
            }
        });
        // Writes data as the text of fileName under LocalFilePath's game folder, replacing any
        // earlier content.
        nativeAndroid.setExternalInterface("saveFile", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                try {
                    JSONObject json = new JSONObject( message );
                    String fileName = json.getString("fileName");
                    String data = json.getString("data");
                    writeFileToLocal(data,fileName);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
        // Replies with event 10003 in every case: the file's JSON with a LoginOut flag added, or
        // an empty string if the file is missing, too short or not JSON.
        nativeAndroid.setExternalInterface("getUserData", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                // Same folder writeFileToLocal uses, so this reads what "saveFile" wrote under the
                // name UserData.txt.
                String url = LocalFilePath + getFileDirByUrl(gameUrl)+ "UserData.txt";
                File file = new File(url);
                if(!file.exists()){
                    jsEvent(10003,"");
                    return;
                }

                String fileConstent = getFileContent(file);
                JSONObject json = null;
                Log.d("fileConstent",""+fileConstent.length());
                // Content of two characters or fewer, such as "{}", counts as empty and sends "".
                if(fileConstent!="" && fileConstent.length()>2){
                    try {
                         json = new JSONObject( fileConstent );
                         // Adds the flag so the game can tell a normal start from one that follows
                         // a "LoginOut" restart.
                         json.put("LoginOut",loginOut);

                    } catch (JSONException e) {
                        jsEvent(10003,"");
                        return;
                    }
                    Log.d("LoginOut",loginOut.toString());
                    jsEvent(10003,json.toString());
                }else {
                    jsEvent(10003,"");
                }
            }
        });

        // The flag is set before the restart, so onSaveInstanceState saves true and the new
        // instance reads it in onCreate.
        nativeAndroid.setExternalInterface("LoginOut", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                loginOut=true;
               restartActivity(MainActivity.this);
            }
        });

        // Copies the app id and ad placement ids from the game into AdCode, then starts the ad
        // SDK. On a missing key, the fields assigned before it keep their new values, the rest
        // keep their old ones, and initialization still runs.
        nativeAndroid.setExternalInterface("initAdManager", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                // Used only if the JSON lacks "appId" or cannot be parsed.
                String appId = "YOUR_APP_ID";
                try {
                    JSONObject json = new JSONObject(message);
                    appId = json.getString("appId");
                    AdCode.banner_code = json.getString("banner_code");
                    AdCode.splash_code = json.getString("splash_code");
                    AdCode.full_vertical_code = json.getString("full_vertical_code");
                    AdCode.full_horizontal_code = json.getString("full_horizontal_code");
                    AdCode.reward_horizontal_code = json.getString("reward_horizontal_code");
                    AdCode.reward_vertical_code = json.getString("reward_vertical_code");
                    AdCode.interaction_code = json.getString("interaction_code");
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.d("广告初始化错误", "error");
                }
                Log.d("开始初始化广告", appId);

                // Must run before createAdNative, which reads the holder this call sets up.
                TTAdManagerHolder.init(MainActivity.this, appId);
                mTTAdNative = TTAdManagerHolder.get().createAdNative(MainActivity.this);
                TTAdManagerHolder.get().requestPermissionIfNecessary(MainActivity.this);

            }
        });


    }
    /**
     * recreate() keeps the activity and passes saved state to onCreate; before API 11 finish plus
     * a new start of the same intent is used instead, which passes no saved state.
     */
    public  void  restartActivity(Activity act){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            recreate() ;
            //Api 大于11的以上方式
        } else {
            finish();
            startActivity(getIntent());
            //Api 低于11以下方式
        }
    }

    // 向js发送事件
    public static void jsEvent(int event_id, String str) {
        // Turns an event id into the name the game listens for. Ids not listed leave the name
        // empty, and the call is still sent.
        String event = "";

        if (event_id == AdCode.RewardVideoAd) {
            event = "TTRewardVideoAd";
        } else if (event_id == AdCode.SplashAd) {
            event = "TTSplashAd";
        } else if (event_id == AdCode.FullScreenVideoAd) {
            event = "TTFullScreenVideoAd";
        } else if (event_id == AdCode.BannerExpressAd) {
            event = "TTBannerExpressAd";
        } else if (event_id == AdCode.InteractionAd) {
            event = "TTInteractionAd";
        }
        else if (event_id == 10001) {
            event = "ResourceLoad";
        }
        else if (event_id == 10002) {
            event = "getVersion";
        }
        else if (event_id == 10003) {
            event = "getUserData";
        }
        else if (event_id == 10004) {
            event = "GameExit";
        }
        else if (event_id == 10005) {
            event = "GamePause";
        }
        else if (event_id == 10006) {
            event = "GameResume";
        }
        else if (event_id == 10007) {
            event = "backKey";
        }
        else if (event_id == 10008) {
            event = "getLiuhai";
        }


        Log.d("向js发送事件",event);
        // Goes through the static instance, so it must run after onCreate has set it; calls come
        // from both UI and worker threads.
        instance.send2JS(event, str);
    }

    // 类 函数方式 发送事件
    public void send2JS(String event, String str) {
        // Calls the game-side handler registered under this event name with the string argument.
        nativeAndroid.callExternalInterface(event, str);
    }


    /**
     * Tells the game it is pausing before the runtime stops.
     */
    @Override
    protected void onPause() {
        super.onPause();
        jsEvent(10005, "");
        nativeAndroid.pause();
    }

    /**
     * The runtime is resumed after the game is told, mirroring the order in onPause.
     */
    @Override
    protected void onResume() {
        super.onResume();
        jsEvent(10006, "");
        nativeAndroid.resume();
    }

    // 点击两次返回键 退出程序
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every back press is consumed and also sent to the game as "backKey", after exit() has
        // run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            jsEvent(10007,"");
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
    /**
     * 再按一次退出程序
     */
    private void exit() {
        // The first press arms isExit and schedules its reset in 2000 ms. A second press inside
        // that window sends "GameExit" and opens the home screen, leaving the app running in the
        // background.
        if (!isExit) {
            isExit = true;
            Toast.makeText(getApplicationContext(), "再按一次退出程序",
                    Toast.LENGTH_SHORT).show();
            mHandler.sendEmptyMessageDelayed(0, 2000);
        } else {
            jsEvent(10004,"");
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addCategory(Intent.CATEGORY_HOME);
            startActivity(intent);
        }
    }

    /**
     * Any message resets isExit; only the delayed message from exit() is sent to it.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            isExit = false;
        }
    };
    /**
     * Loads an interstitial ad of the given accepted image size and shows it as soon as it loads.
     * Each lifecycle callback is forwarded to the game as a JSON object with an "event" field.
     */
    private void loadInteractionAd(String code_id,int width, int height){
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(code_id)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(width, height)
                .build();

        mTTAdNative.loadInteractionAd(adSlot,new TTAdNative.InteractionAdListener() {

            @Override
            public void onError(int code, String message) {
                TToast.show(getApplicationContext(), "code: " + code + "  message: " + message);
                JsonObject json = new JsonObject();
                json.addProperty("event","onError");
                jsEvent(AdCode.InteractionAd,json.toString());
            }

            @Override
            public void onInteractionAdLoad(TTInteractionAd ad) {
                TToast.show(getApplicationContext(), "type:  " + ad.getInteractionType());
                ad.setAdInteractionListener(new TTInteractionAd.AdInteractionListener() {

                    @Override
                    public void onAdClicked() {
                        Log.d(TAG, "被点击");
                        TToast.show(MainActivity.this, "广告被点击");
                        JsonObject json = new JsonObject();
                        json.addProperty("event","onAdClicked");
                        jsEvent(AdCode.InteractionAd,json.toString());
                    }

                    @Override
                    public void onAdShow() {
                        Log.d(TAG, "被展示");
                        TToast.show(MainActivity.this, "广告被展示");
                        JsonObject json = new JsonObject();
                        json.addProperty("event","onAdShow");
                        jsEvent(AdCode.InteractionAd,json.toString());
                    }

                    @Override
                    public void onAdDismiss() {
                        Log.d(TAG, "插屏广告消失");
                        TToast.show(MainActivity.this, "广告消失");
                        JsonObject json = new JsonObject();
                        json.addProperty("event","onAdDismiss");
                        jsEvent(AdCode.InteractionAd,json.toString());
                    }


                });
                // Called inside the load callback because the ad object exists only there.
                ad.showInteractionAd(MainActivity.this);
            }
        });



    }
    /**
     * Loads a banner ad, attaches its view to mBannerContainer docked to the top or the bottom,
     * and forwards clicks, shows and dislike choices to the game as JSON events.
     */
    private void loadBannerAd(String code_id,boolean is_top, int width, int height) {
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(code_id)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(width, height)
                .build();
        mTTAdNative.loadBannerAd(adSlot, new TTAdNative.BannerAdListener() {

            @Override
            public void onError(int code, String message) {
                TToast.show(MainActivity.this, "load error : " + code + ", " + message);
                // On a failed load the old banner view is detached, but the field still refers to
                // it.
                if (bannerView != null) {
                    mBannerContainer.removeView(bannerView);
                }
                JsonObject json = new JsonObject();
                json.addProperty("event","onError");
                jsEvent(AdCode.BannerExpressAd,json.toString());
            }

            @Override
            public void onBannerAdLoad(final TTBannerAd ad) {
                if (ad == null) {
                    return;
                }
                // Only one banner is kept attached: the previous view is removed before the new
                // one is added.
                if (bannerView != null) {
                    mBannerContainer.removeView(bannerView);
                    bannerView = null;
                }
                //设置广告
                bannerView = ad.getBannerView();
                if (bannerView == null) {
                    return;
                }
                // 按屏幕可见宽度等比缩放横幅高度
                Rect frame = new Rect();
                // Uses the window's visible frame, so the banner spans the visible width rather
                // than the raw display width.
                MainActivity.this.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
                int bannerW = frame.width() ;
                // Keeps the requested aspect ratio at full width. Example: width 600, height 90
                // and a 1080-pixel frame give 90 / 600 × 1080 = 162 pixels. Casting height to
                // double first stops integer division from rounding the ratio down to 0.
                int bannerH = (int)((double) height / width * frame.width());
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(bannerW, bannerH);
                 if(!is_top){
                     lp.gravity = Gravity.BOTTOM;
                 }else {
                     lp.gravity = Gravity.TOP;
                 }
                bannerView.setLayoutParams(lp);

                // Rotates the banner content every 30 seconds.
                ad.setSlideIntervalTime(30 * 1000);
                mBannerContainer.addView(bannerView);
                //设置横幅广告的交互回调
                ad.setBannerInteractionListener(new TTBannerAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        TToast.show(MainActivity.this, "广告被点击");
                        JsonObject json = new JsonObject();
                        json.addProperty("event","onAdClicked");
                        jsEvent(AdCode.BannerExpressAd,json.toString());
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        TToast.show(MainActivity.this, "广告展示");
                        JsonObject json = new JsonObject();
                        json.addProperty("event","onAdShow");
                        jsEvent(AdCode.BannerExpressAd,json.toString());
                    }
                });
                // Choosing a dislike reason removes the banner. Cancelling only tells the game,
                // and the banner stays.
                ad.setShowDislikeIcon(new TTAdDislike.DislikeInteractionCallback() {
                    @Override
                    public void onSelected(int position, String value) {
                        TToast.show(MainActivity.this, "点击 " + value);
                        JsonObject json = new JsonObject();
                        json.addProperty("event","onSelected");
                        json.addProperty("value",value);
                        jsEvent(AdCode.BannerExpressAd,json.toString());
                        //用户选择不喜欢原因后，移除广告展示
                        if (bannerView != null) {
                            mBannerContainer.removeView(bannerView);
                            bannerView = null;
                        }
                    }

                    @Override
                    public void onCancel() {
                        TToast.show(MainActivity.this, "点击取消 ");
                        JsonObject json = new JsonObject();
                        json.addProperty("event","onCancel");
                        jsEvent(AdCode.BannerExpressAd,json.toString());
                    }

                    @Override
                    public void onRefuse() {

                    }
                });


            }
        });
    }

    /**
     * Makes sure the preload folder exists, then hands off to downloadGameRes, which does its work
     * on its own thread.
     */
    private void preloadGame(String url,String version) {
        String url_path = preloadPath+getFileDirByUrl(gameUrl);
        File path = new File(url_path);
        if (!path.exists()){
            path.mkdirs();
        }
        downloadGameRes(url,url_path,version);
    }
    private String getFileDirByUrl(String url){
        String path = url.substring(0,url.lastIndexOf('/')+1).replaceFirst("://","/").replace(":", "#0A");
        return path;
    }
    /**
     * Downloads the zip to dir/game.zip on a new thread, sending progress events with id 10001 per
     * chunk, then unzips on the same thread. A failure sends "LoadError" instead.
     */
    private void downloadGameRes(final String zipUrl, final String dir,final String version) {

        final String zipPath = dir+"game.zip";
        final File file = new File(zipPath);
        // The old zip is deleted first because the stream below opens in append mode and would
        // otherwise add to stale bytes.
        if (file.exists()) {
            file.delete();
        }
        Log.d("执行顺序","2" + zipUrl);
        Runnable runnable = new Runnable() {


            @Override
            public void run() {


                // 只有出现异常时才视为下载失败
                boolean isDownSuccess = true;

                FileOutputStream fos = null;
                InputStream in = null;
                HttpURLConnection urlConn = null;
                try {
                    URL url = new URL(zipUrl);
                    urlConn = (HttpURLConnection) url.openConnection();

                    // A non-200 status throws nothing, so the success flag stays true and unzip
                    // runs. No file was created, so opening it in unzip fails and reports
                    // "LoadError".
                    if (urlConn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        in = urlConn.getInputStream();
                        fos = new FileOutputStream(file, true);
                        byte[] buffer = new byte[0x1000];
                        int currentPostion = 0;
                        // -1 when the server sends no length, so "totle" can be -1 while curSize
                        // grows.
                        int totalSize = urlConn.getContentLength();
                        int len = 0;
                        while ((len = in.read(buffer)) != -1) {
                            fos.write(buffer, 0, len);
                            currentPostion += len;
                            JsonObject json = new JsonObject();
                            json.addProperty("event","LoadPrograss");
                            json.addProperty("totle",totalSize);
                            json.addProperty("curSize",currentPostion);

                            // One event per read of up to 4096 bytes, sent from this worker
                            // thread.
                            MainActivity.jsEvent(10001, json.toString());
                        }

                    }

                } catch (Exception e){

                    e.printStackTrace();
                    isDownSuccess = false;
                    JsonObject json = new JsonObject();
                    json.addProperty("event","LoadError");
                    MainActivity.jsEvent(10001,json.toString());
                    TToast.show(MainActivity.this, "无法找到网络");
                }	finally {
                    try {
                        if (fos != null) {
                            fos.close();
                        }
                        if (in != null) {
                            in.close();
                        }
                        if (urlConn != null) {
                            urlConn.disconnect();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        JsonObject json = new JsonObject();
                        json.addProperty("event","LoadError");
                        MainActivity.jsEvent(10001,json.toString());
                        // A failure while closing returns before unzip, even when the download
                        // itself finished.
                        return;
                    }
                }


                // Unzipping stays on this worker thread; only the final completion event is posted
                // to the UI thread.
                if (isDownSuccess) {
                    unzip(file,version);
                }
            }
        };
        // A new, unpooled thread for each download; two overlapping calls would both write the
        // same game.zip.
        new Thread(runnable).start();
    }


    /**
     * Extracts the zip into its own folder, overwriting files with the same name. On success it
     * deletes the zip, stores the version and tells the game "LoadComplete". Any error sends
     * "LoadError" and returns with the zip left in place.
     */
    private void unzip(File file,String version) {
        String outPathString = file.getParent() + "/";
        Log.d("执行顺序","3");
        ZipInputStream zipInputStream = null;
        try {

            // 获得一个ZIP输入流
            zipInputStream = new ZipInputStream(new BufferedInputStream(
                    new FileInputStream(file.getAbsolutePath())));

            // An empty ".nomedia" file keeps media scanners from indexing the extracted assets.
            File folder = new File(outPathString+"/.nomedia");
            if (!folder.exists()){
                try {
                    folder.createNewFile();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The canonical form is compared against each entry's canonical path to keep every
            // written file inside this folder.
            String basePath = new File(outPathString).getCanonicalPath();
            // 读取整个ZIP文件的条目
            for (ZipEntry entry; (entry = zipInputStream.getNextEntry())!= null;) {

                try {
                    // 创建一个缓冲区域
                    byte[] buffer = new byte[1024 * 4];

                    // 得到实体的名字
                    String entryName = entry.getName();
                    // 加上之前处理多次的路径
                    File outFile = new File(outPathString + entryName);
                    String outCanonicalPath = outFile.getCanonicalPath();
                    // Entries that resolve outside the base folder, for example "../x" names, are
                    // skipped without an error.
                    if (!outCanonicalPath.equals(basePath)
                            && !outCanonicalPath.startsWith(basePath + File.separator)) {
                        continue;
                    }

                    // 就是实体是一个文件夹
                    if (entryName.endsWith("/")) {
                        // Directory entries are recognised only by a trailing slash; files in
                        // folders that have no entry of their own get their parents made below.
                        outFile.mkdirs();
                        continue;
                    }

                    // 因为没有单独新建文件夹的方法，所以新建一个文件，系统会处理的
                    File parentFile = new File(outFile.getParent());
                    // 如果子目录不存在
                    if (!parentFile.exists()) {
                        // 新建子目录
                        parentFile.mkdirs();
                    }

                    // 生成一个文件输出流
                    FileOutputStream fileOutputStream = new FileOutputStream(
                            outFile);
                    // 用缓冲区域生成一个缓冲流...
                    BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(
                            fileOutputStream, 4 * 1024);
                    try {
                        // 将zip输入流中，剩余的byte全部写入缓冲流
                        int bufferByteCount;
                        // read on the zip stream returns -1 at the end of the current entry, so
                        // each output file gets exactly one entry's bytes.
                        while ((bufferByteCount = zipInputStream.read(buffer, 0, 4 * 1024)) != -1) {
                            bufferedOutputStream.write(buffer, 0, bufferByteCount);
                        }

                        // 清除缓冲
                        bufferedOutputStream.flush();
                    } finally {
                        // 关闭
                        bufferedOutputStream.close();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    JsonObject json = new JsonObject();
                    json.addProperty("event","LoadError");
                    MainActivity.jsEvent(10001,json.toString());
                    // One bad entry stops the whole extraction; files already written stay on
                    // disk.
                    return;
                }
            }

            zipInputStream.close();

        } catch (Exception e) {
            e.printStackTrace();
            JsonObject json = new JsonObject();
            json.addProperty("event","LoadError");
            MainActivity.jsEvent(10001,json.toString());
            return;
        } finally {
            try {
                if (zipInputStream != null) {
                    zipInputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Reached only when every entry succeeded; the version is recorded after the zip is
        // removed.
        file.delete();
        if(version!=null){
            writeVersion(version);
        }

        // Posted to the UI thread, unlike the progress and error events sent from the worker.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                JsonObject json = new JsonObject();
                json.addProperty("event","LoadComplete");
                MainActivity.jsEvent(10001,json.toString());
            }
        });

    }
    /**
     * version.txt sits in the same preload folder as the unzipped resources, where getStream reads
     * it back.
     */
    private void writeVersion(String version){
        writeTxtToFile(version,preloadPath + getFileDirByUrl(gameUrl),"version.txt");
    }
    /**
     * Saves game data under the shared-storage folder; "getUserData" reads UserData.txt from the
     * same path.
     */
    private void writeFileToLocal(String text,String fileName){
        String url_path = LocalFilePath + getFileDirByUrl(gameUrl);
        Log.d(fileName,text+"  ______- "+url_path);
        writeTxtToFile(text,url_path,fileName);
    }
    // 将字符串写入到文本文件中
    private void writeTxtToFile(String strcontent, String filePath, String fileName) {
        //生成文件夹之后，再生成文件，不然会出错
        makeFilePath(filePath, fileName);

        // makeFilePath has already created an empty file here, so the existence check below
        // normally finds it and deletes it.
        String strFilePath = filePath+fileName;
        try {


            File file = new File(strFilePath);
            // Deleting and recreating the file makes the write below replace the content instead
            // of appending to it.
            if(file.isFile()&&file.exists()){ //判断文件是否存在
                file.delete();
            }
            if (!file.exists()) {

                file.getParentFile().mkdirs();
                file.createNewFile();
            }
            // "rwd" writes file content to the device synchronously on each write.
            RandomAccessFile raf = new RandomAccessFile(file, "rwd");
            try {
                // The file was just recreated, so its length is 0 and writing starts at the
                // beginning; getBytes uses the platform default charset.
                raf.seek(file.length());
                raf.write(strcontent.getBytes());
            } finally {
                raf.close();
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 生成文件
    private File makeFilePath(String filePath, String fileName) {
        // Creates the folder, then an empty file. If the folder needs more than one missing level,
        // mkdir cannot make it, createNewFile throws and is logged, and writeTxtToFile's mkdirs
        // creates it later.
        File file = null;
        makeRootDirectory(filePath);//生成文件夹
        try {
            file = new File(filePath+fileName); //生成文件
            if(!file.exists()){
                file.createNewFile();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file;

    }

    // 生成文件夹
    private static void makeRootDirectory(String filePath) {
        // mkdir creates only the last path level and fails quietly when a parent is missing.
        File file = null;
        try {
            file = new File(filePath);
            if (!file.exists()) {
                file.mkdir();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Returns the text of a file whose name ends in "txt". Lines are joined with no separators,
     * and any other file or a directory gives "". A missing file gives null, and a read error
     * returns whatever was read so far.
     */
    private String getFileContent(File f){
        String result="";
        if(!f.isDirectory()&&f.getName().endsWith("txt")){ //判断是文件还是目录
            InputStream instream = null;
            try {

                instream = new FileInputStream(f);
                InputStreamReader inputreader = new InputStreamReader(instream, "UTF-8");
                BufferedReader buffreader = new BufferedReader(inputreader);
                String line = "";
                //分行读取
                while (( line = buffreader.readLine()) != null) {
                    // Line breaks are dropped, so multi-line JSON still parses, but a line-based
                    // format would run together.
                    result += line;
                }
                instream.close();//关闭输入流

                return result;

            } catch (FileNotFoundException e) {
                Log.d("TestFile", "The File doesn't not exist.");
                return null;
            } catch (IOException e) {
                Log.d("TestFile", e.getMessage());
            } finally {
                try {
                    if (instream != null) {
                        instream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }
        return result;
    }

    /**
     * On a new thread, fetches the URL body as JSON, adds versionName from the local version.txt
     * when it exists and packCount "2", and sends it with event 10002. A network or parse failure
     * shows a toast instead.
     */
    private void getStream(final String str_url){
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                Boolean finish = false;
                JSONObject json = null;
                HttpURLConnection connection = null;
                try {
                    URL url = new URL(str_url);
                    connection = (HttpURLConnection) url.openConnection();
                    // This first getInputStream call only triggers the request so a failure jumps
                    // to the catch; the reader below calls it again for the body.
                    connection.getInputStream();
                    Log.i("GET", "GET sucess");
                    StringBuffer sb = new StringBuffer();
                    String str;
                    BufferedReader br = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                    while (null != (str = br.readLine())) {
                        sb.append(str);
                    }
                    String jsonStr = sb.toString();
                    // Throws on a body that is not a JSON object, leaving finish false and taking
                    // the toast path.
                    json = new JSONObject(jsonStr);
                    br.close();
                    finish = true;

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
                if (finish) {
                    // Same path that writeVersion writes to, so versionName is the version
                    // recorded after the last unzip or "ResourceLoadComplete".
                    String fileUrl = preloadPath + getFileDirByUrl(gameUrl)+ "version.txt";
                    File file = new File(fileUrl);
                    if(file.exists()){
                        String fileConstent = getFileContent(file);
                        try{
                            json.put("versionName",fileConstent);

                        }catch (Exception e){

                        }

                    }
                    try{
                        json.put("packCount","2");

                    }catch (Exception e){

                    }

                    Log.d("JsonObject",json.toString());

                    // Sent from this worker thread, not the UI thread.
                    jsEvent(10002, json.toString());

                } else {
                    // Any failure, including a bad JSON body, shows the same no-network toast, and
                    // the game gets no 10002 event.
                    TToast.show(MainActivity.this, "无法找到网络");
                }
            }
        };
        new Thread(runnable).start();
    }
}
