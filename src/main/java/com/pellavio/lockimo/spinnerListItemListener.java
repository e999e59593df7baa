/*
 * Handles a tap in the lock-type popup list. It plays a short fade on the tapped row and dismisses
 * the host's popup. Depending on the row's text, it then opens the PIN or pattern setup screen and
 * finishes the host.
 */
package com.pellavio.lockimo;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.TextView;

import com.pellavio.lockfacebook.MainActivity;
import evdario.PatternLock;

import facebook_locker_pinlock.PinLock;
import cynevan.SharedPreferencePINLock;

public class spinnerListItemListener implements AdapterView.OnItemClickListener{ 

	String TAG = "DogsDropdownOnItemClickListener.java";

	SharedPreferencePINLock sharedPreferencePINLock;

	@Override
	public void onItemClick(AdapterView<?> arg0, View v, int arg2, long arg3) {
		Context mContext = v.getContext();
		// The tapped view's context must be a MainActivity, or this cast throws; its PopUpWindow
		// is dismissed below.
		MainActivity mainActivity = (MainActivity) mContext;

		// Load the system fade-in animation
		Animation fadeInAnimation =
				AnimationUtils.loadAnimation(v.getContext(), android.R.anim.fade_in);

		// Set the animation's parameters
		fadeInAnimation.setDuration(10);

		// Start animation
		v.startAnimation(fadeInAnimation);
		mainActivity.PopUpWindow.dismiss();

		String selectedItemText = ((TextView) v).getText().toString();

		// Rows are matched by their exact label text. Any other label only fades and closes the
		// popup, without opening a screen.
		if(selectedItemText.equals("Pin"))
		{
			Intent intent = new Intent(mContext,PinLock.class);
			mainActivity.startActivity(intent);
			mainActivity.finish();
			
		}

		else if(selectedItemText.equals("Pattern"))
		{
			Intent intent = new Intent(mContext,PatternLock.class);
			mainActivity.startActivity(intent);
			mainActivity.finish();
		}

	}



}
