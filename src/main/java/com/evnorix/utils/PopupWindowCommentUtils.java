/*
 * Shows a bottom sheet listing one top-level comment and its replies, and lets the user like,
 * reply to or delete them through server requests. getShareDialog stores the caller's comment
 * list, the chosen index, the current user id and a callback in the shared singleton. It then
 * builds the row list and opens the sheet, whose adapter renders a String entry as the parent
 * comment and each reply object as a reply row. Like, reply and delete actions post requests whose
 * answers update the same comment objects in place, refresh the adapter and tell the caller
 * through the callback. Because all state lives in one instance, each getShareDialog call replaces
 * what the previous one set.
 */
package com.evnorix.utils;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.flyco.dialog.widget.base.BottomBaseDialog;
import com.evnorix.education.R;
import com.evnorix.model.CollectM;
import com.evnorix.model.CommonM;
import com.evnorix.model.CourseDetailsM;
import com.evnorix.model.PJXQM;
import com.evnorix.model.ReplayM;
import com.evnorix.nohttp.CallServer;
import com.evnorix.nohttp.CustomHttpListener;
import com.evnorix.share.BaseHttpIP;
import com.evnorix.share.Const;
import com.evnorix.share.Params;
import com.evnorix.view.InputTextMsgDialog;
import com.sunfusheng.glideimageview.util.DisplayUtil;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.rest.Request;

import java.util.ArrayList;
import java.util.List;

import net.idik.lib.slimadapter.SlimAdapter;
import net.idik.lib.slimadapter.SlimInjector;
import net.idik.lib.slimadapter.viewinjector.IViewInjector;

import org.json.JSONException;
import org.json.JSONObject;

public class PopupWindowCommentUtils implements InputTextMsgDialog.OnTextSendListener {
    /**
     * Single shared instance, created lazily by getInstance.
     */
    private static PopupWindowCommentUtils popupWindowPrivinceListUtils;
    private PopupYearWindowCallBack callBack;
    private Context activity;
    /**
     * The sheet opened by the latest getShareDialog call; a new one is built each time.
     */
    CustomAppShareDialog dialog;
    /**
     * Index into datasp of the parent comment shown; every binder and request reads the entry at
     * this index, so it must stay valid for the list the caller passed.
     */
    private int ChoosePosition;
    /**
     * Adapter rows: index 0 is a String placeholder bound as the parent comment, followed by the
     * parent's replies, so the reply at index i of getReplysTwo sits at row i + 1.
     */
    List<Object> list = new ArrayList<>();
    /**
     * Holds the caller's list itself, not a copy, so like counts and reply lists changed here are
     * seen by the caller.
     */
    List<CourseDetailsM.DataBean.ReplysBean> datasp = new ArrayList<>();
    SlimAdapter mAdapte;
    InputTextMsgDialog mInputTextMsgDialog;
    /**
     * Id of the current user, compared with replyUserId to decide whether a delete control shows,
     * and sent as accountId when replies are reloaded.
     */
    String usetId;
    /**
     * 1 when the pending like is on the parent comment, 2 when it is on a reply; the value is read
     * when the server answers, not when the request is sent.
     */
    private int zanType = 1;
    /**
     * Same meaning for deletes: 1 deletes the parent comment, 2 a reply.
     */
    private int delType = 1;

    /**
     * synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized PopupWindowCommentUtils getInstance() {
        if (popupWindowPrivinceListUtils == null) {
            popupWindowPrivinceListUtils = new PopupWindowCommentUtils();
        }
        return popupWindowPrivinceListUtils;
    }

    /**
     * setData must run before the dialog is built, because onCreateView hands the rows in list to
     * the adapter, and the comment bar's click handler needs the input dialog that setData
     * creates.
     */
    public void getShareDialog(Context activity, List<CourseDetailsM.DataBean.ReplysBean> datas, String id, int position, PopupYearWindowCallBack callBack) {
        this.activity = activity;
        this.callBack = callBack;
        this.datasp = datas;
        this.ChoosePosition = position;
        this.usetId = id;
        setData();
        dialog = new CustomAppShareDialog(this.activity);
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
    }

    /**
     * Creates a fresh text-input dialog with this object as its send listener, so a sent message
     * reaches onTextSend and then getPJData.
     */
    private void setData() {
        mInputTextMsgDialog = new InputTextMsgDialog(activity);
        mInputTextMsgDialog.setmOnTextSendListener(this);
        list.clear();
        // placeholder entry rendered as the top (parent comment) item
        list.add("12");
        // With no replies the list holds only the placeholder, and the reply count shown in the
        // top row is 0.
        list.addAll(datasp.get(ChoosePosition).getReplysTwo());
    }

    /**
     * Opens the reply editor with the soft keyboard requested visible; its text comes back through
     * onTextSend.
     */
    private void showInputMsgDialog() {
        mInputTextMsgDialog.setCancelable(true);
        mInputTextMsgDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        mInputTextMsgDialog.show();
    }

    @Override
    public void onTextSend(String msg) {
        // Posts the text as a reply to the parent comment; the reply list is reloaded only after
        // the server accepts it.
        getPJData(msg);
    }


    /**
     * Bottom sheet whose view is built in onCreateView and whose click handlers are wired in
     * setUiBeforShow before it is displayed.
     */
    class CustomAppShareDialog extends BottomBaseDialog<CustomAppShareDialog> {
        ImageView ivCloase;
        LinearLayout layRoot;
        RelativeLayout layComment;
        RecyclerView recyclerView;

        public CustomAppShareDialog(Context context) {
            super(context);
        }

        @Override
        public View onCreateView() {
            View inflate = View.inflate(mContext, R.layout.pop_layout_comment, null);
            ivCloase = (ImageView) inflate.findViewById(R.id.imv_close);
            recyclerView = (RecyclerView) inflate.findViewById(R.id.pop_container);
            layComment = (RelativeLayout) inflate.findViewById(R.id.re_comment);
            layRoot = (LinearLayout) inflate.findViewById(R.id.pop_root);
            // The root is sized to the full screen width and to the screen height minus 210 dp,
            // e.g. a 1920 px high screen at density 3 gives 1920 - 630 = 1290 px.
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(DisplayUtil.getScreenWidth(activity),
                    DisplayUtil.getScreenHeight(activity) - DisplayUtil.dip2px(activity, 210));
            layRoot.setLayoutParams(layoutParams);
            // Shows the loading state on the recycler view; the callback has no work to do here.
            LoadUtils.loading(activity, null, recyclerView, false, new LoadUtils.WindowCallBack() {
                @Override
                public void doWork() {
                }
            });
            // SlimAdapter picks the layout by the class of each row, so the String placeholder
            // gets the top layout and each ReplayTwoData the reply layout.
            mAdapte = SlimAdapter.create().register(R.layout.item_pop_comment_top, new SlimInjector<String>() {
                @Override
                public void onInject(String data, final IViewInjector injector) {
                    final ImageView imageView = (ImageView) injector.findViewById(R.id.iv_zan);
                    injector.visibility(R.id.tv_pop_del, View.VISIBLE);
                    injector.with(R.id.imv_head, new IViewInjector.Action<ImageView>() {
                        @Override
                        public void action(ImageView view) {
                            Glide.with(activity).load(Tools.getUrl(datasp.get(ChoosePosition).getAvatar())).apply(new RequestOptions().placeholder(R.mipmap.default_user).error(R.mipmap.default_user).dontAnimate()).into(view);
                        }
                    });
                    // Top-row values come from the parent entry in datasp, not from the
                    // placeholder string passed in as data.
                    injector.text(R.id.tv_zan_num, datasp.get(ChoosePosition).getThumbs() + "");
                    injector.text(R.id.tv_pop_name, Tools.decode(datasp.get(ChoosePosition).getNickName()));
                    injector.text(R.id.tv_info, Tools.decode(datasp.get(ChoosePosition).getCommentContent()));
                    injector.text(R.id.tv_date, datasp.get(ChoosePosition).getCreateDate());
                    // Reply count is the row count minus the placeholder, e.g. 4 rows show 3.
                    injector.text(R.id.tv_ping_num, (list.size() - 1) + "");
                    injector.with(R.id.iv_zan, new IViewInjector.Action<View>() {
                        @Override
                        public void action(View imageView) {
                            // isThumbs "0" means the current user has not liked the comment; any
                            // other value shows the liked icon.
                            if ("0".equals(datasp.get(ChoosePosition).getIsThumbs())) {
                                imageView.setBackgroundResource(R.mipmap.zan_no);
                            } else {
                                imageView.setBackgroundResource(R.mipmap.zan);
                            }
                        }
                    });
                    injector.clicked(R.id.iv_zan, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            zanType = 1;
                            // zanType is set before the request so that the answer updates the
                            // parent entry.
                            getZanData(datasp.get(ChoosePosition).getId());

                        }
                    });
                    // The delete control is shown only on the user's own comment; this check
                    // decides the final visibility, overriding the earlier VISIBLE setting.
                    if (usetId.equals(datasp.get(ChoosePosition).getReplyUserId())) {
                        injector.visible(R.id.tv_pop_del);
                    } else {
                        injector.gone(R.id.tv_pop_del);
                    }
                    injector.clicked(R.id.tv_pop_del, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            delType = 1;
                            // The parent comment is deleted without a confirmation prompt, and the
                            // result goes to the caller via the callback.
                            getdelPJData(datasp.get(ChoosePosition).getId());
                        }
                    });

                }
            }).register(R.layout.item_pop_comment, new SlimInjector<CourseDetailsM.DataBean.ReplysBean.ReplayTwoData>() {
                @Override
                public void onInject(final CourseDetailsM.DataBean.ReplysBean.ReplayTwoData data, final IViewInjector injector) {
                    final ImageView imageView = (ImageView) injector.findViewById(R.id.iv_zan);
                    injector.with(R.id.imv_head, new IViewInjector.Action<ImageView>() {
                        @Override
                        public void action(ImageView view) {
                            Glide.with(activity).load(Tools.getUrl(data.getAvatar())).apply(new RequestOptions().placeholder(R.mipmap.default_user).error(R.mipmap.default_user).dontAnimate()).into(view);
                        }
                    });
                    // A reply with an empty nickname shows a fixed guest name instead of the
                    // decoded one.
                    if (data.getNickName().isEmpty()) {
                        injector.text(R.id.tv_pop_name, "游客");
                    } else {
                        injector.text(R.id.tv_pop_name, Tools.decode(data.getNickName()));
                    }
                    injector.text(R.id.tv_info, Tools.decode(data.getCommentContent()));
                    injector.text(R.id.tv_date, data.getCreateDate());
                    injector.text(R.id.tv_zan_num, data.getThumbs() + "");
                    if (usetId.equals(data.getReplyUserId())) {
                        injector.visible(R.id.tv_pop_del);
                    } else {
                        injector.gone(R.id.tv_pop_del);
                    }
                    injector.clicked(R.id.tv_pop_del, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Deleting a reply first asks for confirmation; the request is sent
                            // only from the confirm callback.
                            PopupWindowNormalUtils.getInstance().getShareDialog(activity, "是否要删除该条评论？", "取消", "确定", new PopupWindowNormalUtils.PopupYearWindowCallBack() {
                                @Override
                                public void doWork() {
                                    delType = 2;
                                    // Only the id is passed; the row is found by it when the
                                    // answer arrives.
                                    getdelPJData(data.getId());
                                }
                            });

                        }
                    });

                    injector.with(R.id.iv_zan, new IViewInjector.Action<ImageView>() {
                        @Override
                        public void action(ImageView view) {
                            if ("0".equals(data.getIsThumbs())) {
                                view.setBackgroundResource(R.mipmap.zan_no);
                            } else {
                                view.setBackgroundResource(R.mipmap.zan);
                            }
                        }
                    });
                    // The click is bound to the li_pop_szan view rather than to the iv_zan icon.
                    injector.clicked(R.id.li_pop_szan, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            zanType = 2;
                            // The reply is found by its id when the answer arrives, so a reply
                            // list reloaded meanwhile does not get the wrong row updated.
                            getZanData(data.getId());

                        }
                    });
                }
            }).attachTo(recyclerView);

            // Binds the rows prepared by setData once, when the view is created.
            mAdapte.updateData(list).notifyDataSetChanged();
            return inflate;
        }

        @Override
        public void setUiBeforShow() {
            ivCloase.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            layComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showInputMsgDialog();
                    // The hint names the parent comment's author, since every reply sent from this
                    // sheet targets the parent comment's id.
                    mInputTextMsgDialog.setHint("回复：" + Tools.decode(datasp.get(ChoosePosition).getNickName()));

                }
            });
        }
    }

    /**
     * Toggles a like on the comment or reply with the given id, sending type "3" and optType "2"
     * as fixed values; the answer reports the new state.
     */
    private void getZanData(final String id) {
        Request<String> stringRequest = NoHttp.createStringRequest(BaseHttpIP.AboutCollectAndZan, Const.POST);
        // Needs a logged-in user, because the token is read from the stored current user.
        stringRequest.addHeader("Authorization", SPutils.getCurrentUser(activity).getToken());
        stringRequest.add("targetId", id);
        stringRequest.add("type", "3");
        stringRequest.add("optType", "2");

        CallServer.getRequestInstance().add(activity, 0, stringRequest, new CustomHttpListener<CollectM>(activity, stringRequest, true, CollectM.class) {
            @Override
            public void doWork(CollectM response, boolean isNetData) {
                if (zanType == 1) {
                    // Answer data "2" means the item is now liked, so the count goes up by one;
                    // any other value means it was unliked, e.g. 5 likes become 4.
                    if ("2".equals(response.getData())) {
                        datasp.get(ChoosePosition).setIsThumbs("1");
                        int thumbs = datasp.get(ChoosePosition).getThumbs();
                        datasp.get(ChoosePosition).setThumbs(thumbs + 1);
                    } else {
                        datasp.get(ChoosePosition).setIsThumbs("0");
                        int thumbs = datasp.get(ChoosePosition).getThumbs();
                        datasp.get(ChoosePosition).setThumbs(thumbs - 1);
                    }
                    // Only a parent-comment like is reported to the caller, whose list holds the
                    // parent counts.
                    callBack.doWork();
                } else {
                    // Matching by id updates the reply that was clicked even if the list changed
                    // meanwhile; if no reply matches, nothing changes.
                    for (CourseDetailsM.DataBean.ReplysBean.ReplayTwoData reply : datasp.get(ChoosePosition).getReplysTwo()) {
                        if (!id.equals(reply.getId())) {
                            continue;
                        }
                        if ("2".equals(response.getData())) {
                            reply.setIsThumbs("1");
                            reply.setThumbs(reply.getThumbs() + 1);
                        } else {
                            reply.setIsThumbs("0");
                            reply.setThumbs(reply.getThumbs() - 1);
                        }
                    }

                }
                // Redraws every row, which also re-reads the parent's count and icon from datasp.
                mAdapte.notifyDataSetChanged();
            }

            @Override
            public void onFinally(JSONObject jo) throws JSONException {
                super.onFinally(jo);
                // Any answer whose code is not "200" shows the server's info text as a toast.
                if (!"200".equals(jo.getString("code"))) {
                    CommonUtil.showToask(activity, jo.getString("info"));
                }

            }
        }, true, true);


    }

    /**
     * Reloads page 1 of the parent comment's replies and rebuilds both the reply list in datasp
     * and the adapter rows from it.
     */
    private void getPJListData() {
        Request<String> stringRequest = NoHttp.createStringRequest(BaseHttpIP.ReplayXQ, Const.POST);
        stringRequest.add("commentId", datasp.get(ChoosePosition).getId());
        stringRequest.add("accountId", usetId);
        stringRequest.add(Params.page, 1);
        CallServer.getRequestInstance().add(activity, 0, stringRequest, new CustomHttpListener<PJXQM>(activity, stringRequest, true, PJXQM.class) {
            @Override
            public void doWork(PJXQM response, boolean isNetData) {
                // Clears the list in place, so the caller's reply list for this parent is replaced
                // as well.
                datasp.get(ChoosePosition).getReplysTwo().clear();
                for (int i = 0; i < response.getData().getCommentDetail().getReplysTwo().size(); i++) {
                    // Each reply in the answer is copied into a new ReplayTwoData, carrying only
                    // the seven fields set below.
                    CourseDetailsM.DataBean.ReplysBean.ReplayTwoData replayData = new CourseDetailsM.DataBean.ReplysBean.ReplayTwoData();
                    replayData.setCommentContent(response.getData().getCommentDetail().getReplysTwo().get(i).getCommentContent());
                    replayData.setCreateDate(response.getData().getCommentDetail().getReplysTwo().get(i).getCreateDate());
                    replayData.setId(response.getData().getCommentDetail().getReplysTwo().get(i).getId());
                    replayData.setIsThumbs(response.getData().getCommentDetail().getReplysTwo().get(i).getIsThumbs());
                    replayData.setNickName(response.getData().getCommentDetail().getReplysTwo().get(i).getNickName());
                    replayData.setReplyUserId(response.getData().getCommentDetail().getReplysTwo().get(i).getReplyUserId());
                    replayData.setThumbs(response.getData().getCommentDetail().getReplysTwo().get(i).getThumbs());
                    datasp.get(ChoosePosition).getReplysTwo().add(replayData);
                }

                // Rebuilds the rows in the same order as setData: placeholder first, then the
                // fresh replies.
                list.clear();
                list.add("12");
                list.addAll(datasp.get(ChoosePosition).getReplysTwo());
                mAdapte.notifyDataSetChanged();
                callBack.doWork();
                // The success toast is shown here, after the reload, not when the reply post
                // itself succeeds.
                CommonUtil.showToask(activity, "评价成功");
            }

            @Override
            public void onFinally(JSONObject jo) throws JSONException {
                super.onFinally(jo);
                if (!"200".equals(jo.getString("code"))) {
                    CommonUtil.showToask(activity, jo.getString("info"));
                }

            }
        }, true, false);


    }

    /**
     * Posts the given text as a reply whose target is the parent comment's id, with type "2".
     */
    private void getPJData(String ciCredit) {
        Request<String> stringRequest = NoHttp.createStringRequest(BaseHttpIP.Replay, Const.POST);
        stringRequest.addHeader("Authorization", SPutils.getCurrentUser(activity).getToken());
        stringRequest.add("targetId", datasp.get(ChoosePosition).getId());
        stringRequest.add("content", ciCredit);
        stringRequest.add("type", "2");

        CallServer.getRequestInstance().add(activity, 0, stringRequest, new CustomHttpListener<ReplayM>(activity, stringRequest, true, ReplayM.class) {
            @Override
            public void doWork(ReplayM response, boolean isNetData) {
                // Reloads the replies so that the new one appears with the id and date the server
                // gives it.
                getPJListData();
            }

            @Override
            public void onFinally(JSONObject jo) throws JSONException {
                super.onFinally(jo);
                if (!"200".equals(jo.getString("code"))) {
                    CommonUtil.showToask(activity, jo.getString("info"));
                }

            }
        }, true, true);


    }

    /**
     * For reply deletes (delType 2) the reply whose id matches is removed, only after the server
     * reports success.
     */
    private void getdelPJData(final String id) {
        Request<String> stringRequest = NoHttp.createStringRequest(BaseHttpIP.delReplay, Const.POST);
        stringRequest.addHeader("Authorization", SPutils.getCurrentUser(activity).getToken());
        // The same request serves both cases; only the id differs, the parent's or a reply's.
        stringRequest.add("commentId", id);

        CallServer.getRequestInstance().add(activity, 0, stringRequest, new CustomHttpListener<CommonM>(activity, stringRequest, true, CommonM.class) {
            @Override
            public void doWork(CommonM response, boolean isNetData) {
                // For the parent comment only the caller is told, since the caller owns the list
                // the parent lives in.
                if (delType == 1) {
                    callBack.doWork();
                } else {
                    // The reply is found by its id now, so a reloaded or already shortened list
                    // does not lose a different row. list and getReplysTwo hold the same objects.
                    for (CourseDetailsM.DataBean.ReplysBean.ReplayTwoData reply : datasp.get(ChoosePosition).getReplysTwo()) {
                        if (id.equals(reply.getId())) {
                            list.remove(reply);
                            datasp.get(ChoosePosition).getReplysTwo().remove(reply);
                            // The break ends the loop right after the removal, since going on with
                            // a for-each over a list just changed could throw
                            // ConcurrentModificationException.
                            break;
                        }
                    }
                    mAdapte.notifyDataSetChanged();
                }
                // Runs for both kinds of delete, so the caller also refreshes after a reply is
                // removed.
                callBack.doWork();
            }

            @Override
            public void onFinally(JSONObject jo) throws JSONException {
                super.onFinally(jo);
                if (!"200".equals(jo.getString("code"))) {
                    CommonUtil.showToask(activity, jo.getString("info"));
                }

            }
        }, true, true);


    }

    /**
     * Callback the caller supplies to refresh its own view after likes, new replies or deletes
     * change the shared data.
     */
    public interface PopupYearWindowCallBack {
        void doWork();
    }
}
