/*
 * Handles a tap in the lock-type popup. It briefly fades the tapped row and dismisses the
 * activity's popup. It then opens the PIN or pattern setup screen that matches the row's text and
 * finishes the main screen.
 */
package com.pellavio.lockfacebook;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.TextView;

import evdario.PatternLock;

import facebook_locker_pinlock.PinLock;
import cynevan.SharedPreferencePINLock;

public class spinnerListItemListener implements AdapterView.OnItemClickListener {

    SharedPreferencePINLock sharedPreferencePINLock;
    String TAG = "DogsDropdownOnItemClickListener.java";

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        Context mContext = v.getContext();
        // Both casts hold because each row is a TextView created with MainActivity as its context.
        MainActivity mainActivity = ((MainActivity) mContext);

        // Set animation
        Animation fadeInAnimation = AnimationUtils.loadAnimation(v.getContext(), android.R.anim.fade_in);
        fadeInAnimation.setDuration(10);
        v.startAnimation(fadeInAnimation);
        mainActivity.PopUpWindow.dismiss();

        // The text is the label before "::", e.g. "Pin"; any other text leaves the activity open.
        String selectedItemText = ((TextView) v).getText().toString();
        if (selectedItemText.equals("Pin")) {
            Intent i = new Intent(mContext, PinLock.class);
            mainActivity.startActivity(i);
            mainActivity.finish();
        } else if (selectedItemText.equals("Pattern")) {
            Intent i = new Intent(mContext, PatternLock.class);
            mainActivity.startActivity(i);
            mainActivity.finish();
        }
    }
}
