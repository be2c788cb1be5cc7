/**
 * Stand-in for the Aliyun player view's DownloadView (not served): a scrolling list of download
 * tasks, one row each with its title and state. A row's button asks the listener to start or stop
 * the task; a tap on a finished row reports its place among the finished rows (newest first), on
 * another row the rows and its place. In edit mode each row has a check box and a delete button
 * hands the checked rows to the listener; deleteDownloadInfo then takes them off the list.
 */
package com.aliyun.vodplayerview.view.download;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.aliyun.vodplayer.downloader.AliyunDownloadMediaInfo;

import java.util.ArrayList;
import java.util.List;

public class DownloadView extends LinearLayout {

    public interface OnDownloadViewListener {
        void onStop(AliyunDownloadMediaInfo downloadMediaInfo);

        void onStart(AliyunDownloadMediaInfo downloadMediaInfo);

        void onDeleteDownloadInfo(ArrayList<AlivcDownloadMediaInfo> alivcDownloadMediaInfos);
    }

    public interface OnDownloadItemClickListener {
        void onDownloadedItemClick(int position);

        void onDownloadingItemClick(ArrayList<AlivcDownloadMediaInfo> infos, int position);
    }

    public interface OndelNotifyItemListener {
        void ondelCheck();
    }

    private final ArrayList<AlivcDownloadMediaInfo> items = new ArrayList<>();
    private final LinearLayout rows;
    private final Button deleteButton;
    private boolean editState;
    private OnDownloadViewListener onDownloadViewListener;
    private OnDownloadItemClickListener onDownloadItemClickListener;
    private OndelNotifyItemListener ondelNotifyItemListener;

    public DownloadView(Context context) {
        this(context, null);
    }

    public DownloadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DownloadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        ScrollView scroll = new ScrollView(context);
        rows = new LinearLayout(context);
        rows.setOrientation(VERTICAL);
        scroll.addView(rows, new ScrollView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(scroll, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        deleteButton = new Button(context);
        deleteButton.setText("删除");
        deleteButton.setVisibility(GONE);
        deleteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onDownloadViewListener != null) {
                    onDownloadViewListener.onDeleteDownloadInfo(checkedItems());
                }
            }
        });
        addView(deleteButton, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void addAllDownloadMediaInfo(List<AliyunDownloadMediaInfo> infos) {
        if (infos != null) {
            for (AliyunDownloadMediaInfo info : infos) {
                if (indexOf(info) < 0) {
                    items.add(new AlivcDownloadMediaInfo(info));
                }
            }
        }
        refresh();
    }

    public void setOnDownloadViewListener(OnDownloadViewListener listener) {
        this.onDownloadViewListener = listener;
    }

    public void setOnDownloadedItemClickListener(OnDownloadItemClickListener listener) {
        this.onDownloadItemClickListener = listener;
    }

    public void setmOndelNotifyItemListener(OndelNotifyItemListener listener) {
        this.ondelNotifyItemListener = listener;
    }

    public void changeDownloadEditState(boolean edit) {
        editState = edit;
        if (!edit) {
            for (AlivcDownloadMediaInfo item : items) {
                item.setChecked(false);
            }
        }
        deleteButton.setVisibility(edit ? VISIBLE : GONE);
        refresh();
    }

    /** Takes the checked rows off the list; when none is left the delete-notify listener hears of it. */
    public void deleteDownloadInfo() {
        items.removeAll(checkedItems());
        refresh();
        if (items.isEmpty() && ondelNotifyItemListener != null) {
            ondelNotifyItemListener.ondelCheck();
        }
    }

    public void updateInfo(AliyunDownloadMediaInfo info) {
        replace(info);
    }

    public void updateInfoByComplete(AliyunDownloadMediaInfo info) {
        replace(info);
    }

    public void updateInfoByError(AliyunDownloadMediaInfo info) {
        replace(info);
    }

    private void replace(AliyunDownloadMediaInfo info) {
        if (info == null) {
            return;
        }
        int i = indexOf(info);
        if (i >= 0) {
            AlivcDownloadMediaInfo updated = new AlivcDownloadMediaInfo(info);
            updated.setChecked(items.get(i).isChecked());
            items.set(i, updated);
        } else {
            items.add(new AlivcDownloadMediaInfo(info));
        }
        refresh();
    }

    private int indexOf(AliyunDownloadMediaInfo info) {
        for (int i = 0; i < items.size(); i++) {
            AliyunDownloadMediaInfo known = items.get(i).getAliyunDownloadMediaInfo();
            if (known == info || (known.getVid() != null && known.getVid().equals(info.getVid())
                    && (known.getQuality() == null ? info.getQuality() == null
                    : known.getQuality().equals(info.getQuality())))) {
                return i;
            }
        }
        return -1;
    }

    private ArrayList<AlivcDownloadMediaInfo> checkedItems() {
        ArrayList<AlivcDownloadMediaInfo> checked = new ArrayList<>();
        for (AlivcDownloadMediaInfo item : items) {
            if (item.isChecked()) {
                checked.add(item);
            }
        }
        return checked;
    }

    private static String stateText(AliyunDownloadMediaInfo info) {
        AliyunDownloadMediaInfo.Status status = info.getStatus();
        if (status == null) {
            return "";
        }
        switch (status) {
            case Complete:
                return "已完成";
            case Start:
                return "下载中 " + info.getProgress() + "%";
            case Stop:
                return "已暂停 " + info.getProgress() + "%";
            case Wait:
                return "等待中";
            case Error:
                return "下载失败";
            default:
                return "未开始";
        }
    }

    /** Position of a finished row among the finished rows, newest (last added) first. */
    private int finishedPosition(int index) {
        int after = 0;
        for (int i = index + 1; i < items.size(); i++) {
            if (items.get(i).getAliyunDownloadMediaInfo().getStatus() == AliyunDownloadMediaInfo.Status.Complete) {
                after++;
            }
        }
        return after;
    }

    private void refresh() {
        rows.removeAllViews();
        Context context = getContext();
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        for (int i = 0; i < items.size(); i++) {
            final int index = i;
            final AlivcDownloadMediaInfo item = items.get(i);
            final AliyunDownloadMediaInfo info = item.getAliyunDownloadMediaInfo();
            final boolean complete = info.getStatus() == AliyunDownloadMediaInfo.Status.Complete;
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(pad, pad, pad, pad);
            final CheckBox check = new CheckBox(context);
            check.setChecked(item.isChecked());
            check.setClickable(false);
            check.setVisibility(editState ? VISIBLE : GONE);
            row.addView(check);
            LinearLayout texts = new LinearLayout(context);
            texts.setOrientation(VERTICAL);
            TextView title = new TextView(context);
            title.setText(info.getTitle());
            texts.addView(title);
            TextView state = new TextView(context);
            state.setText(stateText(info));
            texts.addView(state);
            row.addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            if (!complete && !editState) {
                final boolean running = info.getStatus() == AliyunDownloadMediaInfo.Status.Start
                        || info.getStatus() == AliyunDownloadMediaInfo.Status.Wait;
                Button toggle = new Button(context);
                toggle.setText(running ? "暂停" : "开始");
                toggle.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onDownloadViewListener == null) {
                            return;
                        }
                        if (running) {
                            onDownloadViewListener.onStop(info);
                        } else {
                            onDownloadViewListener.onStart(info);
                        }
                    }
                });
                row.addView(toggle);
            }
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (editState) {
                        item.setChecked(!item.isChecked());
                        check.setChecked(item.isChecked());
                    } else if (onDownloadItemClickListener != null) {
                        if (complete) {
                            onDownloadItemClickListener.onDownloadedItemClick(finishedPosition(index));
                        } else {
                            onDownloadItemClickListener.onDownloadingItemClick(new ArrayList<>(items), index);
                        }
                    }
                }
            });
            rows.addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }
}
