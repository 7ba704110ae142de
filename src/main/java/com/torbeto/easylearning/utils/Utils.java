/*
 * Gathers UI and system helpers bound to one Context: a colored custom toast, a one-button dialog
 * that can wipe stored app data and restart at the login screen, a network check, a count of days
 * until a future date, and a view's on-screen bounds. The instance methods all use the Context
 * given to the constructor; isNetworkConnected is static and takes an Application instead.
 */
package com.torbeto.easylearning.utils;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.torbeto.easylearning.R;
import com.torbeto.easylearning.config.AppPreferences;
import com.torbeto.easylearning.views.LoginActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Objects;

public class Utils {

    /**
     * Used for inflating layouts, resolving colors, building dialogs and starting activities.
     */
    private Context context;

    public Utils(Context context) {
        this.context = context;
    }

    public void showToast(int colorId, View view, String message) {
        Rect location = new Rect();
        // Fills the rect with the view's visible part in its own coordinates; its left and top
        // become the toast's x and y offsets.
        view.getLocalVisibleRect(location);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View toastView = inflater.inflate(R.layout.custom_toast, null);

        LinearLayout customToastLayout = toastView.findViewById(R.id.customToastLayout);

        customToastLayout.setBackgroundColor(ContextCompat.getColor(context, colorId));

        TextView toastMessageTextView = toastView.findViewById(R.id.toastMessageTextView);

        Toast toast = new Toast(context);
        toast.setDuration(Toast.LENGTH_SHORT);
        // Anchored at the top and stretched across the width; for a fully visible view the offsets
        // are usually 0 and 0.
        toast.setGravity(Gravity.TOP | Gravity.FILL_HORIZONTAL, location.left, location.top);
        toast.setView(toastView);
        toastMessageTextView.setText(message);

        toast.show();

    }

    public void singleButtonAlert(final boolean actionRequired, final String title, final String content, final String buttonText) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        // Throws if the dialog has no window; the transparent background lets the layout's own
        // shape show.
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_single_button);

        TextView titleTextView = dialog.findViewById(R.id.titleTextView);
        TextView contentTextView = dialog.findViewById(R.id.contentTextView);
        TextView okTextView = dialog.findViewById(R.id.okTextView);

        titleTextView.setText(title);
        contentTextView.setText(content);
        okTextView.setText(buttonText);


        okTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With actionRequired, the "applicationData" preferences are cleared and
                // LoginActivity starts with NEW_TASK and CLEAR_TASK, which removes the existing
                // task's activities so Back cannot return to them.
                if (actionRequired) {
                    AppPreferences.getInstance(context, "applicationData").clearData();

                    Intent loginIntent = new Intent(context, LoginActivity.class);
                    loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    context.startActivity(loginIntent);
                }
                // Runs in both cases, so the button always closes the dialog.
                dialog.cancel();
            }
        });
        dialog.show();
    }

    public static boolean isNetworkConnected(Application application) {
        ConnectivityManager cm = (ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean connected = false;

        if (cm != null) {
            // Below API 23 only a connected Wi-Fi or mobile network counts; from API 23 the active
            // network's capabilities are checked and Ethernet counts too. No manager, no active
            // network or no capabilities all give false.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                NetworkInfo nwInfo = cm.getActiveNetworkInfo();
                if (nwInfo != null) {
                    connected = nwInfo.isConnected() &&
                            (nwInfo.getType() == ConnectivityManager.TYPE_WIFI ||
                                    nwInfo.getType() == ConnectivityManager.TYPE_MOBILE);
                }
            } else {
                Network nw = cm.getActiveNetwork();
                if(nw != null) {
                    NetworkCapabilities actNw = cm.getNetworkCapabilities(nw);
                    connected = actNw != null && (actNw.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                            actNw.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                            actNw.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET));
                }
            }
        }
        return connected;
    }

    /**
     * Returns the days from today until the start date, counting both ends, or 0 if the date is
     * not after today or fails to parse. Example with "yyyy-MM-dd", today 2023-12-30 (day 364) and
     * start 2024-01-02 (day 2): 2 - 364 = -362, the loop adds 365 for 2023 giving 3, and 4 is
     * returned.
     */
    public int getNumDays(String startDateString, String format) {
        int days = 0;
        try {
            SimpleDateFormat dateForm = new SimpleDateFormat(format);
            long epoch1 = dateForm.parse(startDateString).getTime();

            Date date = Calendar.getInstance().getTime();
            // Formatting now and parsing it back drops fields the format lacks, so a start date on
            // today's day compares equal and yields 0.
            long epoch2 = dateForm.parse(new SimpleDateFormat(format).format(date)).getTime();
            if (epoch1 <= epoch2) {
                return 0;
            } else {
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(epoch1);
                int startYear = calendar.get(Calendar.YEAR);

                days = calendar.get(Calendar.DAY_OF_YEAR);
                calendar.setTimeInMillis(epoch2);
                days -= calendar.get(Calendar.DAY_OF_YEAR);

                // Adds the length of each year from today's year up to the year before the start
                // year, turning the day-of-year difference into a true span.
                while (calendar.get(Calendar.YEAR) < startYear) {
                    days += calendar.getActualMaximum(Calendar.DAY_OF_YEAR);
                    calendar.add(Calendar.YEAR, 1);
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
            // Still 0 here, since days is only set after both parses succeed.
            return days;
        }
        return days + 1;
    }

    /**
     * Builds screen-absolute bounds from getLocationOnScreen plus the view's width and height;
     * returns null for a null view or when the location lookup throws. Before layout the size is
     * 0, giving an empty rect.
     */
    public Rect locateView(View view) {
        Rect result = null;

        if (view == null)
            return null;

        int[] location = new int[2];

        try {
            view.getLocationOnScreen(location);
        } catch (NullPointerException npe) {
            return result;
        }

        result = new Rect();
        result.left = location[0];
        result.top = location[1];
        result.right = result.left + view.getWidth();
        result.bottom = result.top + view.getHeight();

        return result;
    }

}
