/*
 * Builds a contacts insert intent from a scanned contact card. Name, title and company go in as
 * plain extras, while addresses, phone numbers, emails and links each become ContentValues rows
 * tagged with their Data MIME type and gathered into the "data" extra. Scanner use types are
 * translated to Android contact types through three static lookup tables filled once at class
 * initialization; a type missing from a table falls back to the matching TYPE_OTHER.
 */
package com.hm.ztiancloud.sankit.action;

import android.content.ContentValues;
import android.content.Intent;
import android.provider.ContactsContract.CommonDataKinds;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.Intents;
import android.util.Log;
import android.util.SparseArray;

import com.huawei.hms.ml.scan.HmsScan;

import java.util.ArrayList;

public class ContactInfoAction
{
    /**
     * Keyed by the scanner's use-type ints and valued by ContactsContract type constants; they are
     * only read after the static block below has filled them.
     */
    private static final SparseArray<Integer> addressMap = new SparseArray();
    private static final SparseArray<Integer> phoneMap = new SparseArray();
    private static final SparseArray<Integer> emailMap = new SparseArray();

    public static Intent getContactInfoIntent(HmsScan.ContactDetail contactInfo)
    {
        Intent intent = new Intent("android.intent.action.INSERT", Contacts.CONTENT_URI);
        try
        {
            // A null people name throws here; the exception is caught below, so the intent is
            // returned with only the extras put before the failure and without the data list.
            intent.putExtra(Intents.Insert.NAME, contactInfo.getPeopleName().getFullName());
            intent.putExtra(Intents.Insert.JOB_TITLE, contactInfo.getTitle());
            intent.putExtra(Intents.Insert.COMPANY, contactInfo.getCompany());
            ArrayList<ContentValues> contactValues = new ArrayList();
            contactValues.addAll(getAddresses(contactInfo));
            contactValues.addAll(getPhones(contactInfo));
            contactValues.addAll(getEmails(contactInfo));
            contactValues.addAll(getUrls(contactInfo));
            // Rows are ordered addresses, phones, emails, links; an empty list is still attached
            // when the card has none of them.
            intent.putParcelableArrayListExtra("data", contactValues);
        }
        catch (NullPointerException exception)
        {
            Log.w("getCalendarEventIntent", exception);
        }
        return intent;
    }

    /**
     * Skips the whole list when it is null and any entry whose detail lines are null, so the
     * result may be empty but is never null.
     */
    private static ArrayList<ContentValues> getAddresses(HmsScan.ContactDetail contactInfo)
    {
        ArrayList<ContentValues> items = new ArrayList();
        if (contactInfo.getAddressesInfos() != null)
        {
            for (HmsScan.AddressInfo addressInfo : contactInfo.getAddressesInfos())
            {
                if (addressInfo.getAddressDetails() != null)
                {
                    ContentValues contactInfoAddress = new ContentValues();
                    contactInfoAddress.put(Data.MIMETYPE, StructuredPostal.CONTENT_ITEM_TYPE);
                    StringBuilder address = new StringBuilder();
                    // The detail lines are joined in order with nothing inserted between them.
                    for (String item : addressInfo.getAddressDetails())
                    {
                        address.append(item);
                    }
                    contactInfoAddress.put(StructuredPostal.FORMATTED_ADDRESS, address.toString());
                    // SparseArray.get returns null for an unknown key, which the next line turns
                    // into TYPE_OTHER; for example OFFICE_TYPE gives TYPE_WORK.
                    Integer type = addressMap.get(addressInfo.getAddressType());
                    contactInfoAddress.put(StructuredPostal.TYPE, type != null ? type : StructuredPostal.TYPE_OTHER);
                    items.add(contactInfoAddress);
                }
            }
        }
        return items;
    }

    /**
     * Adds one row per phone entry; a null list yields an empty result.
     */
    private static ArrayList<ContentValues> getPhones(HmsScan.ContactDetail contactInfo)
    {
        ArrayList<ContentValues> items = new ArrayList();
        if (contactInfo.getTelPhoneNumbers() != null)
        {
            for (HmsScan.TelPhoneNumber phoneNumber : contactInfo.getTelPhoneNumbers())
            {
                ContentValues contactPhone = new ContentValues();
                contactPhone.put(Data.MIMETYPE, CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
                contactPhone.put(CommonDataKinds.Phone.NUMBER, phoneNumber.getTelPhoneNumber());
                // Unmapped use types fall back to Phone.TYPE_OTHER, as the address and email
                // lookups do.
                Integer type = phoneMap.get(phoneNumber.getUseType());
                contactPhone.put(CommonDataKinds.Phone.TYPE, type != null ? type : CommonDataKinds.Phone.TYPE_OTHER);
                items.add(contactPhone);
            }
        }
        return items;
    }

    private static ArrayList<ContentValues> getEmails(HmsScan.ContactDetail contactInfo)
    {
        ArrayList<ContentValues> items = new ArrayList();
        if (contactInfo.getEmailContents() != null)
        {
            for (HmsScan.EmailContent email : contactInfo.getEmailContents())
            {
                ContentValues contactEmail = new ContentValues();
                contactEmail.put(Data.MIMETYPE, CommonDataKinds.Email.CONTENT_ITEM_TYPE);
                contactEmail.put(CommonDataKinds.Email.ADDRESS, email.getAddressInfo());
                Integer type = emailMap.get(email.getAddressType());
                contactEmail.put(CommonDataKinds.Email.TYPE, type != null ? type : CommonDataKinds.Email.TYPE_OTHER);
                items.add(contactEmail);
            }
        }
        return items;
    }

    /**
     * Links carry no type, so each row holds only the MIME type and the URL string.
     */
    private static ArrayList<ContentValues> getUrls(HmsScan.ContactDetail contactInfo)
    {
        ArrayList<ContentValues> items = new ArrayList();
        if (contactInfo.getContactLinks() != null)
        {
            for (String url : contactInfo.getContactLinks())
            {
                ContentValues contactUrl = new ContentValues();
                contactUrl.put(Data.MIMETYPE, CommonDataKinds.Website.CONTENT_ITEM_TYPE);
                contactUrl.put(CommonDataKinds.Website.URL, url);
                items.add(contactUrl);
            }
        }
        return items;
    }

    /**
     * Runs once when the class is initialized, before any of its static methods can execute, so
     * the lookups above are filled whenever they are used.
     */
    static
    {
        addressMap.put(HmsScan.AddressInfo.OTHER_USE_TYPE, StructuredPostal.TYPE_OTHER);
        addressMap.put(HmsScan.AddressInfo.OFFICE_TYPE, StructuredPostal.TYPE_WORK);
        addressMap.put(HmsScan.AddressInfo.RESIDENTIAL_USE_TYPE, StructuredPostal.TYPE_HOME);
        phoneMap.put(HmsScan.TelPhoneNumber.OTHER_USE_TYPE, CommonDataKinds.Phone.TYPE_OTHER);
        phoneMap.put(HmsScan.TelPhoneNumber.OFFICE_USE_TYPE, CommonDataKinds.Phone.TYPE_WORK);
        phoneMap.put(HmsScan.TelPhoneNumber.RESIDENTIAL_USE_TYPE, CommonDataKinds.Phone.TYPE_HOME);
        // Fax numbers are stored as TYPE_OTHER_FAX, not as a work or home fax type.
        phoneMap.put(HmsScan.TelPhoneNumber.FAX_USE_TYPE, CommonDataKinds.Phone.TYPE_OTHER_FAX);
        phoneMap.put(HmsScan.TelPhoneNumber.CELLPHONE_NUMBER_USE_TYPE, CommonDataKinds.Phone.TYPE_MOBILE);
        emailMap.put(HmsScan.EmailContent.OTHER_USE_TYPE, CommonDataKinds.Email.TYPE_OTHER);
        emailMap.put(HmsScan.EmailContent.OFFICE_USE_TYPE, CommonDataKinds.Email.TYPE_WORK);
        emailMap.put(HmsScan.EmailContent.RESIDENTIAL_USE_TYPE, CommonDataKinds.Email.TYPE_HOME);
    }
}
