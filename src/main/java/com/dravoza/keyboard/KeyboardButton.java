/*
 * Button subclass for a custom keyboard that sizes its keys from the screen resolution.
 * applyScreenLayout chooses a fixed key height and horizontal margins by matching the display's
 * exact pixel width plus a minimum pixel height, then applies the key background and white text
 * with a black shadow. applyLayoutWithMargins chooses only a height, from a similar resolution
 * table, and takes the left and right margins from the caller. Both replace the view's layout
 * params with LinearLayout.LayoutParams, and all sizes are raw pixels, not dp.
 */
package com.dravoza.keyboard;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.Button;
import android.widget.LinearLayout;

import app.nova.instashape.R;

public class KeyboardButton extends Button
{
    
    public KeyboardButton(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }
    
    public KeyboardButton(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
    
    public KeyboardButton(Context context)
    {
        super(context);
    }
    
    /**
     * The first matching branch wins, and the width must match exactly. For example, a 1080 x 1920
     * screen gets keys 130 px high with 5 px side margins, while a 1080 x 1700 screen misses the
     * 1750 threshold and falls to the default of 100 px with 4 px margins. widthPixels follows the
     * current orientation, so rotating the device can select a different branch.
     */
    public void applyScreenLayout(int width, int height)
    {  
        DisplayMetrics localDisplayMetrics = getResources().getDisplayMetrics();
        float widthPixels = localDisplayMetrics.widthPixels;
        float heightPixels = localDisplayMetrics.heightPixels;
        LinearLayout.LayoutParams localLayoutParams = null;

        // Each branch sets the layout params before the background, and the background is set in
        // every branch so the key looks the same whatever size is chosen.
        if (widthPixels == 1440.0F && heightPixels > 2300.0F)
        {
            localLayoutParams = new LinearLayout.LayoutParams(width, 130);
            localLayoutParams.setMargins(5, 0, 5, 0);
            setLayoutParams(localLayoutParams);
            setBackgroundResource(R.drawable.keypressall);
        }
        else if (widthPixels == 768.0F && heightPixels > 1150.0F)
        {
            localLayoutParams = new LinearLayout.LayoutParams(width, 90);
            localLayoutParams.setMargins(4, 0, 4, 0);
            setLayoutParams(localLayoutParams);
            setBackgroundResource(R.drawable.keypressall);
            // Padding is zeroed only in the 768, 1080 and 1200 width branches; the other branches
            // keep whatever padding the view has after the background is set.
            setPadding(0, 0, 0, 0);
        }
        else if (widthPixels == 1080.0F && heightPixels > 1750.0F)
        {
            localLayoutParams = new LinearLayout.LayoutParams(width, 130);
            localLayoutParams.setMargins(5, 0, 5, 0);
            setLayoutParams(localLayoutParams);
            setBackgroundResource(R.drawable.keypressall);
            setPadding(0, 0, 0, 0);
        }
        else if (widthPixels == 1200.0F && heightPixels > 1750.0F)
        {
            localLayoutParams = new LinearLayout.LayoutParams(width, 130);
            localLayoutParams.setMargins(5, 0, 5, 0);
            setLayoutParams(localLayoutParams);
            setBackgroundResource(R.drawable.keypressall);
            setPadding(0, 0, 0, 0);
        }
        else if (widthPixels == 800.0F && heightPixels > 1050.0F)
        {
            localLayoutParams = new LinearLayout.LayoutParams(width, 90);
            localLayoutParams.setMargins(4, 0, 4, 0);
            setLayoutParams(localLayoutParams);
            setBackgroundResource(R.drawable.keypressall);
        }
        else if (widthPixels == 480.0F && heightPixels > 650.0F)
        {
            localLayoutParams = new LinearLayout.LayoutParams(width, 70);
            localLayoutParams.setMargins(3, 0, 3, 0);
            setLayoutParams(localLayoutParams);
            setBackgroundResource(R.drawable.keypressall);
        }
        else if (widthPixels == 540.0F && heightPixels > 900.0F)
        {
            localLayoutParams = new LinearLayout.LayoutParams(width, 70);
            localLayoutParams.setMargins(3, 0, 3, 0);
            setLayoutParams(localLayoutParams);
            setBackgroundResource(R.drawable.keypressall);
        }
        else if (widthPixels == 1536.0F && heightPixels > 1800.0F)
        {
            localLayoutParams = new LinearLayout.LayoutParams(width, 90);
            localLayoutParams.setMargins(4, 0, 4, 0);
            setLayoutParams(localLayoutParams);
            setBackgroundResource(R.drawable.keypressall);
        }
        else if (widthPixels == 2560.0F && heightPixels > 1400.0F)
        {
            localLayoutParams = new LinearLayout.LayoutParams(width, 120);
            localLayoutParams.setMargins(5, 0, 5, 0);
            setLayoutParams(localLayoutParams);
            setBackgroundResource(R.drawable.keypressall);
        }
        else if (widthPixels == 240.0F && heightPixels > 280.0F)
        {
            localLayoutParams = new LinearLayout.LayoutParams(width, 70);
            localLayoutParams.setMargins(3, 0, 3, 0);
            setLayoutParams(localLayoutParams);
            setBackgroundResource(R.drawable.keypressall);
        }
        else
        {
            // Any resolution not listed, such as 720 x 1280, gets 100 px keys with 4 px margins.
            localLayoutParams = new LinearLayout.LayoutParams(width, 100);
            localLayoutParams.setMargins(4, 0, 4, 0);
            setLayoutParams(localLayoutParams);
            setBackgroundResource(R.drawable.keypressall);
        }
        
        // The shadow has radius 2 and is offset 1 px right and 4 px down.
        setTextColor(Color.WHITE);
        setShadowLayer(2.0F, 1.0F, 4.0F, Color.BLACK);
    }
    
    
    /**
     * The height comes from the screen table and the horizontal margins come from the caller; the
     * top and bottom margins are set to 0. The table differs from applyScreenLayout: for example,
     * 1440-wide screens get 180 px here but 130 px there.
     */
    public void applyLayoutWithMargins(int width, int topMargin, int leftMargin,
            int rightMargin){
        DisplayMetrics localDisplayMetrics = getResources().getDisplayMetrics();
        float widthPixels = localDisplayMetrics.widthPixels;
        float heightPixels = localDisplayMetrics.heightPixels;
        // 60 px applies only to the 480, 540 and 240 width branches, which leave it unchanged;
        // unmatched screens get 100 px, so they end up taller than those small listed ones.
        int height = 60;
        
        if (widthPixels == 1440.0F && heightPixels > 2300.0F) {
            height = 180;
        }else if (widthPixels == 768.0F && heightPixels > 1150.0F) {
            height = 80;
        }else if (widthPixels == 1080.0F && heightPixels > 1750.0F) {
            height = 150;
        }
        else if (widthPixels == 1200.0F && heightPixels > 1750.0F)
        {
            height = 150;
        }
        else if (widthPixels == 800.0F && heightPixels > 1050.0F)
        {
            height = 80;
        }
        else if (widthPixels == 480.0F && heightPixels > 650.0F)
        {
            // keeps the default height
        }
        else if (widthPixels == 540.0F && heightPixels > 900.0F)
        {
            // keeps the default height
        }
        else if (widthPixels == 1536.0F && heightPixels > 1800.0F)
        {
            height = 80;
        }
        else if (widthPixels == 2560.0F && heightPixels > 1400.0F)
        {
            height = 150;
        }
        else if (widthPixels == 240.0F && heightPixels > 280.0F)
        {
            // keeps the default height
        }
        else
        {
            height = 100;
        }
        
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams (width,height);
        layoutParams.setMargins(leftMargin, 0, rightMargin, 0);
        setLayoutParams(layoutParams);
        setBackgroundResource(R.drawable.keypressall);
        // Setting padding after the background means the zero padding overrides any padding the
        // background drawable supplies.
        setPadding(0, 0, 0, 0);
    }
}
