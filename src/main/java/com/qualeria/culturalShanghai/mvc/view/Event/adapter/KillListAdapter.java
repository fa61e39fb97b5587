/*
 * Lists the time slots of a spike-style booking. Each row's colors and label come from the slot's
 * status and remaining count, and its date and time come from a timestamp in seconds. A count of
 * "0" or status 0 marks a slot fully booked, whatever else is set. setDataChanged replaces the
 * list and refreshes the view.
 */
package com.qualeria.culturalShanghai.mvc.view.Event.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualeria.culturalShanghai.R;
import com.qualeria.culturalShanghai.entity.KillListBean;
import com.qualeria.culturalShanghai.mvc.view.Event.EventDetailActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 秒约列表adapter
 */
public class KillListAdapter extends BaseAdapter {

    private EventDetailActivity context;
    LayoutInflater inflater;

    ArrayList<KillListBean.DataInfo> list = new ArrayList<>();

    private int  windowWidth;

    public KillListAdapter(EventDetailActivity context, ArrayList<KillListBean.DataInfo> list) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        if (list != null){
            this.list = list;
        }else {
            this.list = new ArrayList<>();
        }
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {//1-进行中，2-准备中
        final KillListBean.DataInfo bean = list.get(position);

        ViewHolder vh;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_event_kill_list, null);
            vh = new ViewHolder(convertView);
            convertView.setTag(R.id.tag_first, vh);
        } else {
            vh = (ViewHolder) convertView.getTag(R.id.tag_first);
        }

        // Checked first, so a slot with status 1, 2 or 3 and a count of "0" still shows as fully
        // booked, with gray colors and the dark clock icon.
        if (bean.getStatus() == 0 ||"0".equals(bean.getAvailableCount())){
            vh.item_stutas.setText("已订完");
            vh.kill_item_color.setBackgroundColor(context.getResources().getColor(R.color.windowBackground_gray));

            vh.item_stutas.setTextColor(context.getResources().getColor(R.color.text_normal));
            vh.item_date.setTextColor(context.getResources().getColor(R.color.text_normal));
            vh.item_time.setTextColor(context.getResources().getColor(R.color.text_normal));
            vh.item_num.setTextColor(context.getResources().getColor(R.color.text_normal));
            vh.iv.setImageResource(R.mipmap.clock);
        }else if (bean.getStatus() == 1){
            vh.item_stutas.setText("正在秒杀");
            vh.kill_item_color.setBackgroundColor(context.getResources().getColor(R.color.google_red_dark));

            vh.item_stutas.setTextColor(context.getResources().getColor(R.color.google_white));
            vh.item_date.setTextColor(context.getResources().getColor(R.color.google_white));
            vh.item_time.setTextColor(context.getResources().getColor(R.color.google_white));
            vh.item_num.setTextColor(context.getResources().getColor(R.color.google_white));
            vh.iv.setImageResource(R.mipmap.clock_white);
        }else if(bean.getStatus() ==2){
            vh.item_stutas.setText("尚未开始");
            vh.kill_item_color.setBackgroundColor(context.getResources().getColor(R.color.colorPrimary));

            vh.item_stutas.setTextColor(context.getResources().getColor(R.color.google_white));
            vh.item_date.setTextColor(context.getResources().getColor(R.color.google_white));
            vh.item_time.setTextColor(context.getResources().getColor(R.color.google_white));
            vh.item_num.setTextColor(context.getResources().getColor(R.color.google_white));
            vh.iv.setImageResource(R.mipmap.clock_white);
        }else if(bean.getStatus() ==3){
            vh.item_stutas.setText("即将开始");
            vh.kill_item_color.setBackgroundColor(context.getResources().getColor(R.color.colorPrimary));

            vh.item_stutas.setTextColor(context.getResources().getColor(R.color.google_white));
            vh.item_date.setTextColor(context.getResources().getColor(R.color.google_white));
            vh.item_time.setTextColor(context.getResources().getColor(R.color.google_white));
            vh.item_num.setTextColor(context.getResources().getColor(R.color.google_white));
            // Any other status skips every branch, so a recycled row keeps the label and colors of
            // the slot it showed before.
            vh.iv.setImageResource(R.mipmap.clock_white);
        }
        //剩余票数
        vh.item_num.setText(bean.getAvailableCount()+"张");

        //日期时间
        SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // The spike time is seconds since the epoch, so it is multiplied by 1000 for Date; a
        // non-numeric string makes Long.valueOf throw NumberFormatException.
        long lcc_time = Long.valueOf(bean.getSpikeTime());
        String time = sdf.format(new Date(lcc_time * 1000L));
        // The text before the space is the date with its dashes turned into dots ("yyyy.MM.dd");
        // the text after the space is the HH:mm time.
        vh.item_date.setText(time.split(" ")[0].replaceAll("-", "."));
        vh.item_time.setText(time.split(" ")[1]);


        return convertView;
    }

    /**
     * A null list becomes empty, so getCount returns 0 instead of failing, and the view rebinds.
     */
    public void setDataChanged(ArrayList<KillListBean.DataInfo> list) {
        if (list != null){
            this.list = list;
        }else {
            this.list = new ArrayList<>(); 
        }
        notifyDataSetChanged();
    }

    /**
     * Holds the row's child views so a recycled row skips the findViewById lookups.
     */
    private class ViewHolder {
        TextView item_date;
        TextView item_time;
        TextView item_num;
        TextView item_stutas;
        ImageView iv;
        LinearLayout kill_item_color;

        public ViewHolder(View view) {
            kill_item_color = (LinearLayout) view.findViewById(R.id.kill_item_bg);
            item_date = (TextView) view.findViewById(R.id.item_date);
            item_time = (TextView) view.findViewById(R.id.item_time);
            item_num = (TextView) view.findViewById(R.id.item_num);
            item_stutas = (TextView) view.findViewById(R.id.item_stutas);
            iv=(ImageView) view.findViewById(R.id.iv);
        }
    }
}
