/*
 * Wires a MainActivity to its layout: the constructor finds the four required views by id, casts
 * each into the activity's fields and attaches a click handler that calls clickedPrivacy. unbind
 * reverses this by clearing the fields and the listener. The target is set to null at the end, and
 * that marks the binding as spent.
 */
package be.evrorio.gulf;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
  protected T target;

  private View privacyView;

  @UiThread
  public MainActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Throws if the view is missing from the layout; the message names the field so the failing
    // binding is clear.
    view = Utils.findRequiredView(source, R.id.swag, "field 'buttonsWrapper'");
    target.buttonsWrapper = Utils.castView(view, R.id.swag, "field 'buttonsWrapper'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = Utils.castView(view, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.content, "field 'content'");
    target.content = Utils.castView(view, R.id.content, "field 'content'", ScrollView.class);
    view = Utils.findRequiredView(source, R.id.loading, "field 'loading'");
    target.loading = Utils.castView(view, R.id.loading, "field 'loading'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.txtPrivacy, "method 'clickedPrivacy'");
    privacyView = view;
    // Repeated clicks arriving in quick succession are dropped, so one tap does not open several
    // browser intents.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickedPrivacy();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds the target already null and fails instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.buttonsWrapper = null;
    target.toolbar = null;
    target.content = null;
    target.loading = null;

    privacyView.setOnClickListener(null);
    privacyView = null;

    this.target = null;
  }
}
