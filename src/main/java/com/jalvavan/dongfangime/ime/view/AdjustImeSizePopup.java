/*
 * Shows the popup used to adjust the input method's height. The constructor fetches the shared
 * HeightRatioManager, marks imeHeight as unset with -1, and wires the layout's AdjustTopView to a
 * listener built around this popup. Construction gives the top view no range, so callers must call
 * updateAdjustArea before it has values to show.
 */
package com.jalvavan.dongfangime.ime.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.jalvavan.dongfangime.R;
import com.jalvavan.dongfangime.ime.i.HeightRatioManager;
import com.jalvavan.dongfangime.ime.widget.AdjustListener;
import com.jalvavan.dongfangime.ime.widget.AdjustTopView;
import com.jalvavan.dongfangime.ime.widget.PopupWindowBase;

public class AdjustImeSizePopup extends PopupWindowBase
{
	private View rootView;
    private AdjustTopView adjustTopView;
    
    private AdjustListener adjustListener = new AdjustImeSizeListener(this);
    
    HeightRatioManager heightRatioManager;
    int imeHeight;
    
    public AdjustImeSizePopup(Context context, View parent, int w, int h) 
    {
        super(context, parent, w, h);
        // initState runs before initViews, and both run only after super has returned, because
        // initViews reads contentView.
        initState();
        initViews();
    }

    private void initState()
    {
        heightRatioManager = HeightRatioManager.getInstance(context);
        imeHeight = -1;
    }

    private void initViews() 
    {
        rootView = contentView.findViewById(R.id.ll_popupWindowAdjustImeSize_root);
        adjustTopView = (AdjustTopView)contentView.findViewById(R.id.adjustTopView);
        adjustTopView.setListener(adjustListener);
    }
    
    @Override
    protected View createContentView() 
    {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(
        		android.content.Context.LAYOUT_INFLATER_SERVICE);
        // A null root inflates the layout without a parent, so the root's layout attributes are
        // not applied against any container.
        return inflater.inflate(R.layout.popup_window_adjust_ime_size, null);
    }
    
    /**
     * Keeps the default height and passes it, with the current, largest and smallest heights, to
     * the top view.
     */
    public void updateAdjustArea(int imeHeight, int currentHeight, int maxHeight, int minHeight)
    {
        // The height is stored before the top view is told, so imeHeight always matches the range
        // the top view was last given.
        this.imeHeight = imeHeight;
        adjustTopView.setRange(imeHeight, currentHeight, maxHeight, minHeight);
    }
}
