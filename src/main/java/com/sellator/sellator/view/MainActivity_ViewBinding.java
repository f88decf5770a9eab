/*
 * Connects MainActivity's annotated fields and click handlers to views in its layout, and undoes
 * those connections on unbind. The one-argument constructor searches from the window's decor view.
 * The two-argument constructor looks up three views into the activity's fields, then puts a
 * debouncing click listener on five panels that forwards each tap to the matching handler. A
 * required view that cannot be found causes a failure at binding time. unbind clears the fields
 * and listeners and may be called only once.
 */
package com.sellator.sellator.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sellator.sellator.R;

public class MainActivity_ViewBinding implements Unbinder
{
    /**
     * Held until unbind, where setting it to null marks the bindings as cleared.
     */
    private MainActivity target;
    /**
     * These five fields keep the clicked views so that unbind can remove their listeners.
     */
    private View view2131624085;
    private View view2131624088;
    private View view2131624092;
    private View view2131624095;
    private View view2131624091;

    @UiThread
    public MainActivity_ViewBinding(MainActivity target)
    {
        // The decor view is the root of the whole window, so the ids from the layout set in
        // onCreate are found under it.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MainActivity_ViewBinding(final MainActivity target, View source)
    {
        this.target = target;

        View view;
        // Fails with a message naming the field when the id is absent or the view is not of the
        // given type.
        target.starkLogoView = Utils.findRequiredViewAsType(source, R.id.stark_logo, "field 'starkLogoView'", ImageView.class);
        target.newsLabelView = Utils.findRequiredViewAsType(source, R.id.news_label, "field 'newsLabelView'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.news_list, "field 'recyclerView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.book_room_layout, "method 'onBookRoomClicked'");
        view2131624085 = view;
        // The debouncing listener filters rapid repeated taps before calling the handler on the
        // activity.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.onBookRoomClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.pay_bill_layout, "method 'onPayBillClicked'");
        view2131624088 = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.onPayBillClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.info_layout, "method 'onInfoClicked'");
        view2131624092 = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.onInfoClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.locations_layout, "method 'onLocationsClicked'");
        view2131624095 = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.onLocationsClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.call_layout, "method 'onCallClicked'");
        view2131624091 = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.onCallClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind()
    {
        MainActivity target = this.target;
        // A second unbind reaches this branch and throws.
        if (target == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is cleared first, so a repeated call fails at the check above.
        this.target = null;

        target.starkLogoView = null;
        target.newsLabelView = null;
        target.recyclerView = null;

        // Removing each listener drops the anonymous listener, which holds a reference to the
        // activity, from the view.
        view2131624085.setOnClickListener(null);
        view2131624085 = null;
        view2131624088.setOnClickListener(null);
        view2131624088 = null;
        view2131624092.setOnClickListener(null);
        view2131624092 = null;
        view2131624095.setOnClickListener(null);
        view2131624095 = null;
        view2131624091.setOnClickListener(null);
        view2131624091 = null;
    }
}
