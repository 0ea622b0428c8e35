/*
 * Shows one web page in a WebView inside a pull-to-refresh layout, loading the "url" extra and
 * setting the header title from each page title. Pages call native code through named JS bridge
 * handlers registered in setJsBridge. These cover toasts, going back or closing, writing
 * preferences, logging out, jumping to other screens, reloading, showing the spinner, a confirm
 * dialog and picking a picture. The picture path runs submitPic, then a popup, then the camera or
 * gallery, then onActivityResult, then a wait and size check, then Luban compression, and finally
 * a base64 string passed back into the page through picDo together with faultId. faultId and
 * photoUri are written before the picker starts and read when its result arrives, so they hold
 * only the most recent request.
 */
package com.garletix.lianfirecontrol.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.mob.pushsdk.MobPush;
import com.garletix.lianfirecontrol.R;
import com.garletix.lianfirecontrol.bean.recode.BannerModel;
import com.garletix.lianfirecontrol.bean.recode.user.UserInfoModel;
import com.garletix.lianfirecontrol.http.HttpHelper;
import com.garletix.lianfirecontrol.http.json.ParseJsonData;
import com.garletix.lianfirecontrol.utils.AndroidFileUtil;
import com.garletix.lianfirecontrol.utils.DialogUtils;
import com.garletix.lianfirecontrol.utils.FileUtil;
import com.garletix.lianfirecontrol.utils.JSONUtil;
import com.garletix.lianfirecontrol.utils.PreferencesUtils;
import com.garletix.lianfirecontrol.utils.StringUtils;
import com.garletix.lianfirecontrol.utils.ToastUtils;
import com.garletix.lianfirecontrol.utils.WebViewSettingUtils;
import com.garletix.lianfirecontrol.view.GetTopWebView;
import com.garletix.lianfirecontrol.view.InitView;
import com.garletix.lianfirecontrol.view.SuperSwipeRefreshLayout;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * Receives pull-to-refresh callbacks from SuperSwipeRefreshLayout; only onSwipeRefresh does any
 * work.
 */
public class WebActivity extends BaseActivity implements SuperSwipeRefreshLayout.OnSwipeRefreshListener{

    private Bundle bundle;
    private TextView tv_title;
    private WebView webview;
    private SuperSwipeRefreshLayout swipeLayout;
    private String url;
    private WebChromeClient webChromeClient;
    private View include_progress_bar;
    private Dialog checkDialog;
    private View include_head_title;
    /**
     * IMAGE_OPEN and PHOTO_OPEN are the request codes that onActivityResult uses to tell a gallery
     * pick from a camera shot.
     */
    private final int IMAGE_OPEN = 1;
    private final int PHOTO_OPEN = 2;
    private PopupWindow popupWindow;
    /**
     * Raw data string of the last submitPic call, sent back as the second argument of picDo once
     * the image is compressed.
     */
    private String faultId;
    /**
     * File URI handed to the camera as EXTRA_OUTPUT; the camera writes the photo there, so it is
     * read back on PHOTO_OPEN instead of the result intent.
     */
    private Uri photoUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no extras, url stays null: nothing is loaded and a pull-to-refresh does not reload.
        bundle = getIntent().getExtras();
        if(bundle != null){
            url = bundle.getString("url");
        }
        setContentView(R.layout.a_web);
        setImmerseLayout(findViewById(R.id.include_head_title),findViewById(R.id.rl_head_content));
        initView();
    }

    private void initView() {
        initHeadView();
        swipeLayout = (SuperSwipeRefreshLayout) findViewById(R.id.swipe_container);
        swipeLayout.setOnSwipeRefreshListener(this);
        // The view is also cast to BridgeWebView in initWebView, so the layout's view must be of
        // that type or the cast throws.
        webview = (GetTopWebView) findViewById(R.id.gtwv_web);
        // A URL such as "...?needRefresh=0" turns pull-to-refresh off in both the layout and the
        // web view; any other URL gets the standard swipe setup.
        if (!StringUtils.isEmpty(url) && url.contains("needRefresh=0")) {
            swipeLayout.setEnabled(false);
            ((GetTopWebView) webview).setNeedRefresh(false);
        } else {
            InitView.instance().initSuperSwipeLayout(swipeLayout);
        }
        webview.setVerticalScrollbarOverlay(false);
        ((GetTopWebView)webview).setSwipeRefreshLayout(swipeLayout);
        webview.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
        // Clients and bridge handlers are installed here, before loadUrl, so the first page can
        // already use the bridge.
        initWebView();
        if(!StringUtils.isEmpty(url)){
            webview.loadUrl(url);
        }
        // This is the view the startLoadAnim and stopLoadAnim handlers show and hide.
        include_progress_bar = findViewById(R.id.include_progress_bar);
        InitView.instance().initProgressBar(this,include_progress_bar);
    }

    private void initHeadView() {
        include_head_title = findViewById(R.id.include_head_title);
        tv_title = (TextView) findViewById(R.id.tv_title);
        findViewById(R.id.iv_back).setVisibility(View.VISIBLE);
    }

    private void initWebView() {
        // The settings helper returns the view, which replaces the field; the calls below use that
        // returned instance.
        webview = WebViewSettingUtils.getSettingInstance(webview, this);
        webChromeClient = new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view,
                                        String title) {
                super.onReceivedTitle(view, title);
                // A received title is taken as the end of a load, so it also stops any refresh
                // spinner.
                swipeLayout.setRefreshing(false);
                tv_title.setText(title);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message,
                                     JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }
        };

        webview.setWebChromeClient(webChromeClient);
        // Each override calls super first so the library's bridge message handling keeps working;
        // the overrides only add logging.
        BridgeWebViewClient bridgeWebViewClient = new BridgeWebViewClient((BridgeWebView)webview){
            @Override
            public void onPageStarted(WebView web,
                                      String url, Bitmap favicon) {
                super.onPageStarted(web, url, favicon);
                Log.e("startUrl",url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView w,
                                                    WebResourceRequest request) {
                Log.e("shouldOverrideUrl",url);
                return super.shouldOverrideUrlLoading(w, request);
            }
            @Override
            public void onPageFinished(WebView webView,
                                       String url) {
                super.onPageFinished(webView, url);
                Log.e("finishUrl",url);
            }
        };
        webview.setWebViewClient(bridgeWebViewClient);
        setJsBridge();
    }

    /**
     * Handlers are registered only when the view is a GetTopWebView. Each handler gets the page's
     * data string and replies through CallBackFunction.
     */
    private void setJsBridge(){
        if(webview instanceof GetTopWebView){
            ((GetTopWebView)webview).registerHandler("showToast", new BridgeHandler() {
                @Override
                public void handler(String data, CallBackFunction function) {
                    // Empty data gets an error reply and no toast is shown.
                    if(StringUtils.isEmpty(data)){
                        function.onCallBack("数据不能为空");
                        return;
                    }
                    ToastUtils.showToast(WebActivity.this,data);
                    function.onCallBack("toast成功");
                }
            });
            ((GetTopWebView)webview).registerHandler("submitPic", new BridgeHandler() {
                @Override
                public void handler(String data, CallBackFunction function) {
                    try {
                        // faultId is stored before the popup opens so it is still available when
                        // the compressed image comes back much later.
                        faultId = data;
                        initSubmitPicView();
                    }catch (Exception e){
                        function.onCallBack(" 返回值错误");
                    }
                }
            });
            ((GetTopWebView)webview).registerHandler("doBack", new BridgeHandler() {
                @Override
                public void handler(String data, CallBackFunction function) {
                    try {
                        // Goes back only when the page has history, yet the reply reports success
                        // in both cases.
                        if(webview != null && webview.canGoBack()){
                            webview.goBack();
                        }
                        function.onCallBack(" 返回成功");
                    }catch (Exception e){
                        function.onCallBack(" 返回失败");
                    }
                }
            });
            ((GetTopWebView)webview).registerHandler("closeWeb", new BridgeHandler() {
                @Override
                public void handler(String data, CallBackFunction function) {
                    try {
                        finish();
                    }catch (Exception e){
                        function.onCallBack(" 返回失败");
                    }
                }
            });
            ((GetTopWebView) webview).registerHandler("changePreference", new BridgeHandler() {
                @Override
                public void handler(String data, CallBackFunction function) {
                    try {
                        if(!StringUtils.isEmpty(data)){
                            // Expects "key,value": "token,abc" stores key "token" with value
                            // "abc", and "a,b,c" stores "a" to "b". Data with no comma makes
                            // split[1] throw, which ends in the failure reply.
                            String[] split = data.split(",");
                            PreferencesUtils.putString(WebActivity.this, split[0], split[1]);
                            function.onCallBack(" 修改成功");
                        }else{
                            function.onCallBack(" data不能为空");
                        }
                    }catch (Exception e){
                        function.onCallBack(" 修改失败");
                    }
                }
            });
            ((GetTopWebView) webview).registerHandler("exitAccount", new BridgeHandler() {
                @Override
                public void handler(String data, CallBackFunction function) {
                    try {
                        // Clears the login data and finishes every tracked activity before opening
                        // LoginActivity; non-empty data goes along as the "error_msg" extra.
                        UserInfoModel.clearUserLoginMessage(WebActivity.this);
                        ActivityCollecter.finishAllActivitys();
                        Bundle intent = new Bundle();
                        if (!StringUtils.isEmpty(data)) {
                            intent.putString("error_msg",data);
                        }
                        openActivity(LoginActivity.class, intent, 0);
                        function.onCallBack(" 退出成功");
                    }catch (Exception e){
                        function.onCallBack(" 退出失败");
                    }
                }
            });
            ((GetTopWebView)webview).registerHandler("skipToDeviceDetail", new BridgeHandler() {
                @Override
                public void handler(String data, CallBackFunction function) {
                    try {
                        if(!StringUtils.isEmpty(data)){
                            // Only the first comma-separated field is used, as equId.
                            Bundle data1 = new Bundle();
                            data1.putString("equId", data.split(",")[0]);
                            // Opens the detail fragment through setClickAction with the equId
                            // bundle built above.
                            setClickAction("showFrag", "baoJingDetail", "详情", null, data1);
                            function.onCallBack(" 修改成功");
                        }else{
                            function.onCallBack(" data不能为空");
                        }
                    }catch (Exception e){
                        function.onCallBack(" 修改失败");
                    }
                }
            });
            ((GetTopWebView)webview).registerHandler("skipTo", new BridgeHandler() {
                @Override
                public void handler(String data, CallBackFunction function) {
                    try {
                        // data must be JSON object text that maps onto BannerModel; malformed JSON
                        // throws JSONException and produces the failure reply.
                        JSONObject jsonObject = new JSONObject(data);
                        BannerModel bannerModel = JSONUtil.jsonObjectToBean(jsonObject, BannerModel.class);
                        setClickAction(bannerModel);
                        function.onCallBack(" 跳转成功");
                    }catch (Exception e){
                        function.onCallBack(" 跳转失败");
                    }
                }
            });
            ((GetTopWebView)webview).registerHandler("refreshCurrentPage", new BridgeHandler() {
                @Override
                public void handler(String data, CallBackFunction function) {
                    try {
                        // This handler and the two spinner handlers below reply only when an
                        // exception is thrown.
                        webview.reload();
                    }catch (Exception e){
                        function.onCallBack(" 跳转失败");
                    }
                }
            });
            ((GetTopWebView)webview).registerHandler("startLoadAnim", new BridgeHandler() {
                @Override
                public void handler(String data, CallBackFunction function) {
                    try {
                        include_progress_bar.setVisibility(View.VISIBLE);
                    }catch (Exception e){
                        function.onCallBack(" 跳转失败");
                    }
                }
            });
            ((GetTopWebView)webview).registerHandler("stopLoadAnim", new BridgeHandler() {
                @Override
                public void handler(String data, CallBackFunction function) {
                    try {
                        include_progress_bar.setVisibility(View.GONE);
                    }catch (Exception e){
                        function.onCallBack(" 跳转失败");
                    }
                }
            });
            ((GetTopWebView)webview).registerHandler("openCheckDialog", new BridgeHandler() {
                @Override
                public void handler(String data, CallBackFunction function) {
                    try {
                        // data becomes the dialog message. Cancel only dismisses; confirm
                        // dismisses and then calls the page's global sureAction() through a
                        // javascript: URL.
                        checkDialog = DialogUtils.createSureAndCancelDialog(WebActivity.this, data, "取消", "确认", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if(checkDialog != null){
                                    checkDialog.dismiss();
                                }
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if(checkDialog != null){
                                    checkDialog.dismiss();
                                }
                                webview.loadUrl("javascript:sureAction()");
                            }
                        });
                        checkDialog.show();
                    }catch (Exception e){
                        function.onCallBack(" 跳转失败");
                    }
                }
            });
        }
    }

    /**上传故障图片初始化*/
    private void initSubmitPicView() {
        List<String> picMake = new ArrayList<>();
        picMake.add("拍照");
        picMake.add("本地相册");
        picMake.add("取消");
        // Item positions must match the switch below: 0 is camera and 1 is gallery. Position 2
        // ("cancel") has no case and only dismisses.
        popupWindow = DialogUtils.createListPopupWindow(this, (ViewGroup) findViewById(R.id.rl_web), picMake, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                popupWindow.dismiss();
                switch (position) {
                    case 0://拍照
                        skipToPhote();
                        break;
                    case 1://本地相册
                        skipToLocalImages();
                        break;
                }
            }
        });
        // The popup opens 1000 ms later on the WebView's handler, after darkenBackground(0.4f) is
        // applied to the activity.
        webview.postDelayed(new Runnable() {
            @Override
            public void run() {
                DialogUtils.darkenBackground(0.4f,WebActivity.this);
                popupWindow.showAtLocation((ViewGroup)findViewById(R.id.rl_web),Gravity.BOTTOM, 0, 0);
            }
        },1000);
    }

    /**跳转到相册页面*/
    private void skipToLocalImages() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, IMAGE_OPEN);
    }
    /**跳转到拍照页面*/
    private void skipToPhote() {
        // createImgFile returns null only after an IOException; if createNewFile returns false, it
        // shows a toast and still returns the file.
        File localFile = createImgFile();
        if(localFile == null){
            ToastUtils.showToast(this, "本机不支持该功能，请从相册上传图片");
            return;
        }
        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        photoUri = Uri.fromFile(localFile);
        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,photoUri);
        startActivityForResult(openCameraIntent, PHOTO_OPEN);
    }

    private File createImgFile(){
        // The name has one-second resolution, for example img_yyyyMMdd_HHmmss.jpg, so two calls
        // within the same second target the same file. That is why any existing file is deleted
        // first.
        SimpleDateFormat timeStampFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String filename = timeStampFormat.format(new Date());
        filename = "img_" + filename + ".jpg";
        File tmpFile = null;
        // 创建到默认的拍照图片存放目录下
        File mediaFile = null;
        String state = Environment.getExternalStorageState();
        // A mounted external storage puts the file in the storage root; otherwise it goes in the
        // app-specific Pictures directory.
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            mediaFile = Environment
                    .getExternalStorageDirectory();
        } else {
            // 如果SD卡当前不可用，使用应用的图片目录
            mediaFile = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        }
        tmpFile = new File(mediaFile, filename);
        try {
            if(tmpFile.exists()){
                tmpFile.delete();
            }
            boolean result = tmpFile.createNewFile();
            if(!result){
                ToastUtils.showToast(WebActivity.this, "本机不支持该功能，请从相册上传图片");
            }
        } catch (IOException e) {
            tmpFile = null;
        }
        return tmpFile;
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
        //如果返回数据
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                //处理相册中的图片
                case IMAGE_OPEN:
                    // A gallery pick carries its URI in the data; the camera result relies on
                    // photoUri because EXTRA_OUTPUT was set.
                    Uri uri = result.getData();
                    dealWithAddImageAction(uri);
                    break;
                case PHOTO_OPEN:
                    dealWithAddImageAction(photoUri);
                    break;
                default:
                    break;
            }
        }
    }

    /**将uri转成路径，压缩后交给页面*/
    private void dealWithAddImageAction(Uri result) {
        if(result != null){
            try {
                // Resolves the URI to a filesystem path; an empty path ends the flow with no
                // message.
                String imgPath = FileUtil.getAbsolutePath(this, result);
                if(StringUtils.isEmpty(imgPath)){
                    return;
                }
                int count = 0;//最多查询8秒
                //判断文件是否已存入SD卡
                File checkFile;
                // File.length() is 0 both for an empty file and for a missing one. This loop polls
                // up to 8 times, sleeping 1 s each time, on the thread that delivered
                // onActivityResult, so it can wait about 8 s.
                do{
                    checkFile = new File(imgPath);
                    if (0 == checkFile.length()) {
                        Thread.sleep(1000);
                        count++;
                    }
                }while(0 == checkFile.length() && count < 8);
                if(0 == checkFile.length()){//文件长度为0，表示该文件不存在
                    ToastUtils.showToast(WebActivity.this, "亲，你选择的图片太大了，我承受不起。");
                    return;
                }
                long length = checkFile.length();
                // Integer division truncates: 10.9 MB gives 10 and passes, while 11 MB gives 11
                // and is rejected, so files just under 11 MB still get through.
                long size = length / (1024*1024);
                if(size>10){
                    ToastUtils.showToast(WebActivity.this, "亲，你选择的图片太大了，我承受不起。");
                    return;
                }
                dealWithAddedImage(imgPath);
            } catch (Exception e) {
            }
        }
    }

    private void dealWithAddedImage(String imgPath) {
        try {
            // Luban compresses asynchronously and hands the compressed file to onSuccess. The
            // base64 text goes between plain double quotes, while faultId is escaped by
            // toJsStringLiteral, so a null faultId arrives as the string "null".
            Luban.with(this).load(new File(imgPath)).setCompressListener(new OnCompressListener() {
                @Override
                public void onStart() {
                }

                @Override
                public void onSuccess(File file) {
                    try {
                        if(webview != null){
                            webview.loadUrl("JavaScript:picDo(\""+AndroidFileUtil.file2Base64String(file)+"\"," + toJsStringLiteral(String.valueOf(faultId)) +")");
                        }
                    }catch (Exception e){
                    }
                }

                @Override
                public void onError(Throwable e) {
                    ToastUtils.showToast(WebActivity.this,e.getMessage());
                }
            }).launch();
        }catch (Exception e){
        }
    }

    private static String toJsStringLiteral(String value) {
        return JSONObject.quote(value)
                .replace("%", "\\u0025")
                .replace("\u2028", "\\u2028")
                .replace("\u2029", "\\u2029");
    }

    /**
     * msg.what value that dealWithMyMsgs matches for an image-upload response.
     */
    private static final int SUBMIT_IMAGE_WHAT = 0;
    /**
     * Only forwards its constructor arguments to HttpHelper.
     */
    class SubmitImgHttpHelper extends HttpHelper{
        public SubmitImgHttpHelper(BaseActivity activity, String address, int requestcode, Handler handlerNow, boolean isNeedCheckLogin, HashMap<String, String> paraMap) {
            super(activity, address, requestcode, handlerNow, isNeedCheckLogin, paraMap);
        }
    }

    /**
     * analyzeResult is empty, so parsing through this class produces no result data.
     */
    protected class SubmitImgParseJsonData extends ParseJsonData{
        @Override
        public void analyzeResult(String resultString, Bundle bundle, int requestCode) {
        }
    }

    @Override
    protected void dealWithMyMsgs(Message msg) {
        super.dealWithMyMsgs(msg);
        Bundle bundle = msg.getData();
        // The key "requset_ok" is read exactly as spelled. Success needs it to be true and code
        // "10000"; a failure that carries a non-empty "msg" takes the empty branch, and only a
        // failure without one shows the upload-failed toast.
        boolean result = bundle.getBoolean("requset_ok");
        if(result && "10000".equals(bundle.getString("code"))){
            switch (msg.what) {
                case SUBMIT_IMAGE_WHAT:
                    if(webview != null){
                        // The page is reloaded so it shows the uploaded picture.
                        webview.reload();
                    }
                    ToastUtils.showToast(this,"图片上传成功");
                    break;
            }
        } else if(!StringUtils.isEmpty(bundle.getString("msg"))){

        }else{
            switch (msg.what) {
                case SUBMIT_IMAGE_WHAT:
                    ToastUtils.showToast(this,"图片上传失败");
                    break;
            }
        }
    }

    @Override
    public void onSwipeRefresh() {
        // After 2000 ms it stops the spinner and reloads the starting url, not the current page,
        // so any navigation inside the page is dropped.
        swipeLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                swipeLayout.setRefreshing(false);
                if(!StringUtils.isEmpty(url)){
                    webview.loadUrl(url);
                }
            }
        }, 2000);
    }

    @Override
    public void onPullEnableMoreAction(boolean enable) {

    }

    @Override
    public void onPushDistanceMoreAction(int distance) {

    }

    @Override
    public void onBackPressed() {
        // The back key first walks the WebView's history, and leaves the activity only when there
        // is none.
        if (webview != null && webview.canGoBack()) {
            webview.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //通知栏消息数量重置为0
        MobPush.setBadgeCounts(0);
    }

    private void initHttpHelper(String url){
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the popup and dialog if still open so their windows do not outlive the activity.
        DialogUtils.closePopUpWindow(popupWindow);
        DialogUtils.closeDialog(checkDialog);
    }
}
