/*
 * Gson model of one parental-control time slot: an id, an enable flag stored as text, and start
 * and end points held in the inner ParentalControlDate, which keeps day, hour and minute as
 * strings. isEdit, isUpdated, oldStart and oldEnd carry no SerializedName and hold edit state
 * beside the parsed values. copyDate builds a new date from the same three strings, so changing
 * the copy leaves the source untouched.
 */
package fr.allano.bwifi.model.parentalcontrol;

import com.google.gson.annotations.SerializedName;

import java.util.Locale;

public class ParentalControlRule {
    public Boolean isEdit = false;
    public Boolean isUpdated = false;
    public ParentalControlDate oldStart;
    public ParentalControlDate oldEnd;

    @SerializedName("id")
    public String id;

    @SerializedName("enable")
    public String enable;

    @SerializedName("start")
    public ParentalControlDate start;

    @SerializedName("end")
    public ParentalControlDate end;

    /**
     * A blank rule is disabled and spans from 00:00 to 01:00 with no day set.
     */
    public ParentalControlRule() {
        this.enable = "0";
        this.start = new ParentalControlDate("", "00", "00");
        this.end = new ParentalControlDate("", "01", "00");
    }

    public ParentalControlRule(String id, String enable, ParentalControlDate start, ParentalControlDate end) {
        this.id = id;
        this.enable = enable;
        this.start = start;
        this.end = end;
    }

    public ParentalControlRule(String id, String enable, ParentalControlDate start, ParentalControlDate end, Boolean isEdit) {
        this.id = id;
        this.enable = enable;
        this.start = start;
        this.end = end;
        this.isEdit = isEdit;
    }

    public class ParentalControlDate {
        @SerializedName("day")
        public String day;

        @SerializedName("hour")
        public String hour;

        @SerializedName("minute")
        public String minute;

        public ParentalControlDate() {
            this.day = "";
            this.hour = "00";
            this.minute = "00";
        }

        public ParentalControlDate(String day, String hour, String minute) {
            this.day = day;
            this.hour = hour;
            this.minute = minute;
        }

        /**
         * Parses hour and minute as integers and pads each to two digits, so hour "7" and minute
         * "5" give "07:05"; text that is not numeric makes parseInt throw NumberFormatException.
         */
        public String getTime() {
            return String.format(Locale.FRANCE, "%02d", Integer.parseInt(this.hour)) + ":" + String.format(Locale.FRANCE, "%02d", Integer.parseInt(this.minute));
        }

        public String getDay() {
            return this.day;
        }

        public void setDay(String day) {
            this.day = day;
        }

        /**
         * Expects "HH:MM": "18:30" sets hour "18" and minute "30". The parts are stored unpadded
         * and unchecked, and getTime pads them when they are read.
         */
        public void setTime(String time) {
            String[] svalue = time.split(":");
            this.hour = svalue[0];
            this.minute = svalue[1];
        }

        public String getFullDate() {
            return getDay() + " " + getTime();
        }

        @Override
        public String toString() {
            return "[(ParentalControlDate) day : " + day + ", hour : " + hour + ", minute : " + minute + "]";
        }

    }

    public ParentalControlDate copyDate(ParentalControlDate date) {
        return new ParentalControlDate(date.day, date.hour, date.minute);
    }

    @Override
    public String toString() {
        return "[(ParentalControlRule) id : " + id + ", enable : " + enable + ", start : " + start + ", end : " + end + "]";
    }

}
