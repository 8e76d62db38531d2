/*
 * Wraps the section date group header layout, a LinearLayout root holding two views found by line
 * ids and a title text view, in one object with typed fields. inflate creates the layout and
 * passes its root to bind. bind finds each child in order and throws, naming the first id it
 * cannot find.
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

import se.valtatix.android.otg.R;
import se.valtatix.android.otg.shared.view.ValtatixTextView;

/**
 * View binding for the layout {@code R.layout.section_date_group_header}.
 * Use {@code inflate}, or {@code bind} to obtain an instance of the layout as a
 * {@link SectionDateGroupHeaderBinding} object.
 */
public final class SectionDateGroupHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View line1;

  @NonNull
  public final View line2;

  @NonNull
  public final ValtatixTextView title;

  /**
   * Reached only from bind after all three children were found, so each field is non-null.
   */
  private SectionDateGroupHeaderBinding(@NonNull LinearLayout rootView, @NonNull View line1,
      @NonNull View line2, @NonNull ValtatixTextView title) {
    this.rootView = rootView;
    this.line1 = line1;
    this.line2 = line2;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SectionDateGroupHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SectionDateGroupHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view the header root itself; parent, when given, only
    // supplies layout params until addView below attaches it.
    View root = inflater.inflate(R.layout.section_date_group_header, parent, false);
    // Callers must pass a non-null parent when attachToParent is true, since addView is called on
    // it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SectionDateGroupHeaderBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    // line_1, line_2 and title are checked in that order. If line_2 is absent, id is R.id.line_2
    // at the break, and that name ends up in the exception.
    missingId: {
      id = R.id.line_1;
      View line1 = ViewBindings.findChildViewById(rootView, id);
      if (line1 == null) {
        break missingId;
      }

      id = R.id.line_2;
      View line2 = ViewBindings.findChildViewById(rootView, id);
      if (line2 == null) {
        break missingId;
      }

      id = R.id.title;
      ValtatixTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Requires the root to be a LinearLayout, else the cast throws ClassCastException.
      return new SectionDateGroupHeaderBinding((LinearLayout) rootView, line1, line2, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
