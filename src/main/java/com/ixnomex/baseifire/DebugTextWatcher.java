/*
 * Watches a text field and turns certain exact strings into hidden debug actions. These show the
 * current server, pick a test server, switch console or link logging, or accept a typed host:port
 * as the server address. Each choice is stored through MyShared under a fixed key, and then the
 * process exits with System.exit(0).
 */
package com.ixnomex.baseifire;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.ixnomex.baseifire.api.http.HttpEngine;
import com.ixnomex.baseifire.view.DialogHelper;
import com.ixnomex.baseifire.view.SelListDialog;
import com.ixnomex.commom.MyShared;
import com.ixnomex.presenter.model.Dict;
import com.ixnomex.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DebugTextWatcher implements TextWatcher {

    private Context mContext;

    public DebugTextWatcher(Context context) {
        this.mContext = context;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // The whole field is compared, not the last typed characters, so a code works only when it
        // is the field's entire text.
        String str = editable.toString();
        // This code is matched only to keep it away from checkServer; it triggers nothing.
        if ("361606801".equals(str)) {
            //Suc..do nothing
        } else if ("361606802".equals(str) || "whosyourdaddy".equals(str)) {
            showServer(mContext);
        } else if ("361606803".equals(str)) {
            selectServer(mContext);
        } else if ("361606804".equals(str)) {
            setLogEnable(mContext);
        } else if ("361606805".equals(str)) {
            setLinkEnable(mContext);
        } else {
            // Any other text is tested as an address, and most input simply does not match.
            checkServer(mContext, str);
        }
    }

    public static void showServer(Context context) {
        String text = HttpEngine.SERVER_ADDR;
        DialogHelper.showDialog(context, "Current server", text, null);
    }

    public static void selectServer(Context context) {
        // Server selection works only when AppInfo.DEBUG is set; the other actions have no such
        // check.
        if (!IfireApplication.AppInfo.DEBUG) {
            return;
        }
        List<Dict> servers = new ArrayList<>();
        servers.add(new Dict(1, "内测"));
        servers.add(new Dict(2, "外测"));
        SelListDialog.start(context, "选择测试服", servers, new StringUtil.IStringPicker<Dict>() {
            @Override
            public String getString(Dict o) {
                return o.getDictName();
            }
        }, new SelListDialog.OnListSelectListener<Dict>() {
            @Override
            public void onListSelect(Dict dict) {
                String serv = null;
                // Maps the chosen Dict id to a server; an id with no case leaves serv null, so
                // nothing is saved, yet the process still exits.
                switch (dict.getDictId()) {
                    case 1:
                        serv = "192.168.10.93:8081";
                        break;
                    case 2:
                        serv = "api.staging.example";
                        break;
                    case 3:
                        serv = "api.test.example";
                        break;
                }
                if (!TextUtils.isEmpty(serv)) {
                    MyShared.saveString("KEY_CONFIGURE_SERVER_ADDR", serv);
                }
                System.exit(0);
            }
        });
    }

    public static void setLogEnable(Context context) {
        List<Dict> items = new ArrayList<>();
        items.add(new Dict(1, "打开日志"));
        items.add(new Dict(2, "恢复默认"));
        SelListDialog.start(context, "控制台日志", items, new StringUtil.IStringPicker<Dict>() {
            @Override
            public String getString(Dict o) {
                return o.getDictName();
            }
        }, new SelListDialog.OnListSelectListener<Dict>() {
            @Override
            public void onListSelect(Dict dict) {
                // Option 1 stores true; option 2 removes the key so the default applies again.
                switch (dict.getDictId()) {
                    case 1:
                        MyShared.saveBoolean("KEY_OPEN_LOG_OUTPUT", true);
                        break;
                    case 2:
                        MyShared.remove("KEY_OPEN_LOG_OUTPUT");
                        break;
                }
                System.exit(0);
            }
        });
    }

    public static void setLinkEnable(Context context) {
        List<Dict> items = new ArrayList<>();
        items.add(new Dict(1, "打开链接记录"));
        items.add(new Dict(2, "恢复默认"));
        SelListDialog.start(context, "后台访问日志", items, new StringUtil.IStringPicker<Dict>() {
            @Override
            public String getString(Dict o) {
                return o.getDictName();
            }
        }, new SelListDialog.OnListSelectListener<Dict>() {
            @Override
            public void onListSelect(Dict dict) {
                // Same scheme as setLogEnable, under the SERVER_LINK_OUTPUT key.
                switch (dict.getDictId()) {
                    case 1:
                        MyShared.saveBoolean("SERVER_LINK_OUTPUT", true);
                        break;
                    case 2:
                        MyShared.remove("SERVER_LINK_OUTPUT");
                        break;
                }
                System.exit(0);
            }
        });
    }

    public static void checkServer(Context context, final String text) {
        // Needs four dot-separated digit groups, a colon and exactly four port digits, so a port
        // of 8081 passes but 80 or 80812 fails.
        String regex = "\\d+\\.\\d+\\.\\d+\\.\\d+:\\d{4}";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(text);
        if (matcher.matches()) {
            // Saving and exiting happen only in onDialogConfirm; without confirmation the stored
            // address stays unchanged.
            DialogHelper.DialogSuccessListener listener = new DialogHelper.DialogSuccessListener() {
                @Override
                public void onDialogConfirm() {
                    MyShared.saveString("KEY_CONFIGURE_SERVER_ADDR", text);
                    System.exit(0);
                }
            };
            DialogHelper.showDialog(context, "Set server?", text, listener);
        }
    }

}
