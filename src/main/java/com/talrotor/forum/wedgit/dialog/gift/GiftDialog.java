/*
 * Shows a bottom sheet that loads the gifts available for a GiftSourceEntity, pages them in a
 * ViewPager and sends the selected one. The show methods store the source, the js callback name
 * and the page tag, and onCreateView builds every view in code and then calls loadGifts. The send
 * button runs sendGift, which reads the chosen gift from the GiftDialogManager singleton. A
 * positive order_id in the send reply opens PayActivity; any other successful reply goes to
 * onGiftSent, which posts a GiftSentEvent on the app bus and shows the floating display. Both
 * requests use one lazily created GiftRequester, and the three stored fields survive recreation
 * through onSaveInstanceState and onCreate.
 */
package com.talrotor.forum.wedgit.dialog.gift;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.squareup.okhttp.Request;
import com.talrotor.forum.MyApplication;
import com.talrotor.forum.activity.My.wallet.PayActivity;
import com.talrotor.forum.base.ApiRequest;
import com.talrotor.forum.common.ResponseCallback;
import com.talrotor.forum.common.api.ApiUrls;
import com.talrotor.forum.entity.gift.GiftDialogEntity;
import com.talrotor.forum.entity.gift.GiftDisplayEntity;
import com.talrotor.forum.entity.gift.GiftSourceEntity;
import com.talrotor.forum.event.gift.GiftSentEvent;
import com.talrotor.forum.util.UserManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 送礼物弹窗：从服务器取可送的礼物（ApiUrls.giftDialog），分页显示，选中一个后“赠送”（ApiUrls.giftSend）。
 * 需要付现金的礼物由服务器返回订单号，转到支付页；直接送出时发 GiftSentEvent（带 js 回调名和页面 tag），
 * 并播放礼物动画。GiftSourceEntity 给出送礼的场景：type 为目标类型，targetId 为目标，toUid 为收礼人。
 */
public class GiftDialog extends DialogFragment {

    private static final String TAG = "GiftDialog";

    /**
     * The scene of the gift, which builds every request; loadGifts and sendGift do nothing while
     * it is null.
     */
    private GiftSourceEntity source;
    private String jsCallbackName;
    private String pageTag;

    private ViewPager viewPager;
    private TextView statusView;
    private TextView pageView;
    private TextView sendView;
    /**
     * True from the start of a send request until its reply or error, so a second tap cannot start
     * another request.
     */
    private boolean sending = false;
    private GiftRequester requester;

    /**
     * The three two-argument overloads behave the same way: they pass null for the callback name
     * and the page tag, so the sent event and the pay page receive nulls.
     */
    public void show(FragmentManager manager, GiftSourceEntity source) {
        show(manager, source, null, null);
    }

    public void showGift(FragmentManager manager, GiftSourceEntity source) {
        show(manager, source, null, null);
    }

    public void showDialog(FragmentManager manager, GiftSourceEntity source) {
        show(manager, source, null, null);
    }

    /**
     * @param jsCallbackName 网页里送礼时的 js 回调名，随 GiftSentEvent 带回
     * @param pageTag        发起送礼的网页的 tag，收到事件的页面按它判断是不是自己
     */
    public void show(FragmentManager manager, GiftSourceEntity source, String jsCallbackName, String pageTag) {
        // The fields are assigned before the early return, so a call on a dialog that is already
        // added still replaces them, but the loaded gifts are not fetched again.
        this.source = source;
        this.jsCallbackName = jsCallbackName;
        this.pageTag = pageTag;
        // A null manager or a fragment that is already added shows nothing, which keeps repeated
        // calls from adding the fragment twice.
        if (manager == null || isAdded()) {
            return;
        }
        show(manager, TAG);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores only while source is still empty, as after the system rebuilds the fragment
        // from saved state; a fragment whose show call already set source keeps its values. The
        // source arrives as the fastjson string written by onSaveInstanceState.
        if (savedInstanceState != null && source == null) {
            String json = savedInstanceState.getString("source");
            if (json != null) {
                source = JSON.parseObject(json, GiftSourceEntity.class);
            }
            jsCallbackName = savedInstanceState.getString("jsCallbackName");
            pageTag = savedInstanceState.getString("pageTag");
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // A null source is not written, so onCreate finds no string and source stays null;
        // loadGifts then returns without loading.
        if (source != null) {
            outState.putString("source", JSON.toJSONString(source));
        }
        outState.putString("jsCallbackName", jsCallbackName);
        outState.putString("pageTag", pageTag);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Must come before the dialog content is set, because requesting a window feature after
        // that throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            // Done in onStart because the dialog window exists by then: full width, height of the
            // content, pinned to the bottom edge.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setGravity(Gravity.BOTTOM);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Context context = inflater.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        int padding = dp(context, 12);
        root.setPadding(padding, padding, padding, padding);

        TextView title = new TextView(context);
        title.setText("送礼物");
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        title.setTextColor(Color.parseColor("#333333"));
        root.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        statusView = new TextView(context);
        statusView.setGravity(Gravity.CENTER);
        statusView.setTextColor(Color.parseColor("#999999"));
        statusView.setText("加载中...");
        // Tapping the status text retries only while no gift pages are loaded, so it acts as the
        // retry button after a failure or an empty list.
        statusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewPager.getAdapter() == null || viewPager.getAdapter().getCount() == 0) {
                    loadGifts();
                }
            }
        });
        root.addView(statusView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(context, 60)));

        viewPager = new ViewPager(context);
        // A pager built in code has no id, so it gets a generated one as its identity for saved
        // state.
        viewPager.setId(View.generateViewId());
        viewPager.setVisibility(View.GONE);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updatePageText();
            }
        });
        // The pager has a fixed height of 220dp and stays hidden until a non-empty list arrives.
        root.addView(viewPager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(context, 220)));

        LinearLayout bottom = new LinearLayout(context);
        bottom.setOrientation(LinearLayout.HORIZONTAL);
        bottom.setGravity(Gravity.CENTER_VERTICAL);
        pageView = new TextView(context);
        pageView.setTextColor(Color.parseColor("#999999"));
        // A zero width with weight 1 lets the page text take all the space to the left of the send
        // button.
        bottom.addView(pageView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        sendView = new TextView(context);
        sendView.setText("赠送");
        sendView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        sendView.setTextColor(Color.WHITE);
        sendView.setBackgroundColor(Color.parseColor("#FF8A00"));
        sendView.setGravity(Gravity.CENTER);
        sendView.setPadding(dp(context, 20), dp(context, 6), dp(context, 20), dp(context, 6));
        sendView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendGift();
            }
        });
        bottom.addView(sendView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(bottom, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Resets the shared GiftDialogManager before the first load; sendGift later reads the
        // chosen gift from this singleton, and onDestroyView resets it again.
        GiftDialogManager.getInstance().reset();
        loadGifts();
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        GiftDialogManager.getInstance().reset();
        // The views are set to null so that network callbacks arriving late can see, through their
        // null checks, that the view is gone.
        viewPager = null;
        statusView = null;
        pageView = null;
        sendView = null;
    }

    private GiftRequester getRequester() {
        if (requester == null) {
            requester = new GiftRequester();
        }
        return requester;
    }

    /**
     * Shows the loading text, then fetches. A reply must have ret 0 and a non-empty gift list
     * before the status text gives way to the pager; every failure leaves the status text visible
     * so it can be tapped to retry.
     */
    private void loadGifts() {
        if (source == null) {
            return;
        }
        statusView.setVisibility(View.VISIBLE);
        statusView.setText("加载中...");
        getRequester().fetchGifts(source, new ResponseCallback<String>() {
            @Override
            public void onSuccess(String response) {
                // The reply may arrive after onDestroyView; a null pager means the views are gone,
                // so nothing is updated.
                if (viewPager == null) {
                    return;
                }
                JSONObject object = parse(response);
                // An unparsable reply, or a ret other than 0, shows the server's text field, or
                // the default retry message when that field is empty.
                if (object == null || object.getIntValue("ret") != 0) {
                    String text = object == null ? null : object.getString("text");
                    statusView.setText(TextUtils.isEmpty(text) ? "礼物加载失败，点击重试" : text);
                    return;
                }
                List<GiftDialogEntity> gifts = parseGifts(object.get("data"));
                if (gifts.isEmpty()) {
                    statusView.setText("暂无可以赠送的礼物");
                    return;
                }
                statusView.setVisibility(View.GONE);
                viewPager.setVisibility(View.VISIBLE);
                // Each successful load replaces the adapter, so a retry never adds to an earlier
                // list.
                viewPager.setAdapter(new GiftPagerAdapter(getContext(), gifts));
                updatePageText();
            }

            @Override
            public void onError(Request request, Exception e, int code) {
                // Checked for null because the view may already be destroyed when the error
                // arrives.
                if (statusView != null) {
                    statusView.setText("礼物加载失败（" + code + "），点击重试");
                }
            }
        });
    }

    private void updatePageText() {
        if (pageView == null || viewPager == null || viewPager.getAdapter() == null) {
            return;
        }
        int count = viewPager.getAdapter().getCount();
        // Example: with 3 pages and the first one showing, the text is 1/3; with a single page it
        // is an empty string, so no indicator appears.
        pageView.setText(count > 1 ? (viewPager.getCurrentItem() + 1) + "/" + count : "");
    }

    private void sendGift() {
        // Taps are ignored while a request is running or when there is no source.
        if (sending || source == null) {
            return;
        }
        final GiftDialogEntity gift = GiftDialogManager.getInstance().getCurrentEntity();
        if (gift == null) {
            Toast.makeText(getContext(), "请选择要赠送的礼物", Toast.LENGTH_SHORT).show();
            return;
        }
        sending = true;
        // Disabling the button as well as setting sending blocks repeated taps until finishSending
        // restores both.
        sendView.setEnabled(false);
        // The count sent is always 1, the same count that onGiftSent displays.
        getRequester().sendGift(source, gift.getGid(), 1, new ResponseCallback<String>() {
            @Override
            public void onSuccess(String response) {
                // Runs first so that the button is enabled again on every branch below, including
                // failures.
                finishSending();
                JSONObject object = parse(response);
                if (object == null || object.getIntValue("ret") != 0) {
                    String text = object == null ? null : object.getString("text");
                    showToast(TextUtils.isEmpty(text) ? "赠送失败" : text);
                    return;
                }
                JSONObject data = object.getJSONObject("data");
                // A missing data object counts as order 0, so the gift is treated as sent without
                // payment.
                int orderId = data == null ? 0 : data.getIntValue("order_id");
                if (orderId > 0) {
                    // 现金礼物：服务器下了单，去支付页付款，结果由支付页通知
                    Context context = getContext();
                    if (context != null) {
                        Intent intent = new Intent(context, PayActivity.class);
                        // The order id, page tag and js callback name go to PayActivity, which
                        // reports the outcome in place of this dialog.
                        intent.putExtra("pay_info", orderId);
                        intent.putExtra("tag", pageTag);
                        intent.putExtra("functionName", jsCallbackName);
                        context.startActivity(intent);
                    }
                } else {
                    onGiftSent(gift);
                }
                // Closes only after a successful reply; the failure branches return earlier and
                // leave the dialog open for another try. The state-loss variant lets the dismiss
                // go through even if the reply arrives after the host has saved its state.
                dismissAllowingStateLoss();
            }

            @Override
            public void onError(Request request, Exception e, int code) {
                finishSending();
                // The network error code is appended to the message.
                showToast("赠送失败，请检查网络（" + code + "）");
            }
        });
    }

    /**
     * Builds a display entity from the current user and the gift, posts it in a GiftSentEvent on
     * the app bus together with the page tag and the js callback name, then shows the floating
     * display.
     */
    private void onGiftSent(GiftDialogEntity gift) {
        GiftDisplayEntity display = new GiftDisplayEntity();
        display.setAvatar(UserManager.getInstance().getFaceUrl());
        // A null user record gives an empty name rather than null.
        display.setUserName(UserManager.getInstance().getUserData() != null
                ? UserManager.getInstance().getUserData().getUsername() : "");
        display.setGiftName(gift.getName());
        display.setGiftCover(gift.getCover());
        // The count text is 1, matching the count sent in sendGift.
        display.setGiftCount("1");

        GiftSentEvent event = new GiftSentEvent();
        event.setTag(pageTag);
        event.setStatus(1);
        event.setGift(display);
        event.setFunctionName(jsCallbackName);
        event.setTargetType(source.getType() == 4 ? 1 : source.getType()); // 给人（type 4）送礼，目标类型为 1
        event.setType(1);
        MyApplication.getBus().post(event);

        showToast("赠送成功");
        // sendGift calls this before dismissAllowingStateLoss, so the fragment manager is normally
        // still available here; the null check covers a dialog that is already detached.
        if (getFragmentManager() != null) {
            GiftDisplayManager.getInstance().show(display, getFragmentManager());
        }
    }

    private void finishSending() {
        sending = false;
        if (sendView != null) {
            sendView.setEnabled(true);
        }
    }

    private void showToast(String text) {
        // Falls back to the application context when the reply arrives after the fragment is
        // detached and getContext returns null.
        Context context = getContext() != null ? getContext() : MyApplication.getInstance();
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    private static JSONObject parse(String response) {
        // Any parse exception is logged and turned into null, which both callers treat as a failed
        // reply.
        try {
            return JSON.parseObject(response);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** data 是礼物数组，或是其中带一个礼物数组的对象 */
    private static List<GiftDialogEntity> parseGifts(Object data) {
        // Example: data {"list":[g1,g2]} yields g1 and g2, and a bare array is used as it is. If
        // the object holds several arrays, the first one met while iterating its values is used.
        JSONArray array = null;
        if (data instanceof JSONArray) {
            array = (JSONArray) data;
        } else if (data instanceof JSONObject) {
            for (Object value : ((JSONObject) data).values()) {
                if (value instanceof JSONArray) {
                    array = (JSONArray) value;
                    break;
                }
            }
        }
        List<GiftDialogEntity> gifts = new ArrayList<>();
        // Null, any other value, or an object with no array gives an empty list, which loadGifts
        // reports as no gifts.
        if (array != null) {
            gifts.addAll(array.toJavaList(GiftDialogEntity.class));
        }
        return gifts;
    }

    private static int dp(Context context, float value) {
        // Converts dp to pixels and truncates; for example, 12dp at density 2.0 gives 24px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }

    /** 礼物列表和送礼两个接口；参数名取自 GiftSourceEntity 的字段 */
    static class GiftRequester extends ApiRequest<String> {

        /**
         * Both requests share the four source parameters; sendGift adds the gift id and the count.
         */
        void fetchGifts(GiftSourceEntity source, ResponseCallback<String> callback) {
            request(ApiUrls.giftDialog, sourceParams(source), callback);
        }

        void sendGift(GiftSourceEntity source, int gid, int num, ResponseCallback<String> callback) {
            JSONObject params = sourceParams(source);
            params.put("gid", gid);
            params.put("num", num);
            request(ApiUrls.giftSend, params, callback);
        }

        /**
         * Dereferences source without a check, so callers test it for null first, as loadGifts and
         * sendGift do.
         */
        private JSONObject sourceParams(GiftSourceEntity source) {
            JSONObject params = new JSONObject();
            params.put("type", source.getType());
            params.put("target_id", source.getTargetId());
            params.put("to_uid", source.getToUid());
            params.put("fid", source.getFid());
            return params;
        }
    }
}
