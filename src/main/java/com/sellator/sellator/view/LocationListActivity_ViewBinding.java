/*
 * Connects LocationListActivity's view fields and click handlers to views found under a root view,
 * and undoes that in unbind. The one-argument constructor uses the window's decor view as the
 * root. Each lookup passes a description naming the field or method it fills. Four clicks are
 * routed to onSearchClicked, onMyLocationClicked, onSearchCancelClicked and onBackClicked, and
 * those four views are kept so unbind can remove their listeners.
 */
package com.sellator.sellator.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sellator.sellator.R;

public class LocationListActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null here means unbind already ran.
   */
  private LocationListActivity target;

  /**
   * This field and the three below keep the clicked views only so unbind can detach their
   * listeners.
   */
  private View view2131624170;

  private View view2131624168;

  private View view2131624174;

  private View view2131624167;

  @UiThread
  public LocationListActivity_ViewBinding(LocationListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LocationListActivity_ViewBinding(final LocationListActivity target, View source) {
    this.target = target;

    View view;
    target.titleView = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'titleView'", TextView.class);
    // searchView is both a field and a click target, so it is found once as a View, cast for the
    // field, and kept for unbind.
    view = Utils.findRequiredView(source, R.id.toolbar_search, "field 'searchView' and method 'onSearchClicked'");
    target.searchView = Utils.castView(view, R.id.toolbar_search, "field 'searchView'", ImageView.class);
    view2131624170 = view;
    // DebouncingOnClickListener hands the click to doClick, which forwards it to the activity's
    // handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSearchClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.toolbar_my_location, "field 'myLocation' and method 'onMyLocationClicked'");
    target.myLocation = Utils.castView(view, R.id.toolbar_my_location, "field 'myLocation'", ImageView.class);
    view2131624168 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMyLocationClicked();
      }
    });
    target.searchInactiveLayout = Utils.findRequiredViewAsType(source, R.id.search_inactive_layout, "field 'searchInactiveLayout'", ViewGroup.class);
    target.searchActiveLayout = Utils.findRequiredViewAsType(source, R.id.search_active_layout, "field 'searchActiveLayout'", ViewGroup.class);
    target.searchText = Utils.findRequiredViewAsType(source, R.id.search_text, "field 'searchText'", EditText.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.location_list, "field 'recyclerView'", RecyclerView.class);
    target.progressLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'progressLayout'", ViewGroup.class);
    target.noResultsFound = Utils.findRequiredViewAsType(source, R.id.no_results_found, "field 'noResultsFound'", TextView.class);
    // cancel_search and toolbar_home have no field in the activity, so only the view is kept, for
    // its listener.
    view = Utils.findRequiredView(source, R.id.cancel_search, "method 'onSearchCancelClicked'");
    view2131624174 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSearchCancelClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.toolbar_home, "method 'onBackClicked'");
    view2131624167 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LocationListActivity target = this.target;
    // target is nulled before anything else, so a second unbind fails at this check instead of
    // clearing views twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.searchView = null;
    target.myLocation = null;
    target.searchInactiveLayout = null;
    target.searchActiveLayout = null;
    target.searchText = null;
    target.recyclerView = null;
    target.progressLayout = null;
    target.noResultsFound = null;

    // Detaching each listener drops the reference from the view back to the activity held by the
    // anonymous listener.
    view2131624170.setOnClickListener(null);
    view2131624170 = null;
    view2131624168.setOnClickListener(null);
    view2131624168 = null;
    view2131624174.setOnClickListener(null);
    view2131624174 = null;
    view2131624167.setOnClickListener(null);
    view2131624167 = null;
  }
}
