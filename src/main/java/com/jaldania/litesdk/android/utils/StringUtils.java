package com.jaldania.litesdk.android.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Small string, date and number helpers used across the app.
 */
public class StringUtils {

    private static final String HTTP_SERVICE = "com.jaldania.litesdk.android.service.HttpService";

    /** BMI range that counts as plausible in checkWeightHeight. */
    private static final float BMI_MIN = 15f;
    private static final float BMI_MAX = 40f;

    private static final long DAY_MILLIS = 24 * 60 * 60 * 1000L;

    /** Whether this app's HttpService is running now. */
    public static boolean isServiceRunning(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(Integer.MAX_VALUE);
        for (ActivityManager.RunningServiceInfo info : services) {
            if (HTTP_SERVICE.equals(info.service.getClassName())
                    && context.getPackageName().equals(info.service.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Formats date with pattern in UTC, the zone in which the server's times are read and sent
     * back (e.g. the paging StartTime).
     */
    public static String convertDateToStringUTC(Date date, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(date);
    }

    /** Display form of a post / reply time: yyyy-MM-dd HH:mm, in UTC like the other dates. */
    public static String Date(Date date) {
        return convertDateToStringUTC(date, "yyyy-MM-dd HH:mm");
    }

    /**
     * Whether weight (kg) and height (cm) give a plausible BMI (BMI_MIN..BMI_MAX); text that is
     * not a number counts as implausible.
     */
    public static boolean checkWeightHeight(String weight, String height) {
        try {
            float w = Float.parseFloat(weight);
            float h = Float.parseFloat(height) / 100f;
            float bmi = w / (h * h);
            return bmi >= BMI_MIN && bmi <= BMI_MAX;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Keeps the number typed into editText to at most digits decimals, turns a leading "." into
     * "0." and drops a leading zero before another digit.
     */
    public static void setPricePoint(EditText editText, final int digits) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                int point = text.indexOf('.');
                if (point >= 0 && text.length() - point - 1 > digits) {
                    s.delete(point + digits + 1, s.length());
                } else if (point == 0) {
                    s.insert(0, "0");
                } else if (text.length() > 1 && text.charAt(0) == '0' && text.charAt(1) != '.') {
                    s.delete(0, 1);
                }
            }
        });
    }

    /**
     * Decodes the image in raw resource rawId, halved as often as needed to be no wider than the
     * screen.
     */
    public static Bitmap createImageThumbnail(Context context, int rawId) {
        int maxWidth = context.getResources().getDisplayMetrics().widthPixels;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decodeRaw(context, rawId, options);
        int sampleSize = 1;
        while (options.outWidth / sampleSize > maxWidth) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return decodeRaw(context, rawId, options);
    }

    private static Bitmap decodeRaw(Context context, int rawId, BitmapFactory.Options options) {
        InputStream in = context.getResources().openRawResource(rawId);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            try {
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Gestation age from the first day of the last period (yyyyMMdd) to today: [0] = whole weeks,
     * [1] = remaining days. {0, 0} when the day is not set or not in that form.
     */
    public static long[] getWeekDay(String lastMcFirstDay) {
        if (TextUtils.isEmpty(lastMcFirstDay)) {
            return new long[]{0, 0};
        }
        try {
            Date first = new SimpleDateFormat("yyyyMMdd", Locale.US).parse(lastMcFirstDay);
            long days = (new Date().getTime() - first.getTime()) / DAY_MILLIS;
            return new long[]{days / 7, days % 7};
        } catch (ParseException e) {
            return new long[]{0, 0};
        }
    }

    /** Two-digit form of a month or day: 3 gives "03", 12 gives "12". */
    public static String leftZero(int value) {
        return value < 10 ? "0" + value : String.valueOf(value);
    }
}
