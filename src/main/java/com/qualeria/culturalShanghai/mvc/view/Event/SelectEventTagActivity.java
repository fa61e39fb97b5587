/*
 * Lets the user pick event tags from a list passed in the Intent and submit the choice. The tags
 * arrive as the "list" extra. changeData marks those with status "1" as selected and collects them
 * in mSelectList, which then follows each bean's select flag through grid taps and the select-all
 * toggle. The confirm button joins the selected tag ids into a comma list and posts it, with the
 * stored user id, through UserTagFixModel. A successful reply raises a shared update flag and
 * closes the screen.
 */
package com.qualeria.culturalShanghai.mvc.view.Event;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.qualeria.culturalShanghai.R;
import com.galreren.flutter_CultureCloud.application.MyApplication;
import com.qualeria.culturalShanghai.base.BaseMvcActivity;
import com.qualeria.culturalShanghai.entity.EventTagBean;
import com.galreren.flutter_CultureCloud.entity.ResultBean;
import com.qualeria.culturalShanghai.mvc.model.Event.UserTagFixModel;
import com.qualeria.culturalShanghai.mvc.view.Event.adapter.EventTagSelectGvAdapter;
import com.qualeria.culturalShanghai.util.ContentUtil;

import java.util.ArrayList;

public class SelectEventTagActivity extends BaseMvcActivity {

    private GridView mGridView;
    private Button love_ok_bt;
    /**
     * mList backs the grid. mSelectList holds the same bean objects whose select flag is true, so
     * the flag and this list must always be changed together.
     */
    private ArrayList<EventTagBean.DataInfo> mList;
    private EventTagSelectGvAdapter mAdapter;
    private ArrayList<EventTagBean.DataInfo> mSelectList;
    private TextView tvSelect;
    /**
     * True means the next tap on tvSelect selects every tag; false means it clears every tag.
     */
    private boolean change_select = true;
    private UserTagFixModel fixTagModel;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_event_usertag;
    }

    @Override
    protected boolean isUseDefaultHeader() {
        return true;
    }

    @Override
    protected boolean isUseDefaultLoading() {
        return true;
    }

    @Override
    protected boolean isUseDefaultBroadCastReceiver() {
        return false;
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        titleTv.setText("活动标签");
        backRv.setVisibility(View.VISIBLE);
        backIv.setVisibility(View.VISIBLE);
        backIv.setImageResource(R.mipmap.nav_back_n);
        mGridView = (GridView) findViewById(R.id.love_gridview);
        love_ok_bt = (Button) findViewById(R.id.love_ok);
        tvSelect = (TextView) findViewById(R.id.love_select);

        // The "list" extra must be a Serializable ArrayList of EventTagBean.DataInfo, and the grid
        // adapter is built directly on that instance.
        mList = (ArrayList<EventTagBean.DataInfo>) getIntent().getExtras().getSerializable("list");
        mSelectList = new ArrayList();
        mAdapter = new EventTagSelectGvAdapter(SelectEventTagActivity.this, mList,false);
        mGridView.setAdapter(mAdapter);
    }

    @Override
    protected void initialized() {
        // Must run after mSelectList has been created, since changeData adds to it.
        changeData();
        mAdapter.setList(mList);
        mAdapter.notifyDataSetChanged();
        // fixTagModel is created only here, and both the confirm handler and loadDataSuccess use
        // its post method or TAG.
        fixTagModel = new UserTagFixModel();
    }

    @Override
    protected void setListeners() {
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The row id l is used as the index into mList, so this depends on the grid
                // adapter returning list positions as ids.
                EventTagBean.DataInfo bean = mList.get((int)l);
                if (bean.isSelect()) {
                    bean.setSelect(false);
                    mSelectList.remove(bean);
                    // Only the tapped cell is restyled, with no grid refresh; this drawable and
                    // colour pair has to match what the adapter draws for an unselected bean.
                    TextView tv= (TextView) view.findViewById(R.id.first_age);
                    tv.setBackgroundResource(R.drawable.corner_white_bt);
                    tv.setTextColor(getResources().getColor(R.color.text_normal));

                } else {
                    bean.setSelect(true);
                    mSelectList.add(bean);
                    // Same direct restyle for the selected state, matching the adapter's look for
                    // a selected bean.
                    TextView tv= (TextView) view.findViewById(R.id.first_age);
                    tv.setBackgroundResource(R.drawable.corner_system_4dp_bt);
                    tv.setTextColor(getResources().getColor(R.color.google_white));
                }
            }
        });
        tvSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // After each tap the label switches to name the opposite action. Single-item taps
                // in the grid do not change this flag.
                if (change_select) {
                    change_select = false;
                    tvSelect.setText("取消全选");
                    onAllSelect();
                } else {
                    change_select = true;
                    tvSelect.setText("全选");
                    offAllSelect();
                }
            }
        });
        backRv.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                finishHasAnim2();
            }
        });
        love_ok_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // At least one tag must be selected, which also keeps the joined string non-empty
                // when its last character is cut off below.
                if (mSelectList.size() == 0) {
                    ContentUtil.makeToast(SelectEventTagActivity.this, "请至少选择一个主题标签");
                } else {
                    // uid falls back to an empty string when no "userid" is stored.
                    String uid = MyApplication.sharepref.getString("userid", "");
                    String tagId = "";
                    for (int i = 0; i < mSelectList.size(); i++) {
                        tagId = tagId + mSelectList.get(i).getTagId() + ",";
                    }
                    // Drops the trailing comma: ids 3 and 7 build "3,7," and become "3,7".
                    tagId = tagId.substring(0, tagId.length() - 1);

                    requestNetWorkData(fixTagModel.post(uid,tagId),fixTagModel.TAG);
                }
            }
        });
    }

    @Override
    public void loadDataSuccess(Object data, String requestTag) {
        if(requestTag.equals(fixTagModel.TAG)){
            ResultBean bean= (ResultBean) data;
            // Only status "0" is handled; any other status leaves the screen open with no message.
            if ("0".equals(bean.getStatus())) {
                ContentUtil.makeToast(SelectEventTagActivity.this, "已修改");
                // Raises a flag on the shared MyApplication.staticBean, so other code can see that
                // the tags changed.
                MyApplication.staticBean.isNeedUpdata_fixtag = true;
                finishHasAnim2();
            }
        }
    }
    /**
     * Seeds the selection from the server status. "1" marks a bean selected and adds it to
     * mSelectList; any other value, null included, clears its flag.
     */
    private void changeData() {
        for (EventTagBean.DataInfo bean : mList) {
            if ("1".equals(bean.getStatus())) {
                bean.setSelect(true);
                mSelectList.add(bean);
            } else {
                bean.setSelect(false);
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    private void onAllSelect() {
        // Clearing first keeps mSelectList free of duplicates before every bean is added.
        mSelectList.clear();
        for (int i = 0; i < mList.size(); i++) {
            mList.get(i).setSelect(true);

        }
        mSelectList.addAll(mList);
        mAdapter.setList(mList);
        mAdapter.notifyDataSetChanged();
    }

    private void offAllSelect() {
        // Clears both the list and every bean's flag so the two stay consistent.
        mSelectList.clear();
        for (int i = 0; i < mList.size(); i++) {
            mList.get(i).setSelect(false);
        }
        mAdapter.setList(mList);
        mAdapter.notifyDataSetChanged();
    }

}
