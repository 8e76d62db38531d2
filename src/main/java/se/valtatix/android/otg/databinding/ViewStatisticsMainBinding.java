/*
 * Binds the view_statistics_main layout. inflate inflates it detached and passes the root to bind.
 * bind needs a dots_container LinearLayout and a mainstat_view_pager ViewPager2 under the root,
 * then casts the root to LinearLayout. A missing child ends binding with a NullPointerException
 * naming its id, and the views found are kept in final fields.
 */
package se.valtatix.android.otg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import se.valtatix.android.otg.R;

/**
 * View binding for the layout {@code R.layout.view_statistics_main}: the statistics widget's pager
 * and its page dots.
 */
public final class ViewStatisticsMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout dotsContainer;

  @NonNull
  public final ViewPager2 mainstatViewPager;

  private ViewStatisticsMainBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout dotsContainer, @NonNull ViewPager2 mainstatViewPager) {
    this.rootView = rootView;
    this.dotsContainer = dotsContainer;
    this.mainstatViewPager = mainstatViewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewStatisticsMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewStatisticsMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. The attaching is done by addView below, which
    // needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.view_statistics_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewStatisticsMainBinding bind(@NonNull View rootView) {
    // After a break, id still holds the id that failed. dots_container is checked first, so if
    // both children are missing the message names dots_container.
    int id;
    missingId: {
      id = R.id.dots_container;
      LinearLayout dotsContainer = ViewBindings.findChildViewById(rootView, id);
      if (dotsContainer == null) {
        break missingId;
      }

      id = R.id.mainstat_view_pager;
      ViewPager2 mainstatViewPager = ViewBindings.findChildViewById(rootView, id);
      if (mainstatViewPager == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here, after both children were
      // found.
      return new ViewStatisticsMainBinding((LinearLayout) rootView, dotsContainer, mainstatViewPager);
    }
    // For example, with the pager absent the message ends in ":id/mainstat_view_pager".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
