/*
 * Shows the clients of a case, sorted by age, in a quick-action pop-up anchored to a view, with an
 * empty-state text when there are none. Construction injects dependencies and builds the view,
 * list adapter and two dismissing receivers; show displays the pop-up and registers all three
 * local broadcast receivers, and onDismiss unregisters them. The photo-save receiver either saves
 * a picked image on an IO thread, stores it with its thumbnail, starts its upload and broadcasts
 * updateCasePhoto, or reopens the photo picker. That updateCasePhoto broadcast is caught by the
 * pop-up's own receiver, which dismisses it once a photo is saved.
 */
package com.lanbedex.dm.framework.contacts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.view.Display;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanbedex.dm.core.concurrency.DMExecutors;
import com.lanbedex.dm.core.data.DeviceUtil;
import com.lanbedex.dm.core.data.FileValidator;
import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.adapters.ClientListAdapter;
import com.lanbedex.dm.framework.db.Client;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.db.relatables.ImageRelatable;
import com.lanbedex.dm.framework.db.relatables.ImageRelatableDao;
import com.lanbedex.dm.framework.listeners.GetPhotoListener;
import com.lanbedex.dm.framework.upload.UploadHandlerGroup;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.BaseImageUtil;
import com.lanbedex.dm.framework.utils.ClientUtil;
import com.lanbedex.dm.framework.views.MaxHeightListView;
import com.lanbedex.dm.framework.views.QuickAction;

import java.io.File;
import java.util.List;

import javax.inject.Inject;

/**
 * Pop-up window which displays all contact information associated with a case.
 */
public class ContactPopup implements PopupWindow.OnDismissListener {

    /**
     * Lets the host decide through canChangePhoto whether rows may offer a photo change; it is
     * passed on to the list adapter.
     */
    public interface ContactPopupContainer {
        boolean canChangePhoto();
    }

    private final FragmentActivity fragmentActivity;
    private final View anchor;
    private final List<Client> clients;
    private final ContactPopupContainer contactPopupContainer;

    private ClientListAdapter clientListAdapter;
    private QuickAction action;

    /**
     * Both receivers only dismiss the pop-up; they are created in initPopup and registered only by
     * show.
     */
    private BroadcastReceiver casePhotoUpdateReceiver;
    private BroadcastReceiver dismissPopupReceiver;

    /**
     * Any local broadcast with this action closes an open pop-up.
     */
    public static final String BROADCAST_DISMISS_CONTACT_POPUP = "dismissPopup";

    @Inject
    BaseFileCacheUtil fileCacheUtil;
    @Inject
    UploadHandlerGroup uploadHandlerGroup;

    /**
     * Handles a client photo save intent.
     */
    private final BroadcastReceiver clientPhotoSaveReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            // Only intents whose requestID extra is 2, the same request code given to
            // GetPhotoListener below, are handled; a missing extra reads as -1 and is ignored.
            if (intent.getIntExtra("requestID", -1) == 2) {
                final boolean intentContainsImage = intent.getBooleanExtra("saveImage", false);

                final long id = intent.getLongExtra("imageRelatableID", -1);
                final ImageRelatable.RELATABLE_TYPE type = (ImageRelatable.RELATABLE_TYPE)
                        intent.getSerializableExtra("imageRelatableType");
                // The image relatable is loaded right away on the receiving thread, before the
                // branch, so both the save path and the picker path use it.
                final ImageRelatable relatable = Transaction.get(new Transaction.Getter<ImageRelatable>() {
                    @Override
                    public ImageRelatable get() throws Exception {
                        return ImageRelatableDao.getInstance().getImageRelatable(id, type);
                    }
                });

                if (intentContainsImage) {
                    // Decoding, thumbnailing, saving and upload start run off the main thread.
                    DMExecutors.ioThread(() -> {
                        String path = intent.getStringExtra("imageUri");
                        // The path is checked as an internal file first; if validation returns
                        // null, nothing is saved and no update broadcast is sent.
                        File imageFile = FileValidator.INSTANCE.validateInternalFilePath(path, context);
                        if (imageFile != null){
                            Bitmap image = BaseImageUtil.getBitmapFromURI(Uri.fromFile(imageFile));
                            Bitmap thumbnail = BaseImageUtil.getImageThumbnail(image);

                            fileCacheUtil.saveImage(relatable, image, thumbnail);
                            // Saving the image and thumbnail comes before the upload, then
                            // updateCasePhoto is broadcast, which also dismisses this pop-up.
                            relatable.uploadImage(uploadHandlerGroup);

                            LocalBroadcastManager.getInstance(fragmentActivity).sendBroadcast(
                                    new Intent("updateCasePhoto"));
                        }
                    });
                } else {
                    (new GetPhotoListener(fragmentActivity, relatable, 2, false)).onClick(anchor);
                }
            }
        }
    };

    public ContactPopup(FragmentActivity activity, View pAnchor, List<Client> pClients, ContactPopupContainer contactPopupContainer) {
        this.fragmentActivity = activity;
        this.anchor = pAnchor;
        // Holds the age-sorted list, which is what the adapter and the empty check use.
        this.clients = ClientUtil.sortClientsByAge(pClients);
        this.contactPopupContainer = contactPopupContainer;

        // Injection must come before initPopup and before any broadcast arrives, because the save
        // path uses fileCacheUtil and uploadHandlerGroup.
        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);
        initPopup();
    }

    /**
     * Creates the popup window and adds the contact specific information.
     */
    private void initPopup() {
        View mRoot = fragmentActivity.getLayoutInflater().inflate(R.layout.contact_popup, null);

        // Hides the soft keyboard so it does not cover the pop-up.
        DeviceUtil.toggleKeyboard(false, fragmentActivity);

        action = new QuickAction(fragmentActivity, R.style.PopupAnimation, (RelativeLayout) mRoot,
                ContextCompat.getColor(fragmentActivity, R.color.comment_assessment_border), false, true);

        // Routes every dismissal, however triggered, to onDismiss so the receivers get
        // unregistered.
        action.setOnDismissListener(this);

        casePhotoUpdateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                dismiss();
            }
        };

        dismissPopupReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                dismiss();
            }
        };

        MaxHeightListView lstView = mRoot.findViewById(R.id.contact_popup_list);
        initListView(lstView);
        TextView noContactsText = mRoot.findViewById(R.id.dialog_contact_empty);

        clientListAdapter = new ClientListAdapter(R.layout.client_contact_row, clients, fragmentActivity);
        clientListAdapter.setContactPopupContainer(contactPopupContainer);

        lstView.setAdapter(clientListAdapter);

        // Exactly one of the list and the no-contacts text is visible.
        if (!clients.isEmpty()) {
            noContactsText.setVisibility(View.GONE);
            lstView.setVisibility(View.VISIBLE);
        } else {
            noContactsText.setVisibility(View.VISIBLE);
            lstView.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the popup and registers its broadcast receivers.
     */
    public void show() {
        // Receivers are registered only while shown; creating a pop-up without calling show leaves
        // them unregistered.
        action.show(anchor, R.id.quick_action_arrow, R.id.quick_action_arrow_down);
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(fragmentActivity);
        registerSaveIntent(localBroadcastManager);
    }

    /**
     * Limits the height of the contact list to half of the screen height.
     *
     * @param lstView MaxHeightListView to be updated
     */
    private void initListView(MaxHeightListView lstView) {
        Display display = fragmentActivity.getWindowManager().getDefaultDisplay();
        Point size = new Point();

        display.getSize(size);
        int screenHeight = size.y;

        // Caps the list at half the display height, e.g. 960 px on a 1920 px tall screen.
        lstView.setMaxHeight(screenHeight/2);
    }

    @Override
    public void onDismiss() {
        // Dropping the adapter on dismiss releases it; the popup is not meant to be shown again
        // afterwards.
        if (fragmentActivity != null) {
            unregisterSaveIntent(LocalBroadcastManager.getInstance(fragmentActivity));
            clientListAdapter = null;
        }
    }

    /**
     * Dismiss the popup window.
     */
    public void dismiss() {
        if (action != null) {
            action.dismiss();
        }
    }

    private void registerSaveIntent(LocalBroadcastManager localBroadcastManager) {
        localBroadcastManager.registerReceiver(dismissPopupReceiver,
                new IntentFilter(BROADCAST_DISMISS_CONTACT_POPUP));
        localBroadcastManager.registerReceiver(clientPhotoSaveReceiver,
                new IntentFilter("savePhoto"));

        localBroadcastManager.registerReceiver(casePhotoUpdateReceiver,
                new IntentFilter("updateCasePhoto"));
    }

    /**
     * The null checks let this run even if the receivers were never built.
     */
    private void unregisterSaveIntent(LocalBroadcastManager localBroadcastManager) {
        if (dismissPopupReceiver != null) {
            localBroadcastManager.unregisterReceiver(dismissPopupReceiver);
        }
        if (clientPhotoSaveReceiver != null) {
            localBroadcastManager.unregisterReceiver(clientPhotoSaveReceiver);
        }
        if (casePhotoUpdateReceiver != null) {
            localBroadcastManager.unregisterReceiver(casePhotoUpdateReceiver);
        }
    }
}
