/*
 * Builds a SENDTO intent for a scanned email, putting the address both in the mailto URI and in
 * the recipient array, with the scanned subject and body as extras.
 */
package com.hm.ztiancloud.sankit.action;

import android.content.Intent;
import android.net.Uri;

import com.huawei.hms.ml.scan.HmsScan;

public class EmailAction
{
    public static Intent getEmailInfo(HmsScan.EmailContent emailContent)
    {
        Uri uri = Uri.parse("mailto:" + emailContent.getAddressInfo());
        String[] email = { emailContent.getAddressInfo() };
        Intent intent = new Intent("android.intent.action.SENDTO", uri);
        intent.putExtra("android.intent.extra.EMAIL", email);
        intent.putExtra("android.intent.extra.SUBJECT", emailContent.subjectInfo);
        intent.putExtra("android.intent.extra.TEXT", emailContent.bodyInfo);
        return intent;
    }
}
