/*
 * Collects a name, a description and up to three photos for an abnormal-item entry, then submits
 * them with ids taken from the record passed in the "data" argument. A photo tap asks the hosting
 * ShowFragActivity to pick an image, which comes back through imgSuccessAction and is uploaded by
 * MinioUtils. The handler's reply stores the returned file name in imgUrl. imgUrl is kept
 * compacted so filled slots come first, and updateImageView shows that many photo tiles plus one
 * placeholder. isUpdateImg blocks taps and submission while an upload is pending, and onDestroy
 * asks for uploaded files to be removed unless a submission succeeded.
 */
package com.garletix.lianfirecontrol.fragment.xiaokongshi;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.garletix.lianfirecontrol.R;
import com.garletix.lianfirecontrol.activity.BaseActivity;
import com.garletix.lianfirecontrol.activity.ShowFragActivity;
import com.garletix.lianfirecontrol.bean.recode.function.xiaokongshi.XksRecordModel;
import com.garletix.lianfirecontrol.bean.recode.user.UserInfoModel;
import com.garletix.lianfirecontrol.fragment.BaseFragment;
import com.garletix.lianfirecontrol.http.HttpHelper;
import com.garletix.lianfirecontrol.http.Url;
import com.garletix.lianfirecontrol.http.json.ParseJsonData;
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
import java.util.HashMap;

public class AddUnusualFragment extends BaseFragment {
	private View itemContentView;
	private BaseActivity activity;
	private Bundle bundle;

	private EditText et_unusual_name;
	private ImageView iv_clear_name;
	// 描述
	private EditText et_unusual_content;
	private ImageView iv_clear_content;
	// include
	private View include_play_photo_three, include_progress_bar;
	// 第一张照片
	private RelativeLayout rl_device_photo_1;
	// 用于显示图片
	private ImageView iv_device_photo_1;
	// 删除图片
	private ImageView iv_photo_delete_1;

	private RelativeLayout rl_device_photo_2;
	private ImageView iv_device_photo_2;
	private ImageView iv_photo_delete_2;

	private RelativeLayout rl_device_photo_3;
	private ImageView iv_device_photo_3;
	private ImageView iv_photo_delete_3;

	private Button bt_submit;

	// ###########handler#################
	private static final int SUBMIT_DETAIL_WHAT = 0;
	/**
	 * Request codes the handler branches on: SUBMIT_DETAIL_WHAT tags the save request and
	 * UPDATE_REQUEST_WHAT tags the follow-up record update. Upload replies use values from 10000
	 * upward, so these two must stay below that.
	 */
	private static final int UPDATE_REQUEST_WHAT = 3;

	/**
	 * Record read from the "data" argument; it supplies classId, id, controlRoomId and the status
	 * that decides whether a follow-up update is sent.
	 */
	private XksRecordModel xksRecordModel;

	/**
	 * Server file names of the three photos, with "" meaning empty; updateImageUrl keeps the
	 * filled entries at the front, so index i always belongs to tile i+1.
	 */
	private String[] imgUrl = new String[] { "", "", "" };

	// 图像是否正在上传
	private boolean isUpdateImg = false;
	// 是否提交成功
	private boolean isSubmitSuccess = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is built only once and reused when the fragment's view is recreated, so the
		// typed text, imgUrl and the views bound in initView keep their state.
		if (itemContentView == null) {
			bundle = getArguments();

			if (bundle != null) {
				xksRecordModel = (XksRecordModel) bundle.getSerializable("data");
			}

			activity = getMyActivity();

			itemContentView = inflater.inflate(R.layout.f_add_unusual,
					container, false);

			initView();

		}
		if (itemContentView.getParent() != null) {
			((ViewGroup)itemContentView.getParent()).removeView(itemContentView);
        }
		
		return itemContentView;
	}

	private void initView() {

		initUnusualName();

		initUnusualContent();

		initPhotoThree();

		bt_submit = (Button) itemContentView.findViewById(R.id.bt_submit);
		// Submission goes through initAddDetailHttpHelper, which validates input and refuses while
		// an upload is pending.
		bt_submit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				initAddDetailHttpHelper();
			}
		});
		include_progress_bar = itemContentView
				.findViewById(R.id.include_progress_bar);
		InitView.instance().initProgressBar(activity, include_progress_bar);

	}

	private void initUnusualName() {
		et_unusual_name = (EditText) itemContentView
				.findViewById(R.id.et_unusual_name);
		// Toggles the clear icon by whether the field has text. iv_clear_name is assigned below,
		// which is safe because the watcher only fires on later edits.
		et_unusual_name.addTextChangedListener(new TextWatcher() {// 内容监听

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (!StringUtils
						.isEmpty(et_unusual_name.getText().toString())) {
					iv_clear_name.setVisibility(View.VISIBLE);
				} else {
					iv_clear_name.setVisibility(View.GONE);
				}
			}
		});
		iv_clear_name = (ImageView) itemContentView
				.findViewById(R.id.iv_clear_name);
		iv_clear_name.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				et_unusual_name.setText("");
			}
		});
		// Starts hidden because the field is empty on first build and the watcher does not fire
		// until the text changes.
		iv_clear_name.setVisibility(View.GONE);
	}

	private void initUnusualContent() {
		et_unusual_content = (EditText) itemContentView
				.findViewById(R.id.et_unusual_content);
		// Same clear-icon behaviour as the name field, applied to the description.
		et_unusual_content.addTextChangedListener(new TextWatcher() {// 内容监听

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (!StringUtils.isEmpty(et_unusual_content.getText()
						.toString())) {
					iv_clear_content.setVisibility(View.VISIBLE);
				} else {
					iv_clear_content.setVisibility(View.GONE);
				}
			}
		});
		iv_clear_content = (ImageView) itemContentView
				.findViewById(R.id.iv_clear_content);
		iv_clear_content.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				et_unusual_content.setText("");
			}
		});
		iv_clear_content.setVisibility(View.GONE);
	}

	private void initPhotoThree() {
		include_play_photo_three = itemContentView
				.findViewById(R.id.include_play_photo_three);
		rl_device_photo_1 = (RelativeLayout) itemContentView
				.findViewById(R.id.rl_device_photo_1);
		// 用于显示照片
		iv_device_photo_1 = (ImageView) itemContentView
				.findViewById(R.id.iv_device_photo_1);
		// 用于删除照片
		iv_photo_delete_1 = (ImageView) itemContentView
				.findViewById(R.id.iv_photo_delete_1);

		rl_device_photo_2 = (RelativeLayout) itemContentView
				.findViewById(R.id.rl_device_photo_2);
		iv_device_photo_2 = (ImageView) itemContentView
				.findViewById(R.id.iv_device_photo_2);
		iv_photo_delete_2 = (ImageView) itemContentView
				.findViewById(R.id.iv_photo_delete_2);

		rl_device_photo_3 = (RelativeLayout) itemContentView
				.findViewById(R.id.rl_device_photo_3);
		iv_device_photo_3 = (ImageView) itemContentView
				.findViewById(R.id.iv_device_photo_3);
		iv_photo_delete_3 = (ImageView) itemContentView
				.findViewById(R.id.iv_photo_delete_3);

		// Three square tiles share the screen width less 90 dp. For example, a 1080 px screen with
		// dip2px returning 270 gives (1080 - 270) / 3 = 270 px per side.
		int width = (ScreenUtils.getScreenWidth(activity) - Utils.dip2px(
				activity, 90.0f)) / 3;
		rl_device_photo_1.getLayoutParams().width = width;
		rl_device_photo_1.getLayoutParams().height = width;

		rl_device_photo_2.getLayoutParams().width = width;
		rl_device_photo_2.getLayoutParams().height = width;

		rl_device_photo_3.getLayoutParams().width = width;
		rl_device_photo_3.getLayoutParams().height = width;

		iv_device_photo_1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isUpdateImg) {
					ToastUtils.showToast(activity, "正在上传图片");
					return;
				}
				// After compaction, the only visible empty tile is the first free slot, so a tap
				// on a placeholder passes the next free index (1 to 3). A tap on a filled tile
				// shows that photo instead.
				if (StringUtils.isEmpty(imgUrl[0])) {
					addImageOrPlayPhoto(1, false);
				} else {
					((ShowFragActivity) activity).setShowImg(imgUrl[0]);
				}
			}
		});
		iv_photo_delete_1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isUpdateImg) {
					ToastUtils.showToast(activity, "正在上传图片");
					return;
				}
				// Asks for the stored file to be removed, then clears the slot. updateImageView
				// then shifts later photos forward; for example, deleting the first of
				// ["a","b",""] leaves ["b","",""].
				MinioUtils.removeFile(activity, imgUrl[0], handler);
				imgUrl[0] = "";

				updateImageView();
			}
		});

		iv_device_photo_2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isUpdateImg) {
					ToastUtils.showToast(activity, "正在上传图片");
					return;
				}
				if (StringUtils.isEmpty(imgUrl[1])) {
					addImageOrPlayPhoto(2, false);
				} else {
					((ShowFragActivity) activity).setShowImg(imgUrl[1]);
				}
			}
		});
		iv_photo_delete_2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isUpdateImg) {
					ToastUtils.showToast(activity, "正在上传图片");
					return;
				}
				MinioUtils.removeFile(activity, imgUrl[1], handler);
				imgUrl[1] = "";

				updateImageView();
			}
		});

		iv_device_photo_3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isUpdateImg) {
					ToastUtils.showToast(activity, "正在上传图片");
					return;
				}
				if (StringUtils.isEmpty(imgUrl[2])) {
					addImageOrPlayPhoto(3, false);
				} else {
					((ShowFragActivity) activity).setShowImg(imgUrl[2]);
				}
			}
		});
		iv_photo_delete_3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isUpdateImg) {
					ToastUtils.showToast(activity, "正在上传图片");
					return;
				}
				MinioUtils.removeFile(activity, imgUrl[2], handler);
				imgUrl[2] = "";

				updateImageView();
			}
		});
		// Lays out the initial state: with all slots empty, only the first tile shows, as a
		// placeholder.
		updateImageView();
	}

	/******************************************** 提交 ********************************************/
	private void initAddDetailHttpHelper() {
		// Checks run in this order: network, pending upload, name, description, then at least one
		// photo. Each failure shows a toast and sends nothing, and the progress bar is shown only
		// once the request has started.
		if (!Utils.hasNetwork(activity)) {
			ToastUtils.showToast(activity, "网络未连接");
			return;
		}
		if (isUpdateImg) {
			ToastUtils.showToast(activity, "正在上传图片");
			return;
		}

		HashMap<String, Object> hashMap = new HashMap<String, Object>();
		// Requires xksRecordModel to have been set from the "data" argument.
		hashMap.put("classId", xksRecordModel.getClassId());
		hashMap.put("recordId", xksRecordModel.getId());
		hashMap.put("controlRoomId",
				xksRecordModel.getControlRoomId());
		hashMap.put("companyId", UserInfoModel.getCompandId(activity));
		if (StringUtils.isEmpty(et_unusual_name.getText().toString())) {
			ToastUtils.showToast(activity, "未输入名称");
			return;
		}
		hashMap.put("name", et_unusual_name.getText().toString());
		if (StringUtils.isEmpty(et_unusual_content.getText().toString())) {
			ToastUtils.showToast(activity, "未输入描述");
			return;
		}
		hashMap.put("remark", et_unusual_content.getText().toString());
		if (StringUtils.isEmpty(imgUrl[0]) && StringUtils.isEmpty(imgUrl[1])
				&& StringUtils.isEmpty(imgUrl[2])) {
			ToastUtils.showToast(activity, "未拍照");
			return;
		}
		hashMap.put("imgUrls", Utils.getImageUrls(imgUrl));
		HashMap<String, String> maps = new HashMap<String, String>();
		// Every field is sent as one JSON string under the single form key "jsonObject".
		maps.put("jsonObject", JSONUtil.mapToJSonStr(hashMap));

		HttpHelper httpHelper = new InfoListListHttpHelper(activity,
				Url.XKS_YICHANG_SAVE_URL, SUBMIT_DETAIL_WHAT, handler, true,
				maps);
		httpHelper.setParseJsonData(new InfoListParseJsonData());
		httpHelper.getHttpRequest(true);
		include_progress_bar.setVisibility(View.VISIBLE);

	}

	/**
	 * Sends only the record id to XKS_DETAIL_UPDATE_URL. dealWithMyMsgs calls it after a submit
	 * reply when the record status is "4", and the reply, tagged UPDATE_REQUEST_WHAT, finishes the
	 * activity.
	 */
	private void initZhengChangHttpHelper() {
		include_progress_bar.setVisibility(View.VISIBLE);
		HashMap<String, Object> hashMap = new HashMap<String, Object>();
		hashMap.put("id", xksRecordModel.getId());
		HashMap<String, String> maps = new HashMap<String, String>();
		maps.put("jsonObject", JSONUtil.mapToJSonStr(hashMap));

		HttpHelper httpHelper = new InfoListListHttpHelper(activity,
				Url.XKS_DETAIL_UPDATE_URL, UPDATE_REQUEST_WHAT, handler, true,
				maps);
		httpHelper.setParseJsonData(new InfoListParseJsonData());
		httpHelper.getHttpRequest(true);
	}

	/**
	 * Passes its arguments straight to HttpHelper; both callers pass true for isPost.
	 */
	private class InfoListListHttpHelper extends HttpHelper {

		public InfoListListHttpHelper(BaseActivity activity, String url,
				int requestWhat, Handler handler, boolean isPost,
				HashMap<String, String> maps) {
			super(activity, url, requestWhat, handler, isPost, maps);
		}

	}

	protected class InfoListParseJsonData extends ParseJsonData {

		public InfoListParseJsonData() {
		}

		/**
		 * analyzeResult is empty, so nothing parsed is read back; dealWithMyMsgs uses only the
		 * bundle's requset_ok flag, code and fileName.
		 */
		@Override
		public void analyzeResult(String json, Bundle bundle, int requestWhat) {
		}
	}

	@Override
	protected void dealWithMyMsgs(Message msg) {
		super.dealWithMyMsgs(msg);
		Bundle bundle = msg.getData();
		// This branch needs requset_ok true and code "10000". It ends with return, so none of the
		// checks further down run for such messages.
		if (bundle.getBoolean("requset_ok")
				&& "10000".equals(bundle.getString("code"))) {
			// 提交
			if (msg.what == SUBMIT_DETAIL_WHAT) {
				include_progress_bar.setVisibility(View.GONE);
				isSubmitSuccess = true;
				activity.finish();
			}

			// 图片上传结果，what 为 10000 加图片序号
			if (msg.what >= 10000) {
				isUpdateImg = false;

				include_progress_bar.setVisibility(View.GONE);
				// Maps an upload reply to its slot; for example, what 10002 stores fileName in
				// imgUrl[1]. Any other number changes no slot, but the tiles are still redrawn.
				switch (msg.what - 10000) {
				case 1:
					imgUrl[0] = bundle.getString("fileName");
					break;
				case 2:
					imgUrl[1] = bundle.getString("fileName");
					break;
				case 3:
					imgUrl[2] = bundle.getString("fileName");
					break;
				default:
					break;
				}
				updateImageView();
			}
			return;
		}

		// Reached when requset_ok is false or the code is not "10000". The code checks below
		// therefore match only when requset_ok is false while the code is "10000".
		include_progress_bar.setVisibility(View.GONE);
		if (msg.what == SUBMIT_DETAIL_WHAT
				&& "10000".equals(bundle.getString("code"))) {
			// Writes "0" under needrefresh and marks success before either sending the status
			// update or finishing.
			PreferencesUtils.putString(activity, "needrefresh", "0");
			isSubmitSuccess = true;
			// 状态为 4 时需再更新记录状态
			if (null != xksRecordModel &&
					"4".equals(xksRecordModel.getStatus())) {
				initZhengChangHttpHelper();
			} else {
				activity.finish();
			}
		}

		if (msg.what == UPDATE_REQUEST_WHAT
				&& "10000".equals(bundle.getString("code"))) {
			PreferencesUtils.putString(activity, "yichangrefresh", "0");
			activity.finish();
		}

		// A failed upload also clears the pending flag, so the user can try again; the slot stays
		// empty.
		if (msg.what >= 10000) {
			isUpdateImg = false;
		}
	}

	/**
	 * Does nothing unless the host is a ShowFragActivity. Every call in this fragment passes
	 * false, so it only starts image selection for slot imageIndex.
	 */
	public void addImageOrPlayPhoto(int imageIndex, boolean isPlayPhoto) {
		if (activity instanceof ShowFragActivity) {
			if (isPlayPhoto) {
				((ShowFragActivity) activity).skipToPlayPhoto(imageIndex);
			} else {
				((ShowFragActivity) activity).initSubmitPicView(imageIndex);
			}
		}
	}

	@Override
	public void imgSuccessAction(File file, String path, int requestItem) {
		// The chosen file is uploaded under requestItem, the same number dealWithMyMsgs later
		// recovers by subtracting 10000 from what.
		super.imgSuccessAction(file, path, requestItem);
		commitPic(file, requestItem, path);
	}

	private void commitPic(File f, int index, String type) {
		// The flag is set before the upload starts, so taps and submit are refused until an upload
		// reply clears it in dealWithMyMsgs.
		isUpdateImg = true;
		include_progress_bar.setVisibility(View.VISIBLE);
		MinioUtils.upLoadFile(activity, index, f, handler);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// If the user leaves without a successful submit, each uploaded file still named in imgUrl
		// is passed to MinioUtils.removeFile.
		if (!isSubmitSuccess) {
			for (int i = 0; i < imgUrl.length; i++) {
				if (!StringUtils.isEmpty(imgUrl[i])) {
					MinioUtils.removeFile(activity, imgUrl[i], handler);
				}
			}
		}
	}

	private void updateImageView() {
		updateImageUrl();

		// Because updateImageUrl runs first, the filled slots are exactly the first imageCount
		// entries.
		int imageCount = 0;
		for (int i = 0; i < imgUrl.length; i++) {
			if (!StringUtils.isEmpty(imgUrl[i])) {
				imageCount++;
			}
		}
		// The count picks the layout. For example, 1 shows the photo in tile 1, a placeholder in
		// tile 2 and hides tile 3; 3 shows all photos with no placeholder. INVISIBLE keeps each
		// hidden tile's space, so the row does not shift.
		switch (imageCount) {
		case 0:
			rl_device_photo_1.setVisibility(View.VISIBLE);
			iv_device_photo_1
					.setImageResource(R.mipmap.icon_duty_detail_photo_big);
			iv_photo_delete_1.setVisibility(View.INVISIBLE);

			rl_device_photo_2.setVisibility(View.INVISIBLE);
			rl_device_photo_3.setVisibility(View.INVISIBLE);
			break;
		case 1:
			rl_device_photo_1.setVisibility(View.VISIBLE);
			GildeUtils.loadImageCorner(activity, iv_device_photo_1, imgUrl[0]);
			iv_photo_delete_1.setVisibility(View.VISIBLE);

			rl_device_photo_2.setVisibility(View.VISIBLE);
			iv_device_photo_2
					.setImageResource(R.mipmap.icon_duty_detail_photo_big);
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
			iv_device_photo_3
					.setImageResource(R.mipmap.icon_duty_detail_photo_big);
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
		default:
			break;
		}

	}

	// 将非空的图片地址前移，空位留在末尾
	private void updateImageUrl() {
		// Each empty slot takes the next filled slot after it. For example, ["", "b", "c"] becomes
		// ["b", "", "c"] at i=0, then ["b", "c", ""] at i=1; i=2 finds nothing later, so order is
		// kept and the blanks end up at the back.
		if (null != imgUrl && imgUrl.length > 0) {
			for (int i = 0; i < imgUrl.length; i++) {
				if (StringUtils.isEmpty(imgUrl[i])) {
					for (int j = i + 1; j < imgUrl.length; j++) {
						if (!StringUtils.isEmpty(imgUrl[j])) {
							imgUrl[i] = imgUrl[j];
							imgUrl[j] = "";
							break;
						}
					}
				}
			}
		}
	}
}
