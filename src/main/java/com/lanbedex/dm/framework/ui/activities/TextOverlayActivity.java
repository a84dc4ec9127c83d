package com.lanbedex.dm.framework.ui.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lanbedex.dm.core.navigation.ActivityNavigator;
import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.StringUtil;

import javax.inject.Inject;

/**
 * Overlay screen that shows a title and an HTML text, e.g. the help of a form field. The toolbar
 * shows its own title.
 */
public class TextOverlayActivity extends DMOverlayActivity {

    private static final String KEY_TITLE = "title";
    private static final String KEY_TOOLBAR_TITLE = "toolbarTitle";
    private static final String KEY_BODY = "body";

    @Inject
    BaseFileCacheUtil fileCacheUtil;

    public static void launch(Context context, String title, String toolbarTitle, String body) {
        Intent intent = new Intent(context, TextOverlayActivity.class);
        intent.putExtra(KEY_TITLE, title);
        intent.putExtra(KEY_TOOLBAR_TITLE, toolbarTitle);
        intent.putExtra(KEY_BODY, body);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        ActivityNavigator.INSTANCE.startActivity(context, intent, false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        InjectionWrapper.getInstance().getLanbedexComponent().inject(this);
        // the activity's title: the support action bar puts it on the toolbar (a title set on the toolbar itself is
        // replaced by the activity's label after onCreate)
        setTitle(getIntent().getStringExtra(KEY_TOOLBAR_TITLE));
        setCloseIcon();
    }

    @Override
    protected void attachContentView(ViewGroup parent) {
        Intent intent = getIntent();
        ScrollView scrollView = new ScrollView(this);
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        TextView titleView = new TextView(this);
        titleView.setText(intent.getStringExtra(KEY_TITLE));
        content.addView(titleView);
        TextView bodyView = new TextView(this);
        StringUtil.setHTML(intent.getStringExtra(KEY_BODY), bodyView);
        content.addView(bodyView);
        scrollView.addView(content);
        parent.addView(scrollView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
