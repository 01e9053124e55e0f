package com.huawei.hms.ml.scan;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the Huawei HMS ScanKit's HmsScan: the result of reading a code. It carries the
 * code's raw text and travels between screens as a Parcelable. The nested types are the parsed
 * contents (contact, e-mail, calendar event) that the app's sankit/action helpers turn into
 * intents; they hold what they are given.
 */
public class HmsScan implements Parcelable {

    /** Scan format meaning "any kind of code". */
    public static final int ALL_SCAN_TYPE = 0;

    public final String originalValue;

    public HmsScan(String originalValue) {
        this.originalValue = originalValue;
    }

    /**
     * Only the raw text is written to and read back from the parcel in this stub, while ScanKit's
     * HmsScan also carries the scan type and the parsed contents.
     */
    protected HmsScan(Parcel in) {
        originalValue = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(originalValue);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<HmsScan> CREATOR = new Creator<HmsScan>() {
        @Override
        public HmsScan createFromParcel(Parcel in) {
            return new HmsScan(in);
        }

        @Override
        public HmsScan[] newArray(int size) {
            return new HmsScan[size];
        }
    };

    public static class PeopleName {
        private final String fullName;

        public PeopleName(String fullName) {
            this.fullName = fullName;
        }

        public String getFullName() {
            return fullName;
        }
    }

    public static class AddressInfo {
        public static final int OTHER_USE_TYPE = -1;
        public static final int OFFICE_TYPE = 0;
        public static final int RESIDENTIAL_USE_TYPE = 1;

        private final String[] addressDetails;
        private final int addressType;

        public AddressInfo(String[] addressDetails, int addressType) {
            this.addressDetails = addressDetails;
            this.addressType = addressType;
        }

        public String[] getAddressDetails() {
            return addressDetails;
        }

        public int getAddressType() {
            return addressType;
        }
    }

    public static class TelPhoneNumber {
        public static final int OTHER_USE_TYPE = -1;
        public static final int FAX_USE_TYPE = 0;
        public static final int RESIDENTIAL_USE_TYPE = 1;
        public static final int OFFICE_USE_TYPE = 2;
        public static final int CELLPHONE_NUMBER_USE_TYPE = 3;

        private final int useType;
        private final String telPhoneNumber;

        public TelPhoneNumber(int useType, String telPhoneNumber) {
            this.useType = useType;
            this.telPhoneNumber = telPhoneNumber;
        }

        public int getUseType() {
            return useType;
        }

        public String getTelPhoneNumber() {
            return telPhoneNumber;
        }
    }

    public static class EmailContent {
        public static final int OTHER_USE_TYPE = -1;
        public static final int OFFICE_USE_TYPE = 0;
        public static final int RESIDENTIAL_USE_TYPE = 1;

        public final String addressInfo;
        public final String subjectInfo;
        public final String bodyInfo;
        public final int addressType;

        public EmailContent(String addressInfo, String subjectInfo, String bodyInfo, int addressType) {
            this.addressInfo = addressInfo;
            this.subjectInfo = subjectInfo;
            this.bodyInfo = bodyInfo;
            this.addressType = addressType;
        }

        public String getAddressInfo() {
            return addressInfo;
        }

        public int getAddressType() {
            return addressType;
        }
    }

    public static class ContactDetail {
        private final PeopleName peopleName;
        private final String title;
        private final String company;
        private final TelPhoneNumber[] telPhoneNumbers;
        private final EmailContent[] emailContents;
        private final String[] contactLinks;
        private final AddressInfo[] addressesInfos;

        public ContactDetail(PeopleName peopleName, String title, String company, TelPhoneNumber[] telPhoneNumbers,
                             EmailContent[] emailContents, String[] contactLinks, AddressInfo[] addressesInfos) {
            this.peopleName = peopleName;
            this.title = title;
            this.company = company;
            this.telPhoneNumbers = telPhoneNumbers;
            this.emailContents = emailContents;
            this.contactLinks = contactLinks;
            this.addressesInfos = addressesInfos;
        }

        public PeopleName getPeopleName() {
            return peopleName;
        }

        public String getTitle() {
            return title;
        }

        public String getCompany() {
            return company;
        }

        public TelPhoneNumber[] getTelPhoneNumbers() {
            return telPhoneNumbers;
        }

        public EmailContent[] getEmailContents() {
            return emailContents;
        }

        public String[] getContactLinks() {
            return contactLinks;
        }

        public AddressInfo[] getAddressesInfos() {
            return addressesInfos;
        }
    }

    public static class EventTime {
        private final int year;
        private final int month;
        private final int day;
        private final int hours;
        private final int minutes;
        private final int seconds;

        public EventTime(int year, int month, int day, int hours, int minutes, int seconds) {
            this.year = year;
            this.month = month;
            this.day = day;
            this.hours = hours;
            this.minutes = minutes;
            this.seconds = seconds;
        }

        public int getYear() {
            return year;
        }

        /** 1-based month. */
        public int getMonth() {
            return month;
        }

        public int getDay() {
            return day;
        }

        public int getHours() {
            return hours;
        }

        public int getMinutes() {
            return minutes;
        }

        public int getSeconds() {
            return seconds;
        }
    }

    public static class EventInfo {
        public final String abstractInfo;
        public final String theme;
        public final EventTime beginTime;
        public final EventTime closeTime;
        public final String sponsor;
        public final String placeInfo;
        public final String condition;

        public EventInfo(String abstractInfo, String theme, EventTime beginTime, EventTime closeTime,
                         String sponsor, String placeInfo, String condition) {
            this.abstractInfo = abstractInfo;
            this.theme = theme;
            this.beginTime = beginTime;
            this.closeTime = closeTime;
            this.sponsor = sponsor;
            this.placeInfo = placeInfo;
            this.condition = condition;
        }

        public String getAbstractInfo() {
            return abstractInfo;
        }

        public String getTheme() {
            return theme;
        }

        public String getSponsor() {
            return sponsor;
        }

        public String getPlaceInfo() {
            return placeInfo;
        }

        public String getCondition() {
            return condition;
        }
    }
}
