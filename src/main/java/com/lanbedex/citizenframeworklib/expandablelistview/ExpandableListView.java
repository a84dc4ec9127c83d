package com.lanbedex.citizenframeworklib.expandablelistview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The list of the citizen list screens (fragment_citizen_list): a ListView that the list
 * fragments fill through their list view adapter, with header views and dividers.
 */
public class ExpandableListView extends ListView {

    public ExpandableListView(Context context) {
        super(context);
    }

    public ExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandableListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
