/*
 * Shows a form's index entries as a drill-down list in an overlay screen, backed by
 * FormIndexViewModel. Row taps go to the view model, which publishes the next list, the loading
 * state, the current parent and a navigate-back signal as LiveData. onCreate subscribes to each of
 * these and turns them into slide animations, icon changes, a progress bar and finishing the
 * screen. The back key never closes the screen directly: it asks the view model to go up a level,
 * and only the navigate-back event ends the screen.
 */
package com.lanbedex.dm.framework.forms.index;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ProgressBar;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanbedex.dm.core.navigation.ActivityNavigator;
import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.db.FormInstance;
import com.lanbedex.dm.framework.listeners.SimpleAnimationListener;
import com.lanbedex.dm.framework.ui.activities.DMOverlayActivity;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.StringUtil;
import com.lanbedex.dm.framework.utils.ViewUtil;

import javax.inject.Inject;

public class FormIndexActivity extends DMOverlayActivity {
  /**
   * The listener reads viewModel only when a row is tapped, so viewModel being assigned later in
   * onCreate is enough for taps to work.
   */
  private final FormIndexAdapter formIndexAdapter = new FormIndexAdapter(new FormIndexAdapter.OnRowClickListener() {
    @Override
    public void onRowClick(Index index) {
      viewModel.onIndexSelected(index);
    }
  });
  @Inject
  BaseFileCacheUtil fileCacheUtil;

  private FormIndexViewModel viewModel;

  public static void launch(Context context, FormInstance formInstance) {
    Intent intent = new Intent(context, FormIndexActivity.class);
    // Only the form instance's internal ID is passed, under the "internalFormInstanceID" extra.
    intent.putExtra("internalFormInstanceID", formInstance.getInternalID());
    ActivityNavigator.INSTANCE.startOverlayActivity(context, intent, true);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Injection runs before super.onCreate so that fileCacheUtil and the other injected fields are
    // already set when the base class's onCreate runs.
    InjectionWrapper.getInstance()
        .getLanbedexApplication()
        .lanbedexComponent
        .inject(this);
    super.onCreate(savedInstanceState);

    setCloseIcon();

    RecyclerView recyclerView = findViewById(R.id.activity_form_index_list);
    recyclerView.setLayoutManager(new LinearLayoutManager(this));
    recyclerView.setAdapter(formIndexAdapter);
    recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

    viewModel = new ViewModelProvider(
      this,
      new FormIndexViewModel.Factory(
        this.getApplication()
      )
    ).get(FormIndexViewModel.class);

    viewModel.getNavigateBackEvent().observe(this, navigateBack -> {
      if (navigateBack != null && navigateBack) {
        // Calls the base back handling directly, because this class's own onBackPressed would only
        // call upLevel again instead of closing. True comes from upLevel at the top level; false
        // comes after a leaf was selected and the form jumped to it.
        super.onBackPressed();
      } else {
        setResult(RESULT_OK);
        finish();
      }
    });

    viewModel.getCurrentParentEvent().observe(this, currentParent -> {
      // An empty parent means the top level, where the icon closes the screen; any deeper level
      // shows a back icon.
      if (StringUtil.isNullOrEmpty(currentParent)) {
        setCloseIcon();
      } else {
        setBackIcon();
      }
    });

    viewModel.getIndicesEvent().observe(this, navigationEvent -> {
      if (navigationEvent == null) return;

      switch (navigationEvent.getNavigationDirection()) {
        case FORWARD: {
          final FormIndexActivity context = this;

          // The list slides out, its items are swapped only when that animation ends, and it
          // slides back in with the opposite flag, so the old rows never appear in the incoming
          // pass. BACK below uses the same flags the other way round.
          ViewUtil.moveViewOffScreen(this, true, recyclerView, new SimpleAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
              recyclerView.setVisibility(View.GONE);
              formIndexAdapter.setItems(navigationEvent.getIndices());

              ViewUtil.moveViewOnScreen(context, false, recyclerView, new SimpleAnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                  recyclerView.setVisibility(View.VISIBLE);
                }
              });
            }
          });
          break;
        }
        case BACK: {
          final FormIndexActivity context = this;


          ViewUtil.moveViewOffScreen(this, false, recyclerView, new SimpleAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
              recyclerView.setVisibility(View.GONE);
              formIndexAdapter.setItems(navigationEvent.getIndices());

              ViewUtil.moveViewOnScreen(context, true, recyclerView, new SimpleAnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                  recyclerView.setVisibility(View.VISIBLE);
                }
              });
            }
          });
          break;
        }
        case NONE:
          // The first list from the search arrives with NONE and is shown without animation;
          // falling through into default just breaks.
          formIndexAdapter.setItems(navigationEvent.getIndices());
        default:
          break;
      }
    });

    viewModel.getLoadingEvent().observe(this, isLoading -> {
      ProgressBar progressBar = findViewById(R.id.activity_form_index_progress);

      // A null value counts as not loading.
      if (isLoading != null && isLoading) {
        progressBar.setVisibility(View.VISIBLE);
      } else {
        progressBar.setVisibility(View.GONE);
      }
    });
  }

  @Override
  protected void attachContentView(ViewGroup viewGroup) {
    LayoutInflater.from(this)
        .inflate(R.layout.activity_form_index, viewGroup, true);
  }

  @Override
  public BaseFileCacheUtil getBaseFileCacheUtil() {
    return fileCacheUtil;
  }

  @Override
  public void onBackPressed() {
    // Back moves one level up; at the top level the view model emits navigate-back true, and the
    // observer above turns that into the real back press.
    viewModel.upLevel();
  }

  @Override
  protected ScreenGravity getScreenGravity() {
    return ScreenGravity.START;
  }
}
