/*
 * Runs a form for reporting a fault on a device: the user picks a building and floor fetched from
 * the server, picks a device on that floor or types a name, and enters a location, a description
 * and one to three photos before posting the report to the save URL. Clicks start HttpHelper
 * requests or MinioUtils uploads and deletions that all report back through the shared handler
 * into dealWithMyMsgs, which branches on msg.what. The selection indices, the imgUrl slots and the
 * isUpdateImg flag are shared by every listener. The save request is built only after each field
 * passes validation.
 */
package com.garletix.lianfirecontrol.fragment.jinji;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garletix.lianfirecontrol.R;
import com.garletix.lianfirecontrol.activity.BaseActivity;
import com.garletix.lianfirecontrol.activity.ShowFragActivity;
import com.garletix.lianfirecontrol.adapter.BaseRecyclerAdapter;
import com.garletix.lianfirecontrol.bean.recode.BannerModel;
import com.garletix.lianfirecontrol.bean.recode.address.BuildingModel;
import com.garletix.lianfirecontrol.bean.recode.address.FloorModel;
import com.garletix.lianfirecontrol.bean.recode.device.DeviceModel;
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
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;

public class AddJinJiWeiXiuFragment extends BaseFragment {

  /**
   * Request codes for the handler. Upload replies are told apart from these two by being 10000 or
   * more, so new codes must stay below that.
   */
  private static final int SUBMIT_DETAIL_WHAT = 0x00;
  private static final int FIND_BUILDING_WHAT = 0x03;
  private Bundle bundle;
  private BaseActivity activity;
  private View itemContentView;
  private View include_progress_bar;

  private Button bt_submit;
  private LinearLayout ll_title;
  private TextView tv_title;
  private TextView tv_status;

  private LinearLayout ll_select_building;
  private TextView tv_select_building;
  private View iv_select_building;
  private Dialog chooseBuildingDialoag;
  private Dialog chooseFloorDialoag;
  /**
   * Indexes into buildingModels, its floors and that floor's devices. -1 means nothing is chosen.
   * Submit relies on building and floor being valid whenever tv_select_building has text.
   */
  private int currentSelectBuilding = -1;
  private int currentSelectFloor = -1;
  private int currentSelectDevice = -1;
  /**
   * Replaced wholesale by each building fetch. The indices above are only valid against the list
   * that was current when they were set.
   */
  private List<BuildingModel> buildingModels = new LinkedList<>();

  private EditText et_device_name;
  private ImageView iv_add_device_name;
  private Dialog chooseDeviceDialoag;
  private EditText et_deice_location;
  private ImageView iv_clear_device_location;
  private EditText et_error_content;
  private ImageView iv_clear_error_content;

  private View include_play_photo_three;
  private RelativeLayout rl_device_photo_1;
  private ImageView iv_device_photo_1;
  private ImageView iv_photo_delete_1;
  private RelativeLayout rl_device_photo_2;
  private ImageView iv_device_photo_2;
  private ImageView iv_photo_delete_2;
  private RelativeLayout rl_device_photo_3;
  private ImageView iv_device_photo_3;
  private ImageView iv_photo_delete_3;
  /**
   * Uploaded file names for the three photo slots, with "" meaning empty. updateImageUrl keeps the
   * filled entries packed at the front.
   */
  private String[] imgUrl = new String[]{"", "", ""};
  /**
   * True from the start of an upload until its reply arrives. While set, fetching, submitting and
   * photo clicks only show a toast.
   */
  private boolean isUpdateImg = false;

  /**
   * Set once the report is saved. onDestroy uses it to decide whether to remove the uploaded
   * photos.
   */
  private boolean isSubmitSuccess = false;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The inflated view is cached across onCreateView calls, so initView and its listeners run
    // only once per fragment instance.
    if(itemContentView == null) {
      bundle = getArguments();
      activity = getMyActivity();
      itemContentView = inflater.inflate(R.layout.f_add_jinjiweixiu, container, false);
      initView();
    }
    // A cached view may still be attached to the container from an earlier pass. Android throws if
    // a view that already has a parent is added again, so it is detached first.
    if(itemContentView.getParent() != null) {
      ((ViewGroup) itemContentView.getParent()).removeView(itemContentView);
    }
    return itemContentView;
  }

  private void initView() {
    ll_title = (LinearLayout) itemContentView.findViewById(R.id.ll_title);
    tv_title = (TextView) itemContentView.findViewById(R.id.tv_title);
    tv_status = (TextView) itemContentView.findViewById(R.id.tv_status);
    // The layout's title bar is not used here.
    ll_title.setVisibility(View.GONE);


    ll_select_building = (LinearLayout) itemContentView.findViewById(R.id.ll_select_building);
    tv_select_building = (TextView) itemContentView.findViewById(R.id.tv_select_building);
    iv_select_building = itemContentView.findViewById(R.id.iv_select_building);
    ll_select_building.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
         // Choosing again starts from scratch. All three indices and the label are cleared before
         // the new list arrives, so submit is blocked until a floor is picked again.
         currentSelectBuilding = -1;
         currentSelectFloor = -1;
         currentSelectDevice = -1;
         tv_select_building.setText("");
         initFindBuildingHttpHelper();
      }
    });

    et_device_name = (EditText) itemContentView.findViewById(R.id.et_device_name);
    et_device_name.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Clicking the name field drops the device link. A name typed afterwards is submitted as
        // equName alone, without equId.
        et_device_name.setText("");
        currentSelectDevice = -1;
      }
    });
    iv_add_device_name = (ImageView) itemContentView.findViewById(R.id.iv_add_device_name);
    iv_add_device_name.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // A device list exists only once a floor is chosen. buildingModels.size() != 0 also guards
        // against a list that an empty fetch replaced.
        if(buildingModels.size() != 0 && currentSelectBuilding >= 0 && currentSelectFloor >= 0) {
          List<DeviceModel> deviceModels = buildingModels.get(currentSelectBuilding).getChildren().get(currentSelectFloor).getChildren();
          if(deviceModels != null && deviceModels.size() > 0) {
            List<BannerModel> spaceModels = new ArrayList<>();
            for(DeviceModel model : deviceModels) {
              BannerModel bannerModel = new BannerModel();
              bannerModel.setTitle(model.getName());
              bannerModel.setViceTitle(model.getAddress());
              spaceModels.add(bannerModel);
            }
            // Each device becomes a BannerModel whose title is its name and whose vice title is
            // its address. currentSelectDevice is passed in so the dialog can mark the earlier
            // choice.
            chooseDeviceDialoag = DialogUtils.getChooseListDialog(activity, spaceModels, "选择设备", currentSelectDevice, new BaseRecyclerAdapter.OnItemClickListener() {
              @Override
              public void onItemClick(View view, int position, Object item) {
                // The picked position indexes the same device list used above, so submit can look
                // up its equId. Both the name and the location field are overwritten from the
                // device.
                currentSelectDevice = position;
                if(item instanceof BannerModel) {
                  BannerModel bannerModel = (BannerModel) item;
                  et_device_name.setText(bannerModel.getTitle());
                  et_deice_location.setText(bannerModel.getViceTitle());
                }
                DialogUtils.closeDialog(chooseDeviceDialoag);
              }
            });
            chooseDeviceDialoag.show();
          } else {
            ToastUtils.showToast(activity, "暂无设备信息");
          }
        } else {
          ToastUtils.showToast(activity, "请先选择楼栋楼层");
        }
      }
    });
    et_deice_location = (EditText) itemContentView.findViewById(R.id.et_deice_location);
    iv_clear_device_location = (ImageView) itemContentView.findViewById(R.id.iv_clear_device_location);
    et_deice_location.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

      }

      @Override
      public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

      }

      @Override
      public void afterTextChanged(Editable editable) {
        // The clear icon is shown only while the field has text. The description field below uses
        // the same watcher logic.
        if(StringUtils.isEmpty(et_deice_location.getText().toString())) {
          iv_clear_device_location.setVisibility(View.GONE);
        } else {
          iv_clear_device_location.setVisibility(View.VISIBLE);
        }
      }
    });
    iv_clear_device_location.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        et_deice_location.setText("");
      }
    });
    et_error_content = (EditText) itemContentView.findViewById(R.id.et_error_content);
    iv_clear_error_content = (ImageView) itemContentView.findViewById(R.id.iv_clear_error_content);
    et_error_content.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

      }

      @Override
      public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

      }

      @Override
      public void afterTextChanged(Editable editable) {
        if(StringUtils.isEmpty(et_error_content.getText().toString())) {
          iv_clear_error_content.setVisibility(View.GONE);
        } else {
          iv_clear_error_content.setVisibility(View.VISIBLE);
        }
      }
    });
    iv_clear_error_content.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        et_error_content.setText("");
      }
    });
    initPhotoThree();

    bt_submit = (Button) itemContentView.findViewById(R.id.bt_submit);
    bt_submit.setVisibility(View.VISIBLE);
    bt_submit.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        initAddDetailHttpHelper();
      }
    });
    include_progress_bar = itemContentView.findViewById(R.id.include_progress_bar);
    InitView.instance().initProgressBar(activity, include_progress_bar);
  }

  private void initPhotoThree() {
    include_play_photo_three = itemContentView.findViewById(R.id.include_play_photo_three);
    rl_device_photo_1 = (RelativeLayout) itemContentView.findViewById(R.id.rl_device_photo_1);
    iv_device_photo_1 = (ImageView) itemContentView.findViewById(R.id.iv_device_photo_1);
    iv_photo_delete_1 = (ImageView) itemContentView.findViewById(R.id.iv_photo_delete_1);
    rl_device_photo_2 = (RelativeLayout) itemContentView.findViewById(R.id.rl_device_photo_2);
    iv_device_photo_2 = (ImageView) itemContentView.findViewById(R.id.iv_device_photo_2);
    iv_photo_delete_2 = (ImageView) itemContentView.findViewById(R.id.iv_photo_delete_2);
    rl_device_photo_3 = (RelativeLayout) itemContentView.findViewById(R.id.rl_device_photo_3);
    iv_device_photo_3 = (ImageView) itemContentView.findViewById(R.id.iv_device_photo_3);
    iv_photo_delete_3 = (ImageView) itemContentView.findViewById(R.id.iv_photo_delete_3);
    // Three square cells share the screen width after a 90dp allowance. For example, if
    // getScreenWidth gives 1080 and dip2px gives 270, each cell is (1080 - 270) / 3 = 270 px wide
    // and high.
    int width = (ScreenUtils.getScreenWidth(activity) - Utils.dip2px(activity, 90)) / 3;
    rl_device_photo_1.getLayoutParams().width = width;
    rl_device_photo_1.getLayoutParams().height = width;
    rl_device_photo_2.getLayoutParams().width = width;
    rl_device_photo_2.getLayoutParams().height = width;
    rl_device_photo_3.getLayoutParams().width = width;
    rl_device_photo_3.getLayoutParams().height = width;

    iv_device_photo_1.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if(isUpdateImg) {
          ToastUtils.showToast(activity, "正在上传图片");
        } else {
          // An empty slot starts picking a photo for slot 1, and the picked file comes back
          // through imgSuccessAction. A filled slot shows its image instead. Both paths cast
          // activity to ShowFragActivity.
          if(StringUtils.isEmpty(imgUrl[0])) {
            addImageOrPlayPhoto(1, false);
          } else {
            ((ShowFragActivity) activity).setShowImg(imgUrl[0]);
          }
        }
      }
    });
    iv_photo_delete_1.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if(isUpdateImg) {
          ToastUtils.showToast(activity, "正在上传图片");
        } else {
          // The server copy is removed and the slot cleared. updateImageView then shifts any later
          // photos forward, so deleting photo 1 of 2 makes the former photo 2 the first.
          MinioUtils.removeFile(activity, imgUrl[0], handler);
          imgUrl[0] = "";
          updateImageView();
        }
      }
    });
    iv_device_photo_2.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if(isUpdateImg) {
          ToastUtils.showToast(activity, "正在上传图片");
        } else {
          if(StringUtils.isEmpty(imgUrl[1])) {
            addImageOrPlayPhoto(2, false);
          } else {
            ((ShowFragActivity) activity).setShowImg(imgUrl[1]);
          }
        }
      }
    });
    iv_photo_delete_2.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if(isUpdateImg) {
          ToastUtils.showToast(activity, "正在上传图片");
        } else {
          MinioUtils.removeFile(activity, imgUrl[1], handler);
          imgUrl[1] = "";
          updateImageView();
        }
      }
    });
    iv_device_photo_3.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if(isUpdateImg) {
          ToastUtils.showToast(activity, "正在上传图片");
        } else {
          if(StringUtils.isEmpty(imgUrl[2])) {
            addImageOrPlayPhoto(3, false);
          } else {
            ((ShowFragActivity) activity).setShowImg(imgUrl[2]);
          }
        }
      }
    });
    iv_photo_delete_3.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if(isUpdateImg) {
          ToastUtils.showToast(activity, "正在上传图片");
        } else {
          MinioUtils.removeFile(activity, imgUrl[2], handler);
          imgUrl[2] = "";
          updateImageView();
        }
      }
    });

    updateImageView();
  }

  /**
   * Fetches buildings, floors and devices in one tree for the user's company. The reply is handled
   * under FIND_BUILDING_WHAT in dealWithMyMsgs.
   */
  private void initFindBuildingHttpHelper() {
    if(!Utils.hasNetwork(activity)) {
      ToastUtils.showToast(activity, "网络未连接");
      return;
    }
    // Refused during an upload, as in submit. The progress bar shown below would otherwise be
    // hidden by whichever reply came first.
    if(isUpdateImg) {
      ToastUtils.showToast(activity, "正在上传图片");
      return;
    }

    include_progress_bar.setVisibility(View.VISIBLE);
    //获取信息列表
    HashMap<String, Object> getMap = new HashMap<>();
    getMap.put("id", UserInfoModel.getCompandId(activity));
    HashMap<String, String> map = new HashMap<>();
    // The parameters are sent as a single JSON string under the key "jsonObject". The save request
    // uses the same wrapping.
    map.put("jsonObject", JSONUtil.mapToJSonStr(getMap));
    HttpHelper helper = new InfoListListHttpHelper(activity,
        Url.FIND_ALL_DEVICE_URL, FIND_BUILDING_WHAT, handler, true, map);
    helper.setParseJsonData(new InfoListParseJsonData());
    helper.getHttpRequest(true);
  }

  /**
   * Validates the form in a fixed order (floor, device name, description, location, photos), stops
   * at the first failure with a toast, and otherwise posts the report. The reply comes back as
   * SUBMIT_DETAIL_WHAT.
   */
  private void initAddDetailHttpHelper() {
    if(!Utils.hasNetwork(activity)) {
      ToastUtils.showToast(activity, "网络未连接");
      return;
    }
    if(isUpdateImg) {
      ToastUtils.showToast(activity, "正在上传图片");
      return;
    }
    HashMap<String, Object> getMap = new HashMap<>();
    // The label is set only by the floor dialog, so non-empty text means both
    // currentSelectBuilding and currentSelectFloor are valid for the line below.
    if(StringUtils.isEmpty(tv_select_building.getText().toString())) {
      ToastUtils.showToast(activity, "未选择楼层");
      return;
    }
    FloorModel floorModel = buildingModels.get(currentSelectBuilding).getChildren().get(currentSelectFloor);
    getMap.put("buildingId", floorModel.getBuildingId());//楼栋id
    getMap.put("floorId", floorModel.getId());//楼层id

    if(StringUtils.isEmpty(et_device_name.getText().toString())) {
      ToastUtils.showToast(activity, "未选择设备");
      return;
    }
    // A device chosen from the list also sends its equId. A typed name, or one changed after a
    // click cleared the index, sends only the name.
    if(currentSelectDevice < 0) {
      getMap.put("equName", et_device_name.getText().toString());//设备名称
    } else {
      getMap.put("equId", buildingModels.get(currentSelectBuilding).getChildren().get(currentSelectFloor).getChildren().get(currentSelectDevice).getEquId());//设备id
      getMap.put("equName", et_device_name.getText().toString());//设备名称
    }

    if(StringUtils.isEmpty(et_error_content.getText().toString())) {
      ToastUtils.showToast(activity, "未输入描述");
      return;
    }
    getMap.put("remark", et_error_content.getText().toString());

    if(StringUtils.isEmpty(et_deice_location.getText().toString())) {
      ToastUtils.showToast(activity, "未输入位置");
      return;
    }
    getMap.put("address", et_deice_location.getText().toString());//设备地址

    // At least one photo is required. Any non-empty slot is enough.
    boolean hasPhoto = false;
    for(int i = 0; i < imgUrl.length; i++) {
      if(!StringUtils.isEmpty(imgUrl[i])) {
        hasPhoto = true;
        break;
      }
    }
    if(!hasPhoto) {
      ToastUtils.showToast(activity, "未拍照");
      return;
    }
    // Because the slots are kept packed, the filled names are joined with commas and no leading
    // comma. For example, ["a", "b", ""] gives "a,b".
    StringBuilder builder = new StringBuilder();
    if(!StringUtils.isEmpty(imgUrl[0])) builder.append(imgUrl[0]);
    if(!StringUtils.isEmpty(imgUrl[1])) builder.append("," + imgUrl[1]);
    if(!StringUtils.isEmpty(imgUrl[2])) builder.append("," + imgUrl[2]);
    getMap.put("imgs", builder.toString());//图片路径，多个以逗号隔开
    getMap.put("userId", UserInfoModel.getUserInfo(activity).getId());//上报人id
    getMap.put("companyId", UserInfoModel.getCompandId(activity));//公司id

    // The progress bar is shown only after all checks pass, so a failed check leaves it hidden.
    include_progress_bar.setVisibility(View.VISIBLE);
    HashMap<String, String> map = new HashMap<>();
    map.put("jsonObject", JSONUtil.mapToJSonStr(getMap));
    HttpHelper helper = new InfoListListHttpHelper(activity,
        Url.JINGJI_SAVE_URL, SUBMIT_DETAIL_WHAT, handler, true, map);
    helper.setParseJsonData(new InfoListParseJsonData());
    helper.getHttpRequest(true);
  }

  /**
   * Handles every reply for this fragment. A reply counts as successful only when requset_ok is
   * true and code is "10000"; both are read from the message's Bundle.
   */
  @Override
  protected void dealWithMyMsgs(Message msg) {
    super.dealWithMyMsgs(msg);
    Bundle data = msg.getData();
    // The switch below covers only codes 0 and 3. Upload replies (10000 or more) fall through it
    // to the block after it.
    if(data.getBoolean("requset_ok") && "10000".equals(data.getString("code"))) {
      switch(msg.what) {
        case SUBMIT_DETAIL_WHAT:
          include_progress_bar.setVisibility(View.GONE);
          isSubmitSuccess = true;
          activity.finish();
          break;
        case FIND_BUILDING_WHAT:
          include_progress_bar.setVisibility(View.GONE);
          // Clearing first empties the old list, and the reference is then replaced by the parsed
          // list, which may be null. The checks below and in the device button handle that.
          buildingModels.clear();
          buildingModels = (List<BuildingModel>) data.getSerializable("list");
          if(buildingModels != null && buildingModels.size() > 0) {
            List<BannerModel> spaceModels = new ArrayList<>();
            for(BuildingModel model : buildingModels) {
              BannerModel bannerModel = new BannerModel();
              bannerModel.setTitle(model.getName());
              spaceModels.add(bannerModel);
            }

            // The building dialog opens with no preselection. Picking a building opens a second
            // dialog with its floors, and the label is written only once a floor is picked.
            chooseBuildingDialoag = DialogUtils.getChooseListDialog(activity, spaceModels, "选择楼栋", -1, new BaseRecyclerAdapter.OnItemClickListener() {
              @Override
              public void onItemClick(View view, int position, Object item) {
                DialogUtils.closeDialog(chooseBuildingDialoag);
                // The building index is set before a floor is chosen. If the floor dialog is
                // dismissed, the index stays set but the label stays empty, and submit refuses.
                currentSelectBuilding = position;
                List<FloorModel> floorModels = buildingModels.get(position).getChildren();
                if(floorModels != null && floorModels.size() > 0) {
                  List<BannerModel> spaceModels = new ArrayList<>();
                  for(FloorModel model : floorModels) {
                    BannerModel bannerModel = new BannerModel();
                    bannerModel.setTitle(model.getName());
                    spaceModels.add(bannerModel);
                  }

                  chooseFloorDialoag = DialogUtils.getChooseListDialog(activity, spaceModels, "选择楼层", -1, new BaseRecyclerAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position, Object item) {
                      DialogUtils.closeDialog(chooseFloorDialoag);
                      currentSelectFloor = position;
                      // The inner position parameter shadows the building position. It indexes the
                      // floors of currentSelectBuilding.
                      FloorModel floorModel = buildingModels.get(currentSelectBuilding).getChildren().get(position);
                      // The label is the building name followed by the floor name in brackets,
                      // e.g. "B1(3F)".
                      tv_select_building.setText(floorModel.getBuildingName() + "(" + floorModel.getName() + ")");
                    }
                  });
                  chooseFloorDialoag.show();
                } else {
                  ToastUtils.showToast(activity, "暂无楼层信息");
                  // A building with no floors cannot be used, so its index is reset and the device
                  // button stays blocked.
                  currentSelectBuilding = -1;
                }
              }
            });
            chooseBuildingDialoag.show();
          } else {
            ToastUtils.showToast(activity, "暂无楼栋信息");
          }
          break;
      }
      // upload results arrive with what = 10000 + photo slot (1..3)
      if(msg.what >= 10000) {
        // Any upload reply ends the upload state, whatever its slot. Offsets 1 to 3 fill indexes 0
        // to 2, and any other offset only redraws.
        isUpdateImg = false;
        include_progress_bar.setVisibility(View.GONE);
        switch(msg.what - 10000) {
          case 1:
            imgUrl[0] = data.getString("fileName");
            break;
          case 2:
            imgUrl[1] = data.getString("fileName");
            break;
          case 3:
            imgUrl[2] = data.getString("fileName");
            break;
        }
        updateImageView();
      }
    } else {
      include_progress_bar.setVisibility(View.GONE);
      // A failed reply for the submit code still closes the form as saved when its code is
      // "10000". Before closing, it writes "0" under the "needrefresh" preference.
      if(msg.what == SUBMIT_DETAIL_WHAT && "10000".equals(data.getString("code"))) {
        PreferencesUtils.putString(activity, "needrefresh", "0");
        isSubmitSuccess = true;
        activity.finish();
      }
      // A failed upload only clears the flag. Its slot stays empty, so the user can pick the photo
      // again.
      if(msg.what >= 10000) {
        isUpdateImg = false;
      }
    }
  }

  /**
   * Hands photo picking to the host activity with the 1-based slot number. Nothing happens if the
   * host is not a ShowFragActivity.
   */
  public void addImageOrPlayPhoto(int position, boolean isPlayPhoto) {
    if(activity instanceof ShowFragActivity) {
      if(isPlayPhoto) {
        ((ShowFragActivity) activity).skipToPlayPhoto(position);
      } else {
        ((ShowFragActivity) activity).initSubmitPicView(position);
      }
    }
  }

  @Override
  public void imgSuccessAction(File resultFile, String imgPath, int position) {
    super.imgSuccessAction(resultFile, imgPath, position);
    commitPic(resultFile, position, imgPath);
  }

  private void commitPic(File resultFile, int position, String imgPath) {
    // The flag and progress bar are set before the upload starts, so further clicks are refused
    // until its reply reaches dealWithMyMsgs.
    isUpdateImg = true;
    include_progress_bar.setVisibility(View.VISIBLE);
    MinioUtils.upLoadFile(activity, position, resultFile, handler);
  }

  /**
   * Adds nothing to HttpHelper. It passes the arguments through, with canCancel set to true by
   * both callers.
   */
  private class InfoListListHttpHelper extends HttpHelper {

    public InfoListListHttpHelper(BaseActivity activity, String url, int what,
                                  Handler handler2, boolean canCancel, HashMap<String, String> map) {
      super(activity, url, what, handler2, canCancel, map);
    }
  }

  /**
   * Parses reply bodies. Only the building fetch is parsed here, into a list stored under "list".
   */
  protected class InfoListParseJsonData extends ParseJsonData {

    public InfoListParseJsonData() {}

    @Override
    public void analyzeResult(String hasData, Bundle bundle, int what) {
      switch(what) {
        case FIND_BUILDING_WHAT:
          try {
            // The cast needs jsonArrayToBeanList to return a LinkedList. Otherwise the
            // ClassCastException is caught below and reported as a parse error, just like
            // malformed JSON.
            List<BuildingModel> list = (LinkedList<BuildingModel>) JSONUtil.jsonArrayToBeanList(new JSONArray(hasData), BuildingModel.class);
            bundle.putSerializable("list", (Serializable) list);
            bundle.putBoolean("requset_ok", true);
          } catch(Exception e) {
            bundle.putBoolean("requset_ok", false);
            bundle.putString("msg", "数据解析异常");
          }
          break;
      }
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Unless the report was saved, each photo uploaded for this form is passed to
    // MinioUtils.removeFile, so an abandoned form does not keep its uploads.
    if(!isSubmitSuccess) {
      for(int i = 0; i < imgUrl.length; i++) {
        if(!StringUtils.isEmpty(imgUrl[i])) {
          MinioUtils.removeFile(activity, imgUrl[i], handler);
        }
      }
    }
    // All three dialogs are closed whether or not they were ever created.
    DialogUtils.closeDialog(chooseBuildingDialoag);
    DialogUtils.closeDialog(chooseFloorDialoag);
    DialogUtils.closeDialog(chooseDeviceDialoag);
  }

  /**
   * Repacks the slots, then lays out the cells from the photo count: each filled slot shows its
   * image with a delete icon, the next slot shows the add icon, and any later slots are hidden.
   * For example, one photo shows image 1, an add icon in cell 2, and cell 3 invisible.
   */
  private void updateImageView() {
    updateImageUrl();
    int hasPhoto = 0;
    for(int i = 0; i < imgUrl.length; i++) {
      if(!StringUtils.isEmpty(imgUrl[i])) {
        hasPhoto++;
      }
    }
    // INVISIBLE rather than GONE keeps the hidden cells' space, so the row never shifts. The cases
    // cover every count from 0 to 3, which is all the three-slot array allows.
    switch(hasPhoto) {
      case 0:
        rl_device_photo_1.setVisibility(View.VISIBLE);
        iv_device_photo_1.setImageResource(R.mipmap.icon_duty_detail_photo_big);
        iv_photo_delete_1.setVisibility(View.INVISIBLE);
        rl_device_photo_2.setVisibility(View.INVISIBLE);
        rl_device_photo_3.setVisibility(View.INVISIBLE);
        break;
      case 1:
        rl_device_photo_1.setVisibility(View.VISIBLE);
        GildeUtils.loadImageCorner(activity, iv_device_photo_1, imgUrl[0]);
        iv_photo_delete_1.setVisibility(View.VISIBLE);
        rl_device_photo_2.setVisibility(View.VISIBLE);
        iv_device_photo_2.setImageResource(R.mipmap.icon_duty_detail_photo_big);
        iv_photo_delete_2.setVisibility(View.INVISIBLE);
        rl_device_photo_3.setVisibility(View.INVISIBLE);
        break;
      case 2:
        rl_device_photo_1.setVisibility(View.VISIBLE);
        GildeUtils.loadImageCorner(activity, iv_device_photo_1, imgUrl[0]);
        iv_photo_delete_1.setVisibility(View.VISIBLE);
        rl_device_photo_2.setVisibility(View.VISIBLE);
        GildeUtils.loadImageCorner(activity, iv_device_photo_2, imgUrl[1]);
        iv_photo_delete_2.setVisibility(View.VISIBLE);
        rl_device_photo_3.setVisibility(View.VISIBLE);
        iv_device_photo_3.setImageResource(R.mipmap.icon_duty_detail_photo_big);
        iv_photo_delete_3.setVisibility(View.INVISIBLE);
        break;
      case 3:
        rl_device_photo_1.setVisibility(View.VISIBLE);
        GildeUtils.loadImageCorner(activity, iv_device_photo_1, imgUrl[0]);
        iv_photo_delete_1.setVisibility(View.VISIBLE);
        rl_device_photo_2.setVisibility(View.VISIBLE);
        GildeUtils.loadImageCorner(activity, iv_device_photo_2, imgUrl[1]);
        iv_photo_delete_2.setVisibility(View.VISIBLE);
        rl_device_photo_3.setVisibility(View.VISIBLE);
        GildeUtils.loadImageCorner(activity, iv_device_photo_3, imgUrl[2]);
        iv_photo_delete_3.setVisibility(View.VISIBLE);
        break;
    }
  }

  /**
   * Shifts non-empty names forward so filled slots come first, keeping their order. For example,
   * ["", "b", "c"] becomes ["b", "", "c"] at i = 0 and then ["b", "c", ""] at i = 1.
   */
  private void updateImageUrl() {
    if(imgUrl != null && imgUrl.length > 0) {
      for(int i = 0; i < imgUrl.length; i++) {
        // Each empty slot takes the first filled slot after it, and that slot is cleared. The loop
        // then checks the next index, which may now be the one just emptied.
        if(StringUtils.isEmpty(imgUrl[i])) {
          for(int k = i + 1; k < imgUrl.length; k++) {
            if(!StringUtils.isEmpty(imgUrl[k])) {
              imgUrl[i] = imgUrl[k];
              imgUrl[k] = "";
              break;
            }
          }
        }
      }
    }
  }
}
