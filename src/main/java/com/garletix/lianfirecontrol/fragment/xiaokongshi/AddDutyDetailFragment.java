/*
 * Lets a duty user complete and submit one duty record passed in through the fragment arguments.
 * The screen lists the duty people and collects a signature image, up to three site photos and a
 * checklist of record items, then posts them all in one request. Three network requests (checklist
 * items, selectable staff, final submit) and every image upload report back through the shared
 * handler, and dealWithMyMsgs tells them apart by the message what code. Uploaded file names are
 * held in imgUrl, signImgUrl and each record item's comma-separated imgUrls, and the isUpdateImg
 * flag blocks photo taps and deletes while an upload runs. If the screen is destroyed before a
 * successful submit, onDestroy removes the stored file names from storage again.
 */
package com.garletix.lianfirecontrol.fragment.xiaokongshi;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garletix.lianfirecontrol.R;
import com.garletix.lianfirecontrol.activity.BaseActivity;
import com.garletix.lianfirecontrol.activity.ShowFragActivity;
import com.garletix.lianfirecontrol.adapter.BaseRecyclerAdapter;
import com.garletix.lianfirecontrol.adapter.xiaokongshi.ChooseUserAdapter;
import com.garletix.lianfirecontrol.adapter.xiaokongshi.RecordItemAdapter;
import com.garletix.lianfirecontrol.adapter.xiaokongshi.XksPersonAdapter;
import com.garletix.lianfirecontrol.bean.recode.function.xiaokongshi.AddXksRecordModel;
import com.garletix.lianfirecontrol.bean.recode.function.xiaokongshi.XksDutyItemModel;
import com.garletix.lianfirecontrol.bean.recode.function.xiaokongshi.XksRecordItemModel;
import com.garletix.lianfirecontrol.bean.recode.function.xiaokongshi.XksRecordModel;
import com.garletix.lianfirecontrol.bean.recode.function.xiaokongshi.XksRecordUserModel;
import com.garletix.lianfirecontrol.bean.recode.user.RoleConstant;
import com.garletix.lianfirecontrol.bean.recode.user.UserInfoModel;
import com.garletix.lianfirecontrol.fragment.BaseFragment;
import com.garletix.lianfirecontrol.http.HttpHelper;
import com.garletix.lianfirecontrol.http.Url;
import com.garletix.lianfirecontrol.http.json.ParseJsonData;
import com.garletix.lianfirecontrol.utils.DialogUtils;
import com.garletix.lianfirecontrol.utils.GildeUtils;
import com.garletix.lianfirecontrol.utils.JSONUtil;
import com.garletix.lianfirecontrol.utils.MinioUtils;
import com.garletix.lianfirecontrol.utils.PreferencesUtils;
import com.garletix.lianfirecontrol.utils.ScreenUtils;
import com.garletix.lianfirecontrol.utils.StringUtils;
import com.garletix.lianfirecontrol.utils.ToastUtils;
import com.garletix.lianfirecontrol.utils.Utils;
import com.garletix.lianfirecontrol.view.InitView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;

/**
 * Also serves as callback target for the record-item adapter and the person adapter, so row
 * actions come back into addImageOrPlayPhoto and deletePerson.
 */
public class AddDutyDetailFragment extends BaseFragment implements RecordItemAdapter.RecordItemCallBack, XksPersonAdapter.PersonCallBack {

    /**
     * These what codes tag HttpHelper requests and are also the case numbers in
     * InfoListParseJsonData.analyzeResult. Image-upload results use codes at or above 10000.
     */
    private static final int SUBMIT_DETAIL_WHAT = 0;
    private static final int RECORD_ITEM_WHAT = 3;
    private static final int XKS_PERSON_WHAT = 4;

    private Bundle bundle;
    private XksRecordModel xksRecordModel;
    private BaseActivity activity;
    /**
     * Inflated once and then cached, so later onCreateView calls return the same view and the
     * checklist request is not sent again.
     */
    private View itemContentView;
    private View include_progress_bar,include_no_data,include_no_net;
    private TextView tv_person_name,tv_person_phone;
    private RecyclerView rlv_person_list,rlv_record_item_list;
    private ImageView iv_add_person ,iv_up_sign, iv_up_sign_delete;
    private View include_play_photo_three;//存放照片的布局
    private RelativeLayout rl_device_photo_1 ,rl_device_photo_2, rl_device_photo_3,rl_up_sign;
    private ImageView iv_device_photo_1 ,iv_device_photo_2, iv_device_photo_3;
    private ImageView iv_photo_delete_1 ,iv_photo_delete_2 ,iv_photo_delete_3;

    private Button bt_submit;//提交按钮
    private XksPersonAdapter xksPersonAdapter;
    private RecordItemAdapter recordItemAdapter;
    /**
     * Index 0 holds the logged-in user, added in initZhiBanPerson. The selection dialog refuses to
     * deselect that user by id, which is why updateChooseData lists entries from index 1 on.
     */
    private List<UserInfoModel> chooseUserList = new ArrayList<>();
    private Dialog chooseDialog;
    /**
     * Three slots for device photo file names, where an empty string marks a free slot.
     * updateImageUrl keeps the filled slots packed at the front.
     */
    private String[] imgUrl = {"","",""};//用于保存设备照片
    /**
     * Null or empty means no signature yet, and the submit refuses to send in that case.
     */
    private String signImgUrl;//保存签名照片
    private LinearLayout ll_record_item;
    /**
     * True from commitPic until the upload result message arrives. Photo taps and delete buttons
     * check it and show a toast instead of acting.
     */
    private boolean isUpdateImg = false;
    /**
     * Set only after a submit response is treated as success. onDestroy reads it to decide whether
     * to remove the uploaded files.
     */
    private boolean isSubmitSuccess = false;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The view is built, and the checklist request sent, only on the first call.
        if (itemContentView==null) {
            activity = getMyActivity();
            bundle = getArguments();
            if (bundle!=null){
                xksRecordModel =  (XksRecordModel) bundle.getSerializable("XksRecordModel");
            }

            // Without a record model nothing can be loaded or submitted, so the host activity is
            // closed and no view is returned.
            if (xksRecordModel==null){
                ToastUtils.showToast(activity,"数据错误");
                activity.finish();
                return null;
            }

            itemContentView = inflater.inflate(R.layout.f_add_duty,container,false);
            initView();
            initRecordItemHttpHelper();
        }

        // A cached view can still be attached to its previous container. Detaching it lets the
        // framework add it again without failing on a view that already has a parent.
        if (itemContentView.getParent()!=null){
            ViewGroup viewGroup = (ViewGroup) itemContentView.getParent();
            viewGroup.removeView(itemContentView);
        }
        return itemContentView;
    }

    private void initView(){

        initZhiBanPerson();

        initPhotoThree();

        initRecordItemList();

        bt_submit = itemContentView.findViewById(R.id.bt_submit);
        bt_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Two gates apply. A user outside their own company is stopped silently, and a
                // user whose role alias lacks the duty role gets a toast. Only users who pass both
                // reach initHttpHelper.
                if (!UserInfoModel.isSelfCompany(activity)) {//判断是否有操作权限
                    return;
                }

                UserInfoModel currentUserInfo = UserInfoModel.getUserInfo(activity);
                if(currentUserInfo.getRoleAlias().contains(RoleConstant.ROLE_DUTY)){//判断是否是值班人员
                    initHttpHelper();
                }else {
                    ToastUtils.showToast(activity,"非值班员用户");
                }
            }
        });

        include_progress_bar = itemContentView.findViewById(R.id.include_progress_bar);
        include_progress_bar.setVisibility(View.GONE);
        InitView.instance().initProgressBar(activity, include_progress_bar);


        include_no_data = itemContentView.findViewById(R.id.include_no_data);
        include_no_data.setVisibility(View.GONE);

        include_no_net = itemContentView.findViewById(R.id.include_no_net);
        include_no_net.setVisibility(View.GONE);
        // Tapping the no-network view calls updateData, which is inherited from BaseFragment.
        include_no_net.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateData();
            }
        });
    }

    //初始化值班人员
    private void initZhiBanPerson(){
        // Cleared first so the current user ends up at index 0 even if this method runs again.
        chooseUserList.clear();
        //当前用户默认是值班人员
        tv_person_name = itemContentView.findViewById(R.id.tv_person_name);
        tv_person_phone = itemContentView.findViewById(R.id.tv_person_phone);
        UserInfoModel currentUserInfo = UserInfoModel.getUserInfo(activity);
        tv_person_name.setText(currentUserInfo.getRealName());
        tv_person_phone.setText(currentUserInfo.getPhone());
        chooseUserList.add(currentUserInfo);

        iv_add_person = itemContentView.findViewById(R.id.iv_add_person);
        // Each tap fetches the company's staff again and builds a new selection dialog when the
        // list arrives.
        iv_add_person.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initPersonHttpHelper();
            }
        });

        rlv_person_list = itemContentView.findViewById(R.id.rlv_person_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rlv_person_list.setLayoutManager(layoutManager);
        xksPersonAdapter = new XksPersonAdapter(activity);
        xksPersonAdapter.setCallBack(this);
        rlv_person_list.setAdapter(xksPersonAdapter);

        //签名
        rl_up_sign = itemContentView.findViewById(R.id.rl_up_sign);
        iv_up_sign = itemContentView.findViewById(R.id.iv_up_sign);
        iv_up_sign_delete = itemContentView.findViewById(R.id.iv_up_sign_delete);

        // The signature tile is a square one third of the screen width after 90dp of margins. For
        // example, a 1080px screen where 90dp is 270px gives (1080 - 270) / 3 = 270px.
        int width = (ScreenUtils.getScreenWidth(activity) - Utils.dip2px(activity,90)) / 3;
        rl_up_sign.getLayoutParams().width = width;
        rl_up_sign.getLayoutParams().height = width;

        iv_up_sign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no signature yet, this starts the capture flow with type 4, which the
                // upload result later decodes as the signature. Otherwise the stored image is
                // shown.
                if (StringUtils.isEmpty(signImgUrl)) {
                    addImageOrPlayPhoto(4, true);
                }else {
                    ((ShowFragActivity)activity).setShowImg(signImgUrl);
                }
            }
        });
        iv_up_sign_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stored file is removed from storage before the field is cleared and the
                // placeholder icon restored.
                if (isUpdateImg){
                    ToastUtils.showToast(activity,"正在上传图片");
                    return;
                }
                MinioUtils.removeFile(activity,signImgUrl,handler);
                signImgUrl = "";
                iv_up_sign.setImageResource(R.mipmap.icon_duty_detail_photo_big);
                iv_up_sign_delete.setVisibility(View.GONE);
            }
        });
    }


    private void initPhotoThree(){//初始化设备照片这个三张照片的布局
        include_play_photo_three = itemContentView.findViewById(R.id.include_play_photo_three_1);

        rl_device_photo_1 = include_play_photo_three.findViewById(R.id.rl_device_photo_1);
        iv_device_photo_1 = include_play_photo_three.findViewById(R.id.iv_device_photo_1);
        iv_photo_delete_1 = include_play_photo_three.findViewById(R.id.iv_photo_delete_1);
        rl_device_photo_2 = include_play_photo_three.findViewById(R.id.rl_device_photo_2);
        iv_device_photo_2 = include_play_photo_three.findViewById(R.id.iv_device_photo_2);
        iv_photo_delete_2 = include_play_photo_three.findViewById(R.id.iv_photo_delete_2);
        rl_device_photo_3 = include_play_photo_three.findViewById(R.id.rl_device_photo_3);
        iv_device_photo_3 = include_play_photo_three.findViewById(R.id.iv_device_photo_3);
        iv_photo_delete_3 = include_play_photo_three.findViewById(R.id.iv_photo_delete_3);

        // Uses the same one-third width as the signature tile so all the photo tiles line up.
        int width = (ScreenUtils.getScreenWidth(activity) - Utils.dip2px(activity,90)) / 3;
        rl_device_photo_1.getLayoutParams().width = width;
        rl_device_photo_1.getLayoutParams().height = width;
        rl_device_photo_2.getLayoutParams().width = width;
        rl_device_photo_2.getLayoutParams().height = width;
        rl_device_photo_3.getLayoutParams().width = width;
        rl_device_photo_3.getLayoutParams().height = width;

        iv_device_photo_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isUpdateImg){
                    ToastUtils.showToast(activity,"正在上传图片");
                    return;
                }

                // Types 1 to 3 map to slots imgUrl[0] to imgUrl[2]. An upload result of type n is
                // written into imgUrl[n - 1].
                if (StringUtils.isEmpty(imgUrl[0])){
                    addImageOrPlayPhoto(1,true);
                }else {
                    ((ShowFragActivity)activity).setShowImg(imgUrl[0]);
                }
            }
        });

        iv_photo_delete_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isUpdateImg){
                    ToastUtils.showToast(activity,"正在上传图片");
                    return;
                }
                
                // After the slot is cleared, updateImageView repacks the array. For example,
                // deleting photo 1 of two moves photo 2 into the first tile.
                MinioUtils.removeFile(activity,imgUrl[0],handler);
                imgUrl[0] = "";
                updateImageView("img_type_status");
            }
        });


        iv_device_photo_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isUpdateImg){
                    ToastUtils.showToast(activity,"正在上传图片");
                    return;
                }
                
                if (StringUtils.isEmpty(imgUrl[1])){
                    addImageOrPlayPhoto(2,true);
                }else {
                    ((ShowFragActivity)activity).setShowImg(imgUrl[1]);
                }
                
            }
        });

        iv_photo_delete_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isUpdateImg){
                    ToastUtils.showToast(activity,"正在上传图片");
                    return;
                }
                
                MinioUtils.removeFile(activity,imgUrl[1],handler);
                imgUrl[1] = "";
                updateImageView("img_type_status");
            }
        });


        iv_device_photo_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isUpdateImg){
                    ToastUtils.showToast(activity,"正在上传图片");
                    return;
                }
                
                if (StringUtils.isEmpty(imgUrl[2])){
                    addImageOrPlayPhoto(3,true);
                }else {
                    ((ShowFragActivity)activity).setShowImg(imgUrl[2]);
                }
                
            }
        });

        iv_photo_delete_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isUpdateImg){
                    ToastUtils.showToast(activity,"正在上传图片");
                    return;
                }
                
                MinioUtils.removeFile(activity,imgUrl[2],handler);
                imgUrl[2] = "";
                updateImageView("img_type_status");
            }
        });

        // With all slots empty, this first call shows only the first tile with its add icon.
        updateImageView("img_type_status");
    }

    private void initRecordItemList(){
        ll_record_item = itemContentView.findViewById(R.id.ll_record_item);
        rlv_record_item_list = itemContentView.findViewById(R.id.rlv_record_item_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rlv_record_item_list.setLayoutManager(layoutManager);
        recordItemAdapter = new RecordItemAdapter(activity);
        // The adapter receives the same handler that gets every request and upload result in this
        // fragment.
        recordItemAdapter.setHandler(handler);
        recordItemAdapter.setCallBack(this);
        rlv_record_item_list.setAdapter(recordItemAdapter);
        // Stays hidden until the checklist request returns a non-empty list.
        ll_record_item.setVisibility(View.GONE);
    }

    /**
     * Requests the company's staff list. The result arrives as XKS_PERSON_WHAT and opens the
     * selection dialog.
     */
    private void initPersonHttpHelper(){
        if (!Utils.hasNetwork(activity)) {
            include_no_net.setVisibility(View.VISIBLE);
        }else {
            include_no_net.setVisibility(View.GONE);
            include_progress_bar.setVisibility(View.VISIBLE);
            HashMap<String, Object> post = new HashMap<String, Object>();
            post.put("id",UserInfoModel.getCompandId(activity));
            HashMap<String, String> map = new HashMap<String, String>();
            // The request body is a JSON string sent under the form key jsonObject, the same shape
            // used by all three requests.
            map.put("jsonObject", JSONUtil.mapToJSonStr(post));
            InfoListListHttpHelper infoListListHttpHelper = new InfoListListHttpHelper(activity, Url.XKS_RERSON_URL, XKS_PERSON_WHAT, handler, true, map);
            infoListListHttpHelper.setParseJsonData(new InfoListParseJsonData());
            infoListListHttpHelper.getHttpRequest(true);
            include_progress_bar.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Loads the checklist items for the record's control room, keyed by its control room id.
     */
    private void initRecordItemHttpHelper(){
        if (!Utils.hasNetwork(activity)) {
            include_no_net.setVisibility(View.VISIBLE);
        }else {
            include_no_net.setVisibility(View.GONE);
            HashMap<String, Object> post = new HashMap<String, Object>();
            post.put("id",xksRecordModel.getControlRoomId());
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("jsonObject", JSONUtil.mapToJSonStr(post));
            InfoListListHttpHelper infoListListHttpHelper = new InfoListListHttpHelper(activity, Url.XKS_RECORD_ITEM_URL, RECORD_ITEM_WHAT, handler, true, map);
            infoListListHttpHelper.setParseJsonData(new InfoListParseJsonData());
            infoListListHttpHelper.getHttpRequest(true);
            include_progress_bar.setVisibility(View.VISIBLE);
        }
    }

    private void initHttpHelper(){
        // Checks run in order: network first, then signature, then at least one device photo. A
        // failed check shows a toast, sends nothing and leaves the progress bar hidden.
        if (!Utils.hasNetwork(activity)) {
            include_no_net.setVisibility(View.VISIBLE);
        }else {
            include_no_net.setVisibility(View.GONE);

            AddXksRecordModel addXksRecordModel = new AddXksRecordModel();
            addXksRecordModel.setId(xksRecordModel.getId());
            if (StringUtils.isEmpty(signImgUrl)){
                ToastUtils.showToast(activity,"未上传签名图片");
                return;
            }
            addXksRecordModel.setSignImg(signImgUrl);

            if (StringUtils.isEmpty(imgUrl[0]) && StringUtils.isEmpty(imgUrl[1]) && StringUtils.isEmpty(imgUrl[2])){
                ToastUtils.showToast(activity,"提交现场照片");
                return;
            }
            // updateImageUrl keeps the photo slots packed, so any empty strings sit at the end of
            // the array.
            addXksRecordModel.setEquImgs(Utils.getImageUrls(imgUrl));
            // Sends the adapter's live item list, so each item's status and image names go as
            // edited in the rows.
            addXksRecordModel.setRecordItemList(recordItemAdapter.getmDatas());

            // Builds one user entry per chosen person in list order, so the logged-in user goes
            // first.
            List<XksRecordUserModel> recordUserModels = new LinkedList<>();
            for (UserInfoModel user: chooseUserList) {
                XksRecordUserModel xksRecordUserModel = new XksRecordUserModel();
                xksRecordUserModel.setPhone(user.getPhone());
                xksRecordUserModel.setRealName(user.getRealName());
                xksRecordUserModel.setUserId(user.getId());
                recordUserModels.add(xksRecordUserModel);
            }

            addXksRecordModel.setRecordUserList(recordUserModels);

            HashMap<String, String> map = new HashMap<String, String>();
            map.put("jsonObject", JSONUtil.beanToJson(addXksRecordModel));
            InfoListListHttpHelper infoListListHttpHelper = new InfoListListHttpHelper(activity, Url.XKS_CHECK_URL, SUBMIT_DETAIL_WHAT, handler, true, map);
            infoListListHttpHelper.setParseJsonData(new InfoListParseJsonData());
            infoListListHttpHelper.getHttpRequest(true);
            include_progress_bar.setVisibility(View.VISIBLE);
        }
    }



    /**
     * Handles every request and upload result posted to the shared handler, with the what code
     * choosing the branch.
     */
    @Override
    protected void dealWithMyMsgs(Message msg) {
        super.dealWithMyMsgs(msg);

        // This local bundle shadows the field of the same name. It holds the message data filled
        // in by the HTTP or upload helper.
        Bundle bundle = msg.getData();

        // Taken only for the submit request when the flag is false or the code is not 10000. It
        // hides the progress bar and returns before the switch below.
        if (msg.what==SUBMIT_DETAIL_WHAT && (!bundle.getBoolean("requset_ok") || !"10000".equals(bundle.getString("code")))) {
            include_progress_bar.setVisibility(View.GONE);

            // Passes only when the flag is false while the code is 10000. In that case the
            // needrefresh preference is set to 0, and isSubmitSuccess stops onDestroy from
            // removing the uploaded files before the activity closes.
            if (msg.what==SUBMIT_DETAIL_WHAT && "10000".equals(bundle.getString("code"))) {
                PreferencesUtils.putString(activity,"needrefresh","0");
                isSubmitSuccess = true;
                activity.finish();
            }

            if (msg.what==RECORD_ITEM_WHAT) {
                include_progress_bar.setVisibility(View.GONE);
            }

            if (msg.what==XKS_PERSON_WHAT) {
                include_progress_bar.setVisibility(View.GONE);
            }

            if (msg.what >= 10000){//失败，改变正在上传图片状态

                isUpdateImg = false;
                if (recordItemAdapter!=null) {
                    recordItemAdapter.setUpdateImg(isUpdateImg);
                }
            }
            return;
        }

        // Reached by a submit with a true flag and code 10000, and by every other what code
        // whether or not it succeeded. A failed checklist or staff parse in InfoListParseJsonData
        // puts no data in the bundle, so those cases fall to the empty branches.
        switch (msg.what) {
            case SUBMIT_DETAIL_WHAT:
                include_progress_bar.setVisibility(View.GONE);
                break;
            case RECORD_ITEM_WHAT:
                include_progress_bar.setVisibility(View.GONE);
                // Each server checklist entry becomes a record item with status "1" and no images.
                // The adapter is cleared first so a repeated response does not duplicate rows.
                List<XksDutyItemModel> dataList = (List<XksDutyItemModel>) bundle.getSerializable("data");
                if (dataList != null && dataList.size() > 0) {
                    recordItemAdapter.clear();
                    List<XksRecordItemModel> itemModels = new ArrayList<>();
                    for (XksDutyItemModel dutyItemModel: dataList) {
                        XksRecordItemModel xksRecordItemModel = new XksRecordItemModel();
                        xksRecordItemModel.setImgUrls("");
                        xksRecordItemModel.setStatus("1");
                        xksRecordItemModel.setItemId(dutyItemModel.getId());
                        xksRecordItemModel.setItemName(dutyItemModel.getName());
                        itemModels.add(xksRecordItemModel);
                    }

                    recordItemAdapter.addDatas(itemModels);
                    ll_record_item.setVisibility(View.VISIBLE);
                }else {
                    ll_record_item.setVisibility(View.GONE);
                }


                break;
            case XKS_PERSON_WHAT:
                include_progress_bar.setVisibility(View.GONE);
                List<UserInfoModel> userInfoModelList = (List<UserInfoModel>) bundle.getSerializable("data");
                if (userInfoModelList!=null && userInfoModelList.size() > 0){
                    // The dialog edits chooseUserList in place, so choices made there stay after
                    // it closes and show again when it reopens.
                    chooseDialog = getChooseUserListDialog(activity,userInfoModelList,chooseUserList,"选择值班人员");
                    chooseDialog.show();
                }else {
                    ToastUtils.showToast(activity,"暂无人员数据");
                }
                break;
        }

        // An upload result's what is 10000 plus the type given to MinioUtils.upLoadFile. The busy
        // flag is cleared on success and failure alike, but a file name is stored only when the
        // flag says the request succeeded.
        if (msg.what >= 10000){//图片上传完成，改变正在上传图片状态
            isUpdateImg = false;
            if (recordItemAdapter!=null) {
                recordItemAdapter.setUpdateImg(isUpdateImg);
            }

            include_progress_bar.setVisibility(View.GONE);

            if (!bundle.getBoolean("requset_ok")) {
                return;
            }

            String fileName;
            // For example, 10002 gives 2, the device photo slot imgUrl[1], and 11005 gives 1005,
            // the first image of record item 5.
            int what = msg.what - 10000;
            switch (what){
                case 1:
                    fileName = bundle.getString("fileName");
                    imgUrl[0] = fileName;
                    updateImageView("img_type_status");
                    break;
                case 2:
                    fileName = bundle.getString("fileName");
                    imgUrl[1] = fileName;
                    updateImageView("img_type_status");
                    break;
                case 3:
                    fileName = bundle.getString("fileName");
                    imgUrl[2] = fileName;
                    updateImageView("img_type_status");
                    break;
                case 4:
                    fileName = bundle.getString("fileName");
                    signImgUrl = fileName;//保存签名照片
                    GildeUtils.loadImageCorner(activity,iv_up_sign,signImgUrl);
                    iv_up_sign_delete.setVisibility(View.VISIBLE);
                    break;
                default:
                    fileName = bundle.getString("fileName");
                    RecordItemAdapter recordItemAdapterTemp = recordItemAdapter;
                    if (recordItemAdapterTemp!=null) {
                        List<XksRecordItemModel> itemModels = recordItemAdapterTemp.getmDatas();
                        // Ranges are tested from the top down so that 3000 and above is not caught
                        // by the 2000 test. The 2000 and 3000 ranges append the new name after the
                        // item's existing names, while the 1000 range overwrites the first name.
                        if (what >= 3000) {
                            int position = what - 3000;
                            // For an item whose imgUrls is "", split returns one empty entry. That
                            // is how the 1000 case has an index 0 to write into.
                            String[] runUrls = itemModels.get(position).getImgUrls().split(",");
                            itemModels.get(position).setImgUrls(Utils.getImageUrls(runUrls) + "," + fileName);
                        }else if (what >= 2000) {
                            int position = what - 2000;
                            String[] runUrls = itemModels.get(position).getImgUrls().split(",");
                            itemModels.get(position).setImgUrls(Utils.getImageUrls(runUrls) + "," + fileName);
                        }else if (what >= 1000) {
                            int position = what - 1000;
                            String[] runUrls = itemModels.get(position).getImgUrls().split(",");
                            // For example, "a,b" with a 1000-range upload of "c" becomes ["c","b"]
                            // before it is joined again.
                            runUrls[0] = fileName;
                            itemModels.get(position).setImgUrls(Utils.getImageUrls(runUrls));
                        }

                        // All rows are refreshed because only the model list was changed.
                        recordItemAdapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    }

    //选择员工列表弹出框
    private Dialog getChooseUserListDialog(Context context, final List<UserInfoModel> data, final List<UserInfoModel> currentChooseList, String title){
        // Builds a multi-select staff dialog that toggles entries directly in currentChooseList.
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_choose_list2, null);

        TextView tv_title = contentView.findViewById(R.id.tv_title);
        View v_line = contentView.findViewById(R.id.v_line);
        TextView tv_true = contentView.findViewById(R.id.tv_true);
        tv_true.setVisibility(View.VISIBLE);

        RecyclerView rlv_list = contentView.findViewById(R.id.rlv_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rlv_list.setLayoutManager(layoutManager);
        final ChooseUserAdapter userAdapter = new ChooseUserAdapter(context,currentChooseList);
        userAdapter.addDatas(data);
        rlv_list.setAdapter(userAdapter);

        userAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<UserInfoModel>() {
            @Override
            public void onItemClick(View itemView, int position, UserInfoModel bean) {
                // The logged-in user is matched by id and cannot be toggled off.
                if (bean.getId().equals(UserInfoModel.getUserInfo(context).getId())){
                    ToastUtils.showToast(activity,"当前用户不可取消");
                    return;
                }
                boolean isHasRecord = false;
                UserInfoModel addUserModel = null;
                // Matches by id rather than by reference, because each staff request creates new
                // objects. The stored instance that was found is the one removed.
                for (int i = 0; i < currentChooseList.size(); i++) {
                    if (bean.getId().equals(currentChooseList.get(i).getId())){
                        addUserModel = currentChooseList.get(i);
                        isHasRecord = true;
                        break;
                    }
                }

                if (isHasRecord){
                    currentChooseList.remove(addUserModel);
                }else {
                    currentChooseList.add(bean);
                }
                // Both the dialog adapter and the on-screen person list are refreshed after every
                // toggle.
                userAdapter.setCurrentChooseList(currentChooseList);
                updateChooseData();
            }
        });

        // Without a title, the title and divider are hidden and the list gets a 15dp top margin
        // instead.
        if (StringUtils.isEmpty(title)) {
            tv_title.setVisibility(View.GONE);
            v_line.setVisibility(View.GONE);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rlv_list.getLayoutParams();
            layoutParams.topMargin = Utils.dip2px(context,15);
        }else {
            tv_title.setText(title);
            tv_title.setVisibility(View.VISIBLE);
            v_line.setVisibility(View.VISIBLE);
        }

        final Dialog dialog = new Dialog(context, R.style.loading_dialog_tran);
        // The dialog is two thirds of the screen tall, for example 1600px on a 2400px screen.
        dialog.setContentView(contentView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.getScreenHeight(context) * 2 / 3));
        dialog.setCanceledOnTouchOutside(true);
        // Tapping the content area or the confirm text only closes the dialog, because each tap
        // has already applied its selection.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.closeDialog(dialog);
            }
        });

        tv_true.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.closeDialog(dialog);
            }
        });

        return dialog;

    }

    /**
     * Passes every argument straight to HttpHelper, and the result comes back to the given handler
     * under the given what code.
     */
    private class InfoListListHttpHelper extends HttpHelper {

        public InfoListListHttpHelper(BaseActivity paramBaseActivity, String paramString, int paramInt, Handler paramHandler, boolean paramBoolean, HashMap<String, String> paramHashMap) {
            super(paramBaseActivity, paramString, paramInt, paramHandler, paramBoolean, paramHashMap);
        }

    }

    protected class InfoListParseJsonData extends ParseJsonData {

        public InfoListParseJsonData() {

        }

        /**
         * paramInt is the request's what code: 3 for checklist items, 4 for staff. The submit code
         * 0 parses nothing here, so its bundle keeps only what HttpHelper set.
         */
        @Override
        public void analyzeResult(String paramString, Bundle paramBundle, int paramInt) {
            switch (paramInt){
                case 0:

                    break;
                case 3:
                    try {
                        LinkedList<XksDutyItemModel> data = (LinkedList<XksDutyItemModel>) JSONUtil.jsonArrayToBeanList(new JSONArray(paramString), XksDutyItemModel.class);
                        // An empty array is treated like a parse failure: the flag is set false
                        // and msg is filled in.
                        if (data != null && data.size() > 0) {
                            paramBundle.putSerializable("data", data);
                            paramBundle.putBoolean("requset_ok", true);
                        } else {
                            paramBundle.putBoolean("requset_ok", false);
                            paramBundle.putString("msg", "数据解析异常");
                        }
                    }catch (Exception e) {
                        e.printStackTrace();
                        paramBundle.putBoolean("requset_ok", false);
                        paramBundle.putString("msg", "数据解析异常");
                    }

                    break;

                case 4:
                    try {
                        LinkedList<UserInfoModel> data = (LinkedList<UserInfoModel>) JSONUtil.jsonArrayToBeanList(new JSONArray(paramString), UserInfoModel.class);
                        if (data != null && data.size() > 0) {
                            paramBundle.putSerializable("data", data);
                            paramBundle.putBoolean("requset_ok", true);
                        } else {
                            paramBundle.putBoolean("requset_ok", false);
                            paramBundle.putString("msg", "数据解析异常");
                        }
                    }catch (Exception e) {
                        e.printStackTrace();
                        paramBundle.putBoolean("requset_ok", false);
                        paramBundle.putString("msg", "数据解析异常");
                    }


                    break;
                default:
                    break;
            }
        }
    }
    
    //打开拍照界面或者播放系列照片
    @Override
    public void addImageOrPlayPhoto(int type, boolean isShowPlay) {
        // type selects the photo target (1–3 device slots, 4 signature, others from record items).
        // isShowPlay true calls skipToPlayPhoto, false calls initSubmitPicView, and nothing
        // happens unless the host is ShowFragActivity.
        if(activity instanceof  ShowFragActivity){
            if (isShowPlay){
                ((ShowFragActivity)activity).skipToPlayPhoto(type);
            }else {
                ((ShowFragActivity)activity).initSubmitPicView(type);
            }
        }
    }

    /**
     * Receives the captured file together with its type and starts the upload straight away.
     */
    @Override
    public void imgSuccessAction(File imgFile, String result, int type) {
        super.imgSuccessAction(imgFile, result, type);
        commitPic(imgFile, type, result);
    }

    /**
     * Marks the fragment and the adapter as busy and shows progress until the result message with
     * what 10000 + type clears them.
     */
    private void commitPic(File file,int type, String result) {
        isUpdateImg = true;
        if (recordItemAdapter!=null) {
            recordItemAdapter.setUpdateImg(isUpdateImg);
        }
        include_progress_bar.setVisibility(View.VISIBLE);
        MinioUtils.upLoadFile(activity,type,file,handler);
    }

    /**
     * Unless the submit succeeded, this removes every uploaded name still held: the signature, the
     * device photos and each record item's images. The staff dialog is closed as well.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (!isSubmitSuccess){
            if (!StringUtils.isEmpty(signImgUrl)) {
                MinioUtils.removeFile(activity, signImgUrl, handler);
            }

            for (int i = 0; i < imgUrl.length; i++) {
                if (!StringUtils.isEmpty(imgUrl[i])){
                    MinioUtils.removeFile(activity, imgUrl[i], handler);
                }
            }

            if (recordItemAdapter!=null) {
                List<XksRecordItemModel> itemModels = recordItemAdapter.getmDatas();
                if (itemModels!=null) {
                    for (XksRecordItemModel itemModel: itemModels) {
                        // Each item's names are split on commas, and empty entries from items
                        // without photos are skipped.
                        String[] runUrls = itemModel.getImgUrls().split(",");
                        for (int i = 0; i < runUrls.length; i++) {
                            if (!StringUtils.isEmpty(runUrls[i])) {
                                MinioUtils.removeFile(activity, runUrls[i], handler);
                            }
                        }
                    }
                }
            }
        }

        DialogUtils.closeDialog(chooseDialog);
    }

    /**
     * Joins the non-empty entries with commas, keeping their order. For example, {"", "a", "b"}
     * gives "a,b", and an all-empty array gives "".
     */
    private String getImgUrl(String[] urls){
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < urls.length; i++) {
            if (!StringUtils.isEmpty(urls[i])) {
                if (StringUtils.isEmpty(stringBuilder.toString())) {
                    stringBuilder.append(urls[i]);
                }else {
                    stringBuilder.append("," + urls[i]);
                }
            }
        }

        return stringBuilder.toString();
    }

    /**
     * Packs imgUrl and then redraws the three device photo tiles from it. Only the
     * "img_type_status" tag changes anything.
     */
    private void updateImageView(String tagName){
        int count = 0;
        switch (tagName){
            case "img_type_status":
                RelativeLayout rl_device_photo_1 = this.rl_device_photo_1;
                ImageView iv_device_photo_1 = this.iv_device_photo_1;
                ImageView iv_photo_delete_1 = this.iv_photo_delete_1;
                RelativeLayout rl_device_photo_2 = this.rl_device_photo_2;
                ImageView iv_device_photo_2 = this.iv_device_photo_2;
                ImageView iv_photo_delete_2 = this.iv_photo_delete_2;
                RelativeLayout rl_device_photo_3 = this.rl_device_photo_3;
                ImageView iv_device_photo_3 = this.iv_device_photo_3;
                ImageView iv_photo_delete_3 = this.iv_photo_delete_3;

                String[] urls = imgUrl;
                updateImageUrl(urls);
                // The count of filled slots decides the layout: filled tiles show their image and
                // delete button, plus one empty add tile while fewer than three are filled.
                for (int i = 0; i < urls.length; i++) {
                    if (!StringUtils.isEmpty(urls[i])){
                        count++;
                    }
                }

                switch (count){
                    case 0://先添加第一个照片，之后的隐藏（删除两个照片用到这块代码）
                        rl_device_photo_1.setVisibility(View.VISIBLE);
                        iv_device_photo_1.setImageResource(R.mipmap.icon_duty_detail_photo_big);
                        iv_photo_delete_1.setVisibility(View.INVISIBLE);
                        rl_device_photo_2.setVisibility(View.INVISIBLE);
                        rl_device_photo_3.setVisibility(View.INVISIBLE);
                        break;
                    case 1://添加第二个照片，之后的隐藏
                        rl_device_photo_1.setVisibility(View.VISIBLE);
                        GildeUtils.loadImageCorner(activity,iv_device_photo_1,urls[0]);
                        iv_photo_delete_1.setVisibility(View.VISIBLE);
                        rl_device_photo_2.setVisibility(View.VISIBLE);
                        iv_device_photo_2.setImageResource(R.mipmap.icon_duty_detail_photo_big);
                        iv_photo_delete_2.setVisibility(View.INVISIBLE);
                        rl_device_photo_3.setVisibility(View.INVISIBLE);
                        break;
                    case 2://添加第三张照片
                        rl_device_photo_1.setVisibility(View.VISIBLE);
                        GildeUtils.loadImageCorner(activity,iv_device_photo_1,urls[0]);
                        iv_photo_delete_1.setVisibility(View.VISIBLE);
                        rl_device_photo_2.setVisibility(View.VISIBLE);
                        GildeUtils.loadImageCorner(activity,iv_device_photo_2,urls[1]);
                        iv_photo_delete_2.setVisibility(View.VISIBLE);
                        rl_device_photo_3.setVisibility(View.VISIBLE);
                        iv_device_photo_3.setImageResource(R.mipmap.icon_duty_detail_photo_big);
                        iv_photo_delete_3.setVisibility(View.INVISIBLE);
                        break;
                    // All three slots are filled, so no add tile remains.
                    case 3:
                        rl_device_photo_1.setVisibility(View.VISIBLE);
                        GildeUtils.loadImageCorner(activity,iv_device_photo_1,urls[0]);
                        iv_photo_delete_1.setVisibility(View.VISIBLE);
                        rl_device_photo_2.setVisibility(View.VISIBLE);
                        GildeUtils.loadImageCorner(activity,iv_device_photo_2,urls[1]);
                        iv_photo_delete_2.setVisibility(View.VISIBLE);
                        rl_device_photo_3.setVisibility(View.VISIBLE);
                        GildeUtils.loadImageCorner(activity,iv_device_photo_3,urls[2]);
                        iv_photo_delete_3.setVisibility(View.VISIBLE);
                        break;
                }
                break;
            case "img_type_applet":

                break;
        }
    }

    //删除图片后把后面的数据补上（有头元素为空的话把后面不为空的元素赋予空元素）
    private void updateImageUrl(String[] imageUrls){
        // Works in place. For example, {"", "b", "c"}: at i=0 it takes "b" to give {"b","","c"},
        // and at i=1 it takes "c" to give {"b","c",""}.
        if (imageUrls!=null && imageUrls.length > 0) {//当前元素为空时，把后面第一个不为空的元素移到当前位置
            for (int i = 0; i < imageUrls.length; i++) {
                if (StringUtils.isEmpty(imageUrls[i])) {
                    for (int j = i + 1; j < imageUrls.length; j++) {
                        if (!StringUtils.isEmpty(imageUrls[j])) {
                            imageUrls[i] = imageUrls[j];
                            imageUrls[j] = "";
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Called from a row of the person adapter. It removes that object from the chosen list and
     * redraws the list.
     */
    @Override
    public void deletePerson(UserInfoModel userInfoModel) {
        chooseUserList.remove(userInfoModel);
        updateChooseData();
    }

    /**
     * Index 0 is the logged-in user, already shown in the header fields. The list therefore shows
     * only the extra people and is hidden when there are none.
     */
    private void updateChooseData(){
        xksPersonAdapter.clear();
        if (chooseUserList.size()==1){
            rlv_person_list.setVisibility(View.GONE);
        }else {
            xksPersonAdapter.addDatas(chooseUserList.subList(1,chooseUserList.size()));
            rlv_person_list.setVisibility(View.VISIBLE);
        }
    }
}
