/*
 * Parses each JSON string response and routes it by its "code" field. On "200" the body goes to
 * doWork, either mapped by Gson onto the class given to the constructor or as the raw JSONObject.
 * On "401" the listener posts a refresh-token request, stores the new token in the current user,
 * and resends the original request with a new Authorization header; the retry's result reaches
 * doWork the same way. Other codes show the "info" text as a toast, except two specific messages
 * that are ignored. onFinally is skipped for a 401 and is later called from the retry or from a
 * failed refresh instead.
 */
package com.evnorix.nohttp;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.google.gson.Gson;
import com.evnorix.bean.User;
import com.evnorix.education.LoginActivity;
import com.evnorix.share.BaseHttpIP;
import com.evnorix.share.Const;
import com.evnorix.utils.ActivityStack;
import com.evnorix.utils.CommonUtil;
import com.evnorix.utils.LogUtils;
import com.evnorix.utils.SPutils;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * T must match what doWork is handed: an instance of dataM in Gson mode, otherwise the JSONObject
 * itself, because both are unchecked casts.
 */
public abstract class CustomHttpListener<T> implements HttpListener<String> {
    private Context context ;
    /**
     * Last parsed body, shared by onSucceed's finally block and finishWithoutRetry, so a failed
     * refresh reports the original 401 body to onFinally.
     */
    private JSONObject object ;
    private Class<?> dataM;
    private boolean isGson;
    /**
     * Kept so gengxinshuju can resend the same request after a refresh; when null, no retry
     * happens.
     */
    private Request mrequest;
    public CustomHttpListener(Context mcontext , Request mRequest , boolean isGosn , Class<?> clazz) {
        context = mcontext;
        isGson = isGosn;
        dataM = clazz ;
        mrequest=mRequest;
    }

    @Override
    public void onSucceed(int what, Response<String> response) {
        LogUtils.i("onSucceed", "请求成功：\n" +  response.get());
        try {
            object = new JSONObject(response.get());
            System.out.println(object.toString());
            // getString coerces numbers, so a code of 200 matches whether the server sends it as a
            // string or a number.
            if ("200".equals(object.getString("code"))) {
                    //Gson自带有解析的本类
                if (isGson && dataM != null) {
                    // The whole body, not a nested field, is mapped onto dataM; in Gson mode with
                    // a null dataM nothing is delivered.
                    doWork((T) new Gson().fromJson(object.toString(), dataM), true);
                    LogUtils.i("isGo","true");
                }else if (!isGson) {
                    //Json是原先的解析
                    doWork((T) object, true);
                }
                //token失效，刷新token后重新请求
            } else if ("401".equals(object.getString("code"))) {
                // onFinally is not called on this path yet; the retry or finishWithoutRetry calls
                // it once the refresh settles.
                getToken(context);
            }
            else if("未满足报考要求，请检查个人信息".equals(object.getString("info"))){

            }
            else if ("您有该考试待支付订单".equals(object.getString("info"))){

            }
            else {
                // Reached only for codes other than 200 and 401 whose info is not one of the two
                // messages checked above, which produce no toast.
                CommonUtil.showToask(context, object.getString("info"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                // The 401 check here matches the deferral above; if parsing failed before any body
                // was stored, getString throws and the catch below swallows it.
                if(!"401".equals(object.getString("code"))) {
                    onFinally(object);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onFailed(int what) {
        CommonUtil.showToask(context ,"网络不稳定");
        doNetError(what);
    }

    /** Called when the request fails to reach the server. */
    public void doNetError(Object t) {
    }

    /** For a listener to handle an answer without data. */
    public void doNullData(Object t) {
    }


    public void Clear() {
    }
    /**
     * isRequestSuccess is passed as true on every call made from this class.
     */
    public abstract void doWork(T data, boolean isRequestSuccess);
    public void onFinally(JSONObject object) throws JSONException {
    }
    /**
     * If the refresh answer has code "2004", the user is logged out, all activities are popped and
     * LoginActivity opens with token_out set to "1"; onFinally is not called. Otherwise the new
     * tokens are saved and gengxinshuju resends the request. A parse error or a network failure
     * ends in finishWithoutRetry.
     */
    public void getToken(final Context context){
        Request mRequest = NoHttp.createStringRequest(BaseHttpIP.getToken, Const.POST);
        mRequest.add("client_id", "gateway");
        mRequest.add("client_secret", "YOUR_CLIENT_SECRET");
        // Without a logged-in user no refresh_token is sent.
        if (SPutils.isLogin(context)) {
            mRequest.add("refresh_token", SPutils.getCurrentUser(context).getRefresh_token());

        }
        mRequest.add("grant_type", "refresh_token");
        CallServer.getRequestInstance().add(context, 0, mRequest, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    JSONObject object = new JSONObject(response.get());
                    if (object.has("code") && object.getString("code") != null && "2004".equals(object.getString("code"))) {
                        SPutils.loginOut(context);
                        ActivityStack.Companion.getScreenManager().popAllActivitys();
                    Intent intent = new Intent(context, LoginActivity.class);
                    intent.putExtra("token_out", "1");
                    context.startActivity(intent);
                    return;
                }else{
                        // If no user is logged in, nothing is saved, nothing is resent and
                        // onFinally is not called.
                        if (SPutils.isLogin(context)) {
                            User currentUser = SPutils.getCurrentUser(context);
                            // For example, token_type "Bearer" and access_token "abc" give "Bearer
                            // abc", which gengxinshuju puts into the Authorization header.
                            currentUser.setToken(object.getString("token_type") + " " + object.getString("access_token"));
                            currentUser.setRefresh_token(object.getString("refresh_token"));
                            SPutils.setCurrentUser(context, currentUser);
                            gengxinshuju() ;
                        }
                    }
            }catch(Exception e){
                e.printStackTrace();
                finishWithoutRetry();
            }
            }
            @Override
            public void onFailed(int what ) {
                finishWithoutRetry();
            }
        }, true, false);
    }
    /**
     * Used when the refresh cannot continue, so the caller's onFinally still runs, with the stored
     * 401 body.
     */
    private void finishWithoutRetry() {
        try {
            onFinally(object);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * The retry handles only code 200. Any other code, including a second 401, gets no toast and
     * triggers no further refresh, so it cannot loop. Its onFailed does nothing.
     */
    public void gengxinshuju(){
        if (SPutils.isLogin(context)&&mrequest!=null) {
            /**
             *重新给token
             */
            mrequest.removeHeader("Authorization");
            mrequest.addHeader("Authorization",SPutils.getCurrentUser(context).getToken());
            CallServer.getRequestInstance().add(context, 0, mrequest, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {

                JSONObject object;
                try {
                    object = new JSONObject(response.get());
                } catch (JSONException e) {
                    e.printStackTrace();
                    // With a null body, getString below throws; the exception is caught and
                    // onFinally receives null.
                    object = null;
                }
                try {
                    if ("200".equals(object.getString("code"))) {
                        //Gson自带有解析的本类
                        if (isGson && dataM != null) {
                            Gson gson = new Gson();
                            doWork((T) gson.fromJson(object.toString(), dataM), true);
                        } else if (!isGson) {
                            //Json是原先的解析
                            doWork((T) object, true);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        // Here onFinally receives the retry's body rather than the original 401
                        // body.
                        onFinally(object);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }


            }

            @Override
            public void onFailed(int what ) {

            }
        }, true, true);
        }
    }

    /**
     * Sends the same refresh request as getToken but saves only the new refresh_token, leaving the
     * stored access token unchanged. It shows a toast and resends nothing.
     */
    public static void setToken (final  Context context){
        Request mRequest = NoHttp.createStringRequest(BaseHttpIP.getToken, Const.POST);
        mRequest.add("client_id", "gateway");
        mRequest.add("client_secret", "YOUR_CLIENT_SECRET");
        if (SPutils.isLogin(context)) {
            mRequest.add("refresh_token", SPutils.getCurrentUser(context).getRefresh_token());
        }
        mRequest.add("grant_type", "refresh_token");
        CallServer.getRequestInstance().add(context, 0, mRequest, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    JSONObject object = new JSONObject(response.get());
                    if (SPutils.isLogin(context)) {
                        User currentUser = SPutils.getCurrentUser(context);
                        currentUser.setRefresh_token(object.getString("refresh_token"));
                        SPutils.setCurrentUser(context, currentUser);
                        Toast.makeText(context, "Token已经失效", Toast.LENGTH_SHORT).show();
                    }
                }catch(Exception e){
                    // Also covers a response with no refresh_token field, since getString throws
                    // when the key is missing.
                    Toast.makeText(context, "Token失效异常", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailed(int what) {

            }
        }, true, false);
    }
}
