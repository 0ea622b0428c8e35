/*
 * Hosts three review-form lists under one title bar, letting the user switch between them from a
 * choice dialog. The titles and fragments are built in two lists that run in parallel, and
 * currentSelectTitle indexes both, so a dialog choice changes the title text and the fragment
 * shown together. A "needfuherefresh" preference works as a flag between screens. It is set to "1"
 * on create, and when a later onResume finds it set to "0", only the visible fragment is told to
 * reload its data and the flag is reset to "1".
 */
package com.garletix.lianfirecontrol.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garletix.lianfirecontrol.R;
import com.garletix.lianfirecontrol.adapter.BaseRecyclerAdapter;
import com.garletix.lianfirecontrol.bean.recode.BannerModel;
import com.garletix.lianfirecontrol.fragment.BarFloorFragment;
import com.garletix.lianfirecontrol.fragment.BaseFragment;
import com.garletix.lianfirecontrol.utils.DialogUtils;
import com.garletix.lianfirecontrol.utils.PreferencesUtils;

import java.util.ArrayList;
import java.util.List;

public class SelectTitleActivity extends BaseActivity{
    /**
     * Parallel to fragments: entry i titles fragments.get(i), so both lists must keep the same
     * order and length.
     */
    private List<BannerModel> titleList = new ArrayList<>();
    private List<BaseFragment> fragments=new ArrayList<>();

    private TextView tv_head_title;
    private ImageView iv_down;

    private Dialog selectTitleDialog;
    private int currentSelectTitle = 0;
    /**
     * Lets onResume skip its refresh check on the first resume, which follows onCreate directly.
     */
    private boolean isFirstLoad=true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_select_title);
        setImmerseLayout(findViewById(R.id.rl_select_title),
                findViewById(R.id.rl_head_content));
        // initData has to come first, because initHeadTitle checks fragments.size() and
        // setTitleAction indexes both lists.
        initData();
        initView();
        // Puts the flag into its "no refresh needed" state, so a stale "0" from before cannot
        // force a reload on a later resume.
        PreferencesUtils.putString(this, "needfuherefresh", "1");
    }

    private void initData(){
        BannerModel b1=new BannerModel();
        b1.setTitle("火警复核单");
        titleList.add(b1);
           b1=new BannerModel();
        b1.setTitle("预警复核单");
        titleList.add(b1);
            b1=new BannerModel();
        b1.setTitle("监管复核单");
        titleList.add(b1);


        // Each fragment is a BarFloorFragment with barType "3" and its own bjPageType; the order
        // "1", "2", "0" pairs them with the three titles above.
        BaseFragment peopleFragment = new BarFloorFragment();
        Bundle bundle = new Bundle();
        bundle.putString("barType", "3");
        bundle.putString("bjPageType", "1");
        peopleFragment .setArguments(bundle);
        fragments.add(peopleFragment);
       peopleFragment = new BarFloorFragment();
         bundle = new Bundle();
        bundle.putString("barType", "3");
        bundle.putString("bjPageType", "2");
        peopleFragment .setArguments(bundle);
        fragments.add(peopleFragment);

        peopleFragment = new BarFloorFragment();
        bundle = new Bundle();
        bundle.putString("barType", "3");
        bundle.putString("bjPageType", "0");
        peopleFragment .setArguments(bundle);
        fragments.add(peopleFragment);
    }
    private void initView(){
        initHeadTitle();
    }

    private void initHeadTitle() {
        tv_head_title = findViewById(R.id.tv_head_title);
        iv_down = findViewById(R.id.iv_down);
        // The down arrow is hidden only when there is a single page; with the three fragments
        // built in initData it stays visible.
        if(fragments.size()==1) {
            iv_down.setVisibility(View.GONE);
        }
        tv_head_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title text and the arrow open the same choice dialog, preselecting
                // currentSelectTitle; a choice closes the dialog, stores the index and reapplies
                // the title and fragment.
                selectTitleDialog = DialogUtils.getChooseListDialog(SelectTitleActivity.this, titleList, "", currentSelectTitle, new BaseRecyclerAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int pos, Object item) {
                        DialogUtils.closeDialog(selectTitleDialog);
                        currentSelectTitle = pos;
                        setTitleAction();
                    }
                });
                DialogUtils.showDialog(selectTitleDialog);
            }
        });
        iv_down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTitleDialog = DialogUtils.getChooseListDialog(SelectTitleActivity.this, titleList, "", currentSelectTitle, new BaseRecyclerAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int pos, Object item) {
                        DialogUtils.closeDialog(selectTitleDialog);
                        currentSelectTitle = pos;
                        setTitleAction();
                    }
                });
                DialogUtils.showDialog(selectTitleDialog);
            }
        });
        // Applies index 0 at startup, so the first title and its fragment are shown before any
        // choice is made.
        setTitleAction();
    }

    private void setTitleAction() {
        tv_head_title.setText(titleList.get(currentSelectTitle).getTitle());
        // Uses the same index for both lists, so any index from the dialog must lie within both of
        // them.
        addFragment(R.id.fl_container, fragments.get(currentSelectTitle));
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        DialogUtils.closeDialog(selectTitleDialog);
    }
    @Override
    protected void onResume() {
        super.onResume();
        //当 第一次进入该页面时，不执行该方法
        if(!isFirstLoad) {
            // A missing value defaults to "1", so only an explicit "0" triggers a reload; the flag
            // is reset at once so the reload runs once per request.
            if ("0".equals(PreferencesUtils.getString(this, "needfuherefresh", "1"))) {
                PreferencesUtils.putString(this, "needfuherefresh", "1");

                // The size check keeps a reload from indexing past the end of the fragment list.
                if (fragments != null && fragments.size() > currentSelectTitle)
                    fragments.get(currentSelectTitle).updateData();
            }
        }
        isFirstLoad=false;
    }
}
