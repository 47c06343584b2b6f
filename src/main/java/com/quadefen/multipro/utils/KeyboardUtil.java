/*
 * Helpers that hide or show the soft keyboard through InputMethodManager. The window token comes
 * from the focused view, from an explicit token, or from an EditText.
 */
package com.quadefen.multipro.utils;

import android.app.Activity;
import android.content.Context;
import android.os.IBinder;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class KeyboardUtil {
    /***
     * 隐藏键盘
     */
    public static void hideKeyboard(final Activity mContext) {
        // With no focused view there is no window token to pass, so the method returns instead of
        // throwing a NullPointerException.
        if (mContext.getCurrentFocus() == null || mContext.getCurrentFocus().getWindowToken() == null) {
            return;
        }

        ((InputMethodManager) (mContext.getSystemService(Context.INPUT_METHOD_SERVICE))).hideSoftInputFromWindow(mContext.getCurrentFocus()
                .getWindowToken(), 0);
    } 

    /**
     * Lets callers hide the keyboard for a window even when no view in it currently holds focus.
     */
    public static void hideKeyboardFromToken(final IBinder windowToken, final Context mContext) {
        ((InputMethodManager) (mContext.getSystemService(Context.INPUT_METHOD_SERVICE))).hideSoftInputFromWindow(
        		windowToken, 0);
    }
      
    public static void clearFocusAndHideKeyboard(final EditText  mEt, final Context mContext) {
    	// Any exception from clearing focus or hiding the keyboard is printed and swallowed, so
    	// callers never see a failure.
    	try {

            mEt.clearFocus() ;
    		((InputMethodManager) (mContext.getSystemService(Context.INPUT_METHOD_SERVICE))).hideSoftInputFromWindow(
    				mEt.getWindowToken(), 0);
  		} catch (Exception e) {
  			e.printStackTrace(); 
  		}
    }
    
    /**
     * 显示键盘
     */
    public static void showKeyboard(final EditText  mEt, final Context mContext)
    {
    	 InputMethodManager imm = (InputMethodManager)mContext
                 .getSystemService(Context.INPUT_METHOD_SERVICE);
    	 // SHOW_FORCED keeps the keyboard up until it is explicitly closed, rather than letting it
    	 // close when the user moves away from the field.
    	 imm.showSoftInput(mEt, InputMethodManager.SHOW_FORCED);
 		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,
 		InputMethodManager.HIDE_IMPLICIT_ONLY);
    }
}
