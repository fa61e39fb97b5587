/*
 * Lists a venue's collection items in a grid and lets the user filter them by type or by dynasty
 * through a popup list. initialized fetches the full first page, and that same response supplies
 * the type and dynasty names for the two popups. Tapping a filter header restyles both headers,
 * records in isCheckType which one is open, and shows the popup; the popup's show and dismiss
 * callbacks use that flag to pick which header's arrow to change. Choosing an entry posts a type
 * or dynasty request whose response replaces the grid list. Tapping a grid cell opens
 * AntiqueDetailActivity with that item's id and name.
 */
package com.qualeria.culturalShanghai.mvc.view.Space;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.qualeria.culturalShanghai.API.WFF.CollectionListWindows;
import com.qualeria.culturalShanghai.R;
import com.qualeria.culturalShanghai.base.BaseMvcActivity;
import com.qualeria.culturalShanghai.entity.AntiqueListBean;
import com.qualeria.culturalShanghai.mvc.model.Space.AntiqueListByDynastyModel;
import com.qualeria.culturalShanghai.mvc.model.Space.AntiqueListByTypeModel;
import com.qualeria.culturalShanghai.mvc.model.Space.AntiqueListModel;
import com.qualeria.culturalShanghai.mvc.view.Space.adapter.AntiqueGridAdapter;

import java.util.ArrayList;

public class AntiqueListActivity extends BaseMvcActivity implements View.OnClickListener, CollectionListWindows.PopupWindowShowLisener, CollectionListWindows.ListOnItemClickListener{

    private CollectionListWindows mCollectionListWindows;
    private LinearLayout mtopLayout;
    private TextView chooseTime;
    private TextView chooseType;
    private RelativeLayout chooseTimeLayout;
    private RelativeLayout chooseTypeLayout;
    private GridView collectGridview;
    private AntiqueListModel antiqueListModel;
    private AntiqueGridAdapter antiqueAdapter;
    private AntiqueListByTypeModel antiqueByTypeModel;
    private AntiqueListByDynastyModel antiqueByDynastyModel;
    private String venueId;
    private String venueName;
    /**
     * These give the offset and limit strings sent with each request: page 0 with size 20 sends
     * offset "0" and limit "20". Every request here resets to page 0.
     */
    private int currentPage = 0;
    private int pageSize = 20;
    /**
     * The dynasty and type names shown in the popups; both are rebuilt from each successful
     * full-list response.
     */
    ArrayList<String>  collectionTimelist = new ArrayList<String>();
    ArrayList<String>  collectionTypelist = new ArrayList<String>();
    ArrayList<AntiqueListBean.DataInfo> list = new ArrayList<AntiqueListBean.DataInfo>();
    /**
     * True when the type popup was opened last, false for the dynasty popup; isShow and isDismiss
     * use it to choose which header to restyle.
     */
    private boolean isCheckType = true;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_space_collection_list;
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
        venueId=getIntent().getExtras().getString("id");
        venueName=getIntent().getExtras().getString("title");
        titleTv.setText("藏品列表");

        backRv.setVisibility(View.VISIBLE);
        backIv.setVisibility(View.VISIBLE);
        backIv.setImageResource(R.mipmap.nav_back_n);
        mCollectionListWindows = new CollectionListWindows(this);
        mCollectionListWindows.setListOnItemClickListener(this);
        mCollectionListWindows.setonPopupWindowShowLisener(this);
        mtopLayout=(LinearLayout)findViewById(R.id.collect_top_layout);
        chooseTime=(TextView)findViewById(R.id.collect_time);
        chooseType=(TextView)findViewById(R.id.collect_type);
        chooseTimeLayout=(RelativeLayout)findViewById(R.id.collect_time_layout);
        chooseTypeLayout=(RelativeLayout)findViewById(R.id.collect_type_layout);
        chooseTimeLayout.setOnClickListener(this);
        chooseTypeLayout.setOnClickListener(this);

        collectGridview=(GridView)findViewById(R.id.collect_gridview);
        // Responses later assign a new object to list, so each one must also pass it to setList;
        // notifying alone would leave the adapter on the old list.
        antiqueAdapter = new AntiqueGridAdapter(this, list);
        collectGridview.setAdapter(antiqueAdapter);

        antiqueListModel = new AntiqueListModel();
        antiqueByTypeModel = new AntiqueListByTypeModel();
        antiqueByDynastyModel = new AntiqueListByDynastyModel();
    }

    @Override
    protected void initialized() {
        requestNetWorkData(antiqueListModel.post(venueId, currentPage * pageSize + "", pageSize + ""), antiqueListModel.TAG);
    }

    @Override
    protected void setListeners() {
        collectGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(AntiqueListActivity.this, AntiqueDetailActivity.class);
                // The row id is used as the index into list, so the adapter's getItemId must
                // return the position.
                intent.putExtra("id", list.get((int)id).getAntiqueId());
                intent.putExtra("title", list.get((int)id).getAntiqueName());
                startActivity(intent);
            }
        });

        backRv.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                finishHasAnim2();
            }
        });
    }

    @Override
    public void loadDataSuccess(Object data, String requestTag) {
        // Each tag is checked on its own; a response whose tag matches none of the three models is
        // ignored.
        if (requestTag.equals(antiqueListModel.TAG)){
            AntiqueListBean bean = (AntiqueListBean) data;
            if ("0".equals(bean.getStatus())){
                list = bean.getData();
                antiqueAdapter.setList(list);
                antiqueAdapter.notifyDataSetChanged();
                // Both name lists are cleared before refilling, so repeated full loads do not
                // repeat names. data1 gives the type names and data2 gives the dynasty names.
                collectionTimelist.clear();
                collectionTypelist.clear();
                for (AntiqueListBean.DataInfo1 datainfo : bean.getData1()){
                    collectionTypelist.add(datainfo.getAntique());
                }
                for (AntiqueListBean.DataInfo2 datainfo : bean.getData2()){
                    collectionTimelist.add(datainfo.getDynasty());
                }
            }
        }
        if (requestTag.equals(antiqueByTypeModel.TAG)){
            AntiqueListBean bean = (AntiqueListBean) data;
            if ("0".equals(bean.getStatus())){
                list = bean.getData();
                antiqueAdapter.setList(list);
                antiqueAdapter.notifyDataSetChanged();
            }
            // The empty view reflects whichever list is current, which is still the previous one
            // when the status is not "0".
            if (emptyView != null) {
                if (list.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                }
            }
        }
        if (requestTag.equals(antiqueByDynastyModel.TAG)){
            AntiqueListBean bean = (AntiqueListBean) data;
            if ("0".equals(bean.getStatus())){
                list = bean.getData();
                antiqueAdapter.setList(list);
                antiqueAdapter.notifyDataSetChanged();
            }
            if (emptyView != null) {
                if (list.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.collect_time_layout:
                selectTextView(chooseTime);
                isCheckType = false;
                // The number passed to showList (2 for dynasty, 1 for type) comes back as the type
                // argument of onItemClick.
                mCollectionListWindows.showList(mtopLayout, 2, collectionTimelist);
                break;
            case R.id.collect_type_layout:
                selectTextView(chooseType);
                isCheckType = true;
                mCollectionListWindows.showList(mtopLayout, 1, collectionTypelist);
                break;
            default:
                finish();
                break;
        }
    }

    /**
     * The current text colour serves as the toggle state. Normal colour switches to orange with a
     * red up arrow; any other colour switches back to normal with a gray down arrow.
     */
    private void setTextViewIcon(TextView TV){
        if(TV.getCurrentTextColor()==getResources().getColor(R.color.text_normal)){
            TV.setTextColor(getResources().getColor(R.color.google_orange));
            addImgToTextView(TV,R.mipmap.sh_icon_collect_up_red);
        }else{
            TV.setTextColor(getResources().getColor(R.color.text_normal));
            addImgToTextView(TV,R.mipmap.sh_icon_collect_down_gray);
        }
    }
    //选中的TextView颜色设置
    private void selectTextView(TextView TV){
        // Toggles the tapped header and resets the other one to the normal colour with a gray up
        // arrow, so at most one header is highlighted.
        if(chooseTime==TV) {
            setTextViewIcon(chooseTime);
            chooseType.setTextColor(getResources().getColor(R.color.text_normal));
            addImgToTextView(chooseType, R.mipmap.sh_icon_collect_up_gray);
        }else {
            setTextViewIcon(chooseType);
            chooseTime.setTextColor(getResources().getColor(R.color.text_normal));
            addImgToTextView(chooseTime, R.mipmap.sh_icon_collect_up_gray);
        }
    }

    //TextView添加图片
    private void addImgToTextView(TextView TV,int imgid){
        Drawable drawable = getResources().getDrawable(imgid);
        // setCompoundDrawables draws a drawable at the bounds it already has, so without setBounds
        // the arrow would have zero size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        TV.setCompoundDrawables(null, null, drawable, null);
    }

    @Override
    public void isShow() {
        // While the popup is open, the header that opened it shows a red down arrow.
        if(isCheckType){
            addImgToTextView(chooseType,R.mipmap.sh_icon_collect_down_red);
        }else{
            addImgToTextView(chooseTime,R.mipmap.sh_icon_collect_down_red);
        }
    }

    @Override
    public void isDismiss() {
        // On dismiss, the header that opened the popup goes back to a gray up arrow and the normal
        // text colour.
        if(isCheckType){
            addImgToTextView(chooseType,R.mipmap.sh_icon_collect_up_gray);
            chooseType.setTextColor(getResources().getColor(R.color.text_normal));
        }else{
            addImgToTextView(chooseTime,R.mipmap.sh_icon_collect_up_gray);
            chooseTime.setTextColor(getResources().getColor(R.color.text_normal));
        }
    }

    @Override
    public void onItemClick(String name,int type) {
        switch (type){
            case 1:
                currentPage = 0;
                // Resets to the first page. The "查看全部" entry sends an empty type name instead of
                // its label; any other entry sends the chosen name.
                if(!name.equals("查看全部")){
                    requestNetWorkData(antiqueByTypeModel.post(venueId,name, currentPage * pageSize + "", pageSize + ""), antiqueByTypeModel.TAG);
                }else{
                    requestNetWorkData(antiqueByTypeModel.post(venueId, "", currentPage * pageSize + "", pageSize + ""), antiqueByTypeModel.TAG);
                }
                break;
            case 2:
                currentPage = 0;
                // Same as for type, but sends a dynasty name through the dynasty model, whose
                // response is handled under its own tag.
                if(!name.equals("查看全部")){
                    requestNetWorkData(antiqueByDynastyModel.post(venueId,name, currentPage * pageSize + "", pageSize + ""), antiqueByDynastyModel.TAG);
                }else{
                    requestNetWorkData(antiqueByDynastyModel.post(venueId, "", currentPage * pageSize + "", pageSize + ""), antiqueByDynastyModel.TAG);
                }
                break;
        }
    }
}
