/*
 * Shows a dialog with a four-column grid of apps taken from the supplied AppInfo list, each cell
 * drawn with the app's icon and name on a white background. Tapping a cell records the tap, asks
 * MarketHelper to open the market for that app's package and closes the dialog, while tapping the
 * back area just closes it. Every dismissal then reports through DismissCallback whether a cell
 * was tapped.
 */
package com.sina.book.ui.fragment.popopdialogfragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;

import com.sina.book.R;
import com.sina.book.adapter.BaseRcAdapterHelper;
import com.sina.book.adapter.RcQuickAdapter;
import com.sina.book.engine.entity.AppInfo;
import com.sina.book.utils.MarketHelper;

import java.util.List;

/**
 * The constructor takes the app list and callback directly instead of through fragment arguments,
 * so the lint check on fragment constructors is suppressed.
 */
@SuppressLint("ValidFragment")
public class AppMarketPopopDialogFragment extends DialogFragment {
    private Context context;
    /**
     * Set when an app cell is tapped and never reset, so every later dismissal of this instance
     * reports true.
     */
    private boolean clicked = false;
    private List<AppInfo> apps;
    private DismissCallback callback;

    public AppMarketPopopDialogFragment(Context context, List<AppInfo> apps, DismissCallback callback) {
        this.context = context;
        this.apps = apps;
        this.callback = callback;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Replaces the context given to the constructor with the hosting activity; the grid layout
        // manager, the adapter and the market call all use this field.
        context = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.dialog_fragment_noUp);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.popup_app_market, container);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.popup_recycler);
        RelativeLayout backLinealayout = (RelativeLayout) view.findViewById(R.id.popup_back);
        backLinealayout.setOnClickListener(v -> {
            if (getDialog().isShowing())
                getDialog().dismiss();
        });

        recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
        recyclerView.setAdapter(new RcQuickAdapter<AppInfo>(context, R.layout.item_app_market, apps) {
            @Override
            protected void convert(BaseRcAdapterHelper helper, AppInfo item) {
                helper.getItemView().setBackgroundColor(Color.parseColor("#ffffff"));
                helper.getImageView(R.id.app_icon).setImageDrawable(item.getAppIcon());
                helper.getTextView(R.id.app_name).setText(item.getAppName());
                helper.getItemView().setOnClickListener(v -> {
                    clicked = true;
                    // Passes this app's own package name and the tapped app's package to the
                    // market helper; clicked is set before the dismissal below so onDismiss
                    // already sees it.
                    MarketHelper.getInstance().openMarket(AppMarketPopopDialogFragment.this.context,
                            AppMarketPopopDialogFragment.this.context.getPackageName(), item.getPackageName());
                    if (getDialog().isShowing())
                        getDialog().dismiss();
                });
            }
        });
        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs for every dismissal, whether from the back area, an app tap or the system, so the
        // callback must be non-null.
        callback.onResult(clicked);
    }

    public interface DismissCallback {
        void onResult(boolean clicked);
    }
}
