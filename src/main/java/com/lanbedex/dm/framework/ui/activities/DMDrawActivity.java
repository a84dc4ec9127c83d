/*
 * Hosts a drawing canvas that can start from images passed in intent extras, lets the user draw
 * with a chosen mode, color and width, and on exit writes the result to files and returns their
 * paths. onCreate reads the extras into refImage, refBackground, savepointImage and output, and
 * wires the toolbar, spinners and color picker. It then posts reset() to the view so the savepoint
 * and background bitmaps are loaded into the canvas. Leaving goes through createQuitDrawDialog: an
 * unchanged drawing is cancelled at once, otherwise the dialog result observed in onCreate chooses
 * saveAndClose or cancelAndClose. saveAndClose does its file work on an IO thread and posts the
 * result intent back to the main looper. Images are read and written encrypted when the intent's
 * encryption flag is set, and subclasses can override saveOverlay and
 * useBackgroundImageDimensions.
 */
package com.lanbedex.dm.framework.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.lanbedex.dm.colorpicker.ColorPickerDialog;
import com.lanbedex.dm.colorpicker.ColorPickerSwatch;
import com.lanbedex.dm.core.concurrency.DMExecutors;
import com.lanbedex.dm.core.logging.LogUtil;
import com.lanbedex.dm.core.ui.AlertDialogFragment;
import com.lanbedex.dm.drawing.adapter.DrawModeAdapter;
import com.lanbedex.dm.drawing.adapter.DrawSizeAdapter;
import com.lanbedex.dm.drawing.data.CanvasDimensions;
import com.lanbedex.dm.drawing.data.DrawPreferences;
import com.lanbedex.dm.drawing.data.DrawingCapture;
import com.lanbedex.dm.drawing.data.DrawingMode;
import com.lanbedex.dm.drawing.data.DrawingTool;
import com.lanbedex.dm.drawing.view.DrawView;
import com.lanbedex.dm.drawing.view.DynamicWidthSpinner;
import com.lanbedex.dm.drawing.view.RequestTextDialog;
import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.CipherUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;
import com.lanbedex.dm.framework.utils.ViewUtil;
import com.lanbedex.dm.framework.views.QuickAction;
import com.google.android.material.button.MaterialButton;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.UUID;

import javax.crypto.CipherInputStream;
import javax.crypto.NoSuchPaddingException;
import javax.inject.Inject;

import org.odk.collect.android.application.Collect;
import org.odk.collect.android.utilities.FileUtils;

public class DMDrawActivity extends BaseActivity implements DrawView.DrawViewContainer,
        ColorPickerSwatch.OnColorSelectedListener {
    /**
     * Request code for the quit dialog; the result observer in onCreate compares against the same
     * literal text, so the two must stay equal.
     */
    private static final String QUIT_DRAW_DIALOG = "quit_draw_dialog";
    /**
     * Intent extra keys read in onCreate; when absent, SHOW_CONTROLS defaults to true, and
     * IGNORE_SESSION_TIMER and ENCRYPTION_ENABLED default to false.
     */
    public static final String SHOW_CONTROLS = "showControls";
    private static final String CANVAS_DIMENSIONS = "canvasDimensions";
    public static final String IGNORE_SESSION_TIMER = "ignoreSessionTimer";
    public static final String OVERLAY_IMAGE_PATH = "overlayImagePath";
    /**
     * Result extra keys filled by saveAndClose in the intent handed back with RESULT_OK.
     */
    public static final String MERGED_IMAGE_PATH = "mergedImagePath";
    public static final String ENCRYPTION_ENABLED = "encryptionEnabled";


    /**
     * Quality handed to BaseFileCacheUtil.saveImageToFile; Bitmap.compress ignores quality for
     * lossless PNG, which is the format every save in this class passes.
     */
    private static final int DRAWING_QUALITY = 80;

    // image button for brush color
    private ImageView colorButton;
    // paint line width
    private static final int SIGNATURE_DRAW_WIDTH = 15;
    /**
     * Title and body for the quit dialog, set in onCreate; the body is non-empty only for the
     * "signature" load option.
     */
    private String alertTitleString;
    private String alertBodyString;

    // load option passed in the intent, e.g. "draw" or "signature"
    private String loadOption = null;

    // refImage is an image passed in via the intent; savepointImage holds the
    // in-progress drawing and is seeded from refImage when it is missing.
    private File refImage = null;
    /**
     * Optional image from the "backgroundImage" extra that reset() places behind the drawing, or
     * clears when it is absent.
     */
    private File refBackground = null;
    /**
     * Target file for the flattened drawing; falls back to Collect.TMPFILE_PATH when no "output"
     * extra is given.
     */
    private File output = null;
    private File savepointImage = null;

    /**
     * Popup holding the delete button for the selected drawing object; toggleObjectOptions shows
     * and dismisses it.
     */
    private PopupWindow objectActions;
    // for undo/redo
    private MenuItem undoItem;
    /**
     * Both items are captured in onPrepareOptionsMenu and stay null until then, which
     * setMenuItemEnabled tolerates.
     */
    private MenuItem redoItem;
    /**
     * Supplies the starting draw color and the size spinner's starting position.
     */
    private DrawPreferences drawPreferences;
    private DrawView drawView;
    /**
     * Filled by the injection call at the top of onCreate; gives the canvas size when no
     * dimensions were passed in.
     */
    @Inject
    LanbedexSharedPreferences sharedPreferences;
    /**
     * Also filled by injection; validates paths from the extras and creates the result files in
     * saveAndClose.
     */
    @Inject
    BaseFileCacheUtil fileCacheUtil;

    /**
     * Builds the launch intent; canvasDimensions is added only when non-null, so without it
     * onCreate leaves the size at 0 and the preference canvas size applies. Image and output
     * extras are not set here.
     */
    public static Intent newIntent(Context context, boolean showControls, boolean ignoreSessionTimer, CanvasDimensions canvasDimensions) {
        Intent intent = new Intent(context, DMDrawActivity.class);
        intent.putExtra(SHOW_CONTROLS, showControls);
        intent.putExtra(IGNORE_SESSION_TIMER, ignoreSessionTimer);
        if (canvasDimensions != null) {
            intent.putExtra(CANVAS_DIMENSIONS,  canvasDimensions);
        }
        return intent;

    }

    @Override
    public int getLayoutRes() {
        return R.layout.draw_layout;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must run before anything below touches fileCacheUtil or sharedPreferences.
        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);
        // Colors picked in ColorPickerDialog arrive through shared LiveData; observing with this
        // activity as owner ties delivery to its lifecycle and removes the observer when it is
        // destroyed.
        ColorPickerDialog.Companion.getOnColorChangeLiveData().observe(DMDrawActivity.this, (color) -> {
            onColorSelected(color);
        });
        ViewGroup content = (ViewGroup) getLayoutInflater().inflate(R.layout.drawing_object_options_popup, null);
        MaterialButton deleteButton = content.findViewById(R.id.drawing_object_options_delete);
        // Deletes whatever object drawView currently has selected.
        deleteButton.setOnClickListener(v -> {
            drawView.deleteCurrentObject();
        });
        objectActions = new PopupWindow(content);
        objectActions.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        objectActions.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        objectActions.setFocusable(true);

        Intent intent = getIntent();

        boolean ignoreSessionTimer = intent.getBooleanExtra(IGNORE_SESSION_TIMER, false);
        // Zero means no size was given, and getCanvasWidth/getCanvasHeight then fall back to
        // preferences. Both values are taken only when width and height are both non-null; for
        // example width 800 with a null height leaves 0 x 0.
        int maxWidth = 0;
        int maxHeight = 0;
        if (intent.hasExtra(CANVAS_DIMENSIONS)) {
            CanvasDimensions canvasDimensions =
                intent.getParcelableExtra(CANVAS_DIMENSIONS);
            if(canvasDimensions != null) {
                Integer height = canvasDimensions.getHeight();
                Integer width = canvasDimensions.getWidth();
                if (height != null && width != null) {
                    maxHeight = height;
                    maxWidth = width;
                }
                Integer orientation = canvasDimensions.getOrientation();
                if (orientation != null) {
                    // The orientation from CanvasDimensions is applied as the requested screen
                    // orientation.
                    setRequestedOrientation(orientation);
                }
            }
        }
        // Stored in the fields so reset() can later replace them with the sizes of loaded images.
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
        if (ignoreSessionTimer) {
            stopSessionTimer();
        }
        drawPreferences = new DrawPreferences(this);

        drawView = findViewById(R.id.draw_view);
        // get various ui buttons
        View bottomPanel = findViewById(R.id.bottom_panel);

        final boolean showControls = intent.getBooleanExtra(SHOW_CONTROLS, true);

        if(showControls) {
            bottomPanel.setVisibility(View.VISIBLE);
        } else {
            // Without controls the canvas is fixed to a black stroked pen of SIGNATURE_DRAW_WIDTH
            // in DRAW mode, since there is no panel to change these.
            bottomPanel.setVisibility(View.GONE);
            drawView.setDrawColor(Color.BLACK, false);
            drawView.setPaintStyle(Paint.Style.STROKE, false);
            drawView.setDrawingMode(DrawingMode.DRAW, false);
            drawView.setDrawWidth(SIGNATURE_DRAW_WIDTH);
            drawView.setDrawingTool(DrawingTool.PEN, false);
        }

        // Zoom follows the same flag, so a canvas without controls cannot be zoomed.
        drawView.setZoomEnabled(showControls);
        Toolbar toolbar = getToolbar();
        if (toolbar != null) {
            toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
            toolbar.setNavigationContentDescription(R.string.nav_button_back);
            toolbar.setNavigationOnClickListener(view -> onBackPressed());
        }
        // One adapter backs both the spinner and the grid popup below, so both list the same modes
        // and a grid pick is routed through the spinner.
        final DrawModeAdapter drawModeAdapter = new DrawModeAdapter(this, drawView);
        DynamicWidthSpinner modeSpinner = (DynamicWidthSpinner) findViewById(R.id.mode_spinner);
        modeSpinner.setAdapter(drawModeAdapter);
        modeSpinner.setOnItemSelectedListener(drawModeAdapter);
        View modeSpinnerForeground = findViewById(R.id.mode_spinner_foreground);
        // Tapping the view laid over the spinner opens a two-column grid in a QuickAction popup in
        // place of the spinner's dropdown; a tapped cell sets the spinner selection, which fires
        // the adapter's listener, and closes the popup.
        modeSpinnerForeground.setOnClickListener(view -> {
            RelativeLayout popup_window = new RelativeLayout(this);
            // 200 dp converted to pixels sets the width of both the popup container and the grid.
            int baseWidth = (int) ViewUtil.dpToPixels(getResources(), 200);
            popup_window.setLayoutParams(new ViewGroup.LayoutParams(baseWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
            popup_window.setBackgroundResource(com.lanbedex.dm.framework.R.drawable.client_assessment_border);
            GridView gridView = new GridView(DMDrawActivity.this);
            gridView.setAdapter(drawModeAdapter);
            gridView.setNumColumns(2);
            gridView.setLayoutParams(new RelativeLayout.LayoutParams(baseWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
            popup_window.addView(gridView);
            QuickAction quickAction = new QuickAction(this, com.lanbedex.dm.framework.R.style.PopupAnimation, popup_window, ContextCompat.getColor(this, com.lanbedex.dm.framework.R.color.comment_assessment_border), false, true);
            gridView.setOnItemClickListener((adapterView, view1, i, l) -> {
                modeSpinner.setSelection(i);
                quickAction.dismiss();
            });
            quickAction.show(view, -1, -1);

        });

        ImageView colorButton = findViewById(R.id.color);
        // Kept in a field so onDrawColorChanged can repaint its swatch.
        this.colorButton = colorButton;
        colorButton.setOnClickListener(v -> showColorPicker());

        Spinner sizeSpinner = findViewById(R.id.size_spinner);
        DrawSizeAdapter sizeAdapter = new DrawSizeAdapter(this, drawView);
        sizeSpinner.setAdapter(sizeAdapter);
        sizeSpinner.setSelection(drawPreferences.getDrawWidthPosition());
        sizeSpinner.setOnItemSelectedListener(sizeAdapter);

        // Read objects from intent
        Bundle extras = intent.getExtras();
        // With no extras at all, drawing starts blank: there is no reference image and any
        // leftover savepoint at TMPDRAWFILE_PATH is deleted.
        if (extras == null) {
            loadOption = "draw";
            refImage = null;
            savepointImage = new File(Collect.TMPDRAWFILE_PATH); // For saving in-progress images
            savepointImage.delete();
            output = new File(Collect.TMPFILE_PATH);

        } else {
            // A missing "option" defaults to "draw"; in this class only "signature" changes
            // behaviour, through the dialog body.
            loadOption = extras.getString("option");
            if (loadOption == null) {
                loadOption = "draw";
            }

            Uri tempRefImage = (Uri) extras.get("refImage");
            if (tempRefImage != null) {
                String tempRefImagePath = tempRefImage.getPath();
                // The path is checked by validateInternalFilePath; refImage is null-checked
                // everywhere it is used.
                refImage = fileCacheUtil.validateInternalFilePath(tempRefImagePath);
            }

            Uri tempRefBackground = (Uri) extras.get("backgroundImage");
            if (tempRefBackground != null) {
                String tempRefBackgroundPath = tempRefBackground.getPath();
                refBackground = fileCacheUtil.validateInternalFilePath(tempRefBackgroundPath);
            }

            // A caller-supplied savepoint that already exists is kept, so earlier work resumes; it
            // is seeded from refImage only when missing.
            String tempSavepointPath = extras.getString(
                    "savepointImage");
            if (tempSavepointPath != null) {
                savepointImage = fileCacheUtil
                        .validateInternalFilePath(tempSavepointPath);

                // copy the refimage if savepoint image is not found
                if (savepointImage != null && !savepointImage.exists()
                        && refImage != null && refImage.exists()) {
                    FileUtils.copyFile(refImage, savepointImage);
                }
            } else {
                // Without a savepoint extra the temp savepoint is wiped and re-seeded from
                // refImage, so strokes from an earlier session are dropped.
                savepointImage = new File(Collect.TMPDRAWFILE_PATH);
                savepointImage.delete(); // yes, we're taking away the savepoint
                // if there is a refImage, we copy that to the savepoint
                if (refImage != null && refImage.exists()) {
                    FileUtils.copyFile(refImage, savepointImage);
                }
            }

            // An "output" extra is validated like the image paths; without it the shared temp file
            // is used.
            Uri tempOutputUri = (Uri)extras.get("output");
            if(tempOutputUri != null) {
                String tempOutputPath = tempOutputUri.getPath();
                output = fileCacheUtil.validateInternalFilePath(tempOutputPath);
            } else {
                output = new File(Collect.TMPFILE_PATH);
            }
        }

        // set text for the save dialog
        alertTitleString = getString(R.string.draw_save_dialog_title);
        if ("signature".equals(loadOption)) {
            alertBodyString = getString(R.string.signature_save_dialog_body);
        } else {
            alertBodyString = "";
        }

        // Results of every AlertDialogFragment arrive here; null values and other request codes
        // are ignored, and for the quit dialog positive saves while any other answer cancels.
        AlertDialogFragment.getResultLiveData().observe(this, (tmp) -> {
            if (tmp == null) {
                return;
            }
            if ("quit_draw_dialog".equals(tmp.getRequestCode())) {
                if (tmp.getPositiveButtonPressed()) {
                    saveAndClose();
                } else {
                    cancelAndClose();
                }
            }

        });
        setTitle(" ");
        // Posted to the view so it runs after onCreate returns; it syncs the menu, registers the
        // draw listener, restores the saved color and mode, and loads the images.
        drawView.post(() -> {
            setUndoRedo();
            drawView.addOnDrawViewListener(onDrawViewListener);

            if (showControls) {
                //Initialize color drawable for button
                this.onColorSelected(drawPreferences.getDrawColor());
                drawModeAdapter.setLastSelection(modeSpinner);
            }

            reset();
        });
    }

    /**
     * Offers the colors from R.array.color_picker_options with the current color preselected; the
     * pick comes back through the LiveData observer set up in onCreate.
     */
    private void showColorPicker() {
        int[] colors = getResources().getIntArray(R.array.color_picker_options);
        ColorPickerDialog.Companion.newInstance(colors, drawPreferences.getDrawColor()).show(getSupportFragmentManager(), "showColorPicker");
    }


    /**
     * On the IO thread, a blank canvas deletes output instead of writing it, and IMAGE_CLEARED
     * tells the caller which case ran. Output is then copied to a new internal file with a random
     * UUID name, whose path is returned as MERGED_IMAGE_PATH. An overlay file is written only when
     * saveOverlay() is true and the overlay is not blank.
     */
    private void saveAndClose() {
        Handler handler = new Handler(Looper.getMainLooper());
        DMExecutors.ioThread(() -> {
            try {
                boolean imageWasCleared = drawView.isBlankImage();
                if (imageWasCleared) {
                    org.apache.commons.io.FileUtils.deleteQuietly(output);
                } else {
                    saveFile(output, Bitmap.CompressFormat.PNG);
                }
                File mergedFile = fileCacheUtil.saveInternalFile(null, UUID.randomUUID().toString(), null, true);
                FileUtils.copyFile(output, mergedFile);

                String overlayPath = null;
                if (saveOverlay() && !drawView.isBlankOverlay()) {
                    Bitmap bitmap = drawView.getContentBitmap();
                    File overlayFile = fileCacheUtil.saveInternalFile(null, UUID.randomUUID().toString(), null, true);
                    saveImageToFile(overlayFile, bitmap, Bitmap.CompressFormat.PNG);
                    overlayPath = overlayFile.getAbsolutePath();
                }

                // Copied into an effectively final local so the posted lambda can capture it.
                String finalOverlayPath = overlayPath;
                // setResult and finish are posted to the main looper because the surrounding block
                // runs on the IO thread.
                handler.post(() -> {

                    Intent intent = new Intent();
                    intent.putExtra(MERGED_IMAGE_PATH, mergedFile.getAbsolutePath());
                    intent.putExtra("IMAGE_CLEARED", imageWasCleared);
                    if (finalOverlayPath != null) {
                        intent.putExtra(OVERLAY_IMAGE_PATH, finalOverlayPath);
                    }

                    setResult(RESULT_OK, intent);
                    finish();
                });
            } catch (FileNotFoundException e) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
    }

    /**
     * @param output the image file to save to
     * @param format PNG or JPEG
     * @throws FileNotFoundException on any error writing to file
     */
    private void saveFile(File output, Bitmap.CompressFormat format)
            throws FileNotFoundException {
        // A zero-size view has nothing to capture, so the method logs an error and leaves output
        // untouched; otherwise the first element of the capture array is the bitmap.
        if (drawView.getWidth() == 0 || drawView.getHeight() == 0) {
            LogUtil.error(getClass().getSimpleName(), "view has zero width or zero height");
        } else {
            Object[] capture = drawView.createCapture(DrawingCapture.BITMAP);
            Bitmap bitmap = (Bitmap)capture[0];
            saveImageToFile(output, bitmap, format);
        }
    }

    /**
     * Encryption follows the intent's ENCRYPTION_ENABLED flag, and quality is DRAWING_QUALITY.
     */
    private void saveImageToFile(File output, Bitmap bitmap, Bitmap.CompressFormat format) throws FileNotFoundException {
        BaseFileCacheUtil.saveImageToFile(output, bitmap, DRAWING_QUALITY, isEncryptionEnabled(), format);
    }

    /**
     * Loads the starting canvas. The savepoint becomes the initial bitmap and its size replaces
     * maxWidth/maxHeight. A background image then overrides the size only when
     * useBackgroundImageDimensions() is true; for example, a 600x400 savepoint with an overriding
     * 1024x768 background ends at 1024x768. Checked crypto and file exceptions are rethrown
     * unchecked.
     */
    private void reset() {
        try {
            // The savepoint is re-seeded from refImage only when it is missing, so resumed work
            // is kept.
            if (savepointImage != null && !savepointImage.exists()) {
                deleteImageFile();
            }
            if (savepointImage != null && savepointImage.exists()) {
                Bitmap initial = loadBitmap(savepointImage.getAbsolutePath());
                maxWidth = initial.getWidth();
                maxHeight = initial.getHeight();
                drawView.setInitialBitmap(initial);
            }
            if (refBackground != null && refBackground.exists()) {
                Bitmap bitmap = loadBitmap(refBackground.getAbsolutePath());
                if (useBackgroundImageDimensions()) {
                    maxHeight = bitmap.getHeight();
                    maxWidth = bitmap.getWidth();
                }
                drawView.setBackgroundImage(bitmap);
            } else {
                drawView.setBackgroundImage(null);
            }
        } catch (InvalidKeySpecException | InvalidAlgorithmParameterException | NoSuchAlgorithmException |
                 InvalidKeyException | NoSuchPaddingException | FileNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * With encryption on, the file is decoded through a CipherInputStream built on CipherUtil's
     * cipher, and the file stream is closed once decoding returns; otherwise the file is decoded
     * directly.
     */
    private Bitmap loadBitmap(String filePath) throws InvalidKeySpecException, InvalidAlgorithmParameterException, NoSuchAlgorithmException, InvalidKeyException, NoSuchPaddingException, FileNotFoundException {
        if (isEncryptionEnabled()) {
            FileInputStream fin = new FileInputStream(filePath);
            try {
                CipherInputStream cryptoStream = new CipherInputStream(fin, CipherUtil.getInstance().getCipher(this, false));
                return BitmapFactory.decodeStream(cryptoStream);
            } finally {
                org.apache.commons.io.IOUtils.closeQuietly(fin);
            }
        } else {
            return BitmapFactory.decodeFile(filePath);
        }
    }

    /**
     * Deletes the savepoint file and copies refImage over it when one exists, leaving no savepoint
     * otherwise; callers must pass a non-null savepointImage.
     */
    private void deleteImageFile() {
        savepointImage.delete();

        if (refImage != null && refImage.exists()) {
            FileUtils.copyFile(refImage, savepointImage);
        }
    }

    private void cancelAndClose() {
        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * Alt with left or right D-pad, and the Back key, both open the quit dialog and consume the
     * event; other keys go to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)
                && event.isAltPressed()) {
                createQuitDrawDialog();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            createQuitDrawDialog();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * The toolbar's navigation button also calls this, so toolbar back and system back end in the
     * same dialog.
     */
    @Override
    public void onBackPressed() {
        createQuitDrawDialog();
    }

    /**
     * An unchanged drawing closes as cancelled with no prompt. Otherwise the answer comes back
     * through the observer in onCreate, matched by QUIT_DRAW_DIALOG.
     */
    private void createQuitDrawDialog() {
        if (drawView.hasChanged()) {
            Bundle args = new Bundle();
            AlertDialogFragment.newInstance(QUIT_DRAW_DIALOG, alertTitleString,
                    alertBodyString,
                    getString(R.string.drawing_save_dialog_yes),
                    getString(R.string.drawing_save_dialog_no),
                    true, args)
                    .show(getSupportFragmentManager(), AlertDialogFragment.TAG);
        } else {
            cancelAndClose();
        }
    }

    @Override
    public BaseFileCacheUtil getBaseFileCacheUtil() {
        return fileCacheUtil;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.draw_activity, menu);
        return true;
    }

    /**
     * Runs before the menu is shown, so the items are fetched again and their enabled state is
     * refreshed from drawView.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        /* get undo and redo menu items */
        undoItem = menu.findItem(R.id.draw_undo);
        redoItem = menu.findItem(R.id.draw_redo);

        setUndoRedo();
        return true;
    }

    /**
     * Called from the posted setup, menu preparation, undo/redo actions and the draw listener; the
     * items may still be null before the menu exists.
     */
    private void setUndoRedo() {
        if (drawView != null) {
            setMenuItemEnabled(undoItem, drawView.canUndo());
            setMenuItemEnabled(redoItem, drawView.canRedo());
        }
    }

    private void save() {
        saveAndClose();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int itemId = item.getItemId();
        if (itemId == R.id.draw_clear) {
            drawView.restartDrawing();
            return true;
        } else if (itemId == R.id.draw_undo) {
            // Undo and redo are guarded by canUndo/canRedo, and the menu state is refreshed after
            // each change.
            if (drawView.canUndo()) {
                drawView.undo();
            }
            setUndoRedo();
            return true;
        } else if (itemId == R.id.draw_redo) {
            if (drawView.canRedo()) {
                drawView.redo();
            }
            setUndoRedo();
            return true;
        } else if (itemId == R.id.draw_save) {
            save();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * enable or disable a menu item, if it is present
     *
     * @param item the menu item, may be null
     * @param isEnabled whether the item should be enabled
     */
    private void setMenuItemEnabled(MenuItem item, boolean isEnabled) {
        if (item == null) {
            return;
        }

        item.setEnabled(isEnabled);
    }


    /**
     * Canvas size from CanvasDimensions or loaded images. A value of 0 means unset and the
     * preference size is used instead; for example, maxWidth 0 with a preference width of 1080
     * yields 1080.
     */
    private int maxWidth = 0;
    private int maxHeight = 0;
    @Override
    public int getCanvasHeight() {
        return (maxHeight == 0 ? sharedPreferences.getDrawingCanvasHeight() : maxHeight);
    }

    @Override
    public int getCanvasWidth() {
        return (maxWidth == 0 ? sharedPreferences.getDrawingCanvasWidth() : maxWidth);
    }

    /**
     * The popup is shown at the bottom of the window over drawView; point is only logged and not
     * used for placement.
     */
    @Override
    public void toggleObjectOptions(boolean show,Point point) {
        if (objectActions != null) {
            if (show) {
                LogUtil.debug("Showing popup at position " +point);
                objectActions.showAtLocation(drawView, Gravity.BOTTOM, 0, 0);
            } else {
                objectActions.dismiss();
            }
        }
    }

    /**
     * Read from the current intent on every call, defaulting to false, so loading and saving
     * consult the same flag.
     */
    protected boolean isEncryptionEnabled() {
        return getIntent().getBooleanExtra(ENCRYPTION_ENABLED, false);
    }

    /**
     * Registered in the posted setup; keeps undo/redo in step after strokes and clears, asks for
     * text input, and repaints the color button.
     */
    private final DrawView.OnDrawViewListener onDrawViewListener = new DrawView.OnDrawViewListener() {
        @Override
        public void onStartDrawing() {
        }

        @Override
        public void onEndDrawing() {
            setUndoRedo();
        }

        @Override
        public void onClearDrawing() {
            setUndoRedo();
        }

        @Override
        public void onRequestText() {
            // Confirmed text, size and typeface are applied to drawView's last text through
            // refreshLastText; cancelling changes nothing.
            RequestTextDialog textDialog = RequestTextDialog.newInstance();
            textDialog.setOnRequestTextListener(new RequestTextDialog.OnRequestTextListener() {
                @Override
                public void onRequestTextConfirmed(String text, float size, Typeface typeface) {
                    drawView.setFontSize(size);
                    drawView.setFontFamily(typeface);
                    drawView.refreshLastText(text);
                }

                @Override
                public void onRequestTextCancelled() {

                }
            });
            textDialog.show(getSupportFragmentManager(), null);
        }

        @Override
        public void onAllMovesPainted() {

        }

        @Override
        public void onDrawColorChanged(int color) {
            DMDrawActivity.this.colorButton.setImageDrawable(new ColorDrawable(color));
        }

    };

    /**
     * Reached both from the picker's LiveData and from the posted setup's saved color.
     */
    @Override
    public void onColorSelected(int color) {
        drawView.setDrawColor(color, true);
    }

    /**
     * Hook for subclasses: returning true makes saveAndClose also write the overlay bitmap and
     * return its path as OVERLAY_IMAGE_PATH.
     */
    protected boolean saveOverlay() {
        return false;
    }

    /**
     * Hook for subclasses: returning true lets the background image's size set the canvas size in
     * reset().
     */
    protected boolean useBackgroundImageDimensions() {
        return false;
    }
}
