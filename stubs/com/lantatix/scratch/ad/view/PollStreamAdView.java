package com.lantatix.scratch.ad.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Stand-in for the ad SDK's rotating banner, which is not rebuilt here. load() shows one plain
 * placeholder at the given size, once; type, code id, position and poll time pick nothing here.
 * With setCanClose(true) a tap closes it.
 */
public class PollStreamAdView extends TextView {
    private int adWidth;
    private int adHeight;
    private boolean canClose;
    private boolean loaded;

    public PollStreamAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
    }

    public void setAdType(String adType) {
    }

    public void setAdCodeID(String adCodeID) {
    }

    public void setAdWidth(int adWidth) {
        this.adWidth = adWidth;
    }

    public void setAdHeight(int adHeight) {
        this.adHeight = adHeight;
    }

    public void setPollTime(int seconds) {
    }

    public void setCanClose(boolean canClose) {
        this.canClose = canClose;
    }

    public void setAd_position(String position) {
    }

    public void load() {
        if (loaded) {
            return;
        }
        loaded = true;
        ViewGroup.LayoutParams params = getLayoutParams();
        params.width = adWidth;
        params.height = adHeight;
        setLayoutParams(params);
        setText(canClose ? "广告  ×" : "广告");
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setBackgroundColor(Color.rgb(255, 152, 0));
        setVisibility(VISIBLE);
        if (canClose) {
            setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setVisibility(GONE);
                }
            });
        }
    }
}
