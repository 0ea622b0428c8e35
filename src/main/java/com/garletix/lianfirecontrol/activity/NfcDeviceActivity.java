/*
 * Lets a logged-in user inspect the devices of one plan by scanning NFC tags. onCreate requires a
 * login and a plan ID from the launching intent, then sets up the views and NFC. Tags arrive
 * through the launching intent or, while the activity is resumed, through foreground dispatch into
 * onNewIntent. Each tag ID is hex-encoded and posted with the plan ID to the device lookup
 * endpoint, and the returned record fills the device fields. Both server requests go through
 * NfcHttpHelper and NfcParseJsonData, and their replies come back to dealWithMyMsgs keyed by
 * message code. currentCardId, recordId and isLoading gate and reset each other across scans,
 * lookups and completion, and a "neednfcdialogshow" value of "0" seen in onResume triggers the
 * completion request.
 */
package com.garletix.lianfirecontrol.activity;

import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.garletix.lianfirecontrol.R;
import com.garletix.lianfirecontrol.bean.recode.function.xuncha.devicexuncha.XunChaDeviceListModel;
import com.garletix.lianfirecontrol.bean.recode.user.UserInfoModel;
import com.garletix.lianfirecontrol.http.HttpHelper;
import com.garletix.lianfirecontrol.http.Url;
import com.garletix.lianfirecontrol.http.json.ParseJsonData;
import com.garletix.lianfirecontrol.utils.DialogUtils;
import com.garletix.lianfirecontrol.utils.JSONUtil;
import com.garletix.lianfirecontrol.utils.PreferencesUtils;
import com.garletix.lianfirecontrol.utils.StringUtils;
import com.garletix.lianfirecontrol.utils.ToastUtils;
import com.garletix.lianfirecontrol.utils.Utils;
import com.garletix.lianfirecontrol.view.InitView;

import java.io.Serializable;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * @Description nfc设备巡查
 */
public class NfcDeviceActivity extends BaseActivity
{
    /**
     * Message code for the device lookup; NfcParseJsonData parses a reply only when it carries
     * this code.
     */
    private static final int GET_DEVICE_DATA_WHAT = 0;
    /**
     * Message code for the completion request; dealWithMyMsgs tells the two replies apart by these
     * codes.
     */
    private static final int COMPLETE_ALL_WHAT = 1;
    /**
     * Request code passed to Utils.openNfc and matched again in onActivityResult.
     */
    private static final int OPEN_NFC_WHAT = 1;
    // 布局文件中控件
    private View include_progress_bar;// 加载布局
    private View include_no_data;// 无数据布局
    private View include_no_net;// 无网络布局
    private View include_head_title;// 头部title布局
    private TextView tv_device_id;// 设备id
    private TextView tv_device_name;// 设备名称
    private TextView tv_device_system;// 设备系统
    private TextView tv_device_type;// 设备类型
    private TextView tv_device_building;// 设备楼号
    private TextView tv_device_floor;// 设备楼层
    private TextView tv_device_location;// 设备位置
    private Button bt_submit_problem;// 提交问题按钮或者巡查销记按钮
    private Button bt_submit_complete;// 提交完成按钮
    // 头部title布局
    private ImageView iv_back;// 返回按钮
    public TextView tv_title;// 标题
    private Dialog completeDialog;// 完成弹出框
    private Dialog openNfcDialog;// 打开nfc弹出框
    /**
     * Extras of the launching intent; only the "actionParams" map in it is read.
     */
    private Bundle bundle;// 获取的数据
    /**
     * Required: onCreate finishes when it is empty, and every lookup sends it beside the card ID.
     */
    private String planId;// 计划任务id
    /**
     * Taken from the id of the lookup result and sent as "id" by the completion request; empty
     * means there is nothing to complete.
     */
    private String recordId;// 巡查表id
    /**
     * Hex tag ID of the device on screen; empty means no device is selected, so getDeviceData
     * shows a toast and initNfcHttpHelper does nothing.
     */
    private String currentCardId;// 当前用来识别设备的卡id
    private NfcAdapter nfcAdapter;
    /**
     * Keeps the first onResume, which runs straight after onCreate, from sending a lookup before
     * any card has been scanned.
     */
    private boolean isFirstLoad=true;// 用来标志是否是第一次加载
    /**
     * Set once a lookup is sent and cleared when its reply is handled, so repeated triggers do not
     * stack requests.
     */
    private boolean isLoading=false;// 用来标记是否正在加载
    /**
     * Relaunches this same class with SINGLE_TOP, so tags found in the foreground reach
     * onNewIntent of the running instance.
     */
    private PendingIntent pi;// nfc前台分发使用的PendingIntent
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Without a login the activity closes before any layout is set.
        if(!UserInfoModel.isLogin(NfcDeviceActivity.this))
        {
            ToastUtils.showToast(this,"未登录");
            finish();
            return;
        }
        setContentView(R.layout.a_nfc_deal_data);
        setImmerseLayout(findViewById(R.id.include_head_title),findViewById(R.id.rl_head_content));
        // Resets the flag to "1", so onResume sends a completion request only if another screen
        // sets it to "0" before returning here.
        PreferencesUtils.putString(NfcDeviceActivity.this,"neednfcdialogshow","1");
        // 获取跳转过来传递的数据
        Intent intent = getIntent();
        bundle = intent.getExtras();
        // The plan ID travels inside a serializable HashMap under "actionParams"; a missing
        // bundle, key or plan ID all lead to the empty check below.
        if(bundle != null && bundle.containsKey("actionParams"))
        {
            HashMap<String, Serializable> actionParams = (HashMap<String, Serializable>)bundle.getSerializable("actionParams");
            if(actionParams.containsKey("planId"))
            {
                planId = (String)actionParams.get("planId");
            }
        }
        if(StringUtils.isEmpty(planId))
        {
            finish();
            return;
        }
        // Built before checkNfcStatus, because onResume passes it to enableForegroundDispatch.
        pi = PendingIntent.getActivity(NfcDeviceActivity.this, 0, new Intent(this,getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP),0);
        initView();
        // The result is not used: a device without NFC finishes the activity, and a disabled
        // adapter shows a dialog offering the settings.
        checkNfcStatus();
        // Covers the case where a tag intent itself started the activity.
        if(NfcAdapter.ACTION_TAG_DISCOVERED.equals(intent.getAction()) || NfcAdapter.ACTION_TECH_DISCOVERED
                .equals(intent.getAction()))
        {
            processIntent(intent);
        }
    }

    /**
      * @Description 初始化控件相关
      */
    private void initView()
    {
        // 初始化头部标题布局
        iniHeadTitle();
        // 初始化巡查设备布局
        initDeviceView();
        // 初始化进度布局
        include_progress_bar = findViewById(R.id.include_progress_bar);
        InitView.instance().initProgressBar(NfcDeviceActivity.this,include_progress_bar);
        // 初始化无数据布局
        include_no_data = findViewById(R.id.include_no_data);
        // 初始化无网络布局
        include_no_net = findViewById(R.id.include_no_net);
        // Tapping the no-network layout retries the lookup for the current card.
        include_no_net.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                getDeviceData();
            }
        });
    }
    private void iniHeadTitle()
    {
        include_head_title = findViewById(R.id.include_head_title);
        include_head_title.setBackground(getResources().getDrawable(R.drawable.shape_head_title_bg_frame));
        iv_back = (ImageView)findViewById(R.id.iv_back);
        iv_back.setImageResource(R.drawable.back_white);
        iv_back.setVisibility(View.VISIBLE);
        tv_title = (TextView)findViewById(R.id.tv_title);
        tv_title.setTextColor(getResources().getColor(R.color.white));
        tv_title.setText("NFC智能巡检");
        findViewById(R.id.v_divdier_line).setVisibility(View.GONE);
    }
    private void initDeviceView()
    {
        tv_device_id = (TextView)findViewById(R.id.tv_device_id);
        tv_device_name = (TextView)findViewById(R.id.tv_device_name);
        tv_device_system = (TextView)findViewById(R.id.tv_device_system);
        tv_device_type = (TextView) findViewById(R.id.tv_device_type);
        tv_device_building = (TextView) findViewById(R.id.tv_device_building);
        tv_device_floor = (TextView) findViewById(R.id.tv_device_floor);
        tv_device_location = (TextView) findViewById(R.id.tv_device_location);
        bt_submit_problem = (Button) findViewById(R.id.bt_submit_problem);
        // Both action buttons stay hidden until a lookup returns a record whose status is "1".
        bt_submit_problem.setVisibility(View.GONE);
        bt_submit_complete = (Button) findViewById(R.id.bt_submit_complete);
        bt_submit_complete.setVisibility(View.GONE);
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        // Foreground dispatch is enabled with null filters, so tags found while resumed arrive
        // here as ACTION_TAG_DISCOVERED.
        if(NfcAdapter.ACTION_TAG_DISCOVERED.equals(intent.getAction()) || NfcAdapter.ACTION_TECH_DISCOVERED
                .equals(intent.getAction()))
        {
            processIntent(intent);
        }
    }
    /**
    * @Description 处理传来的intent
    * @param intent nfc传来的intent
    */
    private void processIntent(Intent intent)
    {
        // 获取Tag对象
        Tag detectedTag = (Tag)intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
        // The hex string of the tag's ID bytes is the card key, sent to the server as "rfid".
        final String cardId = Utils.ByteArrayToHexString(detectedTag.getId());
        if(StringUtils.isEmpty(cardId))
        {
            return;
        }
        // While a completion or switch dialog is showing, every scan is ignored.
        if(completeDialog != null && completeDialog.isShowing())
        {
            return;
        }
        // The first card is adopted and looked up at once.
        if(StringUtils.isEmpty(currentCardId)) // 第一次扫到的卡
        {
            currentCardId = cardId;
            getDeviceData();
        }
        else if(!currentCardId.equals(cardId))// 如果和当前扫的卡id不一样
        {
            completeDialog = DialogUtils.createNfcDeviceCompleteDialog(NfcDeviceActivity.this, "切换巡查设备", "取消",
                    "确认", new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    completeDialog.dismiss();
                }
            }, new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    completeDialog.dismiss();
                    // 清除当前数据
                    clearData();
                    // cardId is the final copy captured from the scan that opened this dialog.
                    currentCardId = cardId;
                    getDeviceData();
                }
            });
            completeDialog.show();
        }
    }

    /**
     * @Description 获取设备数据
     */
    private void getDeviceData()
    {
        // Without a card there is nothing to fetch; this also covers the no-network retry click
        // before any scan.
        if(StringUtils.isEmpty(currentCardId))
        {
            ToastUtils.showToast(NfcDeviceActivity.this,"未检测到设备");
            return;
        }
        // A null title means initView has not run yet; building the views here keeps the
        // visibility calls below from failing.
        if(tv_title == null)
        {
            initView();
        }
        // With a network the progress layout shows and the request is sent; without one the
        // no-network layout shows, and its click calls back here.
        if(Utils.hasNetwork(NfcDeviceActivity.this))
        {
            include_progress_bar.setVisibility(View.VISIBLE);// 显示进度
            include_no_net.setVisibility(View.GONE);
            initNfcHttpHelper();
        }
        else
        {
            include_progress_bar.setVisibility(View.GONE);
            include_no_net.setVisibility(View.VISIBLE);
        }
    }
    /**
     * @Description 获取巡查设备数据
     */
    private void initNfcHttpHelper()
    {
        if(StringUtils.isEmpty(currentCardId))
        {
            return;
        }
        // Checked again because onResume calls this method directly, skipping getDeviceData.
        if(!Utils.hasNetwork(NfcDeviceActivity.this))
        {
            include_no_net.setVisibility(View.VISIBLE);
            isLoading = false;
            return;
        }
        // A lookup is already in flight; its reply clears the flag.
        if(isLoading)
        {
            return;
        }
        // The map is turned into a JSON string and posted as the single form field "jsonObject",
        // such as {"rfid": currentCardId, "planId": planId}.
        HashMap<String,Object> parmMap = new HashMap<>();
        parmMap.put("rfid",currentCardId);
        parmMap.put("planId",planId);
        HashMap<String,String> postParmMap = new HashMap<>();
        postParmMap.put("jsonObject", JSONUtil.mapToJSonStr(parmMap));
        HttpHelper httpHelper = new NfcHttpHelper(NfcDeviceActivity.this, Url.XUNCHA_DEVICE_FIND_BY_NFC_URL,
                GET_DEVICE_DATA_WHAT, handler, true, postParmMap);
        httpHelper.setParseJsonData(new NfcParseJsonData());
        httpHelper.getHttpRequest(true);
        isLoading=true;
    }
    /**
    * @Description 点击完成巡查
    */
    private void initCompleteHttpHelper()
    {
        // Completion needs a record from a successful lookup.
        if(StringUtils.isEmpty(recordId))
        {
            return;
        }
        // Both completion branches in dealWithMyMsgs hide the progress layout again.
        include_progress_bar.setVisibility(View.VISIBLE);// 显示进度
        HashMap<String,Object> parmMap = new HashMap<>();
        parmMap.put("id",recordId);
        HashMap<String,String> postParmMap = new HashMap<>();
        postParmMap.put("jsonObject", JSONUtil.mapToJSonStr(parmMap));
        HttpHelper httpHelper = new NfcHttpHelper(NfcDeviceActivity.this, Url.XUNCHA_DEVICE_COMPLETE_URL,
                COMPLETE_ALL_WHAT, handler, true, postParmMap);
        httpHelper.setParseJsonData(new NfcParseJsonData());
        httpHelper.getHttpRequest(true);
    }
    @Override
    protected void dealWithMyMsgs(Message msg)
    {
        super.dealWithMyMsgs(msg);
        Bundle dataBundle = msg.getData();
        // The first branch needs the flag set by NfcParseJsonData as well as the code "10000", and
        // inside it only lookup replies are handled.
        if(dataBundle.getBoolean("requset_ok") && "10000".equals(dataBundle.getString("code")))
        {
            if(msg.what == GET_DEVICE_DATA_WHAT)
            {
                isLoading = false;
                include_progress_bar.setVisibility(View.GONE);// 隐藏进度
                XunChaDeviceListModel deviceListModel = (XunChaDeviceListModel)dataBundle.getSerializable("model");
                setDeviceData(deviceListModel);
            }
        }
        else if(msg.what == COMPLETE_ALL_WHAT && "10000".equals(dataBundle.getString("code")))
        {
            include_progress_bar.setVisibility(View.GONE);// 隐藏进度
            completeDialog = DialogUtils.createNfcDeviceCompleteDialog(NfcDeviceActivity.this, "当前设备巡查完成", "返回列表",
                    "继续巡查", new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    completeDialog.dismiss();
                    finish();
                }
            }, new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    completeDialog.dismiss();
                    clearData();
                }
            });
            completeDialog.show();
        }
        else
        {
            // A failed lookup resets the card, so scanning the same tag again starts a new lookup.
            if(msg.what == GET_DEVICE_DATA_WHAT) // 如果获取设备数据失败，把标志设置为空
            {
                isLoading = false;
                currentCardId = "";
                include_progress_bar.setVisibility(View.GONE);// 隐藏进度
                ToastUtils.showToast(NfcDeviceActivity.this, "未查询到该设备");
                clearData();
            }
            else if(msg.what == COMPLETE_ALL_WHAT)
            {
                include_progress_bar.setVisibility(View.GONE);// 隐藏进度
                ToastUtils.showToast(NfcDeviceActivity.this, "提交失败");
            }
        }
    }
    private void setDeviceData(final XunChaDeviceListModel deviceListModel)
    {
        if(deviceListModel != null)
        {
            // Kept for the completion request and for the question screen.
            recordId = deviceListModel.getId();
            tv_device_id.setText(deviceListModel.getEquId());
            tv_device_name.setText(deviceListModel.getEquName());
            tv_device_system.setText(deviceListModel.getEquSysName());
            tv_device_type.setText(deviceListModel.getEquTypeName());
            tv_device_building.setText(deviceListModel.getBuildingName());
            tv_device_floor.setText(deviceListModel.getFloorName());
            tv_device_location.setText(deviceListModel.getAddress());
            // Status "1" shows both buttons; any other status hides them and shows the completed
            // dialog instead.
            if("1".equals(deviceListModel.getStatus())) // 如果巡查为待处理
            {
                // 显示按钮
                bt_submit_problem.setVisibility(View.VISIBLE);
                bt_submit_problem.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // Set to "1" before the question screen opens; onResume sends the
                        // completion request only if that screen changes it to "0".
                        PreferencesUtils.putString(NfcDeviceActivity.this,"neednfcdialogshow","1");
                        // 提交问题
                        HashMap<String, String> actionParams = new HashMap<>();
                        Bundle bundle = new Bundle();
                        bundle.putString("recordId",recordId);
                        bundle.putSerializable("deviceListModel",deviceListModel);
                        // The question screen gets the record ID and the whole model through the
                        // bundle; the action map stays empty.
                        setClickAction("showFrag", "addXunChaDeviceQes", "问题详情", actionParams, bundle);
                    }
                });
                bt_submit_complete.setVisibility(View.VISIBLE);
                bt_submit_complete.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // 提交巡查完成
                        initCompleteHttpHelper();
                    }
                });
            }
            else
            {
                // 隐藏按钮
                bt_submit_problem.setVisibility(View.GONE);
                bt_submit_complete.setVisibility(View.GONE);
                // For a device already inspected, "继续巡查" only dismisses the dialog and keeps the
                // card, so scanning it again does nothing.
                completeDialog = DialogUtils.createNfcDeviceCompleteDialog(NfcDeviceActivity.this, "当前设备巡查完成", "返回列表",
                        "继续巡查", new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        completeDialog.dismiss();
                        finish();
                    }
                }, new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        completeDialog.dismiss();
                    }
                });
                completeDialog.show();
            }
        }
        else // 未查询到设备
        {
            // A null model clears the card, so the same tag can be looked up again.
            currentCardId = "";
            ToastUtils.showToast(NfcDeviceActivity.this, "未查询到该设备");
        }
    }

    /**
     * @Description 初始化数据
     */
    private void clearData()
    {
        // Clearing the card and the record makes the next scan a first scan and blocks completion
        // until a new lookup succeeds.
        currentCardId = "";
        recordId = "";
        tv_device_id.setText("");
        tv_device_name.setText("");
        tv_device_system.setText("");
        tv_device_type.setText("");
        tv_device_building.setText("");
        tv_device_floor.setText("");
        tv_device_location.setText("");
        // 隐藏按钮
        bt_submit_problem.setVisibility(View.GONE);
        bt_submit_complete.setVisibility(View.GONE);
    }
    @Override
    protected void onResume()
    {
        super.onResume();
        // A "0" means the question screen asked for completion, so it is sent and the flag reset.
        // On any other resume after the first, the current card is fetched again, subject to the
        // empty-card and isLoading checks.
        if("0".equals(PreferencesUtils.getString(NfcDeviceActivity.this,"neednfcdialogshow","1")))
        {
            initCompleteHttpHelper();
            PreferencesUtils.putString(NfcDeviceActivity.this,"neednfcdialogshow","1");
        }
        else if(!isFirstLoad)
        {
            initNfcHttpHelper();
        }
        if(nfcAdapter != null)
        {
            // Foreground dispatch runs only between onResume and onPause, as Android requires.
            nfcAdapter.enableForegroundDispatch(this, pi, null, null);
        }
        isFirstLoad = false;
    }
    @Override
    protected void onPause()
    {
        if(nfcAdapter != null)
        {
            // Turned off before super.onPause, matching the enable call in onResume.
            nfcAdapter.disableForegroundDispatch(this);
        }
        super.onPause();
    }
    /**
     * @Description 查看nfc状态
     * @return true:开启 false:未开启
     */
    private boolean checkNfcStatus()
    {
        // Stored for onResume and onPause; it stays null when the device has no NFC.
        nfcAdapter = NfcAdapter.getDefaultAdapter(NfcDeviceActivity.this);
        if(nfcAdapter == null)
        {
            ToastUtils.showToast(NfcDeviceActivity.this,"此设备不支持nfc功能");
            finish();
            return false;
        }
        if(!nfcAdapter.isEnabled())
        {
            openNfcDialog = DialogUtils.createSureAndCancelDialog(NfcDeviceActivity.this, "此功能需打开NFC", "取消","打开",
                    new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            openNfcDialog.dismiss();
                            finish();
                        }
                    },new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            openNfcDialog.dismiss();
                            Utils.openNfc(NfcDeviceActivity.this,OPEN_NFC_WHAT);
                        }
                    });
            openNfcDialog.show();
            return false;
        }
        return true;
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result of the NFC settings screen is handled; if NFC is still off, a toast
        // shows but the activity stays open.
        if(requestCode == OPEN_NFC_WHAT)
        {
            // 查看nfc支持情况
            NfcAdapter defaultAdapter = NfcAdapter.getDefaultAdapter(NfcDeviceActivity.this);
            if(defaultAdapter == null)
            {
                ToastUtils.showToast(NfcDeviceActivity.this,"此设备不支持nfc功能");
                finish();
            }
            else if(!defaultAdapter.isEnabled())
            {
                ToastUtils.showToast(NfcDeviceActivity.this,"nfc功能未打开");
            }
        }
    }
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Both dialogs may still be open when the activity is destroyed, so both are closed here.
        DialogUtils.closeDialog(completeDialog);
        DialogUtils.closeDialog(openNfcDialog);
    }

    /**
     * Adds nothing to HttpHelper beyond passing its arguments through.
     */
    private class NfcHttpHelper extends HttpHelper
    {
        public NfcHttpHelper(BaseActivity activity, String url, int type, Handler mHandler, boolean isShowDialog,
                HashMap<String, String> map)
        {
            super(activity, url, type, mHandler, isShowDialog, map);
        }
    }
    private class NfcParseJsonData extends ParseJsonData
    {
        @Override
        public void analyzeResult(String result,Bundle dataBundle,int type)
        {
            // Only lookup replies are parsed: the whole body is mapped onto XunChaDeviceListModel,
            // then the model and the ok flag are stored. If parsing throws, neither is stored and
            // dealWithMyMsgs treats the reply as a failed lookup.
            if(type == NfcDeviceActivity.GET_DEVICE_DATA_WHAT)
            {
                try
                {
                    JSONObject json = new JSONObject(result);
                    XunChaDeviceListModel deviceListModel = (XunChaDeviceListModel)JSONUtil.jsonObjectToBean(json,
                            XunChaDeviceListModel.class);
                    dataBundle.putSerializable("model",deviceListModel);
                    dataBundle.putBoolean("requset_ok",true);
                }
                catch(Exception e)
                {
                }
            }
        }
    }
}
