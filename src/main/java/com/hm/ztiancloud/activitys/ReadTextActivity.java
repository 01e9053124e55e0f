/*
 * Reads the ID of an NFC tag that arrives in a new intent and returns it to the caller as a
 * decimal string. onNewIntent shows the number in the text view, stores it under "ScanResult" on
 * that same intent, returns that intent with RESULT_OK and closes the screen. ifNFCUse instead
 * writes a message when there is no adapter or it is off.
 */
package com.hm.ztiancloud.activitys;

import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.widget.TextView;

import com.hm.ztiancloud.R;
import com.hm.ztiancloud.utils.UtilityTool;

import java.math.BigInteger;

public class ReadTextActivity extends BaseNfcActivity {


    private TextView mNfcText;
    private String mTagText;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_read_text);
        showBack();
        showTitle("Nfc扫描");

    }

    @Override
    protected void onStart() {
        super.onStart();
        if(ifNFCUse()==true){
        }

    }

    @Override
    protected void initData() {
        mNfcText = (TextView) findViewById(R.id.tv_nfctext);


    }


    @Override
    public void onNewIntent(Intent intent) {
        Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
        byte[] tagId = tag.getId();
        // The ID bytes become a hex string that is parsed in base 16, so a hex string "0102" gives
        // 258; BigInteger keeps long IDs exact and never negative.
        BigInteger bi = new BigInteger(UtilityTool.bytesToHexString(tagId, tagId.length), 16);
        mNfcText.setText(bi+"");
        intent.putExtra("ScanResult", mNfcText.getText().toString());
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 判断NFC功能
     *
     */
    protected Boolean ifNFCUse() {
        if (mNfcAdapter == null) {
            mNfcText.setText("设备不支持NFC！");
            return false;
        }
        if (mNfcAdapter != null && !mNfcAdapter.isEnabled()) {
            mNfcText.setText("请在系统设置中先启用NFC功能！");
            return false;
        }
        return true;
    }


}
