/*
 * Base activity that, unless the launching intent sets KEY_ENABLE_NFC to false, asks the NFC
 * adapter to route tag intents to this activity while it is in the foreground. onCreate fetches
 * the default adapter and a PendingIntent aimed at the concrete subclass. onResume and onPause
 * enable and disable foreground dispatch as a pair, and both skip the work when the device has no
 * adapter.
 */
package com.ixnomex.baseifire.view;

import android.app.PendingIntent;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.os.Bundle;

import com.ixnomex.utils.LogUtil;

public class BaseNfcActivity extends BaseActivity {
    protected static final String KEY_ENABLE_NFC = "KEY_ENABLE_NFC";
    protected boolean isEnableNfc;

    protected NfcAdapter mNfcAdapter;
    private PendingIntent mPendingIntent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isEnableNfc = getIntent().getBooleanExtra(KEY_ENABLE_NFC, true);
        if(isEnableNfc) {
            mNfcAdapter = NfcAdapter.getDefaultAdapter(this);
            mPendingIntent = PendingIntent.getActivity(this, 0, new Intent(this, getClass()), 0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(isEnableNfc && mNfcAdapter != null) {
            LogUtil.logd("enableForegroundDispatch");
            mNfcAdapter.enableForegroundDispatch(this, mPendingIntent, null, null);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(isEnableNfc && mNfcAdapter != null) {
            LogUtil.logd("disableForegroundDispatch");
            mNfcAdapter.disableForegroundDispatch(this);
        }
    }
}
