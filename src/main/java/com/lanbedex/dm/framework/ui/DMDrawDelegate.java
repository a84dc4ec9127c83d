/*
 * Gives the shared draw activity the intent that opens DMDrawActivity. The context, instance flag,
 * return flag and canvas dimensions pass straight through to DMDrawActivity.newIntent.
 */
package com.lanbedex.dm.framework.ui;

import android.content.Context;
import android.content.Intent;

import com.lanbedex.dm.drawing.data.CanvasDimensions;
import com.lanbedex.dm.framework.ui.activities.DMDrawActivity;

import org.odk.collect.android.activities.DrawActivity;

public class DMDrawDelegate implements DrawActivity.DrawActivityDelegate {

    @Override
    public Intent getDrawActivityIntent(Context context, boolean isInstance, boolean returnToCollectActivity, CanvasDimensions dimensions) {
        return DMDrawActivity.newIntent(context, isInstance, returnToCollectActivity, dimensions);
    }
}
