/*
 * Hosts a single fragment chosen from the serialized BaseModel passed under the "actionModel"
 * extra: onCreate reads the extras, and initFragment maps the model's action value to a fragment
 * class and hands it the whole extras bundle as arguments. The hosted fragment drives the shared
 * title bar through the public setter methods and asks for pictures through initSubmitPicView,
 * skipToPlayPhoto or skipToLocalImg. Each picture request stores a caller-chosen code in
 * currentPhotoWhat. That code survives the camera or gallery round trip, so imgSuccessAction can
 * hand it back to the same fragment. The full-screen preview image and the message-list delete
 * mode both intercept the back key and the header back button before the screen closes.
 */
package com.garletix.lianfirecontrol.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mob.pushsdk.MobPush;
import com.garletix.lianfirecontrol.R;
import com.garletix.lianfirecontrol.adapter.message.MessageListAdapter;
import com.garletix.lianfirecontrol.bean.BaseModel;
import com.garletix.lianfirecontrol.bean.recode.BannerModel;
import com.garletix.lianfirecontrol.fragment.BarFloorFragment;
import com.garletix.lianfirecontrol.fragment.BarSelectFragment;
import com.garletix.lianfirecontrol.fragment.BarTitleFragment;
import com.garletix.lianfirecontrol.fragment.BaseFragment;
import com.garletix.lianfirecontrol.fragment.DeviceDetailFragment;
import com.garletix.lianfirecontrol.fragment.InfoListFragment;
import com.garletix.lianfirecontrol.fragment.baojingfuhe.FuHeDetailFragment;
import com.garletix.lianfirecontrol.fragment.baojingfuhe.WuBaoFragment;
import com.garletix.lianfirecontrol.fragment.jinji.AddJinJiWeiXiuFragment;
import com.garletix.lianfirecontrol.fragment.jinji.JinJiWeiXiuDetailFragment;
import com.garletix.lianfirecontrol.fragment.message.MessageDetailFragment;
import com.garletix.lianfirecontrol.fragment.my.AdviceBackFragment;
import com.garletix.lianfirecontrol.fragment.my.ChangeInfoFragment;
import com.garletix.lianfirecontrol.fragment.my.ContactKeFuFragment;
import com.garletix.lianfirecontrol.fragment.my.MyTeamFragment;
import com.garletix.lianfirecontrol.fragment.my.SettingFragment;
import com.garletix.lianfirecontrol.fragment.xiaofangtongdao.XftdFragment;
import com.garletix.lianfirecontrol.fragment.xiaokongshi.AddUnusualFragment;
import com.garletix.lianfirecontrol.fragment.xiaokongshi.DutyDetailFragment;
import com.garletix.lianfirecontrol.fragment.xiaokongshi.DutyHistoryFragment;
import com.garletix.lianfirecontrol.fragment.xiaokongshi.DutyListFragment;
import com.garletix.lianfirecontrol.fragment.xiaokongshi.UnusualDetailFragment;
import com.garletix.lianfirecontrol.fragment.xuncha.AddXunChaQueFragment;
import com.garletix.lianfirecontrol.fragment.xuncha.StartXunChaFragment;
import com.garletix.lianfirecontrol.fragment.xuncha.XunChaCompleteFragment;
import com.garletix.lianfirecontrol.fragment.xuncha.XunChaHistoryFragment;
import com.garletix.lianfirecontrol.fragment.xuncha.XunChaQueDetailFragment;
import com.garletix.lianfirecontrol.fragment.xuncha.xunchadevice.AddXunChaDeviceQueFragment;
import com.garletix.lianfirecontrol.fragment.xuncha.xunchadevice.XunChaDeviceQueDetailFragment;
import com.garletix.lianfirecontrol.fragment.yinghuan.AddYingHuanFragment;
import com.garletix.lianfirecontrol.fragment.yinghuan.AddYingHuanRecordFragment;
import com.garletix.lianfirecontrol.fragment.yinghuan.YingHuanDetailFragment;
import com.garletix.lianfirecontrol.fragment.yuyueweibao.AddYuYueFragment;
import com.garletix.lianfirecontrol.fragment.yuyueweibao.AddYuYueRecordFragment;
import com.garletix.lianfirecontrol.fragment.yuyueweibao.YuYueDetailFragment;
import com.garletix.lianfirecontrol.fragment.yuyueweibao.YuYueEvaluateFragment;
import com.garletix.lianfirecontrol.utils.DialogUtils;
import com.garletix.lianfirecontrol.utils.GetPhotoUtils;
import com.garletix.lianfirecontrol.utils.GildeUtils;
import com.garletix.lianfirecontrol.utils.StringUtils;
import com.garletix.lianfirecontrol.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 通过在actionModel传入actionValue，根据具体的字符串跳转相应的fragment
 */
public class ShowFragActivity extends BaseActivity implements GetPhotoUtils.AddImageAction {
    /**
     * Public request code. A non-OK result carrying this code makes onActivityResult check the NFC
     * adapter and then open NfcDeviceActivity.
     */
    public static final int OPEN_NFC_WHAT = 2;
    /**
     * Request codes for the gallery pick (0) and the camera capture (1). They must stay distinct
     * from each other and from OPEN_NFC_WHAT (2), because onActivityResult tells the results apart
     * by these values.
     */
    private static final int IMAGE_OPEN = 0;
    private static final int PHOTO_OPEN = 1;
    /**
     * The one fragment created by initFragment. Picture results are forwarded to it, and the back
     * handlers inspect it.
     */
    private BaseFragment baseFragment;
    /**
     * The activity's intent extras, reused unchanged as the fragment's arguments.
     */
    private Bundle bundle;
    /**
     * Routing model read from the "actionModel" extra. Its title fills the header and its action
     * value picks the fragment.
     */
    private BaseModel skipModel;
    private View include_head_title;
    public TextView tv_title;
    private ImageView iv_back;
    private TextView tv_edit, tv_check_nfc;//跳转nfc的tv
    private ImageView iv_edit, iv_show_img, iv_change_cad;
    private PopupWindow upImgPopupWindow;
    /**
     * File URI of the camera output. It is kept here because the PHOTO_OPEN result is read from
     * this URI rather than from the returned intent.
     */
    private Uri photoUri;
    /**
     * Reset to -1 after each successful camera or gallery result, so a stale code is not passed on
     * with a later result.
     */
    private int currentPhotoWhat = -1;//图片上传的请求标志，用来分辨是哪一个图片上传触发
    public Bundle skipToNfcBundle;//跳转nfc的参数

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a model there is nothing to route on, so the activity shows an error toast and
        // finishes before inflating any layout. The return keeps initView from running on a null
        // model.
        bundle = getIntent().getExtras();
        if (bundle != null) {
            skipModel = (BaseModel) bundle.getSerializable("actionModel");
        }
        if (skipModel == null) {
            ToastUtils.showToast(this, getResources().getString(R.string.data_error));
            finish();
            return;
        }
        setContentView(R.layout.a_show_frag);
        setImmerseLayout(findViewById(R.id.include_head_title),findViewById(R.id.rl_head_content));
        initView();
    }

    private void initView() {
        // Header views are bound before the fragment is added, so the title-bar setters find
        // non-null views when the fragment calls them.
        iniHeadTitle();
        initFragment();
        iv_show_img = findViewById(R.id.iv_show_img);
        iv_show_img.setVisibility(View.GONE);
        iv_show_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_show_img.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 头部标题栏
     */
    private void iniHeadTitle() {
        // Styles the header as white on the frame background. The edit, NFC and CAD views are only
        // looked up here and keep their layout state until a fragment calls the matching setter.
        include_head_title = findViewById(R.id.include_head_title);
        include_head_title.setBackground(getResources().getDrawable(R.drawable.shape_head_title_bg_frame));
        iv_back = findViewById(R.id.iv_back);
        iv_back.setImageResource(R.drawable.back_white);
        iv_back.setVisibility(View.VISIBLE);
        tv_title = findViewById(R.id.tv_title);
        tv_title.setTextColor(getResources().getColor(R.color.white));
        tv_edit = findViewById(R.id.tv_edit);
        tv_edit.setTextColor(getResources().getColor(R.color.white));
        iv_edit = findViewById(R.id.iv_edit);
        iv_change_cad = findViewById(R.id.iv_change_cad);
        tv_check_nfc = findViewById(R.id.tv_check_nfc);
        findViewById(R.id.v_divdier_line).setVisibility(View.GONE);
        if (StringUtils.isEmpty(skipModel.getActionTitle())) {
            tv_title.setText("");
            //如果标题为空，则隐藏主页面标题栏（只显示状态栏）
            include_head_title.setVisibility(View.GONE);
        } else {
            tv_title.setText(skipModel.getActionTitle());
            include_head_title.setVisibility(View.VISIBLE);
        }
    }



    /**
     * 通过传入actionValue跳转对应的fragment
     */
    private void initFragment() {
        // The action value is matched exactly and case-sensitively. For example, "setting" gives
        // SettingFragment, while "Setting" or any other unknown value falls through to
        // InfoListFragment.
        String actionValue = skipModel.getActionValue();
        switch (actionValue) {
            case "messageDetail":
                baseFragment = new MessageDetailFragment();
                break;
            case "baoJingDetail":
                baseFragment = new DeviceDetailFragment();
                break;
            case "barTitle":
                baseFragment = new BarTitleFragment();
                break;
            case "barFloor":
                baseFragment = new BarFloorFragment();
                break;
            case "barSelect":
                baseFragment = new BarSelectFragment();
                break;
            case "changeInfo":
                baseFragment = new ChangeInfoFragment();
                break;
            case "setting":
                baseFragment = new SettingFragment();
                break;
            case "myTeam":
                baseFragment = new MyTeamFragment();
                break;
            case "contactKeFu":
                baseFragment = new ContactKeFuFragment();
                break;
            case "adviceBack":
                baseFragment = new AdviceBackFragment();
                break;
            case "dutyList":
                baseFragment = new DutyListFragment();
                break;
            case "dutyDetail":
                baseFragment = new DutyDetailFragment();
                break;
            case "addUnusual":
                baseFragment = new AddUnusualFragment();
                break;
            case "unusualDetail":
                baseFragment = new UnusualDetailFragment();
                break;
            case "dutyHistory":
                baseFragment = new DutyHistoryFragment();
                break;
            case "fuheDetail":
                baseFragment = new FuHeDetailFragment();
                break;
            case "wubao":
                baseFragment = new WuBaoFragment();
                break;
            case "startXunCha":
                baseFragment = new StartXunChaFragment();
                break;
            case "xunChaDetail":
                baseFragment = new XunChaQueDetailFragment();
                break;
            case "xunChaDeviceDetail":
                baseFragment = new XunChaDeviceQueDetailFragment();
                break;
            case "xunChaHistory":
                baseFragment = new XunChaHistoryFragment();
                break;
            case "xunChaComplete":
                baseFragment = new XunChaCompleteFragment();
                break;
            case "addXunChaQes":
                baseFragment = new AddXunChaQueFragment();
                break;
            case "addXunChaDeviceQes":
                baseFragment = new AddXunChaDeviceQueFragment();
                break;
            case "yuyueDetail":
                baseFragment = new YuYueDetailFragment();
                break;
            case "addYuYue":
                baseFragment = new AddYuYueFragment();
                break;
            case "jinjiDetail":
                baseFragment = new JinJiWeiXiuDetailFragment();
                break;
            case "addJinJi":
                baseFragment = new AddJinJiWeiXiuFragment();
                break;
            case "yingHuanDetail":
                baseFragment = new YingHuanDetailFragment();
                break;
            case "addYingHuan":
                baseFragment = new AddYingHuanFragment();
                break;
            case "xftd":
                baseFragment = new XftdFragment();
                break;
            case "addYuYueRecord":
                baseFragment = new AddYuYueRecordFragment();
                break;
            case "addYingHuanRecord":
                baseFragment = new AddYingHuanRecordFragment();
                break;
            case "evaluate":
                baseFragment = new YuYueEvaluateFragment();
                break;
            default:
                baseFragment = new InfoListFragment();
                break;
        }
        // Every fragment receives the full extras bundle, including the "actionModel" entry, and
        // reads its own parameters from it.
        baseFragment.setArguments(bundle);
        addFragment(R.id.fl_container, baseFragment);
    }

    /**
     * Shows the text action using the BannerModel's title; a click runs setClickAction with the
     * given bundle. A null model hides the text, and nothing happens if the header view was never
     * bound.
     */
    public void setTextEtAction(BannerModel model, Bundle bundle) {
        if (tv_edit != null) {
            if (model != null) {
                tv_edit.setText(model.getTitle());
                tv_edit.setVisibility(View.VISIBLE);
                tv_edit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setClickAction(model, bundle);
                    }
                });
            } else {
                tv_edit.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Variant for callers that supply their own text and listener. It always shows the view, even
     * when the text is empty.
     */
    public void setTextEtAction(String text, View.OnClickListener onClick) {
        if (tv_edit != null) {
            tv_edit.setText(text);
            tv_edit.setVisibility(View.VISIBLE);
            tv_edit.setOnClickListener(onClick);
        }
    }

    /**
     * Resource id 0 hides the image action; any other id shows that icon with the given listener.
     */
    public void setImageEtAction(int resId, View.OnClickListener bundle) {
        if (iv_edit != null) {
            if (resId != 0) {
                iv_edit.setImageResource(resId);
                iv_edit.setVisibility(View.VISIBLE);
                iv_edit.setOnClickListener(bundle);
            } else {
                iv_edit.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Shows the NFC check text with the caller's listener. Nothing in this class hides it again.
     */
    public void setNfcCheckAction( View.OnClickListener bundle) {
        if (tv_check_nfc != null) {
            tv_check_nfc.setVisibility(View.VISIBLE);
            tv_check_nfc.setOnClickListener(bundle);
        }
    }

    /**
     * Shows the CAD switch icon with the caller's listener. As with the NFC text, nothing here
     * hides it again.
     */
    public void setImageChangeAction( View.OnClickListener bundle) {
        if (iv_change_cad != null) {
            iv_change_cad.setVisibility(View.VISIBLE);
            iv_change_cad.setOnClickListener(bundle);
        }
    }
    /**
     * 初始化上传or拍照 选择器
     * 图片上传的请求标志what
     *
     * @param whatImg int
     */
    public void initSubmitPicView(int whatImg) {
        // The popup is built once and then reused. Later calls only update currentPhotoWhat, which
        // the shared item listener reads at tap time, so the code from the latest call wins. Item
        // 0 (take photo) maps to skipToPlayPhoto and item 1 (local album) to skipToLocalImg.
        currentPhotoWhat = whatImg;
        final View view = getWindow().getDecorView();
        if (upImgPopupWindow == null) {
            List<String> list = new ArrayList<>();
            list.add("拍照");
            list.add("本地相册");
            upImgPopupWindow = DialogUtils.createListLikeIosPopupWindow(ShowFragActivity.this,
                    (ViewGroup) view, list, new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Dismissing first lets the dismiss listener restore the background
                            // before the camera or gallery opens.
                            upImgPopupWindow.dismiss();
                            switch (position) {
                                case 0: //拍照
                                    skipToPlayPhoto(currentPhotoWhat);
                                    break;
                                case 1: //本地相册
                                    skipToLocalImg(currentPhotoWhat);
                                    break;
                            }
                        }
                    }, "取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DialogUtils.closePopUpWindow(upImgPopupWindow);
                        }
                    }, "");
            // Restores full brightness however the popup closes, since showing it dimmed the
            // window to 0.5.
            upImgPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    DialogUtils.darkenBackground(1f, ShowFragActivity.this);
                }
            });
        }
        // This guard prevents a second show and a second dimming while the popup is already up.
        if (!upImgPopupWindow.isShowing()) {
            DialogUtils.darkenBackground(0.5f, ShowFragActivity.this);
            upImgPopupWindow.showAtLocation((ViewGroup) view, Gravity.BOTTOM, 0, 0);
        }
    }
    /**
     * 拍照功能
     * 跳转至拍照界面
     * 图片上传的请求标志what
     *
     * @param whatImg int
     */
    public void skipToPlayPhoto(int whatImg) {
        // The code is set again here so that callers bypassing the popup still get their code
        // back.
        currentPhotoWhat = whatImg;
        File mLocalFile = GetPhotoUtils.createImgFile(ShowFragActivity.this);
        // A null file means there is nowhere to store the capture, so the user is pointed to the
        // album instead.
        if (mLocalFile == null) {
            ToastUtils.showToast(this, "本机不支持该功能，请从相册上传图片");
        } else {
            photoUri = Uri.fromFile(mLocalFile);
            GetPhotoUtils.skipToPhoto(this, PHOTO_OPEN, photoUri);
        }
    }

    /**
     * 本地图库 赋值对应的img
     * 图片上传的请求标志what
     *
     * @param whatImg int
     */
    public void skipToLocalImg(int whatImg) {
        currentPhotoWhat = whatImg;
        // No URI is kept for the gallery path, because the picked image's URI arrives in the
        // result intent.
        GetPhotoUtils.skipToLocalImages(this, IMAGE_OPEN);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results deliver pictures. A cancelled pick leaves currentPhotoWhat set until the
        // next request overwrites it.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case PHOTO_OPEN: {
                    // The last argument marks the image as coming from the camera (true) rather
                    // than the gallery (false). This activity is passed as the AddImageAction
                    // callback.
                    GetPhotoUtils.dealWithAddImageAction(ShowFragActivity.this, photoUri, this, currentPhotoWhat, true);
                    // Cleared after dispatch so that a later result without a new request carries
                    // -1.
                    currentPhotoWhat = -1;
                    break;
                }
                case IMAGE_OPEN: {
                    Uri imageUri = data.getData();
                    GetPhotoUtils.dealWithAddImageAction(ShowFragActivity.this, imageUri, this, currentPhotoWhat, false);
                    currentPhotoWhat = -1;
                    break;
                }
            }
        } else if (requestCode == OPEN_NFC_WHAT){

            // getDefaultAdapter returns null on devices without NFC hardware.
            NfcAdapter adapter = NfcAdapter.getDefaultAdapter(this);//判断手机上NFC情况
            if (adapter == null) {
                ToastUtils.showToast(this, "此设备不支持nfc功能");
                return;
            }
            if (!adapter.isEnabled()) {
                ToastUtils.showToast(this, "nfc功能未打开");
                return;
            }
            // A fragment may fill skipToNfcBundle before the request; if none was set, an empty
            // bundle is used.
            if (skipToNfcBundle==null){
                skipToNfcBundle=new Bundle();
            }
            openActivity(NfcDeviceActivity.class, skipToNfcBundle, 0);
        }

    }

    @Override
    public void imgSuccessAction(File file, String url, int whatImg) {
        // An empty upload URL is not forwarded. Otherwise the hosted fragment receives the file,
        // the URL and the original request code.
        if (StringUtils.isEmpty(url)) {
            ToastUtils.showToast(this, "图片为空");
            return;
        }
        this.baseFragment.imgSuccessAction(file, url, whatImg);
    }



    @Override
    protected void onResume() {
        super.onResume();
        // Clears the push badge count each time this screen comes to the front.
        MobPush.setBadgeCounts(0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the picture popup along with the activity.
        DialogUtils.closePopUpWindow(upImgPopupWindow);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first leaves message-list delete mode, then closes the image preview. Only when
        // neither applies does the key fall through to super.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (baseFragment instanceof InfoListFragment) {
                InfoListFragment  infoListFragment = (InfoListFragment) baseFragment;
                if ("messageList".equals(infoListFragment.showType) && ((MessageListAdapter) infoListFragment.baseRecyclerAdapter).isChooseDelete()) {
                    ((MessageListAdapter) infoListFragment.baseRecyclerAdapter).setChooseDelete(false);
                    infoListFragment.ll_message_bottom.setVisibility(View.GONE);
                    return false;
                }
            } if (iv_show_img!=null&&iv_show_img.getVisibility() == View.VISIBLE){
                iv_show_img.setVisibility(View.GONE);
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void doBack(View view) {
        if (baseFragment instanceof InfoListFragment) {
            InfoListFragment  infoListFragment = (InfoListFragment) baseFragment;
            if ("messageList".equals(infoListFragment.showType) && ((MessageListAdapter) infoListFragment.baseRecyclerAdapter).isChooseDelete()) {
                ((MessageListAdapter) infoListFragment.baseRecyclerAdapter).setChooseDelete(false);
                infoListFragment.ll_message_bottom.setVisibility(View.GONE);
                return;
            }
        }
        if (iv_show_img!=null&&iv_show_img.getVisibility() == View.VISIBLE){
            iv_show_img.setVisibility(View.GONE);
            return;
        }
        super.doBack(view);
    }

    /**
     * Loads the URL into the full-screen preview and shows it. A tap, the back key or the back
     * button hides it again.
     */
    public void setShowImg(String url) {
        if (iv_show_img!=null){
            GildeUtils.loadImage(ShowFragActivity.this,iv_show_img,url);
            iv_show_img.setVisibility(View.VISIBLE);
        }
    }
}
