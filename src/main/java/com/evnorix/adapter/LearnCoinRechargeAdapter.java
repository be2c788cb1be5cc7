/*
 * Feeds a grid of recharge packages, each a tile with a coin amount and a price, laid out three to
 * a row at a size derived from the screen width. Selection is single-choice: a tap marks the
 * tapped package checked, clears all others, passes its id and amount to the listener, and redraws
 * so the checked tile gets the highlighted background and white text. Contents come only through
 * addList, which copies the given items into the adapter's own list.
 */
package com.evnorix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnorix.education.R;
import com.evnorix.model.ChargeCinfigMessM;
import com.evnorix.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public class LearnCoinRechargeAdapter extends BaseAdapter {

    private List<ChargeCinfigMessM.DataBean.ListsBean> list = new ArrayList<>();
    private Context context;
    private CoinRechargeAdapterListener listener;

    public LearnCoinRechargeAdapter(Context context, CoinRechargeAdapterListener listener) {
        super();
        this.context = context;
        this.list = new ArrayList<>();
        this.listener = listener;
    }

    /**
     * Clearing first makes this a full replace rather than an append; the element objects are
     * shared with the caller, so check flags set here show on the caller's items too.
     */
    public void addList(List<ChargeCinfigMessM.DataBean.ListsBean> gvList) {
        list.clear();
        list.addAll(gvList);
        notifyDataSetChanged();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled view is reused, but its children are looked up again on every call since no
        // holder is kept.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_recharge_money, null);
        }
        TextView tv_huibi = ((TextView) convertView.findViewById(R.id.tv_huibi));
        TextView tv_price = ((TextView) convertView.findViewById(R.id.tv_price));

        final RelativeLayout rel_top = ((RelativeLayout) convertView.findViewById(R.id.rel_top));

        final LinearLayout lay_money = ((LinearLayout) convertView.findViewById(R.id.lay_money));

        // three items per row, 54dp of horizontal margins in total
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int wWidth = windowManager.getDefaultDisplay().getWidth();
        // E.g. a 1080 px screen where dip2px gives 162 px for 54 dp: each tile is (1080 - 162) / 3
        // = 306 px wide and 306 * 7 / 10 = 214 px tall.
        int itemWidth = (wWidth - CommonUtil.dip2px(context,54)) / 3;

        rel_top.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, (int) (itemWidth * 7f / 10)));

        tv_huibi.setText(list.get(position).getDiscount() + "学习币");
        tv_price.setText("售价：" + list.get(position).getAmount() + "元");

        rel_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // After this loop exactly one item has check 1, and the listener is called once,
                // with the tapped item's id and amount.
                for (int i = 0; i < list.size(); i++) {
                    if (i == position) {
                        list.get(i).setCheck(1);
                        listener.setShiValue(list.get(i).getId(), list.get(position).getAmount());
                    } else {
                        list.get(i).setCheck(0);
                    }
                }
                notifyDataSetChanged();
            }
        });
        // Both branches set background and colors because a recycled view keeps whatever styling
        // its previous item had.
        if (list.get(position).getCheck() == 1) {
            rel_top.setBackgroundResource(R.drawable.ova_main_color_bian);
            tv_huibi.setTextColor(context.getResources().getColor(R.color.white));
            tv_price.setTextColor(context.getResources().getColor(R.color.white));

        } else {
            rel_top.setBackgroundResource(R.drawable.ova_whitebw_bian);
            tv_huibi.setTextColor(context.getResources().getColor(R.color.Black));
            tv_price.setTextColor(context.getResources().getColor(R.color.name_black));

        }
        return convertView;
    }

    public interface CoinRechargeAdapterListener {
        void showSoftware();

        void setShiValue(String id, String amount);
    }
}
