/*
 * Lists the saved accounts in the order given. When one is tapped, it decodes that account's
 * stored password with the device id as key, sends both to the handler and closes. The list
 * position maps straight to mHistories because the adapter is built from the same order.
 */
package com.daldara.game.sdk.widget;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.daldara.game.common.code.impl.MD5Decode;
import com.daldara.game.common.util.UtilResources;
import com.daldara.game.sdk.data.bean.LoginHistory;
import com.daldara.game.sdk.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择保存的账号：选中后给 handler 发一条消息，其 Bundle 中 account 为账号、password 为解码后的密码，然后关闭。
 */
public class SelectHistoriesUserDialog extends Dialog implements AdapterView.OnItemClickListener {

    private final Activity mActivity;
    private final Handler mHandler;
    private final List<LoginHistory> mHistories;

    public SelectHistoriesUserDialog(Activity activity, Handler handler, List<LoginHistory> histories) {
        super(activity, android.R.style.Theme_DeviceDefault_Light_Dialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mActivity = activity;
        mHandler = handler;
        // A null list becomes an empty one, so the loop and get() below still work.
        mHistories = histories == null ? new ArrayList<LoginHistory>() : histories;
        setContentView(UtilResources.getLayoutId("ll_select_histories_dialog"));
        List<String> accounts = new ArrayList<>();
        for (LoginHistory history : mHistories) {
            accounts.add(history.getAccount());
        }
        ListView listView = findViewById(UtilResources.getId("lv_histories"));
        // accounts was built in the same order as mHistories, so the click position indexes
        // mHistories directly.
        listView.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, accounts));
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        LoginHistory history = mHistories.get(position);
        Bundle bundle = new Bundle();
        bundle.putString("account", history.getAccount());
        bundle.putString("password", new MD5Decode().authcodeDecode(history.getPassword(),
                Utils.getInstance().getDeviceId(mActivity)));
        // obtainMessage targets mHandler; what and the arguments stay 0, so the receiver must read
        // the Bundle.
        Message msg = mHandler.obtainMessage();
        msg.setData(bundle);
        mHandler.sendMessage(msg);
        // The dialog closes right away; the handler processes the message later on its own looper.
        dismiss();
    }
}
