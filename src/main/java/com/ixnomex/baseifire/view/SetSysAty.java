/*
 * System menu with agency-management and user-management buttons. onCreate enables each button
 * only when the session holds one of its permissions, and onItemClick checks the same permissions
 * again before it opens the list screen.
 */
package com.ixnomex.baseifire.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.SessionProxy;

public class SetSysAty extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_set_sys);
        setTitle(R.string.main_home_system);
        isHasPermission();
    }

    public void isHasPermission() {
        // The agency button needs permission 4 or 8, and the user button needs 256 or 512.
        findViewById(R.id.btn_sys_agency_mgr).setEnabled(SessionProxy.hasPermission(4)  ||  SessionProxy.hasPermission(8));
        findViewById(R.id.btn_sys_user_mgr).setEnabled(SessionProxy.hasPermission(256)  ||  SessionProxy.hasPermission(512));


    }

    public void onItemClick(View view){
        Intent intent = null;
        // Any other view id matches no case and starts nothing.
        switch (view.getId()){
            case R.id.btn_sys_agency_mgr:
                if (SessionProxy.hasPermission(4) || SessionProxy.hasPermission(8)) {
                    intent = new Intent(SetSysAty.this, ListAgencyAty.class);
                    startActivity(intent);
                }
                break;
            case R.id.btn_sys_user_mgr:
                if (SessionProxy.hasPermission(512) || SessionProxy.hasPermission(256)) {
                    intent = new Intent(SetSysAty.this, ListUserAty.class);
                    startActivity(intent);
                }
                break;
        }

    }
}
