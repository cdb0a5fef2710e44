/*
 * Puts a 客服 button over the activity's content that opens LoadingActivty with a URL taken from the
 * login preferences. The stored cusBase value is passed through EgameUtil.dec before use. show
 * attaches the button on first use and afterwards only changes its visibility; destroy detaches
 * it.
 */
package com.dalvevo.game.widgetView;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.dalvevo.game.utiltools.EgameUtil;
import com.dalvevo.game.utiltools.LoadingActivty;

/**
 * 游戏页面上的客服悬浮按钮
 */
public class FloatView {
    private final Activity mActivity;
    private final Button button;

    public FloatView(final Activity activity) {
        mActivity = activity;
        button = new Button(activity);
        button.setText("客服");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time, so a newly saved value applies without rebuilding the
                // button; if nothing was saved, the empty default still goes through dec.
                String cusBase = activity.getSharedPreferences("login", Context.MODE_PRIVATE).getString("cusBase", "");
                Intent intent = new Intent(activity, LoadingActivty.class);
                intent.putExtra("loadUrl", EgameUtil.getInstance().dec(cusBase));
                activity.startActivity(intent);
            }
        });
    }

    public void show() {
        // A view that already has a parent cannot be added again, so repeated show calls attach it
        // only once.
        if (button.getParent() == null) {
            // Placed at the start edge, vertically centred, above the existing content.
            mActivity.addContentView(button, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.CENTER_VERTICAL));
        }
        button.setVisibility(View.VISIBLE);
    }

    public void hide() {
        // GONE hides the button but keeps it attached, so show can reuse it.
        button.setVisibility(View.GONE);
    }

    public void destroy() {
        // Only detaches the button; a later show attaches the same button again.
        if (button.getParent() != null) {
            ((ViewGroup) button.getParent()).removeView(button);
        }
    }
}
